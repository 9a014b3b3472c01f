/*
 * Data-binding class for the activity_live_one_to_multi_media_layout layout, with fields for its
 * two FrameLayouts, flMultiMedia and flMultiMediaParent. Each public inflate and bind method fills
 * in DataBindingUtil.getDefaultComponent and forwards to an overload that passes the layout id to
 * ViewDataBinding. That overload returns this binding type with the fields set.
 */
package com.example.gzj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.gzj.R;

public abstract class ActivityLiveOneToMultiMediaLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMultiMedia;

  @NonNull
  public final FrameLayout flMultiMediaParent;

  /**
   * Stores the two FrameLayouts passed in by the subclass once the layout has been resolved.
   */
  protected ActivityLiveOneToMultiMediaLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flMultiMedia, FrameLayout flMultiMediaParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMultiMedia = flMultiMedia;
    this.flMultiMediaParent = flMultiMediaParent;
  }

  @NonNull
  public static ActivityLiveOneToMultiMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityLiveOneToMultiMediaLayoutBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_media_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveOneToMultiMediaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiMediaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the returned root view
    // somewhere.
    return ViewDataBinding.<ActivityLiveOneToMultiMediaLayoutBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_media_layout, null, false, component);
  }

  public static ActivityLiveOneToMultiMediaLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveOneToMultiMediaLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view was inflated from activity_live_one_to_multi_media_layout.
    return (ActivityLiveOneToMultiMediaLayoutBinding)bind(component, view, R.layout.activity_live_one_to_multi_media_layout);
  }
}
