/*
 * Configures RecyclerViews in one of three ways: a fixed-size vertical list with nested scrolling
 * off, a grid whose column count fits the screen width, or a right-side swipe menu with one red
 * button. Each method only sets up the view it is handed and keeps no state.
 */
package com.selmetra.pdiq.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RecyclerViewUtil {

    public static void setRecyclerViewVertical(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(
                MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
    }

    public static void setRecyclerViewGridManager(RecyclerView recyclerView, Context context) {
        // Columns are the screen width divided by the dp_180 dimension, truncated: a width of 1080
        // against a dimension of 360 gives 3. The screen must be at least one dimension wide,
        // since GridLayoutManager rejects a span count below 1.
        int spanCount = (int) (ScreenUtils.getScreenWidth(context) / context.getResources().getDimension(R.dimen.dp_180));
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * The action text labels the single button, which goes on the right menu only, so the left
     * menu stays empty.
     */
    public static void setRecyclerViewSwipMenu(SwipeMenuRecyclerView recyclerView, String action) {

        /*
         * 自定义滑动删除
         * */
        recyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplication.getContext());
            deleteItem.setBackgroundColor(Color.RED);
            deleteItem.setText(action);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.setWidth(150);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

        });
    }

}
