/*
 * A horizontal bar with a cover image, a play/pause toggle and a close button, attached to the
 * Activity's content frame at the bottom-right. The bar keeps the play state itself, flips it on
 * each toggle press and reports the new value. Close only notifies the listener; removing the bar
 * is left to the caller through dismissFloatView.
 */
package com.example.gzj.widget.floatingview.weight;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 音频悬浮窗：封面、播放/暂停、关闭，浮在当前 Activity 内容之上（右下角）
 */
public class FloatingView extends LinearLayout {
    private final Activity activity;
    private final ImageView cover;
    private OnButtonClickListener listener;
    /**
     * 1 means playing and 0 paused. It starts at 1, so the toggle first offers pause.
     */
    private int isPlay = 1;

    public FloatingView(Activity activity) {
        super(activity);
        this.activity = activity;
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setElevation(8);
        cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(120, 120));
        TextView play = button("暂停");
        play.setOnClickListener(v -> {
            // Subtracting from 1 toggles 1 to 0 and back to 1.
            isPlay = 1 - isPlay;
            play.setText(isPlay == 1 ? "暂停" : "播放");
            // The listener gets the value after the flip, so the first press sends 0.
            if (listener != null) listener.onPlayButtonClick(isPlay);
        });
        button("关闭").setOnClickListener(v -> {
            if (listener != null) listener.onCloseClick();
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(30, 20, 30, 20);
        // Each button is appended after the cover, so the buttons appear in the order they are
        // created.
        addView(view);
        return view;
    }

    public void showFloat() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // The margins are raw pixels: 30 from the end edge and 300 from the bottom. Calling
        // showFloat while the bar is still attached makes addView throw, because the view already
        // has a parent.
        params.setMargins(0, 0, 30, 300);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    /**
     * 封面图
     */
    public ImageView getCover() {
        return cover;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void dismissFloatView() {
        // Does nothing when the bar is not attached, so repeated calls are harmless.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    public interface OnButtonClickListener {
        void onCloseClick();

        /**
         * @param isPlay 1 播放 0 暂停
         */
        void onPlayButtonClick(int isPlay);
    }
}
