/*
 * Shows a popup attached beside an anchor view with WeChat, QQ and phone contact icons, each
 * visible only when its stored preference flag equals 1. Tapping WeChat swaps this popup for a
 * QR-code popup. The QQ and phone taps read customer JSON from preferences, parse it with Gson
 * into CustomerEntity, and open QQ's chat scheme or the dialer. Any exception in those two
 * handlers is caught and shown as "参数错误".
 */
package com.example.gzj.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.AppUtils;
import com.example.gzj.R;
import com.example.gzj.model.entity.CustomerEntity;
import com.example.gzj.util.PrefUtil;
import com.example.gzj.util.ToastUtil;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.HorizontalAttachPopupView;

public class CustomerPopup extends HorizontalAttachPopupView {

    public CustomerPopup(Context context) {
        super(context);
    }

    /**
     * Assigned in onCreate, so they stay null until the popup has been created.
     */
    ImageView wxView, qqView, telView;

    @Override
    protected void onCreate() {
        super.onCreate();

        wxView = findViewById(R.id.customer_wx);
        qqView = findViewById(R.id.customer_qq);
        telView = findViewById(R.id.customer_tel);

        // Any flag value other than 1, including 0, hides the icon with GONE, so it takes no
        // space.
        wxView.setVisibility(PrefUtil.getIsCustomWx(getContext())==1?View.VISIBLE:View.GONE);
        qqView.setVisibility(PrefUtil.getIsCustomQQ(getContext())==1?View.VISIBLE:View.GONE);
        telView.setVisibility(PrefUtil.getIsCustomTel(getContext())==1?View.VISIBLE:View.GONE);

        wxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup is dismissed first, and then a separate XPopup shows the QR code.
                CustomerPopup.this.dismiss();

                new XPopup.Builder(getContext())
                        .asCustom(new WxQRCodePopup(getContext()))
                        .show();
            }
        });

        telView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in dialNumber's startActivity, such as having no dialer app, also
                // lands in this catch.
                try {
                    // The pref holds CustomerEntity JSON. A null or empty pref makes customer null,
                    // and the catch below then shows "参数错误".
                    CustomerEntity customer = new Gson().fromJson(PrefUtil.getCustomTel(getContext()), CustomerEntity.class);
                    dialNumber(customer.getPhone());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(getContext(), "参数错误");
                }
            }
        });

        qqView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CustomerEntity customer = new Gson().fromJson(PrefUtil.getCustomQQ(getContext()), CustomerEntity.class);
                    // customer is parsed before the install check, so bad JSON reports "参数错误" even
                    // when the app is not installed.
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        // Valid JSON without a qq value gives this toast, and the popup stays
                        // open.
                        if (customer == null || TextUtils.isEmpty(customer.getQq())) {
                            ToastUtil.showShortToast(getContext(), "未获取到客服QQ");
                        }else{
                            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + customer.getQq() + "&version=1";
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            // Dismissed only after startActivity returns, so a failed launch
                            // leaves the popup showing.
                            CustomerPopup.this.dismiss();
                        }
                    } else {
                        ToastUtil.showShortToast(getContext(), "未安装QQ客户端");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(getContext(), "参数错误");
                }
            }
        });
    }

    /**
     * 打开拨号页
     */
    private void dialNumber(String phoneNumber) {
        // A null or empty number keeps the popup open and only shows a toast.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showShortToast(getContext(), "未获取到客服电话");
            return;
        }
        dismiss();
        // ACTION_DIAL only fills in the dial pad and places no call. Uri.encode escapes characters
        // such as '#' that would break the tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber)));
        // NEW_TASK lets the start succeed when the popup's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_customer;
    }

}
