/*
 * Drives the order screens of the logged-in seed user against the test server and checks both the
 * screens and the server's JSON afterwards. list opens OrderListActivity once per test and returns
 * a status fragment's inner RecyclerView. detail taps a row and starts the OrderDetailActivity
 * that the tap requested, then waits for its rows. Results that Android would hand back to the
 * calling screen are delivered by hand with receiveResult, which makes the lists and the detail
 * reload. order and last read the server data by 1-based id or by last position, so the asserts
 * see what each action wrote.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldevo.msd.activity.ApplyDetailsActivity;
import com.seldevo.msd.activity.OrderDetailActivity;
import com.seldevo.msd.activity.OrderListActivity;
import com.seldevo.msd.activity.OrderLogisticsInfoActivity;
import com.seldevo.msd.activity.UserEvaluateActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.fragment.OrderListCompletedFragment;
import com.seldevo.msd.fragment.OrderListWaitCommentFragment;
import com.seldevo.msd.fragment.OrderListWaitDeliverGoodsFragment;
import com.seldevo.msd.fragment.OrderListWaitPayFragment;
import com.seldevo.msd.fragment.OrderListWaitReceiveFragment;
import com.seldevo.msd.view.AlmightyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders: the five status lists, the order detail (rows, pay, cancel, receipt, logistics, comment) and refunds,
 * for the seed user 1.
 */
public class OrderTest extends AppTest {

    /**
     * Started lazily by the first list call and then reused, so the tab chosen by that first call
     * is the one the activity opens at; JUnit makes a new test instance for each test, so it
     * starts out null every time.
     */
    private OrderListActivity orders;

    /**
     * Sets the static user directly before each test instead of going through login, so every
     * request runs as user 1.
     */
    @Before
    public void login() {
        MallApplication.user = new UserInfoVo();
        MallApplication.user.setUserId(1);
        MallApplication.user.setUserName("13800000001");
    }

