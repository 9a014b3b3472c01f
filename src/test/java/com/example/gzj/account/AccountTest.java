/*
 * Robolectric tests of the account flows against the test backend: SMS and email code login, area
 * codes, password login, WeChat login with phone binding and account merge, changing the phone,
 * logging out, deleting the account, and forced redirects for an expired token or a disabled user.
 * Each test drives real activities by setting fields and clicking views. The captcha is passed by
 * calling the GT3 listener the screen configured. WeChat is simulated by sending a SendAuth.Resp
 * through the SDK's MMessageActV2. Results are checked in the UI, in preferences and directly in
 * backend.db users and tokens.
 */
package com.example.gzj.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.okhttp.OkCallback;
import com.example.gzj.okhttp.OkHttp;
import com.example.gzj.ui.activity.AccountLoginActivity;
import com.example.gzj.ui.activity.ChoiceAccountActivity;
import com.example.gzj.ui.activity.LoginActivity;
import com.example.gzj.ui.activity.LoginCodeActivity;
import com.example.gzj.ui.activity.MainActivity;
import com.example.gzj.ui.activity.MineActivity;
import com.example.gzj.ui.activity.SelectCountryCodeActivity;
import com.example.gzj.ui.activity.SettingActivity;
import com.example.gzj.ui.activity.UserDisableActivity;
import com.example.gzj.util.Constants;
import com.example.gzj.util.PrefUtil;
import com.example.gzj.wxapi.WXEntryActivity;
import com.geetest.sdk.GT3ConfigBean;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * B 账号：登录、绑定与合并、换手机号、退出、注销、被迫下线
 */
// 微信 SDK 的类缺少栈帧，须经 Robolectric 插桩（重算栈帧）才能在 JVM 上加载
public class AccountTest extends AppTest {

    @Test // B1
    public void smsCodeLogsInAfterAWrongCodeIsMarkedRed() throws Exception {
        MineActivity mine = open(MineActivity.class, new Intent());
        assertTrue(texts(mine).contains("游客"));
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.rl_tick).performClick();
        LoginCodeActivity code = requestCode(login, R.id.et_phone, "13800000001");
        assertTrue(texts(code).contains("138****0001"));
        // lastCode gives the code the backend most recently sent to this address; it is needed
        // both for the wrong-code choice and for the correct entry.
        String sent = backend.lastCode("13800000001");

        // Picks a code that surely differs from the one sent: 111111 when the sent code is 000000,
        // otherwise 000000.
        typeCode(code, sent.equals("000000") ? "111111" : "000000");
        await(() -> code.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        View box = ((ViewGroup) code.findViewById(R.id.ver_code)).getChildAt(0);
        // The first digit box must now be drawn from the rounded red background resource, which
        // marks the wrong entry.
        assertEquals(R.drawable.rounded_red_bg_5dp, shadowOf(box.getBackground()).getCreatedFromResId());

        typeCode(code, sent);
        await(() -> !PrefUtil.getToken(code).isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertStarted(code, MainActivity.class);
        await(() -> texts(mine).contains("Alice"));

        // 验证码页关闭后倒计时随之停下，不再改它的按钮
        String left = ((TextView) code.findViewById(R.id.tv_get_code)).getText().toString();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(code);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(left, ((TextView) code.findViewById(R.id.tv_get_code)).getText().toString());
    }

    @Test // B1 B3
    public void loginChecksPhoneEmailAndAgreementBeforeTheCaptcha() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        await(() -> login.findViewById(R.id.ll_country_code).hasOnClickListeners());
        // Each row is an input and the toast it must produce. The agreement box is still unticked,
        // so the third, well-formed number fails only on the agreement, which shows that the check
        // order is empty, then format, then agreement.
        String[][] cases = {{"", "手机号码不能为空"}, {"1380000000", "手机号码格式不正确"}, {"13800000001", "请认真阅读并同意用户协议和隐私政策"}};
        for (String[] c : cases) {
            type(login, R.id.et_phone, c[0]);
            login.findViewById(R.id.bt_login).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        login.findViewById(R.id.rl_tick).performClick();
        login.findViewById(R.id.tv_email_login).performClick();
        // These run after the agreement is ticked and the screen is switched to email, so only the
        // email checks can fail: first empty, then missing a top-level domain.
        for (String[] c : new String[][]{{"", "邮箱不能为空"}, {"alice@example", "邮箱格式错误"}}) {
            type(login, R.id.et_email, c[0]);
            login.findViewById(R.id.bt_login).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The captcha config is still null, so none of the rejected inputs got as far as the
        // captcha.
        assertNull(field(login, "gt3ConfigBean"));
    }

    @Test // B2
    public void pickedAreaCodeIsShownAndLiftsTheElevenDigitRule() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        await(() -> login.findViewById(R.id.ll_country_code).hasOnClickListeners());
        login.findViewById(R.id.ll_country_code).performClick();
        // The picker is built from the intent login started for a result, so its result can be
        // routed back to login with that same intent.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectCountryCodeActivity select = Robolectric.buildActivity(SelectCountryCodeActivity.class, pick).setup().visible().get();
        assertTrue(texts(select).contains("中国香港"));
        ((RecyclerView) select.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        shadowOf(login).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());

        login.findViewById(R.id.rl_tick).performClick();
        // An eight-digit number goes through once +852 is chosen, which the eleven-digit mainland
        // rule would reject; the area code also travels to the code screen as an extra.
        LoginCodeActivity code = requestCode(login, R.id.et_phone, "91234567");
        assertEquals("+852", code.getIntent().getStringExtra("area_code"));
    }

    @Test // B3
    public void emailCodeLoginAndGetTheCodeAgain() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.rl_tick).performClick();
        login.findViewById(R.id.tv_email_login).performClick();
        LoginCodeActivity code = requestCode(login, R.id.et_email, "alice@example.com");
        String first = backend.lastCode("alice@example.com");

