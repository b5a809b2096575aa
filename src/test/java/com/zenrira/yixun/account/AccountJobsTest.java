/*
 * Robolectric tests that drive the account screens the way a user would, against the test server
 * held by the base class. The register screen is reached through the log-in screen. fillForm fills
 * a valid form and returns the SMS code the server issued for NEW_MOBILE, so each test can type
 * the right code, a wrong one or none. The tests cover the resend countdown, registration then
 * log-in, form checks in the order they fire, and log-out clearing the saved token. They also
 * cover agreement texts loaded from the server, and an invite link whose code reaches the register
 * form.
 */
package com.zenrira.yixun.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.yxrj.dianshiying.R;
import com.zenrira.yixun.JobTest;
import com.zenrira.yixun.MainActivity;
import com.zenrira.yixun.activity.ContentActivity;
import com.zenrira.yixun.activity.InstallActivity;
import com.zenrira.yixun.activity.LoginActivity;
import com.zenrira.yixun.activity.RegisterActivity;
import com.zenrira.yixun.activity.TestActivity;
import com.zenrira.yixun.activity.UserAgreementActivity;
import com.zenrira.yixun.manager.AgreementManager;
import com.zenrira.yixun.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 7: register, log in, log out, agreements, invite link. */
public class AccountJobsTest extends JobTest {
    /**
     * The one mobile number every registration here uses; fillForm both types it and asks the
     * server for the code sent to it, so the two must match.
     */
    private static final String NEW_MOBILE = "13900000009";

