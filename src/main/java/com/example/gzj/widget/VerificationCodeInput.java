/*
 * Six single-digit boxes in a row act as one code entry. The container watches every box's text,
 * and after each change it moves focus to the first empty box. When no box is empty, it joins the
 * digits and hands them to the listener. A key listener makes delete in an empty box clear the
 * previous one, and that change in turn pulls focus back to the first empty box.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：一排单字符 EditText，输满后回调 onComplete
 */
public class VerificationCodeInput extends LinearLayout implements TextWatcher {
    /**
     * Each box accepts at most one character, so a completed code passed to onComplete is always
     * six characters long.
     */
    private static final int SIZE = 6;
    private Listener listener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < SIZE; i++) {
            EditText editText = new EditText(context);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setGravity(Gravity.CENTER);
            editText.addTextChangedListener(this);
            // 空格子里按删除键，删掉前一格
            editText.setOnKeyListener((v, keyCode, event) -> {
                // The index locates the box that got the key. The index > 0 check stops box 0 from
                // reaching for a box before it.
                int index = indexOfChild(v);
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && ((EditText) v).length() == 0 && index > 0) {
                    ((EditText) getChildAt(index - 1)).setText("");
                }
                // Returning false lets the delete key reach the box's own handling as well.
                return false;
            });
            // Zero width with weight 1 splits the row evenly among the boxes; the margins are raw
            // pixels.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(8, 0, 8, 0);
            addView(editText, params);
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    public void setEditTextBackGround(int resId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // LinearLayout does not pass enabled state to its children, so each box is set explicitly.
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 焦点移到第一个空格子；全部填满时回调
     */
    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder content = new StringBuilder();
        // Scans left to right and stops at the first empty box. For example, with boxes "1", "2"
        // and four empty ones, it focuses index 2 and returns, so no callback fires.
        for (int i = 0; i < getChildCount(); i++) {
            EditText editText = (EditText) getChildAt(i);
            if (editText.length() == 0) {
                editText.requestFocus();
                return;
            }
            content.append(editText.getText());
        }
        // The callback fires after any change that leaves all six boxes full, so it can fire more
        // than once for one entry.
        if (listener != null) {
            listener.onComplete(content.toString());
        }
    }

    public interface Listener {
        void onComplete(String content);
    }
}
