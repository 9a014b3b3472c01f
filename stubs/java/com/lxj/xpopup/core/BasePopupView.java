// Stand-in for XPopup's BasePopupView: inflates getImplLayoutId() and shows it beside atView in a PopupWindow, or in a Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupView extends FrameLayout {
    public View atView;
    private boolean created;
    private PopupWindow popupWindow;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) inflate(getContext(), getImplLayoutId(), this);
            onCreate();
        }
        if (atView != null) {
            // 显示在所依附 View 的左侧，垂直居中
            popupWindow = new PopupWindow(this, -2, -2, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            measure(0, 0);
            // Always placed left of atView; XPopup's horizontal attach popup picks the left or
            // right side by the space available.
            popupWindow.showAsDropDown(atView, -getMeasuredWidth(), -(atView.getHeight() + getMeasuredHeight()) / 2);
        } else {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
        if (dialog != null) dialog.dismiss();
    }
}
