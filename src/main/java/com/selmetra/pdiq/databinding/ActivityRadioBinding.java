/*
 * Declares the binding type for the activity_radio layout: nine final view references and one
 * bindable PlayRadioViewModel, whose setter a subclass implements. The static inflate and bind
 * methods pass the layout id to the Data Binding library, which creates the concrete binding and
 * fills these fields from the inflated tree.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.ClickImageView;
import com.selmetra.pdiq.main.radio.PlayRadioViewModel;
import com.shehuan.niv.NiceImageView;

public abstract class ActivityRadioBinding extends ViewDataBinding {
  @NonNull
  public final ClickImageView ivChangeRadioVolume;

  @NonNull
  public final ClickImageView ivPlayRadio;

  @NonNull
  public final ClickImageView ivRadioBack;

  @NonNull
  public final ImageView ivRadioBackground;

  @NonNull
  public final NiceImageView ivRadioImg;

  @NonNull
  public final RelativeLayout rlRadioBottom;

  @NonNull
  public final LinearLayout rlRadioTop;

  @NonNull
  public final TextView tvRadioName;

  @NonNull
  public final TextView tvRadioState;

  /**
   * Written by the subclass setViewModel and read back through getViewModel.
   */
  @Bindable
  protected PlayRadioViewModel mViewModel;

  /**
   * The fields are final, so the view references are fixed at construction and each binding serves
   * one inflated tree.
   */
  protected ActivityRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickImageView ivChangeRadioVolume, ClickImageView ivPlayRadio, ClickImageView ivRadioBack,
      ImageView ivRadioBackground, NiceImageView ivRadioImg, RelativeLayout rlRadioBottom,
      LinearLayout rlRadioTop, TextView tvRadioName, TextView tvRadioState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChangeRadioVolume = ivChangeRadioVolume;
    this.ivPlayRadio = ivPlayRadio;
    this.ivRadioBack = ivRadioBack;
    this.ivRadioBackground = ivRadioBackground;
    this.ivRadioImg = ivRadioImg;
    this.rlRadioBottom = rlRadioBottom;
    this.rlRadioTop = rlRadioTop;
    this.tvRadioName = tvRadioName;
    this.tvRadioState = tvRadioState;
  }

  /**
   * Abstract so the concrete binding decides which flags to mark and when to rebind.
   */
  public abstract void setViewModel(@Nullable PlayRadioViewModel viewModel);

  @Nullable
  public PlayRadioViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component from DataBindingUtil; attachToRoot false keeps the view
   * out of root while still using root for layout params.
   */
  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRadioBinding>inflateInternal(inflater, R.layout.activity_radio, root, attachToRoot, component);
  }

  /**
   * Without a parent, the root view gets no layout params from a container.
   */
  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRadioBinding>inflateInternal(inflater, R.layout.activity_radio, null, false, component);
  }

  /**
   * Expects a view inflated from activity_radio; the binding for that layout id is created with
   * the default component and cast.
   */
  public static ActivityRadioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRadioBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRadioBinding)bind(component, view, R.layout.activity_radio);
  }
}
