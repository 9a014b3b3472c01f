/*
 * A FrameLayout overlay that inflates widge_loading and switches between error, empty-data,
 * loading and hidden states by toggling its image, tip texts and refresh button. Each state method
 * touches only some of the views, so text or visibility left by an earlier state can stay on
 * screen. Taps on the image or the refresh button go to the OnErrorClickListener given to
 * setListener.
 */
package com.example.gzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.example.gzj.R;

public class LoadingView extends FrameLayout {
    /**
     * Kept for the string lookups in noData.
     */
    private Context context;
    /**
     * Read only when a tap happens, so setListener must be called before the image or refresh
     * button is tapped. Otherwise the click handler dereferences null.
     */
    private OnErrorClickListener listener;
    ImageView imageView;
    TextView tvTips,tvDes,tvRefresh;
    RelativeLayout rlBg;

    public LoadingView(Context context){
        super(context);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // In the layout editor nothing is inflated and every view field stays null. Only the
        // four-argument noData and setBackgroundColor check for that.
        if(isInEditMode()) return;
        View view = LayoutInflater.from(context).inflate(R.layout.widge_loading, this, true);
        tvTips= view.findViewById(R.id.tv_tips);
        imageView= view.findViewById(R.id.iv_img);
        tvRefresh=view.findViewById(R.id.tv_refresh);
        tvDes=view.findViewById(R.id.tv_tips2);
        rlBg=view.findViewById(R.id.rl_bg);
    }
    public void setImageClick(){
        imageView.setOnClickListener(v->listener.onErrorClick());
    }
    public void loadError(){
        setVisibility(VISIBLE);
        tvTips.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
        tvRefresh.setVisibility(VISIBLE);
        tvTips.setText("暂无网络");
        tvDes.setText("检查下网络状况，重新加载吧");
        tvRefresh.setText("重新加载");
        imageView.setImageResource(R.mipmap.icon_network_error);
    }
    /**
     * refreshText == -1 means no refresh button. tvRefresh then keeps whatever visibility and listener it
     * had before.
     */
    public void noData(int src,int title,int des,int refreshText){
        setVisibility(VISIBLE);
        if(tvTips!=null){
            tvTips.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            tvTips.setText(context.getString(title));
            tvDes.setText(context.getString(des));
            // title, des and refreshText are string resource ids, and src is a drawable id.
            if(refreshText!=-1){
                tvRefresh.setVisibility(VISIBLE);
                tvRefresh.setText(context.getString(refreshText));
                tvRefresh.setOnClickListener(v->listener.onErrorClick());
            }
            imageView.setImageResource(src);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours only the inner rl_bg layout, never this FrameLayout itself. Before init, or in
        // the editor, the call does nothing.
        if(rlBg!=null){
            rlBg.setBackgroundColor(color);
        }
    }

    /**
     * Changes only tvTips and the image. tvDes and tvRefresh keep their previous content.
     */
    public void noData(int src,String text){
        setVisibility(VISIBLE);
        tvTips.setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
        tvTips.setText(text);
        imageView.setImageResource(src);
    }

    @OnClick(R.id.tv_update)
    public void onViewClicked() {
        setGone();
    }

    public void setGone(){
        setVisibility(GONE);
    }

    /**
     * Hides the tips and image but leaves tvDes and tvRefresh as they were.
     */
    public void loading(){
        setVisibility(VISIBLE);
        tvTips.setVisibility(GONE);
        imageView.setVisibility(GONE);
    }

    public interface OnErrorClickListener{
        void onErrorClick();
    }
    public void setListener(OnErrorClickListener listener){
        this.listener=listener;
    }

}
