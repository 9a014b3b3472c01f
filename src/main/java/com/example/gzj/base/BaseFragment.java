package com.example.gzj.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.gzj.widget.LoadingDialog;

/**
 * Base for fragments. initView runs once the view exists; loadData runs once, the first time the
 * view exists while the fragment is visible (a pager or the host sets the visible hint).
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    public Context context;
    public LoadingDialog dialog;
    private boolean loaded;

    protected abstract int getLayoutId();

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new LoadingDialog.Builder(context)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        initView();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        if (!loaded && getUserVisibleHint() && getView() != null) {
            loaded = true;
            loadData();
        }
    }
}
