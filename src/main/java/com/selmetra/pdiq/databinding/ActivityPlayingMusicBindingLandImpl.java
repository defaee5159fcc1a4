/*
 * Maps an inflated layout into the view fields of ActivityPlayingMusicBinding and accepts a
 * PlayMusicViewModel, but binds no expressions to the views. The constructor fills a 21-slot array
 * from the view tree and passes each slot to the base class. It then clears the root tag and marks
 * the binding dirty. The pass that follows, executeBindings, only clears the dirty flags, so all
 * the work here is view lookup.
 */
package com.selmetra.pdiq.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.PlayMusicViewModel;

public class ActivityPlayingMusicBindingLandImpl extends ActivityPlayingMusicBinding  {

    /**
     * No included layouts, so mapBindings only resolves views of this tree.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so numbering starts at 1,
     * and the highest slot, 20, gives the array size of 21 passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_playMusic_background, 1);
        sViewsWithIds.put(R.id.ll_top, 2);
        sViewsWithIds.put(R.id.iv_playMusic_back, 3);
        sViewsWithIds.put(R.id.tv_playMusic_name, 4);
        sViewsWithIds.put(R.id.tv_playMusic_info, 5);
        sViewsWithIds.put(R.id.iv_playMusic_img, 6);
        sViewsWithIds.put(R.id.tv_empty_playlist, 7);
        sViewsWithIds.put(R.id.ll_playMusic_progress, 8);
        sViewsWithIds.put(R.id.tv_music_duration_current, 9);
        sViewsWithIds.put(R.id.tv_music_duration_total, 10);
        sViewsWithIds.put(R.id.sb_music_duration, 11);
        sViewsWithIds.put(R.id.ll_playMusic_bottom, 12);
        sViewsWithIds.put(R.id.iv_change_play_type, 13);
        sViewsWithIds.put(R.id.iv_change_music_volume, 14);
        sViewsWithIds.put(R.id.iv_previous_music, 15);
        sViewsWithIds.put(R.id.iv_playMusic, 16);
        sViewsWithIds.put(R.id.iv_next_music, 17);
        sViewsWithIds.put(R.id.iv_playlist, 18);
        sViewsWithIds.put(R.id.iv_more, 19);
        sViewsWithIds.put(R.id.fl_play_music, 20);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPlayingMusicBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 21-element array, placing each view whose id is in
        // sViewsWithIds at its slot; the private constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityPlayingMusicBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument 0 means no observable fields are tracked. A null is passed for one
        // LinearLayout slot because this layout has no view for it, so that base field is null
        // here and code using it must check for null.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[20]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[14]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[13]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[19]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[17]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[16]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.shehuan.niv.NiceImageView) bindings[6]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[18]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) null
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.SeekBar) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Slot 0 holds the root RelativeLayout; clearing its tag removes the marker used to find
        // it while mapping.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on root so it can be retrieved from the view later.
        setRootTag(root);
        // Replaces the all-ones initial flags with a single bit so a first pass is queued.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true; 0x2 is the only flag
                // this layout uses.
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
        // Any id other than 31 returns false, so callers can tell the variable does not belong to
        // this layout.
        boolean variableSet = true;
        // 31: viewModel variable id
        if (31 == variableId) {
            setViewModel((PlayMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayMusicViewModel ViewModel) {
        // Only stores the model: no dirty bit is set and no rebind is requested, since no view
        // reads from it here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means flags set by another thread after this
            // point queue a new pass rather than being lost; nothing is applied to views
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change is ever
        // reported.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
