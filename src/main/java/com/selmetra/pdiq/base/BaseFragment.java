/*
 * Template for fragments: onCreateView hands view creation entirely to the subclass's initView,
 * and initData runs later from onActivityCreated, so subclasses build their views first and load
 * data once the host activity exists. initData does nothing unless overridden.
 */
package com.selmetra.pdiq.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }
    /**
     * 初始化视图
     * @param inflater          LayoutInflater
     * @param container         容器Container
     * @param savedInstanceState Bundle
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
    /**
     * 初始化数据
     */
    protected void initData() {
    }
}
