/*
 * Data-binding class for the activity_live_one_to_multi_empty_whiteboard layout, with direct
 * fields for its icon and its root container. Each public inflate and bind method passes
 * DataBindingUtil.getDefaultComponent to the matching overload that takes a component. Those
 * overloads hand the layout id to ViewDataBinding, which inflates or binds the view and returns
 * this binding type.
 */
package com.example.gzj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.gzj.R;

public abstract class ActivityLiveOneToMultiEmptyWhiteboardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout rlEmptyWhiteboard;

  /**
   * Stores the two view references found in the layout; subclasses call it with views that are
   * already resolved.
   */
  protected ActivityLiveOneToMultiEmptyWhiteboardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIcon, RelativeLayout rlEmptyWhiteboard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.rlEmptyWhiteboard = rlEmptyWhiteboard;
  }

  @NonNull
  public static ActivityLiveOneToMultiEmptyWhiteboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiEmptyWhiteboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root and attachToRoot act as in LayoutInflater: with attachToRoot true the view is added to
    // root.
    return ViewDataBinding.<ActivityLiveOneToMultiEmptyWhiteboardBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_empty_whiteboard, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLiveOneToMultiEmptyWhiteboardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveOneToMultiEmptyWhiteboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityLiveOneToMultiEmptyWhiteboardBinding>inflateInternal(inflater, R.layout.activity_live_one_to_multi_empty_whiteboard, null, false, component);
  }

  public static ActivityLiveOneToMultiEmptyWhiteboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveOneToMultiEmptyWhiteboardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this same layout id.
    return (ActivityLiveOneToMultiEmptyWhiteboardBinding)bind(component, view, R.layout.activity_live_one_to_multi_empty_whiteboard);
  }
}
