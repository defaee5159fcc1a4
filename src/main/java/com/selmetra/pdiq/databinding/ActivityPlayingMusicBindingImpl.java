/*
 * Binds the music-playing layout without any bound expressions: it resolves 22 views by id into
 * the base class fields and declares zero observable slots. Its dirty-bit cycle is kept but
 * carries no work. invalidateAll sets one bit and executeBindings only clears it. The view model
 * is stored but never read while binding.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.R;

public class ActivityPlayingMusicBindingImpl extends ActivityPlayingMusicBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own position, 1 to 21, in the bindings array. Position 0 is the root
        // layout, found without this table.
        sViewsWithIds.put(R.id.iv_playMusic_background, 1);
        sViewsWithIds.put(R.id.ll_top, 2);
        sViewsWithIds.put(R.id.iv_playMusic_back, 3);
        sViewsWithIds.put(R.id.tv_playMusic_name, 4);
        sViewsWithIds.put(R.id.tv_playMusic_info, 5);
        sViewsWithIds.put(R.id.iv_playMusic_img, 6);
        sViewsWithIds.put(R.id.tv_empty_playlist, 7);
        sViewsWithIds.put(R.id.ll_playMusic_bottom2, 8);
        sViewsWithIds.put(R.id.iv_change_music_volume, 9);
        sViewsWithIds.put(R.id.iv_more, 10);
        sViewsWithIds.put(R.id.ll_playMusic_progress, 11);
        sViewsWithIds.put(R.id.tv_music_duration_current, 12);
        sViewsWithIds.put(R.id.tv_music_duration_total, 13);
        sViewsWithIds.put(R.id.sb_music_duration, 14);
        sViewsWithIds.put(R.id.ll_playMusic_bottom, 15);
        sViewsWithIds.put(R.id.iv_change_play_type, 16);
        sViewsWithIds.put(R.id.iv_previous_music, 17);
        sViewsWithIds.put(R.id.iv_playMusic, 18);
        sViewsWithIds.put(R.id.iv_next_music, 19);
        sViewsWithIds.put(R.id.iv_playlist, 20);
        sViewsWithIds.put(R.id.fl_play_music, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPlayingMusicBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings is given 22 slots, which covers the root plus the 21 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityPlayingMusicBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero listener slots, since nothing here is observed. The cast indices must match the
        // positions in sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[21]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[9]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[16]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[10]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[19]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[18]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.shehuan.niv.NiceImageView) bindings[6]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[20]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.SeekBar) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag used. It makes hasPendingBindings true until the next
                // executeBindings pass.
                mDirtyFlags = 0x2L;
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
        // Variable id 31 is the only one accepted; any other returns false.
        if (31 == variableId) {
            setViewModel((com.selmetra.pdiq.main.songs.PlayMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.selmetra.pdiq.main.songs.PlayMusicViewModel ViewModel) {
        // Stores the model only: no dirty bit, notification or rebind follows, and executeBindings
        // never reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the pending bits under the lock so that hasPendingBindings becomes false. No view
        // is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
