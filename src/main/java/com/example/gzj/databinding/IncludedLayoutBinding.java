/*
 * Gives the live room's included layouts one shared binding base with nothing to bind.
 * executeBindings and invalidateAll are empty, and the query methods report no pending work, no
 * variable and no field change.
 */
package com.example.gzj.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * 直播间里 include 的布局的绑定共用的部分：这些布局没有变量，也没有要执行的绑定
 */
public abstract class IncludedLayoutBinding extends ViewDataBinding {
  /**
   * Passes all three arguments unchanged to ViewDataBinding; subclasses only add a constructor
   * that forwards to this one.
   */
  protected IncludedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Override protected void executeBindings() {}
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
