// Stand-in for XPopup's HorizontalAttachPopupView.
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class HorizontalAttachPopupView extends BasePopupView {
    public HorizontalAttachPopupView(Context context) {
        super(context);
    }
}