    /**
     * A fresh MainActivity is expected to lead to LoginActivity; the go_register button then opens
     * the register screen.
     */
    private RegisterActivity openRegister() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(start, LoginActivity.class);
        login.findViewById(R.id.go_register).performClick();
        return follow(login, RegisterActivity.class);
    }

    /** Fills the whole form (invite code of A), with the SMS code requested from the server. */
    private String fillForm(RegisterActivity reg) {
        type(reg, R.id.mobile, NEW_MOBILE);
        reg.findViewById(R.id.send_sms_code).performClick();
        waitForToast("发送成功");
        type(reg, R.id.username, "新用户");
        type(reg, R.id.password, "abc123");
        type(reg, R.id.repassword, "abc123");
        type(reg, R.id.invitation_code, "888888");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        // The code is returned rather than typed so callers can type it, type a wrong one, or
        // leave the field empty.
        return server.smsCode(NEW_MOBILE);
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLogsIn() {
        RegisterActivity reg = openRegister();
        String code = fillForm(reg);
        Button send = reg.findViewById(R.id.send_sms_code);
        // Right after sending, the button is disabled and counts down; idleFor(61000) advances the
        // main looper past a minute so the countdown ends and the button is enabled again.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        idleFor(61000);
        assertEquals("重新发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(reg, R.id.sms_code, code);
        reg.findViewById(R.id.register_phone).performClick();
        // A successful registration goes back to the log-in screen, where the new mobile and
        // password must then work.
        LoginActivity login = follow(reg, LoginActivity.class);
        type(login, R.id.login_account, NEW_MOBILE);
        type(login, R.id.login_password, "abc123");
        login.findViewById(R.id.login_button).performClick();
        follow(login, MainActivity.class);
        assertEquals(NEW_MOBILE, UserManager.getInstance().getProfile().getMobile());
        assertEquals(1001, UserManager.getInstance().getProfile().getInviterId()); // puid: inviter A
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() {
        RegisterActivity reg = openRegister();
        String code = fillForm(reg);
        // Picks a code sure to differ from the real one: if the server sent "0000" it types
        // "1111", otherwise "0000".
        type(reg, R.id.sms_code, code.equals("0000") ? "1111" : "0000");
        reg.findViewById(R.id.register_phone).performClick();
        waitForToast("验证码错误或已过期");
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void formChecksStopBeforeTheRegisterCall() {
        RegisterActivity reg = openRegister();
        // The form starts complete and valid, so each reject below fails on the single field it
        // changes and nothing else.
        type(reg, R.id.sms_code, fillForm(reg));
        CheckBox agree = reg.findViewById(R.id.checkbox);
        agree.setChecked(false);
        reg.findViewById(R.id.register_phone).performClick();
        assertEquals("请勾选同意用户协议", latestToast().trim());
        agree.setChecked(true);
        // The order of these checks matters only in that each reject restores its field; "1390000"
        // has seven digits, so it fails the mobile-format check.
        reject(reg, R.id.mobile, "", "手机号不能为空");
        reject(reg, R.id.username, "", "昵称不能为空");
        reject(reg, R.id.mobile, "1390000", "请输入正确的手机号");
        reject(reg, R.id.repassword, "abc124", "密码和确认密码不同");
        reject(reg, R.id.invitation_code, "", "邀请码不能为空");
        reject(reg, R.id.sms_code, "", "验证码不能为空");
        // None of the failing taps started an activity, so no register call moved the screen on.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** Sets one field, taps register, expects the toast, puts the field back. */
    private static void reject(RegisterActivity reg, int id, String value, String toast) {
        String before = text(reg.getWindow().getDecorView(), id);
        type(reg, id, value);
        reg.findViewById(R.id.register_phone).performClick();
        assertEquals(toast, latestToast().trim());
        type(reg, id, before);
    }

    @Test
    public void logoutReturnsToLoginAndTheNextStartOpensLogin() {
        MainActivity main = login(USER_A, PASSWORD);
        // fun24 on the Me page logs out; it must open LoginActivity and finish this MainActivity.
        me(main).findViewById(R.id.fun24).performClick();
        follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", savedToken());
        // A new MainActivity stands for the next app start: with the token cleared it must go
        // straight to log-in.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        follow(next, LoginActivity.class);
        assertEquals("", savedToken()); // straight to log-in: the old token is not written back
    }

    @Test
    public void agreementTextsComeFromTheServer() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(start, LoginActivity.class);
        login.findViewById(R.id.user_agreement).performClick();
        UserAgreementActivity terms = follow(login, UserAgreementActivity.class);
        WebView termsView = terms.findViewById(R.id.webView);
        // The terms arrive from the server asynchronously, so the test waits until the WebView has
        // been given data before checking its text.
        waitFor("the terms", () -> shadowOf(termsView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(termsView).getLastLoadDataWithBaseURL().data.contains("服务条款"));
        terms.onBackPressed();
        login = follow(terms, LoginActivity.class);

        // Waits until AgreementManager holds the texts, so the ContentActivity pages opened next
        // have server text to show.
        waitFor("the agreement texts", () -> !AgreementManager.getInstance().getUserAgreement().isEmpty());
        login.findViewById(R.id.go_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        reg.findViewById(R.id.privacy_policy).performClick();
        ContentActivity page = follow(reg, ContentActivity.class);
        assertShows(page, R.id.content_title, "隐私政策");
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("我们仅收集"));
        // maincontent opens the user agreement page, privacy_policy opened the privacy page; both
        // reuse ContentActivity with a different title and text.
        reg.findViewById(R.id.maincontent).performClick();
        page = follow(reg, ContentActivity.class);
        assertShows(page, R.id.content_title, "用户协议");
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("欢迎使用本应用"));
    }

    @Test
    public void inviteLinkFillsTheRegisterForm() {
        // A VIEW intent whose inviteCode parameter is 666666; InstallActivity forwards it to
        // TestActivity, and a register screen opened later shows the same code, so the code
        // outlives those activities.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/app?inviteCode=666666"));
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, link).setup().get();
        assertShows(follow(install, TestActivity.class), R.id.editText, "666666");
        RegisterActivity reg = openRegister();
        assertShows(reg, R.id.invitation_code, "666666");
    }
}
