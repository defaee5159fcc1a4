/*
 * Gives typed access to the add-music screen's views and holds an AddMusicViewModel slot. Static
 * factories either inflate R.layout.activity_add_music or bind a view that already exists. Each
 * factory reaches ViewDataBinding.inflateInternal or the base bind, and fills in the default
 * component when the caller gives none, so the caller gets back the concrete subclass the data
 * binding library picks for that layout. The subclass implements setViewModel to store the model
 * and schedule a rebind, while getViewModel only returns the stored field.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.ClickImageView;
import com.selmetra.pdiq.main.songs.add_music.AddMusicViewModel;
import com.skyfishjy.library.RippleBackground;

public abstract class ActivityAddMusicBinding extends ViewDataBinding {
  @NonNull
  public final ClickImageView ivScanSetting;

  @NonNull
  public final LinearLayout llScanNum;

  @NonNull
  public final LinearLayout llScanPath;

  @NonNull
  public final RippleBackground rbScanFile;

  @NonNull
  public final RelativeLayout rlAddmusicTop;

  @NonNull
  public final TextView tvAddMusicBack;

  @NonNull
  public final TextView tvScanFileNum;

  @NonNull
  public final TextView tvScanPath;

  @NonNull
  public final TextView tvScanProgress;

  @NonNull
  public final TextView tvStartScan;

  /**
   * Written only by the subclass's setViewModel and null until then; while it is null the subclass
   * binds every model value as absent.
   */
  @Bindable
  protected AddMusicViewModel mViewModel;

  /**
   * The views arrive already cast from the subclass's bindings array. _localFieldCount tells the
   * base class how many observable listener slots to reserve.
   */
  protected ActivityAddMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickImageView ivScanSetting, LinearLayout llScanNum, LinearLayout llScanPath,
      RippleBackground rbScanFile, RelativeLayout rlAddmusicTop, TextView tvAddMusicBack,
      TextView tvScanFileNum, TextView tvScanPath, TextView tvScanProgress, TextView tvStartScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScanSetting = ivScanSetting;
    this.llScanNum = llScanNum;
    this.llScanPath = llScanPath;
    this.rbScanFile = rbScanFile;
    this.rlAddmusicTop = rlAddmusicTop;
    this.tvAddMusicBack = tvAddMusicBack;
    this.tvScanFileNum = tvScanFileNum;
    this.tvScanPath = tvScanPath;
    this.tvScanProgress = tvScanProgress;
    this.tvStartScan = tvStartScan;
  }

  public abstract void setViewModel(@Nullable AddMusicViewModel viewModel);

  @Nullable
  public AddMusicViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAddMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on every call, so callers never handle one. The inflated
    // view is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityAddMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the fixed layout id, so the binding class and the layout
    // cannot be mismatched through these factories.
    return ViewDataBinding.<ActivityAddMusicBinding>inflateInternal(inflater, R.layout.activity_add_music, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout is inflated detached and gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityAddMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddMusicBinding>inflateInternal(inflater, R.layout.activity_add_music, null, false, component);
  }

  public static ActivityAddMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityAddMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so this cast holds only for a view inflated
    // from R.layout.activity_add_music.
    return (ActivityAddMusicBinding)bind(component, view, R.layout.activity_add_music);
  }
}
