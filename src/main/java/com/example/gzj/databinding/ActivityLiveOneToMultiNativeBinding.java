/*
 * Data-binding class for the activity_live_one_to_multi_native layout. It holds direct references
 * to its containers, the video RecyclerView and several nested bindings for included layouts: the
 * bottom bar, tool bar, left and right operator panels, switch-mode view, network-error tip and
 * whiteboard operator panel. As in the other binding classes, the public inflate and bind methods
 * fill in DataBindingUtil.getDefaultComponent. They then forward to overloads that pass the layout
 * id to ViewDataBinding.
 */
package com.example.gzj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gzj.R;

public abstract class ActivityLiveOneToMultiNativeBinding extends ViewDataBinding {
  /**
   * Nested binding of an included layout; reach its inner views through this object rather than
   * the outer binding.
   */
  @NonNull
  public final PlayCoreActLiveRtcBottomBarBinding bottomBar;

  @NonNull
  public final FrameLayout flFullScreen;

  @NonNull
  public final FrameLayout flRmtpVideo;

  @NonNull
  public final FrameLayout flRmtpVideoParent;

  @NonNull
  public final SwithModeLayoutBinding includeFlSwitchMode;

  @NonNull
  public final PlayCoreActLiveOtmLeftOpratorBinding leftOpratorRl;

  /**
   * Nested binding for the network-error tip layout, typed as TipNetWorkErrorBinding and not as a
   * plain view.
   */
  @NonNull
  public final TipNetWorkErrorBinding llBadNetStatus;

  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final PlayCoreActLiveOtmRightOpratorBinding rightOpratorRl;

  /**
   * The only RecyclerView in this binding; its adapter and layout manager are set by the code that
   * uses the binding.
   */
  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final PlayCoreActLiveRtcToolBarBinding toolBar;

  @NonNull
  public final WhiteboardOpratorParentBinding whiboardOprator;

  /**
   * Receives every view and nested binding already resolved and stores each in its final field;
   * the parameter order must match the call made by the subclass.
   */
  protected ActivityLiveOneToMultiNativeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PlayCoreActLiveRtcBottomBarBinding bottomBar, FrameLayout flFullScreen,
      FrameLayout flRmtpVideo, FrameLayout flRmtpVideoParent, SwithModeLayoutBinding includeFlSwitchMode,
      PlayCoreActLiveOtmLeftOpratorBinding leftOpratorRl, TipNetWorkErrorBinding llBadNetStatus,
      LinearLayout llParent, PlayCoreActLiveOtmRightOpratorBinding rightOpratorRl,
      RecyclerView rvVideo, PlayCoreActLiveRtcToolBarBinding toolBar,
      WhiteboardOpratorParentBinding whiboardOprator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.flFullScreen = flFullScreen;
    this.flRmtpVideo = flRmtpVideo;
    this.flRmtpVideoParent = flRmtpVideoParent;
    this.includeFlSwitchMode = includeFlSwitchMode;
    this.leftOpratorRl = leftOpratorRl;
    this.llBadNetStatus = llBadNetStatus;
    this.llParent = llParent;
    this.rightOpratorRl = rightOpratorRl;
    this.rvVideo = rvVideo;
    this.toolBar = toolBar;
    this.whiboardOprator = whiboardOprator;
  }

  @NonNull
  public static ActivityLiveOneToMultiNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater, and the nested bindings are created along
    // with the outer layout.
    return ViewDataBinding.<ActivityLiveOneToMultiNativeBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_native, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveOneToMultiNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the returned root view.
    return ViewDataBinding.<ActivityLiveOneToMultiNativeBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_native, null, false, component);
  }

  public static ActivityLiveOneToMultiNativeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveOneToMultiNativeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view coming from activity_live_one_to_multi_native.
    return (ActivityLiveOneToMultiNativeBinding)bind(component, view, R.layout.activity_live_one_to_multi_native);
  }
}
