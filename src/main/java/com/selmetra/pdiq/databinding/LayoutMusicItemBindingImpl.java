/*
 * Binds one album row. It copies an AlbumBean's name, author and artwork path into two text views
 * and an image, and it sends clicks on the row and on its more icon to an OnAlbumItemClick
 * together with the current bean. Setters and observed bean changes set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then
 * refreshes only the views whose bits are set. The bean is watched through local field slot 0, so
 * a change to one property marks only the view that shows it.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.generated.callback.OnClickListener;
import com.selmetra.pdiq.main.BindingAdapter;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.albums.MyAlbumAdapter;

public class LayoutMusicItemBindingImpl extends LayoutMusicItemBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;

    public LayoutMusicItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of views mapped into the bindings array, and the private constructor
        // reads indices 0 to 4 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutMusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, because only slot 0 (the AlbumBean) is ever
        // registered.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // The mapped views have their tags cleared once they are captured, and setRootTag then
        // links the root view to this binding.
        this.ivAlbumMore.setTag(null);
        this.ivMusicPhoto.setTag(null);
        this.rlAlbumItem.setTag(null);
        this.tvMusicAuthor.setTag(null);
        this.tvMusicName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new OnClickListener(this, 2);
        // Source ids 1 and 2 are the values _internalCallbackOnClick switches on: 1 is attached to
        // the row and 2 to the more icon.
        mCallback4 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is in every mask in executeBindings, so a full invalidation refreshes
                // every view and attaches both click listeners again.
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
        if (49 == variableId) {
            setItemClick((MyAlbumAdapter.OnAlbumItemClick) variable);
        }
        else if (53 == variableId) {
            setAlbumBean((AlbumBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemClick(MyAlbumAdapter.OnAlbumItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // Bit 0x2 is in none of the masks in executeBindings, because the listener is read
            // only when a click happens, so replacing it redraws nothing.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setAlbumBean(AlbumBean AlbumBean) {
        // Registering slot 0 before the bean is stored moves the observer to the new bean, so its
        // later property changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, AlbumBean);
        this.mAlbumBean = AlbumBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlbumBean((AlbumBean) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id to its own bit: 38 sets 0x4 (only in the artwork mask 0x25), 30 sets 0x8
     * (name mask 0x29) and 19 sets 0x10 (author mask 0x31). Id 0 sets 0x1, which all three masks
     * contain, and any other id marks nothing and returns false.
     */
    private boolean onChangeAlbumBean(AlbumBean AlbumBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed under the lock, so a change that arrives while views
            // are being updated sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyAlbumAdapter.OnAlbumItemClick itemClick = mItemClick;
        String albumBeanArtworkPath = null;
        AlbumBean albumBean = mAlbumBean;
        String albumBeanAuthor = null;
        String albumBeanName = null;

        // 0x29 is 0x20 | 0x08 | 0x01, meaning a full refresh, a name change or a new bean. For
        // example, a change to property 30 sets 0x8, and only the name is read and written.
        if ((dirtyFlags & 0x29L) != 0) {
                // read albumBean.name
                albumBeanName = ((albumBean != null) ? albumBean.getName() : null);
        }
        if ((dirtyFlags & 0x25L) != 0) {
                // read albumBean.artworkPath
                albumBeanArtworkPath = ((albumBean != null) ? albumBean.getArtworkPath() : null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
                // read albumBean.author
                albumBeanAuthor = ((albumBean != null) ? albumBean.getAuthor() : null);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            this.ivAlbumMore.setOnClickListener(mCallback5);
            this.rlAlbumItem.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            BindingAdapter.loadImageFromLocalPath(this.ivMusicPhoto, albumBeanArtworkPath);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.tvMusicAuthor, albumBeanAuthor);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.tvMusicName, albumBeanName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The listener and the bean are read at click time, so their current values are used. With
        // no listener set, the click is ignored. Both cases pass the clicked view, which is the
        // only thing that tells the row apart from the more icon.
        MyAlbumAdapter.OnAlbumItemClick itemClick = mItemClick;
        AlbumBean albumBean = mAlbumBean;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;
        // itemClick != null
        boolean itemClickJavaLangObjectNull1 = false;

        switch(sourceId) {
            case 1: {
                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {
                    itemClick.onClick(callbackArg_0, albumBean);
                }
                break;
            }
            case 2: {
                itemClickJavaLangObjectNull1 = (itemClick) != (null);
                if (itemClickJavaLangObjectNull1) {
                    itemClick.onClick(callbackArg_0, albumBean);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
