/*
 * Binding wrapped around the view under R.id.bottom_bar; its constructor arguments and all
 * behaviour come from IncludedLayoutBinding.
 */
package com.example.gzj.databinding;

import android.view.View;

/**
 * 直播间里 include 的布局的绑定
 */
public class PlayCoreActLiveRtcBottomBarBinding extends IncludedLayoutBinding {
  protected PlayCoreActLiveRtcBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
