/*
 * Drives the account endpoints end to end against the shared server that TestServer starts, and
 * each test first clears the saved session cookie so it begins logged out. One test takes a fresh
 * user from SMS code through registration, account summary, and password and profile changes, then
 * logs on with the old and new passwords. The other checks the not-logged-on reply and the seeded
 * company account. Calls within a test depend on order, because the server keeps the session
 * cookie and the changed password between them.
 */
package com.torleno.zshotel.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torleno.zshotel.TestServer;
import com.torleno.zshotel.model.ChangeAccountInfoRequest;
import com.torleno.zshotel.model.ChangePasswordRequest;
import com.torleno.zshotel.model.LogonModel;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.model.UserAccountModel;
import com.torleno.zshotel.net.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SMS code, register, log on, account summary and profile through AccountController and UserAccountService. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * Robolectric's application context, which the UserAccountService calls take along with the
     * request.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void registerChangePasswordAndLogOn() throws Exception {
        TestServer.startLoggedOut();
        // A fresh mobile for each run is "139" plus eight zero-padded digits from nanoTime modulo
        // 10^8, so a nanoTime ending in 12345678 gives 13912345678; this keeps repeated runs on
        // the JVM-wide server from reusing an already registered number.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        assertTrue(AccountController.requestSmsCode(mobile).Successed);
        RegisterModel reg = new RegisterModel();
        reg.Mobile = mobile;
        reg.Password = "secret1";
        // A wrong code must fail with the code-mismatch message and leave the cookie empty, which
        // shows that a failed registration does not log on.
        reg.smsCode = "wrong";
        assertEquals("验证码错误", AccountController.register(reg).ErrorMessage);
        assertEquals("", HttpUtil.getCookie());

        // The server logs the code it issued for the request above, so reading it now gives the
        // code that must match.
        reg.smsCode = TestServer.lastSmsCode();
        LogonResult user = AccountController.register(reg);
        assertTrue(user.Successed);
        // A newly registered user has an empty role, unlike the company account in the other test.
        assertEquals("", user.RoleName);
        assertEquals(mobile, user.UserName);
        // Registration also logs on, so the cookie must hold the full Set-Cookie value with sid,
        // expires and path; the message argument prints the actual cookie if the match fails.
        assertTrue(HttpUtil.getCookie(), HttpUtil.getCookie()
                .matches("sid=\\w+; expires=\\w{3}, \\d{2}-\\w{3}-\\d{4} \\d{2}:\\d{2}:\\d{2} GMT; path=/"));
        UserAccountModel.UserAccountIndexResult index = UserAccountService.getUserAccountIndex(user.ClientKey, ctx);
        assertEquals(mobile, index.Mobile);
        // A new account starts with 100 points on this server.
        assertEquals(100, index.TotalPoints);

        ChangePasswordRequest pw = new ChangePasswordRequest();
        pw.OldPassword = "wrong";
        pw.NewPassword = pw.ConfirmNewPassword = "secret2";
        // changePassword takes no client key, so it relies on the session cookie kept from
        // registration; a wrong old password is refused before the right one succeeds.
        assertEquals("原密码错误", AccountController.changePassword(pw).ErrorMessage);
        pw.OldPassword = "secret1";
        assertTrue(AccountController.changePassword(pw).Successed);

        ChangeAccountInfoRequest info = new ChangeAccountInfoRequest();
        info.RealName = "李雷";
        info.Sex = "男";
        info.Email = "li@mail.example";
        assertTrue(AccountController.changeAccountInfo(info).Successed);
        assertEquals("李雷", AccountController.getAccountInfo().RealName);

        LogonModel logon = new LogonModel();
        logon.UserName = mobile;
        logon.Password = "secret1";
        // After the change the old password no longer works, and the new one returns the same
        // UserId as registration.
        assertEquals("用户名或密码错误", AccountController.logon(logon).ErrorMessage);
        logon.Password = "secret2";
        assertEquals(user.UserId, AccountController.logon(logon).UserId);
    }

    @Test
    public void companyLogOnAndNotLoggedOn() throws Exception {
        TestServer.startLoggedOut();
        // With an empty client key and no cookie, the summary returns a failed result with the
        // please-log-in message instead of throwing.
        UserAccountModel.UserAccountIndexResult none = UserAccountService.getUserAccountIndex("", ctx);
        assertFalse(none.Successed);
        assertEquals("请先登录", none.ErrorMessage);

        LogonModel logon = new LogonModel();
        logon.UserName = "13800000001";
        logon.Password = "company123";
        LogonResult company = AccountController.logon(logon);
        assertEquals("businesscompany", company.RoleName);
        UserAccountModel.UserAccountIndexResult index = UserAccountService.getUserAccountIndex(company.ClientKey, ctx);
        assertEquals(2, index.ModeOfPayment);
        // The invite URL carries the logged-on mobile, so this depends on the logon above having
        // set the session.
        assertTrue(UserAccountService.getInviteUrl(ctx).Url.contains("13800000001"));
    }
}
