/*
 * Drives the purchase, order-list, order-detail and VIP screens under Robolectric against an
 * in-process backend whose JSON tables the tests read and edit directly. As the assertions show,
 * an order's order_status is 1 while pending, 2 once paid and 3 once cancelled. Only paid() here
 * moves an order to 2, so returning from the pay page without it always leaves the order unpaid.
 * Each test seeds a state with login, pending or insert, then clicks through screens. It hands
 * activity results back by hand through result() and checks both the screens and the backend rows.
 * The static helpers below do the waiting, clicking and row lookup; every direct write to
 * backend.db holds that object's lock.
 */
package com.example.gzj.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.gzj.AppTest;
import com.example.gzj.R;
import com.example.gzj.ui.activity.ConfirmOrderActivity;
import com.example.gzj.ui.activity.H5PayActivity;
import com.example.gzj.ui.activity.ImageTextCourseActivity;
import com.example.gzj.ui.activity.MineActivity;
import com.example.gzj.ui.activity.MyOrderActivity;
import com.example.gzj.ui.activity.OrderDetailActivity;
import com.example.gzj.ui.activity.PayStateActivity;
import com.example.gzj.ui.activity.PracticeActivity;
import com.example.gzj.ui.activity.ScreeningActivity;
import com.example.gzj.ui.activity.VipActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * E1–E4 购买：计费替身只答未支付，只有测试能把订单标为已支付
 */
public class OrderTest extends AppTest {

