/*
 * Binds one entry of a music list. A MusicBean's name, author and album fill three text views, and
 * its path picks the media-type icon and the label colors. An inner layout gets a background
 * derived from the bean, and a Boolean shows or hides the album text. Setters and observed bean
 * changes OR bits into mDirtyFlags. executeBindings then takes and clears those bits and updates
 * only the views whose masks match. Clicks on the row go to OnMusicItemClick with the bean that is
 * current at click time.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.generated.callback.OnClickListener;
import com.selmetra.pdiq.main.BindingAdapter;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.recordings.MyMusicAdapter;

public class LayoutMusicListItemBindingImpl extends LayoutMusicListItemBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView1;
    // listeners
    private final View.OnClickListener mCallback11;

    public LayoutMusicListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views are mapped: index 0 is the row, 1 an inner layout, 2 the icon, 3 the name, 4
        // the artist and 5 the album text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutMusicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.ivMyMusicList.setTag(null);
        this.llMusicItem.setTag(null);
        // The inner layout has no field in the base class, so this subclass keeps it privately for
        // the background binding.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.tvMyMusicAlbum.setTag(null);
        this.tvMyMusicArtist.setTag(null);
        this.tvMyMusicName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every mask in executeBindings, so a full invalidation refreshes each
                // view and attaches the row listener.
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
        boolean variableSet = true;
        if (41 == variableId) {
            setMusicBean((MusicBean) variable);
        }
        else if (49 == variableId) {
            setItemClick((MyMusicAdapter.OnMusicItemClick) variable);
        }
        else if (10 == variableId) {
            setAlbumVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicBean(MusicBean MusicBean) {
        // Registers the new bean in slot 0 so its property changes reach onFieldChange. Replacing
        // the bean sets 0x1, which every bean-derived mask contains.
        updateRegistration(0, MusicBean);
        this.mMusicBean = MusicBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setItemClick(MyMusicAdapter.OnMusicItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No mask in executeBindings includes 0x2, because the listener is read only when a
            // click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setAlbumVisible(Boolean AlbumVisible) {
        this.mAlbumVisible = AlbumVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMusicBean((MusicBean) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id gets its own bit: 8 sets 0x8 (path mask 0x89), 30 sets 0x10 (name mask
     * 0x91), 19 sets 0x20 (author mask 0xa1) and 48 sets 0x40 (album mask 0xc1). Id 0 marks the
     * whole bean through 0x1, and any other id returns false.
     */
    private boolean onChangeMusicBean(MusicBean MusicBean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 48) {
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
            // The flags are snapshotted and cleared under the lock, so changes that arrive during
            // the update are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MusicBean musicBean = mMusicBean;
        String musicBeanAlbum = null;
        // musicBean, musicBean1 and musicBean2 all hold the same read of mMusicBean, taken once
        // before any view is touched.
        MusicBean musicBean1 = mMusicBean;
        Boolean albumVisible = mAlbumVisible;
        String musicBeanAuthor = null;
        String musicBeanName = null;
        String musicBeanPath = null;
        MusicBean musicBean2 = mMusicBean;
        int androidxDatabindingViewDataBindingSafeUnboxAlbumVisibleViewVISIBLEViewGONE = 0;

        // For example, setAlbumVisible(null) sets 0x4, so mask 0x84 matches. safeUnbox(null) gives
        // false, and the album text becomes GONE. The album string itself is not read again,
        // because 0xc1 does not contain 0x4.
        if ((dirtyFlags & 0x84L) != 0) {
            androidxDatabindingViewDataBindingSafeUnboxAlbumVisibleViewVISIBLEViewGONE = ViewDataBinding.safeUnbox(albumVisible)? View.VISIBLE: View.GONE;
        }
        if ((dirtyFlags & 0xc1L) != 0) {
                // read musicBean.album
                musicBeanAlbum = ((musicBean != null) ? musicBean.getAlbum() : null);
        }
        if ((dirtyFlags & 0x89L) != 0) {
                // read musicBean.path
                musicBeanPath = ((musicBean != null) ? musicBean.getPath() : null);
        }
        if ((dirtyFlags & 0x91L) != 0) {
                // read musicBean.name
                musicBeanName = ((musicBean2 != null) ? musicBean2.getName() : null);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
                // read musicBean.author
                musicBeanAuthor = ((musicBean1 != null) ? musicBean1.getAuthor() : null);
        }
        // A path change (bit 0x8) updates the icon and the text color of all three labels together
        // from the same path value.
        if ((dirtyFlags & 0x89L) != 0) {
            BindingAdapter.setMediaTypeImg(this.ivMyMusicList, musicBeanPath);
            BindingAdapter.setPlayingMusicTextColor(this.tvMyMusicAlbum, musicBeanPath);
            BindingAdapter.setPlayingMusicTextColor(this.tvMyMusicArtist, musicBeanPath);
            BindingAdapter.setPlayingMusicTextColor(this.tvMyMusicName, musicBeanPath);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.llMusicItem.setOnClickListener(mCallback11);
        }
        // The background takes the whole bean, so it is set only for a new bean, a whole-bean
        // change or a full refresh, not for single property changes.
        if ((dirtyFlags & 0x81L) != 0) {
            BindingAdapter.setPDSItemBackground(this.mboundView1, musicBean);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.tvMyMusicAlbum, musicBeanAlbum);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            this.tvMyMusicAlbum.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAlbumVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.tvMyMusicArtist, musicBeanAuthor);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.tvMyMusicName, musicBeanName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        MusicBean musicBean = mMusicBean;
        MyMusicAdapter.OnMusicItemClick itemClick = mItemClick;
        // itemClick != null
        boolean itemClickJavaLangObjectNull = false;

        // With no listener set, the click does nothing. The bean may be null and is passed on as
        // it is.
        itemClickJavaLangObjectNull = (itemClick) != (null);
        if (itemClickJavaLangObjectNull) {
            itemClick.onClick(callbackArg_0, musicBean);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
