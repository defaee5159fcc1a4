/*
 * Declares the view references and view-model slot for the music-playing screen. Its static
 * factories inflate or attach the activity_playing_music layout and return the concrete binding.
 * The constructor only stores views that a subclass has already resolved, and the subclass also
 * supplies setViewModel. The factories pass DataBindingUtil's default component unless a caller
 * gives one.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.ClickImageView;
import com.selmetra.pdiq.main.songs.PlayMusicViewModel;
import com.shehuan.niv.NiceImageView;

@SuppressWarnings("unchecked")
public abstract class ActivityPlayingMusicBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flPlayMusic;

  @NonNull
  public final ClickImageView ivChangeMusicVolume;

  @NonNull
  public final ClickImageView ivChangePlayType;

  @NonNull
  public final ClickImageView ivMore;

  @NonNull
  public final ClickImageView ivNextMusic;

  @NonNull
  public final ClickImageView ivPlayMusic;

  @NonNull
  public final ClickImageView ivPlayMusicBack;

  @NonNull
  public final ImageView ivPlayMusicBackground;

  @NonNull
  public final NiceImageView ivPlayMusicImg;

  @NonNull
  public final ClickImageView ivPlaylist;

  @NonNull
  public final ClickImageView ivPreviousMusic;

  @NonNull
  public final LinearLayout llPlayMusicBottom;

  @NonNull
  public final LinearLayout llPlayMusicBottom2;

  @NonNull
  public final RelativeLayout llPlayMusicProgress;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final SeekBar sbMusicDuration;

  @NonNull
  public final TextView tvEmptyPlaylist;

  @NonNull
  public final TextView tvMusicDurationCurrent;

  @NonNull
  public final TextView tvMusicDurationTotal;

  @NonNull
  public final TextView tvPlayMusicInfo;

  @NonNull
  public final TextView tvPlayMusicName;

  @Bindable
  protected PlayMusicViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable listener slots the subclass will use. Each view
   * argument must already be resolved from the layout, because they are stored as final fields.
   */
  protected ActivityPlayingMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flPlayMusic, ClickImageView ivChangeMusicVolume,
      ClickImageView ivChangePlayType, ClickImageView ivMore, ClickImageView ivNextMusic,
      ClickImageView ivPlayMusic, ClickImageView ivPlayMusicBack, ImageView ivPlayMusicBackground,
      NiceImageView ivPlayMusicImg, ClickImageView ivPlaylist, ClickImageView ivPreviousMusic,
      LinearLayout llPlayMusicBottom, LinearLayout llPlayMusicBottom2,
      RelativeLayout llPlayMusicProgress, LinearLayout llTop, SeekBar sbMusicDuration,
      TextView tvEmptyPlaylist, TextView tvMusicDurationCurrent, TextView tvMusicDurationTotal,
      TextView tvPlayMusicInfo, TextView tvPlayMusicName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flPlayMusic = flPlayMusic;
    this.ivChangeMusicVolume = ivChangeMusicVolume;
    this.ivChangePlayType = ivChangePlayType;
    this.ivMore = ivMore;
    this.ivNextMusic = ivNextMusic;
    this.ivPlayMusic = ivPlayMusic;
    this.ivPlayMusicBack = ivPlayMusicBack;
    this.ivPlayMusicBackground = ivPlayMusicBackground;
    this.ivPlayMusicImg = ivPlayMusicImg;
    this.ivPlaylist = ivPlaylist;
    this.ivPreviousMusic = ivPreviousMusic;
    this.llPlayMusicBottom = llPlayMusicBottom;
    this.llPlayMusicBottom2 = llPlayMusicBottom2;
    this.llPlayMusicProgress = llPlayMusicProgress;
    this.llTop = llTop;
    this.sbMusicDuration = sbMusicDuration;
    this.tvEmptyPlaylist = tvEmptyPlaylist;
    this.tvMusicDurationCurrent = tvMusicDurationCurrent;
    this.tvMusicDurationTotal = tvMusicDurationTotal;
    this.tvPlayMusicInfo = tvPlayMusicInfo;
    this.tvPlayMusicName = tvPlayMusicName;
  }

  /**
   * Subclasses decide whether setting the model marks bindings dirty or schedules a rebind.
   */
  public abstract void setViewModel(@Nullable PlayMusicViewModel viewModel);

  @Nullable
  public PlayMusicViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates without a parent and uses the default binding component.
   */
  @NonNull
  public static ActivityPlayingMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlayingMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and false for attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (ActivityPlayingMusicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_playing_music, null, false, bindingComponent);
  }

  /**
   * Inflates into or against root. attachToRoot controls whether the new view is added to it, and
   * the default binding component is used.
   */
  @NonNull
  public static ActivityPlayingMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlayingMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityPlayingMusicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_playing_music, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view already inflated from activity_playing_music. The cast expects the binding
   * registered for that layout id.
   */
  @NonNull
  public static ActivityPlayingMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPlayingMusicBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityPlayingMusicBinding)bind(bindingComponent, view, R.layout.activity_playing_music);
  }
}