    /**
     * Price trace: the course costs 19.90. Code OLD is rejected, while SAVE10 takes 10.00 off,
     * leaving 9.90. Turning on points takes 300 points = 3.00 more, leaving 6.90. The order is
     * created with that price and the points already spent, but it stays pending until paid() is
     * called.
     */
    @Test
    public void buyWithPromoCodeAndPointsStaysUnpaidUntilBilled() { // E1
        login(1);
        ImageTextCourseActivity course = open(ImageTextCourseActivity.class,
                new Intent().putExtra("id", "T1").putExtra("title", "图文").putExtra("open_type", 1));
        await(() -> texts(course).contains("19.90"));
        click(course, R.id.ll_buy);
        ConfirmOrderActivity confirm = next(course, ConfirmOrderActivity.class);
        await(() -> texts(confirm).contains("图文：高效学习方法"));
        // The 300-point offer shows before any coupon is applied, so points are checked
        // independently of the coupon.
        assertTrue(texts(confirm).contains("可用300积分抵扣¥3.00"));

        click(confirm, R.id.tv_promo_add);
        View promo = dialog(confirm, "优惠券");
        ((EditText) promo.findViewById(R.id.et_content)).setText("OLD");
        click(promo, R.id.tv_confirm);
        // The promo dialog stays open after a rejected code, so the same view is reused for the
        // second attempt.
        await(() -> texts(promo).contains("优惠码已过期"));
        ((EditText) promo.findViewById(R.id.et_content)).setText("SAVE10");
        click(promo, R.id.tv_confirm);
        await(() -> texts(confirm).contains("- ¥10.00"));
        assertEquals("9.90", text(confirm, R.id.tv_real_amount));
        click(confirm, R.id.rl_integral);
        // Points are applied after the coupon, so 3.00 comes off the already discounted 9.90.
        await(() -> "6.90".equals(text(confirm, R.id.tv_real_amount)));

        click(confirm, R.id.bt_pay);
        started(confirm, H5PayActivity.class);
        // This row object is checked again after the return from the pay page. The assertion there
        // relies on it showing the row's current status.
        JsonObject order = backend.one("orders", "goods_sn", "T1");
        assertEquals("6.90", order.get("pay_price").getAsString());
        assertEquals("SAVE10", order.get("coupon_code").getAsString());
        // The user's points are already 0 at this point, before any payment, because they are
        // taken when the order is placed.
        assertEquals(0, backend.one("users", "id", 1).get("point").getAsInt());

        // 从支付页回来确认：计费替身未收款
        result(confirm, H5PayActivity.class, null);
        // tv_bt1 in the confirmation dialog asks the app to recheck the order; since nothing
        // marked it paid, it is still status 1.
        click(dialog(confirm, "确认订单"), R.id.tv_bt1);
        await(() -> "订单未支付完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order.get("order_status").getAsInt());

        // 再付一次，这次计费服务收了款
        click(confirm, R.id.bt_pay);
        started(confirm, H5PayActivity.class);
        // Looks up the T1 order that is still pending and marks it paid. The next recheck then
        // finds status 2 and opens the success page.
        paid(backend.one("orders", "goods_sn", "T1", "order_status", 1).get("order_sn").getAsString());
        result(confirm, H5PayActivity.class, null);
        click(dialog(confirm, "确认订单"), R.id.tv_bt1);
        PayStateActivity state = started(confirm, PayStateActivity.class);
        assertTrue(texts(state).contains("支付成功"));
    }

    @Test
    public void buyingNeedsPhoneAndOffersThePendingOrder() { // E1
        // User 3 is refused with a bind-phone toast, so no order screen opens; user 1 is then
        // logged in for the rest.
        login(3);
        ImageTextCourseActivity course = open(ImageTextCourseActivity.class,
                new Intent().putExtra("id", "T1").putExtra("title", "图文").putExtra("open_type", 1));
        await(() -> texts(course).contains("19.90"));
        click(course, R.id.ll_buy);
        assertEquals("必须绑定手机号才能购买", ShadowToast.getTextOfLatestToast());

        login(1);
        pending("O2", "T1", "19.90");
        ImageTextCourseActivity again = open(ImageTextCourseActivity.class,
                new Intent().putExtra("id", "T1").putExtra("title", "图文").putExtra("open_type", 1));
        await(() -> texts(again).contains("19.90"));
        click(again, R.id.ll_buy);
        View ask = dialog(again, "支付订单");
        assertTrue(texts(ask).contains("有待支付的订单"));
        click(ask, R.id.tv_bt1);
        // Clearing buy_point before the confirm screen loads means this course earns no points.
        // That is why tv_get_integral ends hidden.
        synchronized (backend.db) { // 这门课不送积分：价格里没有 buy_point
            backend.one("goods", "goods_sn", "T1").add("buy_point", JsonNull.INSTANCE);
        }
        ConfirmOrderActivity confirm = next(again, ConfirmOrderActivity.class);
        await(() -> texts(confirm).contains("图文：高效学习方法"));

        // 断网时没校验成的优惠码不随订单发出
        NetworkInfo net = online(null);
        click(confirm, R.id.tv_promo_add);
        View promo = dialog(confirm, "优惠券");
        ((EditText) promo.findViewById(R.id.et_content)).setText("SAVE10");
        click(promo, R.id.tv_confirm);
        online(net);
        assertEquals("19.90", text(confirm, R.id.tv_real_amount));
        click(confirm, R.id.bt_pay);
        started(confirm, H5PayActivity.class);
        // Paying resumes the existing pending O2 rather than closing it.
        assertEquals(1, backend.one("orders", "order_sn", "O2").get("order_status").getAsInt());
        assertEquals(null, backend.one("orders", "coupon_code", "SAVE10"));

        click(confirm, R.id.rl_integral); // 用积分重算价格
        // Without the coupon, points alone take 3.00 off: 19.90 − 3.00 = 16.90.
        await(() -> "16.90".equals(text(confirm, R.id.tv_real_amount)));
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_get_integral).getVisibility());
    }

    @Test
    public void myOrdersCancelOneAndPayAnother() { // E2
        login(1);
        pending("O2", "T1", "19.90");
        pending("O3", "S1", "199.00");
        MineActivity mine = open(MineActivity.class, new Intent());
        click(mine, R.id.rl_order);
        MyOrderActivity orders = next(mine, MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // This paid row is not inserted here, so it comes from the backend's own seed data.
        assertTrue(texts(row(list, "Java 入门视频课")).contains("已支付"));
        assertTrue(texts(row(list, "图文：高效学习方法")).contains("待支付"));

        click(row(list, "图文：高效学习方法"), R.id.bt_cancel_order);
        click(dialog(orders, "取消订单"), R.id.tv_confirm);
        await(() -> texts(row(list, "图文：高效学习方法")).contains("已关闭"));
        // Cancelling from the list sets status 3 in the backend, which the row shows as closed.
        assertEquals(3, backend.one("orders", "order_sn", "O2").get("order_status").getAsInt());

        // This is the row for order O3 (goods S1), which was inserted with pay_type 1.
        click(row(list, "Java 系列课"), R.id.bt_pay);
        View sheet = dialog(orders, "支付订单");
        click(sheet, R.id.rl_alipay);
        click(sheet, R.id.tv_confirm);
        started(orders, H5PayActivity.class);
        JsonObject o3 = backend.one("orders", "order_sn", "O3");
        // Picking Alipay changes pay_type from 1 to 2, while the order stays pending.
        assertEquals(2, o3.get("pay_type").getAsInt());
        assertEquals(1, o3.get("order_status").getAsInt());
    }

    @Test
    public void orderDetailPaysThenOpensTheBoughtChapter() { // E3
        login(1);
        pending("O2", "Q2", "9.90");
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_sn", "O2"));
        await(() -> texts(detail).contains("待支付"));
        assertTrue(texts(detail).contains("第二章 操作系统") && texts(detail).contains("基础知识"));
        click(detail, R.id.rl_goods);
        // While the order is unpaid, tapping the goods only shows a toast and opens nothing.
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.bt_pay);
        click(dialog(detail, "支付订单"), R.id.tv_confirm);
        started(detail, H5PayActivity.class);
        paid("O2");
        result(detail, H5PayActivity.class, null);
        click(dialog(detail, "确认订单"), R.id.tv_bt1);
        PayStateActivity state = started(detail, PayStateActivity.class);
        click(state, R.id.tv_look_order);
        // Replays PayStateActivity's own result intent into the detail screen, as if "look at
        // order" had returned there. This makes it reload the order as paid.
        result(detail, PayStateActivity.class, shadowOf(state).getResultIntent());
        await(() -> texts(detail).contains("已支付"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_wait_pay).getVisibility()); // 不再能付款、取消
        assertEquals(View.GONE, detail.findViewById(R.id.web_view).getVisibility());

        click(detail, R.id.rl_goods);
        ScreeningActivity practice = next(detail, ScreeningActivity.class);
        await(() -> texts(practice).contains("单选题"));
    }

    @Test
    public void boughtPaperContinuedOnceRestartsFromTheOrderDetail() { // E3
        login(1);
        // A paid Q4 order plus an unfinished record (status 0, mode 3, chapter 4) for the same
        // user. This makes tapping the goods ask whether to start over.
        insert(backend, "orders", "{order_sn:'O2',uid:1,goods_sn:'Q4',price:'19.90',pay_price:'19.90',pay_type:1,order_status:2,ts:1735693200}");
        insert(backend, "records", "{uid:1,chapter_id:4,mode:3,answers:{},use_time:0,status:0,ts:1735693200}");
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_sn", "O2"));
        await(() -> texts(detail).contains("已支付"));
        click(detail, R.id.rl_goods);
        click(dialog(detail, "重新开始"), R.id.tv_cancel); // 继续答题
        // -1 is only a default that tells a missing extra apart. Cancel in the restart dialog
        // means continue (1), and confirm means start over (0).
        assertEquals(1, started(detail, PracticeActivity.class).getIntent().getIntExtra("is_continue", -1));

        click(detail, R.id.rl_goods);
        click(dialog(detail, "重新开始"), R.id.tv_confirm); // 这次重新开始
        assertEquals(0, started(detail, PracticeActivity.class).getIntent().getIntExtra("is_continue", -1));
    }

    @Test
    public void cancelInOrderDetailClosesItAndLeaves() { // E3
        login(1);
        pending("O2", "T1", "19.90");
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_sn", "O2"));
        await(() -> texts(detail).contains("待支付"));
        click(detail, R.id.bt_cancel_order);
        click(dialog(detail, "删除订单"), R.id.tv_confirm);
        // The detail screen closes itself after a cancel instead of refreshing.
        await(detail::isFinishing);
        assertEquals(3, backend.one("orders", "order_sn", "O2").get("order_status").getAsInt());
    }

    @Test
    public void vipOrderDetailOpensTheVipPage() { // E3
        login(1);
        pending("O3", "VIP12", "199.00");
        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("order_sn", "O3"));
        await(() -> texts(detail).contains("年度会员"));
        click(detail, R.id.rl_goods);
        // For VIP goods, tapping the item opens the VIP page rather than a course.
        started(detail, VipActivity.class);
    }

    @Test
    public void buyingAVipCardMakesTheUserAMember() { // E4
        login(1);
        VipActivity vip = open(VipActivity.class, new Intent());
        await(() -> texts(vip).contains("您还不是会员，快去开通吧！"));
        // The "永久卡" row creates an order for goods VIP0, which is looked up after paying.
        row(vip.findViewById(R.id.recycler_view), "永久卡").performClick();
        click(vip, R.id.bt_buy);
        ConfirmOrderActivity confirm = next(vip, ConfirmOrderActivity.class);
        await(() -> texts(confirm).contains("永久会员"));

        click(confirm, R.id.bt_pay);
        started(confirm, H5PayActivity.class);
        paid(backend.one("orders", "goods_sn", "VIP0").get("order_sn").getAsString());
        result(confirm, H5PayActivity.class, null);
        click(dialog(confirm, "确认订单"), R.id.tv_bt1);
        PayStateActivity state = started(confirm, PayStateActivity.class);
        click(state, R.id.tv_study);
        // tv_study's result reaches the confirm screen, which sets RESULT_OK itself. The test then
        // relays a result on to the VIP page, and the page reloads the member state.
        result(confirm, PayStateActivity.class, shadowOf(state).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        result(vip, ConfirmOrderActivity.class, null);
        await(() -> "立即续费".equals(text(vip, R.id.bt_buy)));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.iv_vip).getVisibility());
    }

    /**
     * Inserts a pending order for user 1 at the full price, with no coupon or point deduction and
     * pay_type 1. sn, goods and price go between single quotes as they are, so they must not
     * contain a quote.
     */
    private void pending(String sn, String goods, String price) {
        insert(backend, "orders", "{order_sn:'" + sn + "',uid:1,goods_sn:'" + goods + "',price:'" + price
                + "',coupon_deducted:'0.00',point_deducted:'0.00',points_used:0,pay_price:'" + price + "',pay_type:1,order_status:1,ts:1735693200}");
    }

    /** 计费服务收款：只有测试能这样做 */
    private void paid(String sn) {
        synchronized (backend.db) {
            // Edits the stored row in place under the db lock; status 2 is what the app's payment
            // recheck reads as paid.
            backend.one("orders", "order_sn", sn).addProperty("order_status", 2);
        }
    }

    // 以下是本组测试共用的小工具

    public static void insert(Backend backend, String table, String json) {
        // Creates the table on first use, then appends the parsed row. Gson's parser is lenient,
        // so the unquoted keys and single-quoted strings in callers are accepted.
        synchronized (backend.db) {
            if (!backend.db.has(table)) {
                backend.db.add(table, new JsonArray());
            }
            JsonArray rows = backend.db.getAsJsonArray(table);
            JsonObject row = JsonParser.parseString(json).getAsJsonObject();
            // id is 100 plus the row count before the add, replacing any id in the JSON. In a new
            // table the first row gets 100 and the next 101; in a table already holding 5 rows it
            // gets 105.
            row.addProperty("id", 100 + rows.size());
            rows.add(row);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * The View overload serves dialog, row and popup views; both overloads throw
     * NullPointerException if id is absent.
     */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 等以 tag 显示的弹框出现，返回它的视图 */
    public static View dialog(FragmentActivity activity, String tag) {
        // The dialog counts as ready only once the fragment with this tag has a showing Dialog and
        // a created view. Returning earlier would give a null view.
        await(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** 等列表里出现含 text 的一行（不在屏幕上的行逐个滚动过去找） */
    public static View row(RecyclerView list, String text) {
        // One-element arrays let the lambda keep the found row and the scroll position between
        // checks.
        View[] found = new View[1];
        int[] next = {0};
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            // Each failed check scrolls one position further, wrapping with modulo. For a 3-item
            // list the positions go 0, 1, 2, 0, so rows off screen eventually get bound. With no
            // adapter or no items it only waits.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            }
            return false;
        });
        return found[0];
    }

    /** 等 from 启动下一个界面（请求返回后才启动的） */
    public static <T extends Activity> T started(Activity from, Class<T> type) {
        // peekNextStartedActivity does not consume the intent, so next() still finds it. This is
        // needed when the app starts the screen only after a network reply.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** 把 from 用 startActivityForResult 打开的 type 界面的结果 RESULT_OK 交回 from */
    public static void result(Activity from, Class<?> type, Intent data) {
        // A new Intent for type supplies the component the result is matched by; the result code
        // is always RESULT_OK.
        shadowOf(from).receiveResult(new Intent(from, type), Activity.RESULT_OK, data);
    }
}
