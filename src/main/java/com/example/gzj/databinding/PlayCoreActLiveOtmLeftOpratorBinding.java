package com.example.gzj.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 直播间里 include 的布局的绑定
 */
public abstract class PlayCoreActLiveOtmLeftOpratorBinding extends ViewDataBinding {
  protected PlayCoreActLiveOtmLeftOpratorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
