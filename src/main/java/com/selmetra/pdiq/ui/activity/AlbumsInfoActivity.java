/*
 * Shows one album's songs as a reorderable list, with a swipe delete menu, a blurred header image
 * and a text filter, and opens the player when a row is tapped. The album arrives as a JSON extra.
 * Two lists carry the state: beanArrayList is what the adapter displays, while searchArrayList
 * holds the whole album and is what every filter or cleared search rebuilds the display from.
 * Drag, delete and dismiss therefore edit both lists, so a later refilter keeps the edit. onCreate
 * fills albumBean and both lists before initView, setListener and initData run in that order,
 * because the views read the album and the listeners use views found earlier.
 */
package com.selmetra.pdiq.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.MyMusicListAdapter;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.bean.AlbumBean;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.ui.customerView.ClearEditTextView;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SearchUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.keyboardUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AlbumsInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private TextView tv_cancel, tv_album_name, tv_album_num, tv_album_title;
    private ClearEditTextView et_search;
    private SwipeRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Rows the adapter displays. It is cleared and refilled in place, never replaced, because the
     * adapter was built on this same list object.
     */
    private ArrayList<MusicBean> beanArrayList = new ArrayList<>();
    /**
     * The whole album, kept unfiltered. Filtering reads from it, and edits made to the displayed
     * list are mirrored into it.
     */
    private ArrayList<MusicBean> searchArrayList = new ArrayList<>();
    private MyMusicListAdapter adapter;
    private View empty_view;

    private ImageView iv_album_background, iv_back, iv_album_img;
    private String albumImgPath;
    private AlbumBean albumBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums_info);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra is JSON text for an AlbumBean. Gson returns null for a missing string, so
            // the null check below then skips filling the lists.
            String albumsBean = bundle.getString("albumsBean");
            Gson gson = new Gson();
            AlbumBean jsonBean = gson.fromJson(albumsBean, new TypeToken<AlbumBean>() {}.getType());
            if (jsonBean != null) {
                albumBean = jsonBean;
                List<MusicBean> musicListBean = jsonBean.getMusicBeanList();
                beanArrayList.clear();
                // Both lists get the same MusicBean references, so remove(Object) and indexOf on
                // the full list can find items taken from the displayed one.
                beanArrayList.addAll(musicListBean);

                searchArrayList.clear();
                searchArrayList.addAll(musicListBean);

                albumImgPath = jsonBean.getImg();
            }
        }

        initView();
        setListener();
        initData();
    }

    /**
     * Builds one red, full-height Delete item of width 150 on the right of each row. Position is
     * not consulted, so every row gets the same menu.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplication.getContext());
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setText(getResources().getString(R.string.delete));
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(150);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the open menu before the row it belongs to is removed.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            // the full list may hold the item at another index while a search filter is active
            MusicBean removed = beanArrayList.remove(position);
            // remove(Object) drops the first element equal to the removed song. If the full list
            // holds none, it is left unchanged.
            searchArrayList.remove(removed);
            adapter.notifyItemRemoved(position);

            // Shows the empty view once the last visible row is deleted.
            checkEmpty();
        }
    };

    private OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            Collections.swap(beanArrayList, fromPosition, toPosition);
            // After the first swap, index toPosition holds the dragged song and fromPosition holds
            // the one it passed, so swapping their indices in the full list mirrors the move.
            // Dragging row 0 onto row 1 of [A,B,C] gives [B,A,C], and A and B are swapped wherever
            // they sit in the full list. Both songs must be present there, because indexOf returns
            // -1 otherwise and swap would throw.
            Collections.swap(searchArrayList, searchArrayList.indexOf(beanArrayList.get(toPosition)), searchArrayList.indexOf(beanArrayList.get(fromPosition)));
            adapter.notifyItemMoved(fromPosition, toPosition);
            // Returning true reports that both lists and the adapter were updated for this step.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Removes the dismissed row from both lists the way the delete menu does, but leaves
            // the empty view as it is.
            int position = srcHolder.getAdapterPosition();
            MusicBean removed = beanArrayList.remove(position);
            searchArrayList.remove(removed);
            adapter.notifyItemRemoved(position);
        }
    };

    private OnItemStateChangedListener mStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Pull to refresh is off while a row is dragged or swiped, so that vertical gesture
            // cannot start a refresh. It is turned back on when idle, whatever the scroll
            // position, until the scroll listener next decides.
            if (actionState == ACTION_STATE_DRAG) {

                refreshLayout.setEnabled(false);

            } else if (actionState == ACTION_STATE_SWIPE) {

                refreshLayout.setEnabled(false);

            } else if (actionState == ACTION_STATE_IDLE) {
                refreshLayout.setEnabled(true);
            }
        }
    };

    private void initView() {
        recyclerView = findViewById(R.id.rv_albums_info);
        et_search = findViewById(R.id.et_search_album);
        tv_cancel = findViewById(R.id.tv_album_cancel);
        refreshLayout = findViewById(R.id.srl_albums_info);
        iv_album_background = findViewById(R.id.iv_album_background);
        iv_back = findViewById(R.id.iv_album_back);
        iv_album_img = findViewById(R.id.iv_album_img);
        tv_album_name = findViewById(R.id.tv_album_name);
        tv_album_num = findViewById(R.id.tv_album_num);
        tv_album_title = findViewById(R.id.tv_album_title);

        empty_view = findViewById(R.id.ll_empty_view);

        // Unfocusable at first, so the field takes no focus or keyboard until its click handler
        // enables it.
        et_search.setFocusable(false);

        tv_album_name.setText(albumBean.getName());
        tv_album_title.setText(albumBean.getName());
        // The count comes from the songs parsed in onCreate. For example, 12 songs give "12"
        // followed by the songs_num string.
        tv_album_num.setText(beanArrayList.size() + getResources().getString(R.string.songs_num));

        // Blur radius 23 with downsampling 4 for the header background. The cover gets corners of
        // radius 20 with no margin. Center crop comes first in both chains.
        BlurTransformation blurTransformation = new BlurTransformation(this, 23, 4);
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(MyApplication.getContext(), 20, 0);
        CenterCrop centerCrop = new CenterCrop(MyApplication.getContext());

        // The cover file is used only when a path is set and the file exists. Otherwise both views
        // show the bundled demo drawable. Glide is given the application context, so these loads
        // are not tied to this activity's lifecycle.
        if (albumImgPath != null) {
            File imgFile = new File(albumBean.getImg());
            if (imgFile.exists()) {
                Glide.with(MyApplication.getContext())
                        .load(imgFile)
                        .bitmapTransform(centerCrop, blurTransformation)
                        .into(iv_album_background);

                // The error drawable covers a file that exists but cannot be loaded.
                Glide.with(MyApplication.getContext())
                        .load(imgFile)
                        .bitmapTransform(centerCrop, transformation)
                        .error(R.drawable.music_photo_demo)
                        .into(iv_album_img);
            } else {
                Glide.with(MyApplication.getContext())
                        .load(R.drawable.music_photo_demo)
                        .bitmapTransform(centerCrop, blurTransformation)
                        .into(iv_album_background);

                Glide.with(MyApplication.getContext())
                        .load(R.drawable.music_photo_demo)
                        .bitmapTransform(centerCrop, transformation)
                        .into(iv_album_img);
            }

        } else {
            Glide.with(MyApplication.getContext())
                    .load(R.drawable.music_photo_demo)
                    .bitmapTransform(centerCrop, blurTransformation)
                    .into(iv_album_background);

            Glide.with(MyApplication.getContext())
                    .load(R.drawable.music_photo_demo)
                    .bitmapTransform(centerCrop, transformation)
                    .into(iv_album_img);
        }
    }

    private void setListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUtil.hideKeybord(et_search, MyApplication.getContext());
                et_search.setText("");
                et_search.setFocusable(false);
                tv_cancel.setVisibility(View.GONE);
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardUtil.showKeybord(et_search, MyApplication.getContext());
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                tv_cancel.setVisibility(View.VISIBLE);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light
        );

        iv_back.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Refresh is allowed only while the first attached child is not scrolled above the
                // list's top edge. A top of -40 disables it, 0 enables it, and an empty list
                // counts as 0.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();

                refreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                if (TextUtils.isEmpty(search)) {
                    beanArrayList.clear();
                    beanArrayList.addAll(searchArrayList);
                } else {
                    List<MusicBean> stringList = SearchUtil.searchMusicList(searchArrayList, search);
                    beanArrayList.clear();
                    beanArrayList.addAll(stringList);
                }
                // The whole set is refreshed because the display list was rebuilt. checkEmpty then
                // shows the empty view when nothing matches.
                adapter.notifyDataSetChanged();
                checkEmpty();
            }
        });
    }

    private void initData() {
        // Runs before the adapter exists and needs empty_view from initView. An album without
        // songs shows the empty view at once.
        checkEmpty();

        initRecyclerViewList();
    }

    private void checkEmpty() {
        if (beanArrayList == null || beanArrayList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        } else {
            empty_view.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViewList() {
        // setting up of recyclerview
        RecyclerViewUtil.setRecyclerViewVertical(recyclerView);

        // The adapter keeps this list, which is why the other methods edit beanArrayList in place.
        adapter = new MyMusicListAdapter(R.layout.layout_music_list_item, beanArrayList);
        // Load more is wired, but onLoadMoreRequested ends it at once because the whole album is
        // already in memory.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);

        recyclerView.setLongPressDragEnabled(true); // 长拉拖动
        recyclerView.setItemViewSwipeEnabled(false); // 向左向右侧滑
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setOnItemMoveListener(mItemMoveListener);

        recyclerView.setOnItemStateChangedListener(mStateChangedListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded. The spinner is shown, and a Handler on the main thread hides it
        // 2000 ms later. Each pull posts its own runnable.
        refreshLayout.setRefreshing(true);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reports that there are no further pages, so the footer stops requesting more.
        adapter.loadMoreEnd();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener. The search field and the cancel
        // text use their own anonymous listeners.
        switch (v.getId()) {
            case R.id.iv_album_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // The song list goes to shared preferences under MusicInfo rather than into the intent.
        // The list stored is the displayed one, filtered if a search is active, so the tapped
        // position indexes that same list.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isFromPlaylist", true);
        Gson gson = new Gson();
        String playMusicList = gson.toJson(beanArrayList);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMusicList", playMusicList);

        Intent intent = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when the adapter already exists. The redraw
        // rebinds every row to the current data when returning from the player.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
