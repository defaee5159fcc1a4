/*
 * Binds one music row (a checkbox, a type icon and four text views inside a LinearLayout) to a
 * MusicBean and an item-click listener. Setters and the bean's property notifications OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and pushes only the affected values into the views. A tap on the row root reaches
 * _internalCallbackOnClick, which passes the bean bound at that moment to the listener.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.generated.callback.OnClickListener;
import com.selmetra.pdiq.main.BindingAdapter;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.songs.add_music.EditMusicItemAdapter;

public class LayoutAddMusicItemBindingImpl extends LayoutAddMusicItemBinding implements OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no views found only by
     * id, so mapBindings locates all seven views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final LinearLayout mboundView0;
    /**
     * Single row-root listener with source id 1; it is built once and attached only when the
     * full-rebind bit is set.
     */
    private final View.OnClickListener mCallback10;
    // one bit per changed variable or bean field; 0x100 requests a full rebind
    private long mDirtyFlags = -1L;

    public LayoutAddMusicItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array indexed by binding tag; slot 0 is the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutAddMusicItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields (only the bean). The array maps tag 1 to
        // the checkbox, tag 2 to the icon, and tags 3 to 6 to the name, artist, album and style
        // text views.
        super(bindingComponent, root, 1
            , (CheckBox) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            );
        // The tags were needed only to find the views during mapping, so they are cleared
        // afterwards.
        this.cbAddMusicItem.setTag(null);
        this.ivMusicType.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAddMusicAlbum.setTag(null);
        this.tvAddMusicArtist.setTag(null);
        this.tvAddMusicName.setTag(null);
        this.tvAddMusicStyle.setTag(null);
        // setRootTag stores this binding on the root view so that a later DataBindingUtil lookup
        // on that view returns it.
        setRootTag(root);
        mCallback10 = new OnClickListener(this, 1);
        // Replaces the initial -1 flags with the full-rebind bit, so the first pass binds every
        // view, including the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because every mask in executeBindings
                // includes 0x100 and so covers any bit already pending.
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
        // Each id matches the one the matching setter passes to notifyPropertyChanged; any other
        // id returns false so the caller knows this layout does not use it.
        if (49 == variableId) {
            setItemClick((EditMusicItemAdapter.OnEditListItemClick) variable);
        }
        else if (14 == variableId) {
            setBean((MusicBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemClick(EditMusicItemAdapter.OnEditListItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // No mask in executeBindings tests 0x2, because the click callback reads mItemClick at
            // tap time; a new listener therefore takes effect without touching any view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public void setBean(MusicBean Bean) {
        // Moves observation of local field 0 from the previous bean to this one, so property
        // changes on the new bean reach onFieldChange.
        updateRegistration(0, Bean);
        this.mBean = Bean;
        synchronized(this) {
            // Bit 0x1 is part of every bean mask, so replacing the bean refreshes all six
            // bean-driven views at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the bean registered in setBean, is observed; any other id yields
        // false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeBean((MusicBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(MusicBean Bean, int fieldId) {
        // Field id 0 means every property changed, so it sets the same bit as replacing the bean.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // An unrecognised property id leaves the flags untouched and returns false, so no rebind
        // follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock, so a change that arrives during binding
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EditMusicItemAdapter.OnEditListItemClick itemClick = mItemClick;
        String beanStyle = null;
        String beanPath = null;
        boolean beanIsCollection = false;
        String beanAuthor = null;
        MusicBean bean = mBean;
        String beanName = null;
        String beanAlbum = null;

        // Each mask combines the bean bit 0x1, the full-rebind bit 0x100 and one property bit. For
        // example, an album change sets only 0x40, which matches 0x141 alone, so only the album
        // text is read and set.
        if ((dirtyFlags & 0x181L) != 0) {
                    // read bean.style
                    beanStyle = ((bean != null) ? bean.getStyle() : null);
        }
        if ((dirtyFlags & 0x109L) != 0) {
                    // read bean.path
                    beanPath = ((bean != null) ? bean.getPath() : null);
        }
        if ((dirtyFlags & 0x121L) != 0) {
                    // read bean.author
                    beanAuthor = ((bean != null) ? bean.getAuthor() : null);
        }
        if ((dirtyFlags & 0x111L) != 0) {
                    // read bean.name
                    beanName = ((bean != null) ? bean.getName() : null);
        }
        if ((dirtyFlags & 0x141L) != 0) {
                    // read bean.album
                    beanAlbum = ((bean != null) ? bean.getAlbum() : null);
        }
        // With no bean, isCollection falls back to false and every text falls back to null.
        if ((dirtyFlags & 0x105L) != 0) {
                    // read bean.isCollection
                    beanIsCollection = ((bean != null) ? bean.getIsCollection() : false);
        }
        // A null bean therefore leaves the checkbox unchecked.
        if ((dirtyFlags & 0x105L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.cbAddMusicItem, beanIsCollection);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            BindingAdapter.setMediaTypeImg(this.ivMusicType, beanPath);
        }
        // The callback object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView0.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.tvAddMusicAlbum, beanAlbum);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.tvAddMusicArtist, beanAuthor);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.tvAddMusicName, beanName);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.tvAddMusicStyle, beanStyle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        EditMusicItemAdapter.OnEditListItemClick itemClick = mItemClick;
        // Both values are read at tap time, so the listener gets whatever bean is bound then,
        // which may be null.
        MusicBean bean = mBean;
        // ItemClick != null
        boolean itemClickJavaLangObjectNull = false;

        itemClickJavaLangObjectNull = (itemClick) != (null);
        // Only one callback exists, so sourceId is not inspected; with no listener set, the tap is
        // ignored.
        if (itemClickJavaLangObjectNull) {
            itemClick.onClick(callbackArg_0, bean);
        }
    }
}
