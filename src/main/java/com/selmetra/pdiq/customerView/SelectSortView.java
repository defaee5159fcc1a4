/*
 * A row of sort headers (song, artist, album) that reorders a copy of a music list and sends the
 * result to a listener. A click on the header that is already active flips the direction. A click
 * on another header moves the arrow there and starts again at rise. The same isRise flag picks
 * both the arrow icon and the direction passed to the sort helper. The album header's visibility
 * follows the orientation, but only on configuration changes.
 */
package com.selmetra.pdiq.customerView;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSortView extends LinearLayout implements View.OnClickListener {
    private List<MusicBean> beanArrayList;
    private Context context;
    private View mLayoutView;
    private List<TextView> list;
    /**
     * Starts at 0, so the song header counts as active before any click. A first click on it flips
     * isRise from true to false, shows the fall icon, and sorts with false.
     */
    private int lastPosition;
    private TextView tv_album_order;
    private TextView tv_artist_order;
    private TextView tv_song_order;
    private FrameLayout fl_album_order;
    private FrameLayout fl_artist_order;
    private FrameLayout fl_song_orders;
    private boolean isRise = true;
    private DataListOrderListener listener;
    private String tableName;

    public interface DataListOrderListener {
        void onCompleted(List<MusicBean> list);
    }

    /**
     * Inflates nothing and leaves every field null. Only the attribute constructor produces a
     * working header row.
     */
    public SelectSortView(Context context) {
        super(context);
    }

    public SelectSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mLayoutView = LayoutInflater.from(context).inflate(R.layout.layout_selector_sort, this);
        initView(attrs);
        setListener();
        initData();
    }

    //初始化数据列表
    private void initData() {
        beanArrayList = new ArrayList<>();
        // Index order must match the positions used in onClick: 0 song, 1 artist, 2 album.
        list = new ArrayList<>();
        list.add(tv_song_order);
        list.add(tv_artist_order);
        list.add(tv_album_order);
    }

    private void setListener() {
        fl_song_orders.setOnClickListener(this);
        fl_artist_order.setOnClickListener(this);
        fl_album_order.setOnClickListener(this);
    }

    private void initView(AttributeSet attrs) {
        tv_song_order = findViewById(R.id.tv_song_order);
        tv_artist_order = findViewById(R.id.tv_artist_order);
        tv_album_order = findViewById(R.id.tv_album_order);
        fl_song_orders = findViewById(R.id.fl_song_orders);
        fl_artist_order = findViewById(R.id.fl_artist_order);
        fl_album_order = findViewById(R.id.fl_album_order);
    }

    /**
     * Stores the listener and table name. The held music list stays as it was.
     */
    public void setDataListOrderListener(String table, DataListOrderListener dataListOrderListener) {
        this.listener = dataListOrderListener;
        this.tableName = table;
        if (list != null) {
            list.isEmpty();
        }
    }

    /**
     * A null list leaves an empty held list. Otherwise the elements are copied, so later edits to
     * the caller's list are not seen.
     */
    public void setDataListOrderListener(List<MusicBean> list, DataListOrderListener dataListOrderListener) {
        if (list == null) {
            beanArrayList = new ArrayList<>();
        }
        this.listener = dataListOrderListener;
        beanArrayList.clear();
        if (list != null) {
            beanArrayList.addAll(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_song_orders:
                OrderList(0);
                break;
            case R.id.fl_artist_order:
                OrderList(1);
                break;
            case R.id.fl_album_order:
                OrderList(2);
                break;
        }

    }

    private void OrderList(int position) {
        // Null only when the view was built through the single-argument constructor.
        if (beanArrayList == null) {
            return;
        }
        if (lastPosition == position) {
            if (isRise) {
                list.get(position).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.fall), null);
            } else {
                list.get(position).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.rise), null);
            }
            isRise = !isRise;
        } else {
            // Example: song is falling and artist is clicked. The song arrow is cleared, artist
            // shows rise, and the list is sorted by author with true.
            list.get(lastPosition).setCompoundDrawablesWithIntrinsicBounds(null, null,null,null);
            list.get(position).setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.rise),null);
            isRise = true;
        }
        lastPosition = position;
        sortList(position);
    }

    /**
     * Each sort runs on the full held list, and the helper's result goes straight to the listener.
     * Without a listener the click only changes the icons.
     */
    private void sortList(int position) {
        switch (position) {
            case 0:
                if (listener != null) {
                    listener.onCompleted(ScanMusicUtils.orderListByName(beanArrayList, isRise));
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onCompleted(ScanMusicUtils.orderListByAuthor(beanArrayList, isRise));
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onCompleted(ScanMusicUtils.orderListByAlbum(beanArrayList, isRise));
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only on a configuration change, so the album header's first visibility comes from
        // the layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fl_album_order.setVisibility(View.VISIBLE);
        } else {
            fl_album_order.setVisibility(View.GONE);
        }
    }
}
