/*
 * Binds one playlist row: the name and song count come from a PlaylistBean, a checkbox's checked
 * state follows the bean's getIsCollection and its visibility follows the view model's isChecking
 * observable, and the row takes a click. Two observable slots feed onFieldChange: slot 0 holds
 * isChecking and is registered again during each pass that recomputes visibility, and slot 1 holds
 * the bean and is registered in setBean. Setters and field changes set bits in mDirtyFlags;
 * executeBindings takes a snapshot of them and applies only the view updates whose masks match.
 * The row click is forwarded to the item listener together with the current bean.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.selmetra.pdiq.R;

public class LayoutPlaylistItemBindingImpl extends LayoutPlaylistItemBinding implements com.selmetra.pdiq.generated.callback.OnClickListener.Listener {

    /**
     * iv_playlist_more is registered by id at index 4, so mapBindings finds it that way rather
     * than through a binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.iv_playlist_more, 4);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback6;

    public LayoutPlaylistItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns five views, at indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutPlaylistItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: 0 for the view model's isChecking ObservableBoolean,
        // registered during binding, and 1 for the bean, registered in setBean.
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared only for the tagged views; ivPlaylistMore, which was located by id, is
        // left alone.
        this.cbPlaylistItem.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvPlaylistName.setTag(null);
        this.tvPlaylistNum.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every view-update mask contains 0x100, so the next pass rewrites all views and
                // attaches the row listener.
                mDirtyFlags = 0x100L;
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
        if (57 == variableId) {
            setIsChecking((boolean) variable);
        }
        else if (49 == variableId) {
            setItemClick((com.selmetra.pdiq.main.playlists.PlaylistAdapter.OnPlaylistItemClick) variable);
        }
        else if (14 == variableId) {
            setBean((com.selmetra.pdiq.main.playlists.PlaylistBean) variable);
        }
        else if (17 == variableId) {
            setViewmodel((com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsChecking(boolean IsChecking) {
        this.mIsChecking = IsChecking;
    }
    public void setItemClick(com.selmetra.pdiq.main.playlists.PlaylistAdapter.OnPlaylistItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No view-update mask contains 0x8, because the click handler reads mItemClick at the
            // moment of the click.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setBean(com.selmetra.pdiq.main.playlists.PlaylistBean Bean) {
        // Slot 1 holds the bean so that its property notifications reach onChangeBean.
        updateRegistration(1, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x2 is in the count mask (0x182), the name mask (0x142) and the checked-state
            // mask (0x122), so a new bean refreshes all three.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setViewmodel(com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x10 is in the 0x111 mask, so the next pass reads isChecking again from the new
            // view model and registers it again in slot 0.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts follow the slot assignment, so whatever was registered in slot 0 must
                // be an ObservableBoolean.
                return onChangeViewmodelIsChecking((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBean((com.selmetra.pdiq.main.playlists.PlaylistBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelIsChecking(ObservableBoolean ViewmodelIsChecking, int fieldId) {
        // An ObservableBoolean reports a change in its value with field id 0, which marks 0x1, so
        // only the checkbox visibility is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBean(com.selmetra.pdiq.main.playlists.PlaylistBean Bean, int fieldId) {
        // Id 0 is a change to the whole bean; ids 36, 30 and 9 mark the checked-state bit 0x20,
        // the name bit 0x40 and the song-count bit 0x80, as the masks that test those bits show;
        // other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock before reading any value means a change made
            // during this pass is kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selmetra.pdiq.main.playlists.PlaylistAdapter.OnPlaylistItemClick itemClick = mItemClick;
        com.selmetra.pdiq.main.playlists.PlaylistBean bean = mBean;
        ObservableBoolean viewmodelIsChecking = null;
        com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel viewmodel = mViewmodel;
        java.util.List beanGetMusicIdList = null;
        int beanGetMusicIdListSize = 0;
        java.lang.String beanGetName = null;
        boolean viewmodelIsCheckingGet = false;
        boolean beanGetIsCollection = false;
        int viewmodelIsCheckingGetVISIBLEGONE = 0;
        java.lang.String tvPlaylistNumAndroidStringToStringBeanGetMusicIdListSizeTvPlaylistNumAndroidStringToStringBeanGetMusicIdectSize = null;

        // For example, a bean whose getMusicIdList() holds three ids yields "3", while a null bean
        // or a null list yields "0", never an empty string.
        if ((dirtyFlags & 0x182L) != 0) {



                if (bean != null) {
                    // read bean.getMusicIdList()
                    beanGetMusicIdList = bean.getMusicIdList();
                }


                if (beanGetMusicIdList != null) {
                    // read bean.getMusicIdList().size()
                    beanGetMusicIdListSize = beanGetMusicIdList.size();
                }


                // read ("") + (bean.getMusicIdList() != null ? bean.getMusicIdList().size() : 0)
                tvPlaylistNumAndroidStringToStringBeanGetMusicIdListSizeTvPlaylistNumAndroidStringToStringBeanGetMusicIdectSize = ("") + (beanGetMusicIdList != null ? beanGetMusicIdListSize : 0);
        }
        if ((dirtyFlags & 0x142L) != 0) {



                // A null bean leaves beanGetName null, so the name view is shown empty.
                if (bean != null) {
                    // read bean.getName()
                    beanGetName = bean.getName();
                }
        }
        // This block runs for a new view model (0x10), for a change in its isChecking value (0x1)
        // or on a full pass (0x100).
        if ((dirtyFlags & 0x111L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.isChecking
                    viewmodelIsChecking = viewmodel.isChecking;
                }
                // The registration happens here rather than in setViewmodel, so slot 0 follows the
                // isChecking object of the view model that is current at this pass; a null view
                // model registers null.
                updateRegistration(0, viewmodelIsChecking);


                // A missing view model or a missing observable counts as false, which hides the
                // checkbox.
                if (viewmodelIsChecking != null) {
                    // read viewmodel.isChecking.get()
                    viewmodelIsCheckingGet = viewmodelIsChecking.get();
                }

                if((dirtyFlags & 0x111L) != 0) {
                    if(viewmodelIsCheckingGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read viewmodel.isChecking.get() ? VISIBLE : GONE
                    viewmodelIsCheckingGetVISIBLEGONE = ((viewmodelIsCheckingGet) ? View.VISIBLE : View.GONE);
        }

        if ((dirtyFlags & 0x122L) != 0) {

                // A null bean leaves beanGetIsCollection false, so the box is unchecked.
                if(bean != null) {
                    // read bean.getIsCollection()
                    beanGetIsCollection = bean.getIsCollection();
                }
                if((dirtyFlags & 0x122L) != 0) {
                    if(beanGetIsCollection) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x122L) != 0) {

            // The checked state is written one way, from getIsCollection on the bean.
            CompoundButtonBindingAdapter.setChecked(this.cbPlaylistItem, beanGetIsCollection);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.cbPlaylistItem.setVisibility(viewmodelIsCheckingGetVISIBLEGONE);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The listener is attached only on passes that carry 0x100, starting with the one that
            // the constructor requests.
            this.mboundView0.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlaylistName, beanGetName);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlaylistNum, tvPlaylistNumAndroidStringToStringBeanGetMusicIdListSizeTvPlaylistNumAndroidStringToStringBeanGetMusicIdectSize);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bean
        com.selmetra.pdiq.main.playlists.PlaylistBean bean = mBean;
        // itemClick
        com.selmetra.pdiq.main.playlists.PlaylistAdapter.OnPlaylistItemClick itemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;



        // A click with no listener set is ignored, and the bean handed over may be null.
        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {




            itemClick.onClick(callbackArg_0, bean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
