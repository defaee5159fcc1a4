/*
 * Declares the typed view fields and bindable variables for a download row (a "more" icon, a
 * progress bar and four text views), plus static factories that inflate
 * R.layout.layout_download_item or attach to an already inflated view. The setters are abstract
 * and are implemented by LayoutDownloadItemBindingImpl, which turns each call into a rebind. The
 * getters only return the stored variables.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.download.DownloadActivityViewModel;
import com.selmetra.pdiq.download.DownloadAdapter;
import com.selmetra.pdiq.download.DownloadInfo;

public abstract class LayoutDownloadItemBinding extends ViewDataBinding {
    public final ImageView ivDownloadMore;
    public final ProgressBar pbDownloadItem;
    public final TextView tvDownloadName;
    public final TextView tvDownloadProgress;
    public final TextView tvDownloadState;
    public final TextView tvDownloadTotal;

    /**
     * The download record whose name, sizes, state and progress fill the row; the implementation
     * observes it for property changes.
     */
    @Bindable
    protected DownloadInfo mBean;
    /**
     * Passed unchanged to the click listener and never shown; it is boxed, so it may be null.
     */
    @Bindable
    protected Integer mPosition;
    /**
     * Boxed flag; the implementation unboxes it with safeUnbox, so null counts as false.
     */
    @Bindable
    protected Boolean mClickable;
    @Bindable
    protected DownloadActivityViewModel mViewModel;
    @Bindable
    protected DownloadAdapter.OnDownloadItemClick mClick;

    /**
     * _localFieldCount is the number of observable variables the subclass tracks; each view
     * arrives already cast from the mapped array.
     */
    protected LayoutDownloadItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivDownloadMore
        , ProgressBar pbDownloadItem
        , TextView tvDownloadName
        , TextView tvDownloadProgress
        , TextView tvDownloadState
        , TextView tvDownloadTotal
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDownloadMore = ivDownloadMore;
        this.pbDownloadItem = pbDownloadItem;
        this.tvDownloadName = tvDownloadName;
        this.tvDownloadProgress = tvDownloadProgress;
        this.tvDownloadState = tvDownloadState;
        this.tvDownloadTotal = tvDownloadTotal;
    }
    public abstract void setBean(DownloadInfo Bean);
    public DownloadInfo getBean() {
        return mBean;
    }
    public abstract void setPosition(Integer Position);
    public Integer getPosition() {
        return mPosition;
    }
    public abstract void setClickable(Boolean Clickable);
    public Boolean getClickable() {
        return mClickable;
    }
    public abstract void setViewModel(DownloadActivityViewModel ViewModel);
    public DownloadActivityViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setClick(DownloadAdapter.OnDownloadItemClick Click);
    public DownloadAdapter.OnDownloadItemClick getClick() {
        return mClick;
    }
    /**
     * Overloads without a component use the default DataBindingComponent, while the deprecated
     * ones take it explicitly. All of them end in inflateInternal on the same layout id.
     */
    public static LayoutDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDownloadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutDownloadItemBinding>inflateInternal(inflater, R.layout.layout_download_item, root, attachToRoot, component);
    }
    /**
     * Inflates with a null parent and attachToRoot false, so the row gets no layout params from a
     * parent.
     */
    public static LayoutDownloadItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDownloadItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutDownloadItemBinding>inflateInternal(inflater, R.layout.layout_download_item, null, false, component);
    }
    /**
     * Wraps a view that is already inflated; the cast in the deprecated overload assumes the view
     * came from this layout.
     */
    public static LayoutDownloadItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutDownloadItemBinding bind(View view, Object component) {
        return (LayoutDownloadItemBinding)bind(component, view, R.layout.layout_download_item);
    }
}