    @Test
    public void listsShowOrdersOfTheirStatusAndReloadAfterDetail() {
        RecyclerView waitPay = list(0, OrderListWaitPayFragment.class);
        View first = row(waitPay, 3, 0);
        assertEquals("订单号：MSD001", text(first, R.id.tv_order_no));
        assertEquals("待付款", text(first, R.id.tv_order_status));
        assertEquals("烟台红富士苹果  共2件", text(first, R.id.tv_order_commodity));
        assertEquals("实付款：￥59.8", text(first, R.id.tv_order_pay));
        assertEquals(View.GONE, first.findViewById(R.id.btn_order_refund).getVisibility());

        // orders already exists here, so tab 4 is not used; the completed fragment has to be among
        // the manager's fragments already, or list throws.
        row(list(4, OrderListCompletedFragment.class), 2, 0).performClick();
        Intent completed = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), completed.getComponent().getClassName());
        assertEquals(6, ((OrderInfoVo) completed.getParcelableExtra("orderInfo")).getOrderId());
        assertTrue(completed.getBooleanExtra("isCompleted", false));

        // its last page answered (a late answer would clear the reloaded list)
        waitFor("the end", () -> "没有更多了".equals(text(waitPay, R.id.tv_load_more_hint)));
        // Tapping the first unpaid order starts its detail. The server then moves order 1 to
        // status 1, so after the OK result the reloaded unpaid list holds two rows starting with
        // MSD002.
        first.performClick();
        Intent detail = nextStarted();
        assertFalse(detail.getBooleanExtra("isCompleted", true));
        server.edit(db -> order(db, 1).addProperty("status", 1));
        shadowOf(orders).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals("订单号：MSD002", text(row(waitPay, 2, 0), R.id.tv_order_no));
    }

    @Test
    public void detailShowsHeaderItemsFooterAndPaysWithBalance() {
        // Opens the second unpaid order, whose total is 79.0 and whose payable amount is 74.0.
        OrderDetailActivity detail = detail(0, OrderListWaitPayFragment.class, 3, 1);
        RecyclerView rows = list(detail).mRecyclerView;
        View header = row(rows, 3, 0);
        assertEquals("待支付", text(header, R.id.tv_order_status));
        assertEquals("余额支付", text(header, R.id.tv_order_pay_method));
        assertEquals("每日坚果", text(row(rows, 3, 1), R.id.tv_commodity_name));
        assertEquals("￥79.0", text(row(rows, 3, 2), R.id.tv_order_detail_total));
        assertEquals("￥74.0", text(row(rows, 3, 2), R.id.tv_order_detail_actual_amount));

        View pay = detail.findViewById(R.id.btn_order_detail_general);
        pay.performClick();
        // The wrong password must be refused with the button enabled again, so the second attempt
        // goes through the same button.
        enterPayPassword("111111");
        waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isEnabled());
        pay.performClick();
        enterPayPassword("666666");
        waitFor("the payment", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        server.edit(db -> {
            assertEquals(1, order(db, 2).get("status").getAsInt());
            // The balance drops by the paid amount: 500.0 − 74.0 = 426.0.
            assertEquals(426.0, db.getAsJsonArray("users").get(0).getAsJsonObject().get("userBalance").getAsDouble(), 0.001);
        });
    }

    @Test
    public void alipayAnswersUnpaidAndCashOnDeliveryShipsTheOrder() {
        OrderDetailActivity detail = detail(0, OrderListWaitPayFragment.class, 3, 0);
        View pay = detail.findViewById(R.id.btn_order_detail_general);
        // The first unpaid order pays by Alipay, which answers unpaid here, so the screen stays
        // open and the button is enabled again.
        pay.performClick();
        waitFor("the unpaid answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isEnabled());

        detail.findViewById(R.id.rl_order_detail_pay_method).performClick();
        // Item 2 of the pay-method dialog is stored as payType 4, and the order's status then
        // shows the awaiting-delivery text with a RESULT_OK for the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor("the new pay type", () -> "待发货".equals(text(detail, R.id.tv_order_status)));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        server.edit(db -> assertEquals(4, order(db, 1).get("payType").getAsInt()));
    }

    @Test
    public void cancelAndConfirmReceiptAskFirstAndLogisticsOpens() {
        // Cancelling order 1 sets its server status to -1 after the confirmation dialog, and the
        // detail closes with a toast.
        OrderDetailActivity unpaid = detail(0, OrderListWaitPayFragment.class, 3, 0);
        unpaid.findViewById(R.id.btn_order_detail_cancel).performClick();
        confirm("您确定要取消订单吗?");
        waitFor("the cancel", unpaid::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        // On an order awaiting receipt, the cancel button is reused as the logistics link and
        // passes the shipment number as postId; confirming receipt sets order 4 to status 3.
        OrderDetailActivity sent = detail(2, OrderListWaitReceiveFragment.class, 2, 0);
        TextView logistics = sent.findViewById(R.id.btn_order_detail_cancel);
        assertEquals("查看物流", logistics.getText().toString());
        logistics.performClick();
        Intent page = nextStarted();
        assertEquals(OrderLogisticsInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("SF1234567890", page.getStringExtra("postId"));
        sent.findViewById(R.id.btn_order_detail_general).performClick();
        confirm("您确定要确认收货吗?");
        waitFor("the receipt", sent::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sent).getResultCode());
        server.edit(db -> {
            assertEquals(-1, order(db, 1).get("status").getAsInt());
            assertEquals(3, order(db, 4).get("status").getAsInt());
        });
    }

    @Test
    public void commodityOfOrderToCommentGetsEvaluated() throws Exception {
        // The detail rows here are four: the header, two items and the footer. Item 2 is already
        // rated, and item 1 is the one still to comment.
        OrderDetailActivity detail = detail(3, OrderListWaitCommentFragment.class, 2, 0);
        RecyclerView rows = list(detail).mRecyclerView;
        TextView done = (TextView) row(rows, 4, 2).findViewById(R.id.btn_commodity_to_comment);
        assertEquals("已评价", done.getText().toString());
        row(rows, 4, 1).findViewById(R.id.btn_commodity_to_comment).performClick();
        Intent toComment = nextStarted();
        assertEquals(5, toComment.getIntExtra("orderDetailId", 0));
        UserEvaluateActivity evaluate = start(toComment);

        // Submitting with empty content is refused with a toast, and the medium rating is stored
        // as commentGrade 1.
        evaluate.findViewById(R.id.btn_evaluate_submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        evaluate.findViewById(R.id.rb_evaluate_medium).performClick();
        ((EditText) evaluate.findViewById(R.id.et_evaluate_content)).setText("香蕉有点软");
        evaluate.findViewById(R.id.btn_evaluate_submit).performClick();
        waitFor("the comment", evaluate::isFinishing);
        server.edit(db -> {
            JsonObject comment = last(db, "comments");
            assertEquals("香蕉有点软", comment.get("commentContent").getAsString());
            assertEquals(1, comment.get("commentGrade").getAsInt());
            assertEquals(2, comment.get("shopId").getAsInt());
        });

        // Robolectric does not route results between activities, so the evaluate screen's result
        // code is handed to the detail by hand; that makes it reload item 1 and set RESULT_OK
        // itself.
        shadowOf(detail).receiveResult(toComment, shadowOf(evaluate).getResultCode(), null);
        waitFor("the item to show 已评价", () -> "已评价".equals(text(row(rows, 1),
                R.id.btn_commodity_to_comment)));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void orderToDeliverTakesRefundApplication() throws Exception {
        RecyclerView toDeliver = list(1, OrderListWaitDeliverGoodsFragment.class);
        row(toDeliver, 2, 0).findViewById(R.id.btn_order_refund).performClick();
        Intent refund = nextStarted();
        assertEquals(ApplyDetailsActivity.GOODS_TYPES_REFUND, refund.getIntExtra("goodsTypes", -1));
        assertEquals(3, ((OrderInfoVo) refund.getParcelableExtra("orderInfos")).getOrderId());
        // The same intent with GOODS_TYPES_RETURN opens the return form, whose list shows the
        // order's goods.
        ApplyDetailsActivity returns = start(ApplyDetailsActivity.class,
                new Intent(refund).putExtra("goodsTypes", ApplyDetailsActivity.GOODS_TYPES_RETURN));
        assertEquals("陶瓷碗", text(row(list(returns), 0), R.id.return_goods_name));
        ApplyDetailsActivity apply = start(refund);

        ((EditText) apply.findViewById(R.id.et_comment_content)).setText("不想要了");
        apply.findViewById(R.id.apply_details_btn).performClick();
        waitFor("the application", apply::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // A submitted refund puts order 3 into status 4 and appends a service row that holds the
        // typed reason.
        server.edit(db -> {
            assertEquals(4, order(db, 3).get("status").getAsInt());
            assertEquals("不想要了", last(db, "services").get("desc").getAsString());
        });

        // The unpaid list has not been told about the refund yet, so row 0 is still order 3; its
        // detail then shows the after-sales status and hides the pay-method row.
        row(toDeliver, 0).performClick(); // the list not yet reloaded
        OrderDetailActivity service = start(nextStarted());
        waitFor("the order in after-sales", () -> "售后".equals(text(service, R.id.tv_order_status)));
        assertEquals(View.GONE, service.findViewById(R.id.rl_order_detail_pay_method).getVisibility());

        // Passing the apply screen's result to the list makes it reload, leaving one order
        // awaiting delivery.
        shadowOf(orders).receiveResult(refund, shadowOf(apply).getResultCode(), null);
        waitFor("the emptied list", () -> toDeliver.getAdapter().getItemCount() == 1);
    }

    /** The list of the fragment on the tab of OrderListActivity started at that tab. */
    private RecyclerView list(int tab, Class<? extends Fragment> fragment) {
        // Only the first call starts the activity, so later calls' tab values are not used.
        if (orders == null) {
            orders = start(OrderListActivity.class, new Intent().putExtra("currentItem", tab));
        }
        // Finds the fragment by class rather than by tab, and fails with the class name when no
        // such fragment is attached.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // AlmightyRecyclerView wraps the list, and its mRecyclerView holds the adapter
                // whose rows are tapped and read.
                return ((AlmightyRecyclerView) f.getView().findViewById(R.id.generalRecyclerView)).mRecyclerView;
            }
        }
        throw new AssertionError(fragment.getName());
    }

    /** The detail screen of the order at the position of the list on the tab, opened by a tap. */
    private OrderDetailActivity detail(int tab, Class<? extends Fragment> fragment, int count, int position) {
        row(list(tab, fragment), count, position).performClick();
        try {
            OrderDetailActivity detail = start(nextStarted());
            // The header row appears before the order is loaded, so more than one row means the
            // items and the footer have arrived.
            waitFor("the order", () -> list(detail).mRecyclerView.getAdapter().getItemCount() > 1);
            return detail;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void enterPayPassword(String password) {
        // The pay dialog's custom view must keep the password field as its second child for the
        // cast below to work.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void confirm(String question) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the question text before accepting, so a different dialog on top fails the test
        // instead of being confirmed.
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject order(JsonObject db, int id) {
        // Order ids are taken as 1-based positions in the orders array, so id 1 is element 0.
        return db.getAsJsonArray("orders").get(id - 1).getAsJsonObject();
    }

    private static JsonObject last(JsonObject db, String table) {
        // Rows created by an action are appended, so the last element of the table is the one just
        // written.
        JsonElement row = db.getAsJsonArray(table).get(db.getAsJsonArray(table).size() - 1);
        return row.getAsJsonObject();
    }
}
