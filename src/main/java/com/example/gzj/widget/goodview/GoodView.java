/*
 * A PopupWindow whose content is a red TextView showing "+" and the given text. show places it
 * over the anchor, animates it upward while fading it out, and dismisses it when the animation
 * ends.
 */
package com.example.gzj.widget.goodview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞/签到 "+N" 上浮渐隐动画
 */
public class GoodView extends PopupWindow {
    private final TextView textView;

    public GoodView(Context context) {
        super(new TextView(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView();
        textView.setTextColor(Color.RED);
        textView.setTextSize(18);
    }

    public void setText(String text) {
        textView.setText("+" + text);
    }

    /**
     * 在 anchor 上方显示，800ms 内上移并消失
     */
    public void show(View anchor) {
        // The y offset of minus the anchor height moves the popup from below the anchor up to its
        // top edge. The x offset starts it at the anchor's horizontal middle.
        showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight());
        textView.animate().translationY(-120).alpha(0).setDuration(800).withEndAction(this::dismiss).start();
    }
}
