/*
 * Binds one editable playlist row: a MusicBean supplies the name, artist, media-type icon and
 * checked state, the PlaylistInfoViewModel's isCheck field decides whether the checkbox is shown,
 * and a root click hands the clicked view and the current bean to the item-click callback. Setters
 * and observable callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits and refreshes only the views whose masks match. The bean and
 * isCheck are watched as local observable slots 1 and 0, so their property changes arrive through
 * onFieldChange without any setter call.
 */
package com.selmetra.pdiq.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class LayoutEditPlaylistItemBindingImpl extends com.selmetra.pdiq.databinding.LayoutEditPlaylistItemBinding implements com.selmetra.pdiq.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // click listener of the root view
    @NonNull
    private final android.view.View.OnClickListener mCallback9;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LayoutEditPlaylistItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five views are collected: the root at index 0 and four children found by their binding
        // tags, since no id table is supplied.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutEditPlaylistItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are reserved, matching the registrations for isCheck (slot 0)
        // and the bean (slot 1).
        super(bindingComponent, root, 2
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each view's binding tag is cleared once the view is held in a field.
        this.cbAddMusicItem.setTag(null);
        this.ivMusicType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddMusicArtist.setTag(null);
        this.tvAddMusicName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 1);
        // Sets only 0x100, which every mask in executeBindings includes, so the first pass fills
        // every view and attaches the root listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches a generic variable id to its typed setter; an unknown id changes nothing and
        // returns false.
        if (49 == variableId) {
            setItemClick((com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter.OnMusicListItemClick) variable);
        }
        else if (14 == variableId) {
            setBean((com.selmetra.pdiq.main.MusicBean) variable);
        }
        else if (17 == variableId) {
            setViewmodel((com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemClick(@Nullable com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter.OnMusicListItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // 0x4 is in no executeBindings mask, so no view changes; the click handler reads
            // mItemClick when a click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.selmetra.pdiq.main.MusicBean Bean) {
        // Registering slot 1 moves observation from the previous bean to this one, so later
        // property changes of this bean reach onChangeBean. The 0x2 bit is in every bean mask, so
        // all four bean-backed views refresh.
        updateRegistration(1, Bean);
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x8 falls in mask 0x109, which makes executeBindings fetch the new viewmodel's
            // isCheck field and register it in slot 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls; returning true tells the base class
        // that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelIsCheck((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBean((com.selmetra.pdiq.main.MusicBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelIsCheck(android.databinding.ObservableField<java.lang.Boolean> ViewmodelIsCheck, int fieldId) {
        // fieldId 0 means any property of the observable may have changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBean(com.selmetra.pdiq.main.MusicBean Bean, int fieldId) {
        // fieldId 0 reports a whole-bean change and sets the same bit as setBean. Each other
        // recognised id sets one bit so only its view refreshes; for example, a name change sets
        // 0x40, which matches only mask 0x142 and updates tvAddMusicName alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // isCollection
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // path
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // name
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // author
        else if (fieldId == 19) {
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
            // Copying and zeroing the flags under the lock lets changes that arrive during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter.OnMusicListItemClick itemClick = mItemClick;
        com.selmetra.pdiq.main.MusicBean bean = mBean;
        com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel viewmodel = mViewmodel;
        android.databinding.ObservableField<java.lang.Boolean> viewmodelIsCheck = null;
        java.lang.String beanArtist = null;
        java.lang.String beanName = null;
        java.lang.String beanPath = null;
        java.lang.Boolean viewmodelIsCheckValue = null;
        int viewmodelBindingItemViewVISIBLEViewmodelBindingItemViewGONE = 0;
        boolean beanIsCollection = false;

        // 0x1f2 is the union of the four bean masks. Each mask combines 0x100 and 0x2 with one
        // property bit, so a new bean reads all four getters while a single property event reads
        // one. A null bean leaves the strings null and isCollection false.
        if ((dirtyFlags & 0x1f2L) != 0) {

                if ((dirtyFlags & 0x182L) != 0) {
                        if (bean != null) {
                            // 读字段
                            beanArtist = bean.getAuthor();
                        }
                }
                if ((dirtyFlags & 0x142L) != 0) {
                        if (bean != null) {
                            // 读字段
                            beanName = bean.getName();
                        }
                }
                if ((dirtyFlags & 0x122L) != 0) {
                        if (bean != null) {
                            // 读字段
                            beanPath = bean.getPath();
                        }
                }
                if ((dirtyFlags & 0x112L) != 0) {
                        if (bean != null) {
                            // 读字段
                            beanIsCollection = bean.getIsCollection();
                        }
                }
        }
        // Runs on full invalidation, a new viewmodel or an isCheck change.
        if ((dirtyFlags & 0x109L) != 0) {


                if (viewmodel != null) {
                    viewmodelIsCheck = viewmodel.isCheck;
                }
                // Registered on every such pass, even with null, so slot 0 always tracks the
                // current viewmodel's isCheck field and not a previous one.
                updateRegistration(0, viewmodelIsCheck);


                // read viewmodel.isCheck.get()
                if (viewmodelIsCheck != null) {
                    viewmodelIsCheckValue = viewmodelIsCheck.get();
                }
                boolean viewmodelIsCheckGet = false;
                // safeUnbox turns null into false, so a missing viewmodel, a missing isCheck field
                // or an empty value all hide the checkbox.
                viewmodelIsCheckGet = android.databinding.ViewDataBinding.safeUnbox(viewmodelIsCheckValue);

            if((dirtyFlags & 0x109L) != 0) {
                // Records the chosen branch only in the local copy; mDirtyFlags is unaffected.
                if(viewmodelIsCheckGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // Example: isCheck holding true gives View.VISIBLE; false or null gives View.GONE,
                // which removes the checkbox from the layout.
                viewmodelBindingItemViewVISIBLEViewmodelBindingItemViewGONE = ((viewmodelIsCheckGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished

        if ((dirtyFlags & 0x112L) != 0) {

            // The checkbox's checked state mirrors the bean's isCollection flag.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAddMusicItem, beanIsCollection);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            this.cbAddMusicItem.setVisibility(viewmodelBindingItemViewVISIBLEViewmodelBindingItemViewGONE);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            // The icon is chosen by the project's adapter from the bean path; a null bean passes a
            // null path.
            com.selmetra.pdiq.main.BindingAdapter.setMediaTypeImg(this.ivMusicType, beanPath);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Attached only on full invalidation, since the listener object never changes.
            this.mboundView0.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The artist line shows the bean's author value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddMusicArtist, beanArtist);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddMusicName, beanName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // bean
        com.selmetra.pdiq.main.MusicBean bean = mBean;
        // itemClick != null
        boolean viewmodelItemClickJavaLangObjectNull = false;
        // itemClick
        com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter.OnMusicListItemClick itemClick = mItemClick;



        // The bean and callback are read at click time, so the latest values are used even before
        // a rebind. Without a callback the click is ignored; a null bean is still passed on.
        viewmodelItemClickJavaLangObjectNull = (itemClick) != (null);
        if (viewmodelItemClickJavaLangObjectNull) {




            itemClick.onClick(callbackArg_0, bean);
        }
    }
}
