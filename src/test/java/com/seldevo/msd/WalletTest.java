/*
 * Drives the pay-password, recharge, withdraw, withdrawal-account and points screens against the
 * server fixture with seeded users. The tests show that seedUser(1), phone 13800000001, has a pay
 * password, while seedUser(2), phone 13800000002, has none. The PayTask stub decides how a
 * recharge payment ends, and the @After method puts its answer back to unpaid. List screens are
 * read through list, which waits for an exact item count and lays the RecyclerView out by hand, so
 * that row can return bound rows. payPassword and chooseAccount carry the withdraw screen through
 * its dialog and its account choice.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.seldevo.msd.activity.*;
import com.seldevo.msd.activity.base.BaseListActivity;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.utils.MD5Utils;
import com.seldevo.msd.view.AlmightyRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay password, recharge, withdraw, withdrawal accounts and points.
 */
public class WalletTest extends AppTest {

    @After
    public void unpaid() {
        // The answer is a static in the PayTask stub, so it is put back to 6001 (cancelled) after
        // each test; otherwise the 9000 set in rechargeRangeAndPaidAnswer would leave later
        // payments paid.
        PayTask.setResultStatus("6001");
    }

    Intent withBalance() {
        // The balance reaches these screens as a string extra; 500.00 matches seeded user 1.
        return new Intent().putExtra("userBalance", "500.00");
    }

    /** The screen's list once it holds the items, laid out whole. */
    AlmightyRecyclerView list(Activity a, int items) {
        AlmightyRecyclerView list = a.findViewById(R.id.generalRecyclerView);
        // The wait is for an exact count, so list(a, 0) after a delete waits until the list has
        // emptied.
        waitFor(items + " items", () -> ((BaseListActivity) a).mGeneralAdapter.getAdapterItemCount() == items);
        // A condition that never holds makes within spend its whole 300 ms, giving pending binds
        // and updates time to run before the layout.
        within(300, () -> false);
        // A fixed 480 by 480-wide, 4000-high exact layout gives the RecyclerView room to bind
        // rows, which row then finds by position.
        list.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.mRecyclerView.layout(0, 0, 480, 4000);
        return list;
    }

