package com.example.gzj.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 直播间里 include 的布局的绑定
 */
public abstract class TipNetWorkErrorBinding extends ViewDataBinding {
  protected TipNetWorkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
