/*
 * Binds a download row to a DownloadInfo, a position, a clickable flag and a click listener.
 * Setters OR bits into mDirtyFlags and request a rebind; executeBindings snapshots and clears them
 * under lock. When the bean changed, it refreshes the progress bar and texts; when the clickable
 * flag changed, it updates the "more" icon's focus and click state. Taps on the row root and on
 * the icon both go through _internalCallbackOnClick to the same listener with the current
 * position.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.download.DownloadActivityViewModel;
import com.selmetra.pdiq.download.DownloadAdapter;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.generated.callback.OnClickListener;
import com.selmetra.pdiq.main.BindingAdapter;

public class LayoutDownloadItemBindingImpl extends LayoutDownloadItemBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final RelativeLayout mboundView0;
    /**
     * Listener for the "more" icon, source id 2; mCallback13 below is the row root's listener,
     * source id 1.
     */
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback13;
    // one bit per changed variable; 0x20 requests a full rebind
    private long mDirtyFlags = -1L;

    public LayoutDownloadItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven views by tag: 0 is the root, 1 the name, 2 the icon, 3 the current size, 4 the
        // total, 5 the state and 6 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutDownloadItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the bean; the view arguments follow the tag order noted above.
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.ivDownloadMore.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbDownloadItem.setTag(null);
        this.tvDownloadName.setTag(null);
        this.tvDownloadProgress.setTag(null);
        this.tvDownloadState.setTag(null);
        this.tvDownloadTotal.setTag(null);
        setRootTag(root);
        mCallback14 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 1);
        // Sets 0x20, the bit present in every mask, so the first pass binds every view and both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough because each mask in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 33, 3, 14, 23 and 31 select position, clickable, bean, click and view model; any
        // other id returns false.
        if (33 == variableId) {
            setPosition((Integer) variable);
        }
        else if (3 == variableId) {
            setClickable((Boolean) variable);
        }
        else if (14 == variableId) {
            setBean((DownloadInfo) variable);
        }
        else if (23 == variableId) {
            setClick((DownloadAdapter.OnDownloadItemClick) variable);
        }
        else if (31 == variableId) {
            setViewModel((DownloadActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // No mask tests 0x2 or the click bit 0x8, because the callback reads mPosition and
            // mClick at tap time; new values take effect without a rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public void setClickable(Boolean Clickable) {
        this.mClickable = Clickable;
        synchronized(this) {
            // Bit 0x4 together with 0x20 forms mask 0x24, which drives only the icon's focus and
            // click state.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setBean(DownloadInfo Bean) {
        // Moves observation of local field 0 to the new bean so that its notifications reach
        // onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setClick(DownloadAdapter.OnDownloadItemClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setViewModel(DownloadActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((DownloadInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(DownloadInfo Bean, int fieldId) {
        // Only field id 0 (all properties changed) is handled here and maps to the bean bit; any
        // other property id returns false and schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under lock, so changes made during binding set new bits for a later
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer position = mPosition;
        int beanProgress = 0;
        DownloadInfo bean = mBean;
        String currentSize = null;
        DownloadAdapter.OnDownloadItemClick click = mClick;
        int beanState = 0;
        String beanTotalSize = null;
        Boolean clickable = mClickable;
        String beanName = null;
        String totalText = null;
        boolean clickableUnboxed = false;

        // safeUnbox turns a null Boolean into false, so an unset clickable flag makes the icon
        // neither focusable nor clickable.
        if ((dirtyFlags & 0x24L) != 0) {
                    // read ViewDataBinding.safeUnbox(Clickable)
                    clickableUnboxed = ViewDataBinding.safeUnbox(clickable);
        }
        // All five bean reads share one mask, so any bean change refreshes the whole row; with no
        // bean, progress and state fall back to 0.
        if ((dirtyFlags & 0x21L) != 0) {
                    // read bean.totalSize
                    beanTotalSize = ((bean != null) ? bean.getTotalSize() : null);
                    // read bean.state
                    beanState = ((bean != null) ? bean.getState() : 0);
                    // read bean.currentSize
                    currentSize = ((bean != null) ? bean.getCurrentSize() : null);
                    // read bean.name
                    beanName = ((bean != null) ? bean.getName() : null);
                    // read bean.progress
                    beanProgress = ((bean != null) ? bean.getProgress() : 0);

                    // read ("/") + (beanTotalSize)
                    totalText = ("/") + (beanTotalSize);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.ivDownloadMore.setFocusable(clickableUnboxed);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // Attaches the icon's listener and then applies the clickable flag, so with false the
            // icon ignores taps even though a listener is set.
            ViewBindingAdapter.setOnClick(this.ivDownloadMore, mCallback14, clickableUnboxed);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The root listener never changes, so it is set only on a full rebind.
            this.mboundView0.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.pbDownloadItem.setProgress(beanProgress);
            TextViewBindingAdapter.setText(this.tvDownloadName, beanName);
            TextViewBindingAdapter.setText(this.tvDownloadProgress, currentSize);
            // The raw state int, 0 when there is no bean, is handed to
            // BindingAdapter.setDownloadStateText.
            BindingAdapter.setDownloadStateText(this.tvDownloadState, beanState);
            TextViewBindingAdapter.setText(this.tvDownloadTotal, totalText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        Integer position = mPosition;
        // click != null
        boolean clickJavaLangObjectNull = false;
        DownloadAdapter.OnDownloadItemClick click = mClick;

        // Both sources call the same listener with the same position; the view argument tells the
        // listener whether the row (id 1) or the icon (id 2) was tapped, and the position may be
        // null.
        switch(sourceId) {
            case 1: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClicked(callbackArg_0, position);
                }
                break;
            }
            case 2: {
                // click != null
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {
                    click.onClicked(callbackArg_0, position);
                }
                break;
            }
        }
    }
}