    /** Checks the amount in ShowPayPwdDialog, types the pay password and presses OK. */
    void payPassword(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup box = (ViewGroup) shadowOf(dialog).getView();
        // Children of the dialog view are read by index: the amount label first, then the password
        // field. The amount is fixed at 100.00 because every caller withdraws 100.
        assertEquals("金额：￥100.00", ((TextView) box.getChildAt(0)).getText().toString());
        ((EditText) box.getChildAt(1)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Chooses an account in the list the withdraw screen opens and hands the choice back. */
    void chooseAccount(UserWithdrawDepositActivity withdraw, int position) throws Exception {
        withdraw.findViewById(R.id.uer_pay_account_list).performClick();
        Intent toAccounts = nextStarted();
        UserPayAccountListActivity accounts = start(toAccounts);
        // Clicking a row sets the account list's result; it is then fed to the withdraw screen by
        // hand.
        row(list(accounts, 2), position).performClick();
        shadowOf(withdraw).receiveResult(toAccounts, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
    }

    @Test
    public void setPayPasswordWithCode() throws Exception {
        MallApplication.user = seedUser(2);
        SettingPayPasswordActivity payPwd = start(SettingPayPasswordActivity.class, null);
        payPwd.findViewById(R.id.insert_password_rel).performClick();
        Intent next = nextStarted();
        // settingPwdType 1 is the set path, titled 设置支付密码; the update entry opens the same screen
        // titled 修改支付密码.
        assertEquals(1, next.getIntExtra("settingPwdType", 0));
        SettingPasswordTypeActivity set = start(next);
        assertEquals("设置支付密码", text(set, R.id.tv_title_text));
        clickAndToast(set, R.id.btn_user_register_getIdCode, "验证码已发送");
        type(set, R.id.et_user_register_idCode, server.code("13800000002", "setpay"));
        type(set, R.id.et_user_login_pwd, "123123");
        clickAndToast(set, R.id.btn_user_register_confirm, "支付密码设置成功");
        assertTrue(set.isFinishing());
        assertEquals(MD5Utils.MD5("123123"), serverUser("13800000002").get("payPwd").getAsString());
    }

    @Test
    public void payPasswordRules() throws Exception {
        MallApplication.user = seedUser(1);
        SettingPayPasswordActivity payPwd = start(SettingPayPasswordActivity.class, null);
        // User 1 already has a pay password, so the set entry is refused with a toast and the
        // update entry is used instead.
        clickAndToast(payPwd, R.id.insert_password_rel, "您已设置过支付密码");
        payPwd.findViewById(R.id.update_password_rel).performClick();
        SettingPasswordTypeActivity change = start(nextStarted());
        assertEquals("修改支付密码", text(change, R.id.tv_title_text));
        clickAndToast(change, R.id.btn_user_register_getIdCode, "验证码已发送");
        // The length rule comes before the code check: with the wrong code 000000, the five-digit
        // 12345 fails on length, and only the six-digit 123456 gets as far as the code check.
        type(change, R.id.et_user_register_idCode, "000000");
        type(change, R.id.et_user_login_pwd, "12345");
        clickAndToast(change, R.id.btn_user_register_confirm, "请输入六位数字密码");
        type(change, R.id.et_user_login_pwd, "123456");
        clickAndToast(change, R.id.btn_user_register_confirm, "验证码错误");
        type(change, R.id.et_user_register_idCode, server.code("13800000001", "updatepay"));
        clickAndToast(change, R.id.btn_user_register_confirm, "支付密码修改成功");
        assertEquals(MD5Utils.MD5("123456"), serverUser("13800000001").get("payPwd").getAsString());
    }

    @Test
    public void rechargeUnpaidShowsErrorAndButtonComesBack() {
        MallApplication.user = seedUser(1);
        UserRechargeActivity recharge = start(UserRechargeActivity.class, withBalance());
        assertEquals("500.00", text(recharge, R.id.user_recharge_money_text));
        type(recharge, R.id.insert_recharge_money_text, "100");
        recharge.findViewById(R.id.recharge_btn).performClick();
        // The button stays disabled while the payment runs and comes back after the answer.
        assertFalse(recharge.findViewById(R.id.recharge_btn).isEnabled());
        waitFor("payment answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recharge.findViewById(R.id.recharge_btn).isEnabled());
        assertFalse(recharge.isFinishing());
        // Even a cancelled payment leaves a moneyIns record of 100 on the server.
        server.edit(db -> assertEquals(100.0, db.getAsJsonArray("moneyIns").get(0).getAsJsonObject().get("moneyIn").getAsDouble(), 0));
    }

    @Test
    public void rechargeRangeAndPaidAnswer() {
        MallApplication.user = seedUser(1);
        UserRechargeActivity recharge = start(UserRechargeActivity.class, withBalance());
        // Both 0 and 10000 are refused as out of range, while 9999.99 below is accepted.
        for (String money : new String[]{"0", "10000"}) {
            type(recharge, R.id.insert_recharge_money_text, money);
            clickAndToast(recharge, R.id.recharge_btn, "充值金额超出范围");
        }
        // A lone dot is refused as a malformed amount, not as out of range.
        type(recharge, R.id.insert_recharge_money_text, ".");
        clickAndToast(recharge, R.id.recharge_btn, "金额输入有误");
        PayTask.setResultStatus("9000");
        type(recharge, R.id.insert_recharge_money_text, "9999.99");
        clickAndToast(recharge, R.id.recharge_btn, "支付成功");
        assertTrue(recharge.isFinishing());
        // A paid answer from the stub (9000) makes the screen finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void withdrawToChosenAccount() throws Exception {
        MallApplication.user = seedUser(1);
        UserWithdrawDepositActivity withdraw = start(UserWithdrawDepositActivity.class, withBalance());
        assertEquals("500.00", text(withdraw, R.id.user_money_text));
        chooseAccount(withdraw, 0);
        // The chosen account is shown as bank name and card number joined by a colon.
        assertEquals("中国工商银行:6222020200001234567", text(withdraw, R.id.user_name_text));
        type(withdraw, R.id.insert_money_text, "100");
        withdraw.findViewById(R.id.withdraw_deposit_btn).performClick();
        // 666666 is user 1's pay password; the withdrawal then lowers the server balance from 500
        // by 100 to 400.
        payPassword("666666");
        waitFor("withdrawn", withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(400.0, serverUser("13800000001").get("userBalance").getAsDouble(), 0);
    }

    @Test
    public void withdrawRules() throws Exception {
        MallApplication.user = seedUser(1);
        UserWithdrawDepositActivity withdraw = start(UserWithdrawDepositActivity.class, withBalance());
        chooseAccount(withdraw, 1);
        type(withdraw, R.id.insert_money_text, "10000");
        clickAndToast(withdraw, R.id.withdraw_deposit_btn, "提现金额超出范围");
        type(withdraw, R.id.insert_money_text, ".");
        // The toast is reset so the next check cannot pass on the earlier out-of-range toast.
        // Unlike recharge, the withdraw screen reports a lone dot as out of range.
        ShadowToast.reset();
        clickAndToast(withdraw, R.id.withdraw_deposit_btn, "提现金额超出范围");
        type(withdraw, R.id.insert_money_text, "100");
        withdraw.findViewById(R.id.withdraw_deposit_btn).performClick();
        // A three-digit password is refused for its length and a wrong six-digit one as wrong;
        // neither changes the 500 balance.
        payPassword("123");
        waitFor("refusal", () -> "请输入六位数字支付密码".equals(ShadowToast.getTextOfLatestToast()));
        withdraw.findViewById(R.id.withdraw_deposit_btn).performClick();
        payPassword("111111");
        waitFor("refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500.0, serverUser("13800000001").get("userBalance").getAsDouble(), 0);

        MallApplication.user = seedUser(2);
        // User 2 has no pay password, so opening withdraw starts the set-password screen with type
        // 1 and closes itself.
        UserWithdrawDepositActivity noPayPwd = start(UserWithdrawDepositActivity.class, withBalance());
        Intent next = nextStarted();
        assertEquals(SettingPasswordTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("settingPwdType", 0));
        assertTrue(noPayPwd.isFinishing());
    }

    @Test
    public void accountsListAddDelete() throws Exception {
        MallApplication.user = seedUser(1);
        UserPayAccountListActivity accounts = start(UserPayAccountListActivity.class, null);
        AlmightyRecyclerView list = list(accounts, 2);
        // The first row holds 中国工商银行; after row 0 is deleted the first row holds 招商银行.
        assertEquals("中国工商银行", text(accounts, R.id.user_acount_text));
        accounts.findViewById(R.id.insertAccountBtn).performClick();
        Intent toInsert = nextStarted();
        InsertAccountActivity insert = start(toInsert);
        type(insert, R.id.userAccountEdit, "小明");
        type(insert, R.id.insertOrgEdit, "中国银行");
        // All three fields must be filled, and the number is still empty here.
        clickAndToast(insert, R.id.insert_withdraw_deposit_btn, "请填写完整的信息");
        type(insert, R.id.insertNumberEdit, "6216600000001111");
        clickAndToast(insert, R.id.insert_withdraw_deposit_btn, "添加成功");
        assertTrue(insert.isFinishing());
        // The account list reloads even on RESULT_CANCELED with no data, which brings it to three
        // accounts.
        shadowOf(accounts).receiveResult(toInsert, Activity.RESULT_CANCELED, null);
        list(accounts, 3);
        // list(accounts, 3) has laid out the same view held in list again, so row 0 is the current
        // first row.
        row(list, 0).findViewById(R.id.delete_card_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除该账户吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        list(accounts, 2);
        assertEquals("招商银行", text(accounts, R.id.user_acount_text));
        // Deleting leaves two accounts on the server.
        server.edit(db -> assertEquals(2, db.getAsJsonArray("accounts").size()));
    }

    @Test
    public void deletingLastAccountEmptiesList() {
        MallApplication.user = seedUser(1);
        // The second seeded account is removed before the screen loads, so the list starts with
        // one row.
        server.edit(db -> db.getAsJsonArray("accounts").remove(1));
        UserPayAccountListActivity accounts = start(UserPayAccountListActivity.class, null);
        row(list(accounts, 1), 0).findViewById(R.id.delete_card_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list(accounts, 0);
        // After the last delete the adapter holds no items at all, not even the load-more footer.
        assertEquals(0, accounts.mGeneralAdapter.getItemCount());
    }

    @Test
    public void pointsPagedToTheEnd() {
        MallApplication.user = seedUser(1);
        UserIntegralActivity points = start(UserIntegralActivity.class, null);
        // The first page holds 10 records, and the newest is the registration bonus.
        AlmightyRecyclerView list = list(points, 10);
        assertEquals("120", text(points, R.id.tv_user_integral));
        assertEquals("注册赠送", text(points, R.id.tv_balance_change_reason));
        TextView hint = points.mGeneralAdapter.getCustomLoadMoreView().findViewById(R.id.tv_load_more_hint);
        // Scrolling to position 10, just past the first page, loads the next page and brings the
        // total to 12.
        list.mRecyclerView.scrollToPosition(10);
        list(points, 12);
        list.mRecyclerView.scrollToPosition(13);
        // Scrolling past that shows the footer with the end text, since no further page exists.
        waitFor("the end shown", () -> hint.isShown() && "没有更多记录了".equals(hint.getText().toString()));
    }
}
