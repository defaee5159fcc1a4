/*
 * A search bar that filters a copy of either a music list or an album list as the user types, and
 * passes each result to a listener. Tapping the text box shows the keyboard, enables focus and
 * shows the cancel text. Cancel hides the keyboard, clears the text and hides itself. Because
 * clearing the text fires the text watcher, cancelling also sends the full stored list back to the
 * listener. Whichever setSearch…Listener call was made last sets isMusicBean, and that flag
 * decides which list and listener every later keystroke uses.
 */
package com.selmetra.pdiq.customerView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.utils.SearchUtil;
import com.selmetra.pdiq.utils.keyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout {
    private ClearEditTextView et_search;
    private TextView tv_cancel;
    private View mLayoutView;
    /**
     * Owned copies of the caller's lists. The setters clear and refill them, so later changes to
     * the caller's list are not seen until a setter is called again.
     */
    private List<MusicBean> musicBeanList;
    private List<AlbumBean> albumBeanList;
    /**
     * True after setSearchMusicListener, false after setSearchAlbumListener. It starts false, so
     * album mode is the default until a setter runs.
     */
    private boolean isMusicBean;
    private SearchMusicListener searchMusicListener;
    private SearchAlbumListener searchAlbumListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.layout_search_view, this);
        initView(attrs);
        setListener();
        // The lists are created here, after the watcher is attached. No text change can reach the
        // watcher during construction, so they already exist when it first runs.
        initData();
    }

    //初始化数据列表
    private void initData() {
        musicBeanList = new ArrayList<>();
        albumBeanList = new ArrayList<>();
    }

    private void initView(AttributeSet attrs) {
        et_search = findViewById(R.id.et_search_view);
        tv_cancel = findViewById(R.id.tv_search_cancel);
        // The box starts non-focusable so that a tap goes to the click listener below, which turns
        // focus on and opens the keyboard.
        et_search.setFocusable(false);
    }

    private void setListener() {
        tv_cancel.setOnClickListener(view -> {
            keyboardUtil.hideKeybord(et_search, MyApplication.getContext());
            // This setText fires afterTextChanged with empty content, so the listener for the
            // current mode receives the full unfiltered list.
            et_search.setText("");
            // Focus is turned off again so the next tap goes back through the click listener and
            // shows the keyboard.
            et_search.setFocusable(false);
            tv_cancel.setVisibility(GONE);
        });
        et_search.setOnClickListener(view -> {
            keyboardUtil.showKeybord(et_search, MyApplication.getContext());
            et_search.setFocusable(true);
            et_search.setFocusableInTouchMode(true);
            et_search.requestFocus();
            tv_cancel.setVisibility(VISIBLE);
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // When the box is empty, the stored list goes out unfiltered. For example, typing
                // "ab" and then deleting both characters sends back the complete list.
                if (TextUtils.isEmpty(content)) {
                    //初始化完整的列表
                    if (isMusicBean) {
                        // A missing listener for the active mode is skipped quietly. The text
                        // still changes, but nothing is reported.
                        if (searchMusicListener != null) {
                            searchMusicListener.onCompleted(musicBeanList);
                        }
                    } else {
                        if (searchAlbumListener != null) {
                            searchAlbumListener.onCompleted(albumBeanList);
                        }
                    }
                } else {
                    //返回搜索完成后的列表
                    if (isMusicBean) {
                        if (searchMusicListener != null) {
                            // Every keystroke searches the full stored list again rather than the
                            // previous result, so deleting characters widens the match.
                            searchMusicListener.onCompleted(SearchUtil.searchMusicList(musicBeanList,content));
                        }
                    } else {
                        if (searchAlbumListener != null) {
                            searchAlbumListener.onCompleted(SearchUtil.searchAlbumList(albumBeanList,content));
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches the view to album mode and replaces the stored albums with the elements of
     * sourceAlbumList. The list must not be null, because addAll throws on null. The music
     * listener and list are kept but stay unused until the other setter is called.
     */
    public void setSearchAlbumListener(List<AlbumBean> sourceAlbumList,SearchAlbumListener searchAlbumListener) {
        this.searchAlbumListener = searchAlbumListener;
        albumBeanList.clear();
        albumBeanList.addAll(sourceAlbumList);
        isMusicBean =false;
    }

    /**
     * The music counterpart of the album setter. It stores the listener, copies sourceBeanList,
     * which must not be null, and turns music mode on.
     */
    public void setSearchMusicListener(List<MusicBean> sourceBeanList, SearchMusicListener searchMusicListener) {
        this.searchMusicListener = searchMusicListener;
        musicBeanList.clear();
        musicBeanList.addAll(sourceBeanList);
        isMusicBean = true;
    }

    public interface SearchMusicListener {
        void onCompleted(List<MusicBean> beanList);
    }

    public interface SearchAlbumListener {
        void onCompleted(List<AlbumBean> albumList);
    }
}
