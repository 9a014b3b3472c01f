/*
 * A SwipeRefreshLayout whose spinner cycles through the app's theme colour, then red, orange and
 * green. Utils.getThemeColor must return a string that Color.parseColor accepts, such as
 * "#FF6600", or construction throws IllegalArgumentException.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.gzj.R;
import com.example.gzj.util.Utils;

public class MyRefreshLayout extends SwipeRefreshLayout {

    public MyRefreshLayout(Context context) {
        super(context);
        init();
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setColorSchemeColors(Color.parseColor(Utils.getThemeColor(getContext())),
                getResources().getColor(R.color.holo_red_light, null),
                getResources().getColor(R.color.holo_orange_light, null),
                getResources().getColor(R.color.holo_green_light, null));
    }
}
