/*
 * Builds the live-room binding around a root view that is already inflated. Each plain view is
 * looked up by id under that root. Each included layout gets its own binding object, wrapped
 * around the view found under its include id. The layout declares no variables, so the binding
 * pass does nothing and every variable id is rejected.
 */
package com.example.gzj.databinding;

import android.view.View;

import com.example.gzj.R;

/**
 * activity_live_one_to_multi_native 的绑定实现：按 id 找到各个 view，include 的布局各自建绑定；没有变量
 */
public class ActivityLiveOneToMultiNativeBindingImpl extends ActivityLiveOneToMultiNativeBinding {
  public ActivityLiveOneToMultiNativeBindingImpl(Object bindingComponent, View root) {
    // Arguments go to the superclass in the order its constructor declares them. Each included
    // binding gets a local field count of 0, which matches the onFieldChange methods that always
    // return false.
    super(bindingComponent, root, 0,
        new PlayCoreActLiveRtcBottomBarBinding(bindingComponent, root.findViewById(R.id.bottom_bar), 0),
        root.findViewById(R.id.fl_full_screen), root.findViewById(R.id.fl_rmtp_video),
        root.findViewById(R.id.fl_rmtp_video_parent),
        new SwithModeLayoutBinding(bindingComponent, root.findViewById(R.id.include_fl_switch_mode), 0),
        new PlayCoreActLiveOtmLeftOpratorBinding(bindingComponent, root.findViewById(R.id.left_oprator_rl), 0),
        new TipNetWorkErrorBinding(bindingComponent, root.findViewById(R.id.ll_bad_net_status), 0),
        root.findViewById(R.id.ll_parent),
        new PlayCoreActLiveOtmRightOpratorBinding(bindingComponent, root.findViewById(R.id.right_oprator_rl), 0),
        root.findViewById(R.id.rv_video),
        new PlayCoreActLiveRtcToolBarBinding(bindingComponent, root.findViewById(R.id.tool_bar), 0),
        new WhiteboardOpratorParentBinding(bindingComponent, root.findViewById(R.id.whiboard_oprator), 0));
  }

  @Override protected void executeBindings() {}
  @Override public void invalidateAll() {}
  @Override public boolean hasPendingBindings() { return false; }
  /**
   * Returning false tells the data-binding runtime that the id is not a variable of this layout.
   */
  @Override public boolean setVariable(int variableId, Object value) { return false; }
  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
