/*
 * Shows scanned tracks in a bottom-aligned full-screen dialog where the user ticks tracks and
 * returns the ticked ones. Each MusicBean's collection flag holds its ticked state, and
 * choosedList mirrors the ticked beans. Row taps and the select-all box keep both in step and
 * refresh the count text. Done hands choosedList to the registered listener and closes, and the
 * close icon just closes. The constructor copies the references into its own list, so the flags
 * change on the caller's bean objects too.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseMusicDialog extends Dialog {
    private TextView tv_scan_total_num; //扫描报告   共{}首音乐
    private TextView tv_scan_choose_num;
    private ImageView iv_scan_cancel;
    private CheckBox cb_scan_music;
    private RecyclerView rv_scan_songs;
    private TextView tv_scan_done;

    /**
     * All beans shown; the adapter holds this same list object.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();
    /**
     * Beans currently ticked, in tap order; a bean appears at most once.
     */
    private List<MusicBean> choosedList = new ArrayList<>();

    private boolean cancelable;
    private int height;
    private int width;

    private Context context;
    private OnChooseCompletedListener listener;

    private EditMusicItemAdapter adapter;
    /**
     * list must not be null, since addAll would throw.
     */
    public ChooseMusicDialog(Context context, List<MusicBean> list) {
        super(context);
        this.context = context;
        musicBeanList.clear();
        musicBeanList.addAll(list);
    }

    /**
     * 导入回调监听
     */
    public interface OnChooseCompletedListener{
        void onCompleted(List<MusicBean> list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(context, R.layout.dialog_search_files, null);
        setContentView(view);

        // initView must run first because every later step uses the views it finds.
        initView(view);
        setDialogSize();
        setCancelable(true);
        initRecyclerView();
        initListener();
        initData();

    }


    private void initRecyclerView() {
        RecyclerViewUtil.setRecyclerViewVertical(rv_scan_songs);
        adapter = new EditMusicItemAdapter(musicBeanList, (view, data) -> {
            // The flag is read before it is flipped below, so true here means the row is being
            // unticked.
            boolean collection = data.getIsCollection();
            if (collection) {
                choosedList.remove(data);
            }else {
                if (!choosedList.contains(data)){
                    choosedList.add(data);
                }
            }
            // The select-all box is ticked only when every bean is chosen: with 5 rows and 4
            // chosen, ticking the fifth makes 5 == 5.
            if (choosedList.size() == musicBeanList.size()){
                cb_scan_music.setChecked(true);
            }else {
                cb_scan_music.setChecked(false);
            }
            data.setIsCollection(! collection);
            adapter.notifyDataSetChanged();
            tv_scan_choose_num.setText(choosedList.size() +  context.getResources().getString(R.string.songs_num));

        });
        rv_scan_songs.setAdapter(adapter);
        rv_scan_songs.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }

    private void initListener() {
        //监听完成
        tv_scan_done.setOnClickListener(view -> {
            if (null != listener){
                // Hands over the dialog's own list object, not a copy.
                listener.onCompleted(choosedList);
            }
            dismiss();
        });

        iv_scan_cancel.setOnClickListener(view -> dismiss());
        
        //全选框监听
        cb_scan_music.setOnClickListener((view)->{
            // isChecked already holds the new state when the click listener runs, and every bean's
            // flag is set to it.
            boolean checked = cb_scan_music.isChecked();
            for (MusicBean musicBean : musicBeanList) {
                musicBean.setIsCollection(checked);
            }
            if (checked){
                choosedList.clear();
                choosedList.addAll(musicBeanList);
            }else {
                choosedList.clear();
            }
            adapter.notifyDataSetChanged();
            tv_scan_choose_num.setText(choosedList.size() +  context.getResources().getString(R.string.songs_num));
        });
    }
    
    private void initData() {
        // Only the total is filled in at start; the chosen count text is first set by a tap.
        tv_scan_total_num.setText(String.valueOf(musicBeanList.size()));
    }

    private void initView(View view) {
        tv_scan_total_num = view.findViewById(R.id.tv_scan_total_num);
        tv_scan_choose_num = view.findViewById(R.id.tv_scan_choose_num);
        iv_scan_cancel =  view.findViewById(R.id.iv_scan_cancel);
        cb_scan_music =  view.findViewById(R.id.cb_scan_music);
        rv_scan_songs =  view.findViewById(R.id.rv_scan_songs);
        tv_scan_done =  view.findViewById(R.id.tv_scan_done);
    }

    private void setDialogSize() {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setGravity(Gravity.BOTTOM);
        setBackgroundDrawableResource(R.drawable.rect_top_round_white_back);
    }


    /**
     * 设置尺寸
     */
    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
        getWindow().setLayout(width, height);
    }

    /**
     * 设置显示状态
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
    }

    public void setOnChooseCompletedListener(OnChooseCompletedListener listener) {
        this.listener = listener;
    }
}
