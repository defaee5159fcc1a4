/*
 * Binds one list row: a track number, song name and author taken from a PlayingMusicListBean, a
 * playing indicator that swaps visibility with the number, and clicks on the row and on its delete
 * icon. Each setter records a bit in mDirtyFlags and requests a rebind, while property changes on
 * the bean reach onFieldChange through the slot-0 registration and set narrower bits.
 * executeBindings takes and clears the bits, then updates only the views whose mask matches. Both
 * click listeners route through _internalCallbackOnClick, which reads the current listener and
 * bean at click time.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

public class LayoutPlaylistDialogItemBindingImpl extends LayoutPlaylistDialogItemBinding implements com.selmetra.pdiq.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null because the layout has no included layouts and no view that is found by id
     * alone, so mapBindings locates all six views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;

    public LayoutPlaylistDialogItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings returns six views indexed as the layout numbers them, and the private
        // constructor below casts each index to its expected widget type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutPlaylistDialogItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single registration slot 0
        // that the bean uses.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // The tags that were used to find each view are cleared once the view is held in a field.
        this.ivIsPlaying.setTag(null);
        this.ivPlaylistDialogDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMusicNum.setTag(null);
        this.tvPlaylistDialogSongAuthor.setTag(null);
        this.tvPlaylistDialogSongName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 2);
        mCallback2 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough here, because every view-update mask in
                // executeBindings includes 0x80, so every view is rewritten on the next pass.
                mDirtyFlags = 0x80L;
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
        // Unknown ids fall through to false, which tells the caller this layout has no such
        // variable; a value of the wrong type fails at the cast with ClassCastException.
        boolean variableSet = true;
        if (4 == variableId) {
            setNum((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setItemClick((com.selmetra.pdiq.main.songs.PlayMusicListAdapter.OnPlaylistItemClick) variable);
        }
        else if (16 == variableId) {
            setIsPlaying((boolean) variable);
        }
        else if (14 == variableId) {
            setBean((com.selmetra.pdiq.main.songs.PlayingMusicListBean) variable);
        }
        else if (17 == variableId) {
            setViewmodel((com.selmetra.pdiq.main.songs.PlayMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNum(java.lang.String Num) {
        this.mNum = Num;
        synchronized(this) {
            // Only the 0x82 mask tests bit 0x2, so a new number refreshes the text of tvMusicNum
            // and nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setItemClick(com.selmetra.pdiq.main.songs.PlayMusicListAdapter.OnPlaylistItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No view-update mask includes 0x4, because the click handlers read mItemClick when a
            // click happens, so a new listener takes effect without any view change.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setIsPlaying(boolean IsPlaying) {
        this.mIsPlaying = IsPlaying;
        synchronized(this) {
            // Bit 0x8 falls only inside the 0x88 mask, so only the two visibility calls run again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setBean(com.selmetra.pdiq.main.songs.PlayingMusicListBean Bean) {
        // This registers the bean as local field 0, so the bean's own property notifications come
        // back through onFieldChange; a bean set earlier is swapped out of that slot.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 sits in both text masks, 0xc1 and 0xa1, so a new bean refreshes both the
            // author and the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public void setViewmodel(com.selmetra.pdiq.main.songs.PlayMusicViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration, and only slot 0, the
        // bean, exists here.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((com.selmetra.pdiq.main.songs.PlayingMusicListBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(com.selmetra.pdiq.main.songs.PlayingMusicListBean Bean, int fieldId) {
        // Field id 0 means the whole bean changed and marks the same bit as setBean; ids 30 and 19
        // mark only the name bit 0x20 or the author bit 0x40; any other id returns false, so no
        // rebind is requested.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String num = mNum;
        com.selmetra.pdiq.main.songs.PlayMusicListAdapter.OnPlaylistItemClick itemClick = mItemClick;
        boolean isPlaying = mIsPlaying;
        com.selmetra.pdiq.main.songs.PlayingMusicListBean bean = mBean;
        int isPlayingViewVISIBLEViewINVISIBLE = 0;
        int isPlayingViewINVISIBLEViewVISIBLE = 0;
        java.lang.String beanGetAuthor = null;
        java.lang.String beanGetName = null;

        // For example, setIsPlaying(true) leaves dirtyFlags at 0x8. 0x8 & 0x88 is nonzero, so
        // ivIsPlaying becomes VISIBLE and tvMusicNum INVISIBLE, while 0x8 & 0xc1 and 0x8 & 0xa1
        // are 0, which leaves both texts untouched.
        if ((dirtyFlags & 0x88L) != 0) {
                if((dirtyFlags & 0x88L) != 0) {
                    if(isPlaying) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }

                // the playing indicator and the track number take turns in the same slot
                isPlayingViewVISIBLEViewINVISIBLE = ((isPlaying) ? (View.VISIBLE) : (View.INVISIBLE));
                isPlayingViewINVISIBLEViewVISIBLE = ((isPlaying) ? (View.INVISIBLE) : (View.VISIBLE));
        }
        // 0xe1 is the union of the author mask 0xc1 and the name mask 0xa1; a null bean leaves
        // both strings null, so both text views are shown empty.
        if ((dirtyFlags & 0xe1L) != 0) {

            if ((dirtyFlags & 0xc1L) != 0) {

                if (bean != null) {
                    // read bean.getAuthor()
                    beanGetAuthor = bean.getAuthor();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                if (bean != null) {
                    // read bean.getName()
                    beanGetName = bean.getName();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x88L) != 0) {

            this.ivIsPlaying.setVisibility(isPlayingViewVISIBLEViewINVISIBLE);
            this.tvMusicNum.setVisibility(isPlayingViewINVISIBLEViewVISIBLE);
        }
        // The listeners are attached only on passes that carry 0x80, such as the first one, which
        // the constructor requests.
        if ((dirtyFlags & 0x80L) != 0) {

            this.ivPlaylistDialogDelete.setOnClickListener(mCallback3);
            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            TextViewBindingAdapter.setText(this.tvMusicNum, num);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlaylistDialogSongAuthor, beanGetAuthor);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            TextViewBindingAdapter.setText(this.tvPlaylistDialogSongName, beanGetName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // bean
                com.selmetra.pdiq.main.songs.PlayingMusicListBean bean = mBean;
                // itemClick
                com.selmetra.pdiq.main.songs.PlayMusicListAdapter.OnPlaylistItemClick itemClick = mItemClick;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;

                // With no listener set, the row click is ignored; the bean passed along may be
                // null if none was set.
                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {

                    itemClick.onClick(callbackArg_0, bean);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // bean
                com.selmetra.pdiq.main.songs.PlayingMusicListBean bean = mBean;
                // itemClick
                com.selmetra.pdiq.main.songs.PlayMusicListAdapter.OnPlaylistItemClick itemClick = mItemClick;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;

                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {

                    // Source id 2 comes from mCallback3 on the delete icon, so the icon reports
                    // through onChildClick rather than onClick.
                    itemClick.onChildClick(callbackArg_0, bean);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