        // Advances 61 seconds so the resend button is usable again before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        code.findViewById(R.id.tv_get_code).performClick();
        passCaptcha(code);
        // Waits until the backend has issued a new code for the address, so the entry below uses
        // the resent code and not the first one.
        await(() -> !first.equals(backend.lastCode("alice@example.com")));
        typeCode(code, backend.lastCode("alice@example.com"));
        await(() -> !PrefUtil.getToken(code).isEmpty());
        assertEquals("Alice", PrefUtil.getUserName(code));
        assertStarted(code, MainActivity.class);
    }

    @Test // B4
    public void accountAndPasswordLogIn() throws Exception {
        AccountLoginActivity account = open(AccountLoginActivity.class, new Intent());
        type(account, R.id.et_account, "13800000001");
        type(account, R.id.et_password, "alice123");
        account.findViewById(R.id.bt_login).performClick();
        passCaptcha(account);
        await(() -> !PrefUtil.getToken(account).isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertStarted(account, MainActivity.class);
    }

    @Test // B4
    public void accountMustBePhoneOrEmailAndWrongPasswordIsRefused() throws Exception {
        AccountLoginActivity account = open(AccountLoginActivity.class, new Intent());
        type(account, R.id.et_account, "alice");
        type(account, R.id.et_password, "alice123");
        account.findViewById(R.id.bt_login).performClick();
        assertEquals("账号格式错误，请输入正确的邮箱或手机号", ShadowToast.getTextOfLatestToast());

        // 切到邮箱登录：文字键盘的邮箱样式
        account.findViewById(R.id.tv_switch_login).performClick();
        // Switching to email login must give the account field a text keyboard with the
        // email-address variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) account.findViewById(R.id.et_account)).getInputType());
        type(account, R.id.et_account, "alice@example.com");
        type(account, R.id.et_password, "wrong");
        account.findViewById(R.id.bt_login).performClick();
        passCaptcha(account);
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password leaves no token stored.
        assertEquals("", PrefUtil.getToken(account));

        // 域名带数字、子域名或大写字母的邮箱也能登录
        synchronized (backend.db) {
            // Gives user 1 an email with an uppercase letter, a subdomain and digits in the
            // domain, so the client's email format check is exercised on that shape.
            backend.one("users", "id", 1).addProperty("email", "Alice@mail.163.com");
        }
        type(account, R.id.et_account, "Alice@mail.163.com");
        type(account, R.id.et_password, "alice123");
        account.findViewById(R.id.bt_login).performClick();
        passCaptcha(account);
        await(() -> !PrefUtil.getToken(account).isEmpty());
    }

    @Test // B5
    public void wechatLoginOfAnAccountWithPhoneGoesToMain() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        wechatAnswers(login, "wx_alice");
        await(() -> !PrefUtil.getToken(login).isEmpty());
        assertEquals("Alice", PrefUtil.getUserName(login));
        assertStarted(login, MainActivity.class);
    }

    @Test // B5
    public void wechatAccountWithoutPhoneBindsOneWithTheShortTimeToken() throws Exception {
        LoginCodeActivity code = carolBinds("13900000003");
        typeCode(code, backend.lastCode("13900000003"));
        await(() -> !PrefUtil.getToken(code).isEmpty());
        assertEquals("微信用户", PrefUtil.getUserName(code));
        // Binding stores the number on user 3, and the stored token belongs to uid 3, not to any
        // other account.
        assertEquals("13900000003", backend.one("users", "id", 3).get("mobile").getAsString());
        assertEquals(3, tokenUid(PrefUtil.getToken(code)));
        assertStarted(code, MainActivity.class);
    }

    @Test // B6
    public void phoneOfAnotherAccountOffersMergeIntoThatAccount() throws Exception {
        LoginCodeActivity code = carolBinds("13800000002");
        typeCode(code, backend.lastCode("13800000002"));
        await(() -> dialog(code, "绑定账户") != null);
        // The dialog fragment has been added, but its dialog views exist only after the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(code, "绑定账户").getDialog().findViewById(R.id.tv_confirm).performClick();
        ChoiceAccountActivity choice = next(code, ChoiceAccountActivity.class);
        assertTrue(texts(choice).contains("手机号 +86 13800000002 已绑定其他账号"));
        choice.findViewById(R.id.bt_phone_account).performClick();
        await(() -> !PrefUtil.getToken(choice).isEmpty());
        // After the merge the token belongs to uid 2, and user 2 now carries the WeChat openid, so
        // the phone's account is the one kept.
        assertEquals(2, tokenUid(PrefUtil.getToken(choice)));
        assertEquals("carol", backend.one("users", "id", 2).get("openid").getAsString());
        assertStarted(choice, MainActivity.class);
    }

    @Test // B7
    public void changePhoneBindsNewNumberAndSettingsShowsIt() throws Exception {
        login(1);
        ActivityController<SettingActivity> settings = settings();
        settings.get().findViewById(R.id.rl_phone).performClick();
        LoginActivity change = next(settings.get(), LoginActivity.class);
        assertTrue(texts(change).contains("更换手机号"));
        // A number that belongs to another account must be refused here, without the merge offered
        // at login.
        LoginCodeActivity taken = requestCode(change, R.id.et_phone, "13800000002"); // 别人的号码：拒绝，不合并
        typeCode(taken, backend.lastCode("13800000002"));
        await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // The session still belongs to user 1, and user 2 keeps its number.
        assertEquals(1, tokenUid(PrefUtil.getToken(taken)));
        assertEquals("13800000002", backend.one("users", "id", 2).get("mobile").getAsString());
        LoginCodeActivity code = requestCode(change, R.id.et_phone, "13900000001");
        typeCode(code, backend.lastCode("13900000001"));
        await(() -> "更换手机号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000001", backend.one("users", "id", 1).get("mobile").getAsString());
        // Passes the intent the code screen started into the open settings activity through
        // onNewIntent, so its phone row is refreshed in place.
        settings.newIntent(shadowOf(code).getNextStartedActivity());
        // The new number is shown masked: first three digits, four stars, last four digits.
        assertEquals("139****0001", ((TextView) settings.get().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test // B8
    public void logOutShowsGuestOnMine() {
        login(1);
        MineActivity mine = open(MineActivity.class, new Intent());
        await(() -> texts(mine).contains("Alice"));
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.tv_log_out).performClick();
        // Lets the confirm dialog attach its views before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(settings, "退出登录").getDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("", PrefUtil.getToken(settings));
        // The mine screen must fall back to the guest texts once the token is cleared.
        assertTrue(texts(mine).contains("游客") && texts(mine).contains("未登录"));
        assertTrue(settings.isFinishing());
    }

    @Test // B9
    public void deleteAccountUnregistersAndLogsOut() {
        login(1);
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.rl_delete_account).performClick();
        // Confirms the first dialog. The second dialog, with 账号已注销, appears only after the backend
        // has removed user 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("账号已注销"));
        assertNull(backend.one("users", "id", 1));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PrefUtil.getToken(settings));

        // 未登录时不能注销
        settings.findViewById(R.id.rl_delete_account).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // With no token, only a toast appears; the latest dialog is still the earlier one, so no
        // new confirm dialog was opened.
        assertEquals(done, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test // B10
    public void expiredTokenSendsToLoginAndDisabledUserToItsScreen() {
        login(1);
        synchronized (backend.db) {
            // Dropping the token from the backend makes the app's stored token unknown to the
            // server on the next request.
            backend.db.getAsJsonObject("tokens").remove("test-token-1");
        }
        Context app = RuntimeEnvironment.getApplication();
        open(MineActivity.class, new Intent());
        // The redirect is started from the application context, so the test watches the
        // application's started activities, not an activity's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertStarted(app, LoginActivity.class);
        assertEquals("", PrefUtil.getToken(app));

        // User 4 is the account the backend reports as disabled, as the redirect asserted below
        // shows.
        login(4);
        open(MineActivity.class, new Intent());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertStarted(app, UserDisableActivity.class);

        // 连不上后端：失败也像其他结果一样回到主线程
        backend.stop();
        Thread[] failedOn = new Thread[1];
        OkHttp.get(app, "https://api.example/appApi/v1/userCenter", null, new OkCallback() {
            @Override
            public void onResponse(String body) {
            }

            @Override
            public void onFailure(String error) {
                failedOn[0] = Thread.currentThread();
            }
        });
        await(() -> failedOn[0] != null);
        assertEquals(Looper.getMainLooper().getThread(), failedOn[0]);
    }

    // 以下为本类的辅助

    private static final String CAPTCHA_PASSED = "{\"geetest_challenge\":\"c\",\"geetest_validate\":\"v\",\"geetest_seccode\":\"s\"}";

    /** 极验通过：像 SDK 那样把结果交给该界面配置的 GT3Listener */
    private static void passCaptcha(Activity screen) throws Exception {
        ((GT3ConfigBean) field(screen, "gt3ConfigBean")).getListener().onDialogResult(CAPTCHA_PASSED);
    }

    /**
     * Sets the text directly, without key events; the field's text watchers still fire.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** 在验证码框里逐格输入 */
    private static void typeCode(LoginCodeActivity a, String code) {
        // Empties every box, from the last back to the first, and then puts one character per box
        // from the left, so digits left from an earlier attempt cannot mix with the new code. The
        // code may not be longer than the number of boxes.
        ViewGroup input = a.findViewById(R.id.ver_code);
        for (int i = input.getChildCount() - 1; i >= 0; i--) ((EditText) input.getChildAt(i)).setText("");
        for (int i = 0; i < code.length(); i++) ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    /** 登录页输入手机号或邮箱、点登录并通过极验，进入验证码页，等后端发出验证码 */
    private LoginCodeActivity requestCode(LoginActivity login, int field, String to) throws Exception {
        type(login, field, to);
        login.findViewById(R.id.bt_login).performClick();
        passCaptcha(login);
        LoginCodeActivity code = next(login, LoginCodeActivity.class);
        await(() -> backend.lastCode(to) != null);
        return code;
    }

    /** 扮演微信：把授权结果（SendAuth.Resp）像微信那样发给 WXEntryActivity */
    private static void wechatAnswers(LoginActivity login, String authCode) {
        login.findViewById(R.id.rl_tick).performClick();
        login.findViewById(R.id.tv_wechat).performClick();
        // errCode 0 is the SDK's success code. code is the authorization code the backend maps to
        // a fixture user.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = authCode;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp?appid=" + PrefUtil.getWechatAppId(login);
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message looks as if WeChat sent it.
        MMessageActV2.send(new ContextWrapper(login.getApplicationContext()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // MMessageActV2.send starts WXEntryActivity through the application; that intent is taken
        // and the activity is built from it. The activity must finish once it has handed the
        // response on.
        Intent fromWechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup().get().isFinishing());
    }

    /** 无手机号的微信账号（Carol）在邮箱登录页登录后做安全验证：输入手机号，进入验证码页 */
    private LoginCodeActivity carolBinds(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_email_login).performClick();
        wechatAnswers(login, "wx_carol");
        // The short-term token is set only when the backend answers the WeChat login for an
        // account without a phone; the binding request depends on it.
        await(() -> !Constants.SHORT_TIME_TOKEN.isEmpty());
        assertTrue(texts(login).contains("安全验证"));
        assertTrue(login.findViewById(R.id.et_phone).isShown());
        assertEquals("", PrefUtil.getToken(login));
        return requestCode(login, R.id.et_phone, phone);
    }

    private int tokenUid(String token) {
        // Looks the token up in the backend's tokens map; a token the backend does not know gives
        // null here and the call below fails.
        JsonObject t = backend.db.getAsJsonObject("tokens").getAsJsonObject(token);
        return t.get("uid").getAsInt();
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void assertStarted(Context from, Class<?> type) {
        // Consumes the next started intent, from the activity's shadow when given an activity and
        // from the application's shadow otherwise, so each call checks a different start.
        Intent next = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /** 设置页：如同从已取到 publicData 的首页进入 */
    private ActivityController<SettingActivity> settings() {
        // Settings is opened as if from a home screen that already holds the public data, so main
        // is opened first and the test waits for SHOPDATABEAN to be filled; the phone extra feeds
        // the phone row.
        open(MainActivity.class, new Intent());
        await(() -> Constants.SHOPDATABEAN != null);
        return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("phone", "13800000001")).setup();
    }
}
