/*
 * Drives the account screens through Robolectric against the server fixture of AppTest. Each test
 * starts a screen, types into its fields and clicks, then checks toasts, texts, started intents,
 * and what the server or the local LitePal store holds afterwards. A chain of screens is followed
 * by starting the intent the previous screen started. Results are handed back to the calling
 * screen by hand with receiveResult. MallApplication.user and a saved UserInfoVo row stand for the
 * logged-in user, and tests that need one seed it before the first screen starts.
 */
package com.seldevo.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.seldevo.msd.activity.*;
import com.seldevo.msd.application.MallApplication;
import com.seldevo.msd.bean.user.bean.vo.UserInfoVo;
import com.seldevo.msd.utils.MD5Utils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Login, register, find and change password, the user centre and the settings.
 */
public class UserAccountTest extends AppTest {

    @Test
    public void loginShowsUserInUserCentre() throws Exception {
        MallIndexActivity index = start(MallIndexActivity.class, null);
        // With no user the info block starts hidden, and the login button is the way the test
        // reaches the login screen.
        assertEquals(View.GONE, index.findViewById(R.id.ll_user_center_info).getVisibility());
        index.findViewById(R.id.btn_user_center_login).performClick();
        UserLoginActivity login = start(nextStarted());
        // The login checks run in this order: empty phone, then empty password, then a wrong
        // password 111111, each refused with its own toast before the right password is typed.
        clickAndToast(login, R.id.btn_user_center_doLogin, "请输入手机号");
        type(login, R.id.et_user_login_username, "13800000001");
        clickAndToast(login, R.id.btn_user_center_doLogin, "请输入密码");
        type(login, R.id.et_user_login_pwd, "111111");
        clickAndToast(login, R.id.btn_user_center_doLogin, "用户名或密码错误");
        type(login, R.id.et_user_login_pwd, "123456");
        login.findViewById(R.id.btn_user_center_doLogin).performClick();
        // Login ends asynchronously, so the test waits for the screen to finish and then reads the
        // index screen, which has switched to the user's name, balance and points.
        waitFor("login", login::isFinishing);
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_user_center_info).getVisibility());
        assertEquals("小明", text(index, R.id.tv_user_center_name));
        assertEquals("余额：500.00", text(index, R.id.tv_user_center_balance));
        assertEquals("积分：120", text(index, R.id.tv_user_center_integral));
        // The locally saved user keeps the password as its MD5 hash, not as the typed text.
        assertEquals(MD5Utils.MD5("123456"), DataSupport.findLast(UserInfoVo.class).getUserPwd());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        start(UserLoginActivity.class, null).findViewById(R.id.tv_user_login_toRegister).performClick();
        UserRegisterActivity register = start(nextStarted());
        type(register, R.id.et_user_register_tel, "13900000009");
        clickAndToast(register, R.id.btn_user_register_getIdCode, "验证码已发送");
        // Once a code is sent the button is disabled and carries a countdown label that starts
        // with 重新获取(, so no second request can be made at once.
        assertFalse(register.findViewById(R.id.btn_user_register_getIdCode).isEnabled());
        assertTrue(text(register, R.id.btn_user_register_getIdCode).startsWith("重新获取("));
        // The code is read from the server fixture for this phone under the purpose register; the
        // other flows use find, update, setpay and updatepay.
        type(register, R.id.et_user_register_idCode, server.code("13900000009", "register"));
        type(register, R.id.et_user_login_pwd, "abc123");
        clickAndToast(register, R.id.btn_user_register_confirm, "注册成功");
        assertTrue(register.isFinishing());
        assertEquals(MD5Utils.MD5("abc123"), serverUser("13900000009").get("userPwd").getAsString());
    }

    @Test
    public void findPassword() throws Exception {
        start(UserLoginActivity.class, null).findViewById(R.id.tv_user_login_toResetPwd).performClick();
        UserResetPwdActivity reset = start(nextStarted());
        // The reset screen uses the register layout with its protocol row hidden.
        assertEquals(View.GONE, reset.findViewById(R.id.ll_user_register_protocol).getVisibility());
        type(reset, R.id.et_user_register_tel, "13800000001");
        clickAndToast(reset, R.id.btn_user_register_getIdCode, "验证码已发送");
        type(reset, R.id.et_user_register_idCode, server.code("13800000001", "find"));
        type(reset, R.id.et_user_login_pwd, "654321");
        clickAndToast(reset, R.id.btn_user_register_confirm, "密码已重置");
        assertTrue(reset.isFinishing());
        assertEquals(MD5Utils.MD5("654321"), serverUser("13800000001").get("userPwd").getAsString());
    }

    @Test
    public void changePasswordUpdatesCachedUser() {
        MallApplication.user = seedUser(1);
        MallApplication.user.save();
        UserModifyPwdActivity modify = start(UserModifyPwdActivity.class, null);
        // The phone is masked from the logged-in user: 13800000001 shows as 138****0001, with the
        // first three and last four digits kept.
        assertEquals("手机号：138****0001", text(modify, R.id.et_user_register_tel));
        clickAndToast(modify, R.id.btn_user_register_getIdCode, "验证码已发送");
        assertFalse(modify.findViewById(R.id.btn_user_register_getIdCode).isEnabled());
        type(modify, R.id.et_user_register_idCode, server.code("13800000001", "update"));
        type(modify, R.id.et_user_login_pwd, "654321");
        clickAndToast(modify, R.id.btn_user_register_confirm, "密码修改成功");
        assertTrue(modify.isFinishing());
        // A successful change also rewrites the hash in the locally saved user, not only on the
        // server.
        assertEquals(MD5Utils.MD5("654321"), DataSupport.findLast(UserInfoVo.class).getUserPwd());
    }

    @Test
    public void userCentreEntriesAndLogout() throws Exception {
        MallApplication.user = seedUser(1);
        MallApplication.user.save();
        // The server balance is changed after seeding, so the wait below shows that the index
        // screen fetches a fresh balance; 450.5 appears with two decimals as 450.50.
        server.edit(db -> db.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("userBalance", 450.5));
        MallIndexActivity index = start(MallIndexActivity.class, null);
        waitFor("fresh balance", () -> text(index, R.id.tv_user_center_balance).equals("余额：450.50"));
        // Each entry pairs a user-centre button with the screen it must start; the loop checks
        // only the started intent and opens none of these screens.
        Object[][] entries = {{R.id.tv_user_center_order, OrderListActivity.class}, {R.id.tv_user_center_collect, UserCommodityCollectActivity.class},
                {R.id.tv_user_center_integral_entry, UserIntegralActivity.class}, {R.id.tv_user_center_recharge, UserRechargeActivity.class},
                {R.id.tv_user_center_withdraw, UserWithdrawDepositActivity.class}, {R.id.tv_user_center_pay_pwd, SettingPayPasswordActivity.class},
                {R.id.tv_user_center_modify_pwd, UserModifyPwdActivity.class}, {R.id.tv_user_center_address, NewAddDeliveryActivity.class}};
        for (Object[] entry : entries) {
            index.findViewById((Integer) entry[0]).performClick();
            Intent next = nextStarted();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            // The order list is opened on tab 0, passed in the currentItem extra.
            if (entry[1] == OrderListActivity.class) assertEquals(0, next.getIntExtra("currentItem", -1));
            if (entry[1] == UserRechargeActivity.class || entry[1] == UserWithdrawDepositActivity.class) {
                // Recharge and withdraw receive the refreshed balance as a string extra, not the
                // seeded 500.00.
                assertEquals("450.50", next.getStringExtra("userBalance"));
            }
        }

        index.findViewById(R.id.tv_user_center_settings).performClick();
        Intent toSettings = nextStarted();
        UserSettingsActivity settings = start(toSettings);
        settings.findViewById(R.id.rl_user_info_to_logout).performClick();
        // Logout asks for confirmation, and only the positive button goes on to log out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("logout", settings::isFinishing);
        assertNull(MallApplication.user);
        // Logout clears both the static user and every saved UserInfoVo row.
        assertTrue(DataSupport.findAll(UserInfoVo.class).isEmpty());
        // The settings result is fed to the index screen by hand, which then switches back to the
        // logged-out layout.
        shadowOf(index).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_user_center_login).getVisibility());
        index.findViewById(R.id.tv_user_center_recharge).performClick();
        // With no user, a wallet entry leads to the login screen instead.
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsAndFeedback() throws Exception {
        MallApplication.user = seedUser(1);
        UserSettingsActivity settings = start(UserSettingsActivity.class, null);
        assertEquals("1.0", text(settings, R.id.tv_settings_version_name));
        // The service phone appears only after loading, hence the wait; the dial intent must carry
        // the same number as a tel: URI.
        waitFor("service phone", () -> text(settings, R.id.tv_service_phone).equals("400-800-8888"));
        settings.findViewById(R.id.rl_settings_service_tel).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
        clickAndToast(settings, R.id.rl_close_cache, "清理成功");
        // After clearing, the cache size label reads 0.00KB.
        assertEquals("0.00KB", text(settings, R.id.tv_user_center_options));
        settings.findViewById(R.id.rl_settings_aboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());

        settings.findViewById(R.id.rl_settings_feedback).performClick();
        UserFeedbackActivity feedback = start(nextStarted());
        clickAndToast(feedback, R.id.btn_feedback_submit, "请输入反馈内容");
        type(feedback, R.id.et_feedback_content, "希望增加夜间配送");
        clickAndToast(feedback, R.id.btn_feedback_submit, "提交成功");
        assertTrue(feedback.isFinishing());
        // server.edit is used here only to read the stored feedback.
        server.edit(db -> assertEquals("希望增加夜间配送", db.getAsJsonArray("feedbacks").get(0).getAsJsonObject().get("content").getAsString()));
    }

    @Test
    public void wrongOrMissingCodeIsRefused() {
        UserRegisterActivity register = start(UserRegisterActivity.class, null);
        // Checks come in this order: empty phone, a phone already registered (13800000001 is a
        // seeded user), empty code, empty password, and only then the code itself, so the wrong
        // code 000000 leaves the screen open.
        clickAndToast(register, R.id.btn_user_register_getIdCode, "请输入手机号");
        type(register, R.id.et_user_register_tel, "13800000001");
        clickAndToast(register, R.id.btn_user_register_getIdCode, "该手机号已注册");
        type(register, R.id.et_user_register_tel, "13900000009");
        clickAndToast(register, R.id.btn_user_register_confirm, "请输入验证码");
        type(register, R.id.et_user_register_idCode, "000000");
        clickAndToast(register, R.id.btn_user_register_confirm, "请设置密码");
        type(register, R.id.et_user_login_pwd, "abc123");
        clickAndToast(register, R.id.btn_user_register_confirm, "验证码错误");
        assertFalse(register.isFinishing());
    }
}
