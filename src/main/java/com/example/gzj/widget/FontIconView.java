/*
 * A TextView with only the inflation constructor; no typeface is set, so its text renders in the
 * default font.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标文字控件（不加载图标字体，按普通文字显示）
 */
public class FontIconView extends TextView {

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
