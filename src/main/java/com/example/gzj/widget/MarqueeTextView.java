/*
 * Single-line text that scrolls endlessly as a marquee. start and stop only toggle the selected
 * state, because TextView runs a marquee only while the view is selected or focused.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：start() 开始滚动，stop() 停止
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
    }

    public void start() {
        setSelected(true);
    }

    public void stop() {
        setSelected(false);
    }
}
