/*
 * Common base for activities. onCreate inflates the subclass layout, registers with AppManager,
 * binds ButterKnife views, styles the status bar, wires an optional toolbar, builds a loading
 * dialog and then calls initView. onStart adds a back arrow. onResume shows or removes an audio
 * floating view from the shared Constants.SHOW_FLOAT and Constants.AUDIO_BEAN values, and its
 * buttons post AudioPlayType events. onDestroy releases ImmersionBar and the ButterKnife binding.
 */
package com.example.gzj.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.gzj.R;
import com.example.gzj.app.AppManager;
import com.example.gzj.app.MyApplication;
import com.example.gzj.model.entity.AudioPlayType;
import com.example.gzj.model.entity.ClassDetailBean;
import com.example.gzj.util.Constants;
import com.example.gzj.util.Utils;
import com.example.gzj.util.glide.GlideUtil;
import com.example.gzj.widget.LoadingDialog;
import com.example.gzj.widget.floatingview.weight.FloatingView;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private TextView mToolbarTitle;
    private TextView mToolbarSubTitle;
    public ImmersionBar mImmersionBar;
    /**
     * The application context from MyApplication, not this activity; GlideUtil uses it to load the
     * floating view's cover.
     */
    public Context context;
    public LoadingDialog dialog;
    private Handler handler = new Handler();
    private Unbinder unbinder;
    /**
     * Set only while this activity shows the audio float; closeAudioFloat sets it back to null.
     */
    public FloatingView floatingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because ButterKnife.bind and the findViewById calls
        // below look views up in it.
        setContentView(getLayoutId());
        AppManager.getAppManager().addActivity(this);
        unbinder = ButterKnife.bind(this);  //绑定到BaseActivity
        context = MyApplication.getContext();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.theme_bg_gray)
                .statusBarAlpha(0.2f)
                .statusBarDarkFont(true,0.2f)
                .init();

        // Toolbar ids come from com.linhecao.zjszsf.R; a layout without these views gives null,
        // and the checks below skip toolbar setup.
        Toolbar toolbar = findViewById(com.linhecao.zjszsf.R.id.toolbar);
        mToolbarTitle = findViewById(com.linhecao.zjszsf.R.id.toolbar_title);
        mToolbarSubTitle = findViewById(com.linhecao.zjszsf.R.id.toolbar_subtitle);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getTitle());

            // Hides the action bar's own title so the title appears only in the custom TextView.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        dialog = new LoadingDialog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        // Called last, so subclasses see bound views, the toolbar and the dialog ready.
        initView();
    }

    protected abstract int getLayoutId();

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so showBack sets the icon and
        // listener again each time.
        if (getToolbar() != null && isShowBacking()) {
            showBack();
        }
    }

    /**
     * 得到Toolbar 的标题组件
     */
    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getSubTitle() {
        return mToolbarSubTitle;
    }

    /**
     * 给Toolbar 设置标题
     *
     * @param title 标题
     */
    public void setToolBarTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        } else {
            // This branch calls getToolbar without a null check, so it needs a layout that has a
            // toolbar.
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * 给Toolbar 设置标题
     *
     * @param resId 标题
     */
    public void setToolBarTitle(int resId) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(getString(resId));
        } else {
            getToolbar().setTitle(getString(resId));
            setSupportActionBar(getToolbar());
        }
    }

    /**
     * 获取标题栏组件
     */
    public Toolbar getToolbar() {
        // Looked up on each call rather than cached in a field.
        return findViewById(com.linhecao.zjszsf.R.id.toolbar);
    }

    /**
     * @Description: 显示返回箭头
     */
    private void showBack() {
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.closeInput(BaseActivity.this);
    }
    /**
     * @Description: 是否显示返回箭头，默认显示，在onStart中判断
     */
    protected boolean isShowBacking() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (unbinder != null){
            unbinder.unbind();
        }
    }


    /**
     * 根据Constants.SHOW_FLOAT显示或关闭音频悬浮窗
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("floatingView", "当前是BaseActivity的onResume，对应的floatingView" + floatingView + ",当前Constants.SHOW_FLOAT："+Constants.SHOW_FLOAT);
        // A new float is built only when none exists here and SHOW_FLOAT is 1; its cover comes
        // from Constants.AUDIO_BEAN.
        if (floatingView == null && Constants.SHOW_FLOAT == 1){
            floatingView = new FloatingView(this);
            floatingView.showFloat();
            ClassDetailBean bean = Constants.AUDIO_BEAN;
            //加载封面
            GlideUtil.load(context, bean.getThumb(), floatingView.getCover());
            floatingView.setOnButtonClickListener(new FloatingView.OnButtonClickListener() {
                @Override
                public void onCloseClick() {
                    closeAudioFloat();
                }

                @Override
                public void onPlayButtonClick(int isPlay) {
                    /**
                     * 设置播放button
                     */
                    if (isPlay == 0){
                        EventBus.getDefault().post(new AudioPlayType(0));
                    } else {
                        EventBus.getDefault().post(new AudioPlayType(1));
                    }
                }
            });
        }

        // With SHOW_FLOAT at 0, a float this activity showed earlier is removed, for example after
        // it was closed in another activity.
        if (Constants.SHOW_FLOAT == 0){
            if (floatingView == null) {
                return;
            }
            Log.d("AudioFloatService","closeAudioFloat进来了");
            closeAudioFloat();
        }
    }

    private void closeAudioFloat() {
        //通知关闭音频
        EventBus.getDefault().post(new AudioPlayType(0, 1));
        Constants.SHOW_FLOAT = 0;
        floatingView.dismissFloatView();
        // Cleared so a later onResume with SHOW_FLOAT 1 can create a fresh float.
        floatingView = null;
    }
}
