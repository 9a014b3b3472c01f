/*
 * In onCreate, sets up each subclass in a fixed order: it adds the translucent status flag to the
 * window, sets the layout from getLayoutId, assigns context and then calls initView.
 */
package com.example.gzj.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base for full-screen activities without a toolbar: translucent status bar, layout, initView.
 */
public abstract class ImmersionBaseActivity extends AppCompatActivity implements BaseView {
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(getLayoutId());
        // Assigned before initView, so subclasses can already use context there.
        context = this;
        initView();
    }

    protected abstract int getLayoutId();
}
