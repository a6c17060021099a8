/*
 * Checks the SMS-code login screen and the registration call behind it against a backend that
 * records which codes it sent. Each test starts logged out with a fresh login screen. A code is
 * requested by typing a phone and pressing send, then read back from sBackend. Logging in means
 * typing that code and pressing the login button. Success is judged by the stored token, the
 * finishing screen and the next started activity.
 */
package com.brideto.aiyouyou;

import android.app.AlertDialog;
import android.view.View;

import com.brideto.aiyouyou.presenter.LoginActivityPresenter;
import com.brideto.aiyouyou.view.activity.LoginActivity;
import com.brideto.aiyouyou.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login through the stand-in, registration, and the rules they rest on. */
public class LoginTest extends AppTestBase {
    private LoginActivity mLogin;

    @Before
    public void openLogin() {
        // The token is cleared before the screen is built, so the screen starts logged out.
        MyApp.setToken(LOGGED_OUT);
        mLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String askCode(String phone) {
        type(mLogin, R.id.et_user_phone, phone);
        click(mLogin, R.id.bn_send_cd_time);
        waitOutSnackbar();
        // codeSentTo gives null when no code went to that phone, which the refusal tests assert.
        return sBackend.codeSentTo(phone);
    }

    private void login(String code) {
        type(mLogin, R.id.et_sms_key, code);
        click(mLogin, R.id.bn_login);
    }

    @Test
    public void memberLogsInWithTheCodeSent() {
        String code = askCode(AGENT);
        assertNotNull(code);
        assertEquals("手机短信验证", text(mLogin, R.id.tv_title));

        login(code);
        // After login, the stored token equals the phone number used.
        assertEquals(AGENT, MyApp.getToken());
        assertTrue(mLogin.isFinishing());
        assertEquals(MainActivity.class.getName(),
                nextStarted(mLogin));
    }

    @Test
    public void invalidPhoneIsRefusedInTheField() {
        assertNull(askCode("12345678901"));
        assertEquals("请输入正确的手机号！", ((android.widget.EditText) mLogin.findViewById(R.id.et_user_phone)).getError().toString());
        // The send button keeps its label and stays enabled, so no countdown started.
        assertEquals("获取验证码", text(mLogin, R.id.bn_send_cd_time));
        assertTrue(mLogin.findViewById(R.id.bn_send_cd_time).isEnabled());
    }

    @Test
    public void nonMemberGetsTheWeChatDialog() {
        assertNull(askCode("13912345678"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请在微信注册！", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        String code = askCode(AGENT);
        // Picks a code sure to differ from the one sent: 000001 if the sent code is 000000,
        // otherwise 000000.
        login(code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", snackbar(mLogin));
        // A failed login leaves the login button visible and the token logged out.
        assertEquals(View.VISIBLE, mLogin.findViewById(R.id.bn_login).getVisibility());
        assertEquals(LOGGED_OUT, MyApp.getToken());
    }

    @Test
    public void newUserRegistersWithAnInviteCode() {
        // Registration is driven through a presenter bound to this screen, with the login button
        // passed as the view argument.
        LoginActivityPresenter presenter = new LoginActivityPresenter();
        presenter.bind(mLogin);
        View button = mLogin.findViewById(R.id.bn_login);

        presenter.newUserRegister(button, "13912345678", "AYY001");
        idle();
        assertEquals("注册成功", snackbar(mLogin));
        // A newly registered number can now be sent a code, unlike the same number in
        // nonMemberGetsTheWeChatDialog.
        assertNotNull(askCode("13912345678"));

        // Registering the same phone again is refused. A new phone with an unknown invite code is
        // refused because of the code.
        presenter.newUserRegister(button, "13912345678", "AYY001");
        idle();
        assertEquals("该手机号已注册", snackbar(mLogin));

        presenter.newUserRegister(button, "13912345679", "NOPE");
        idle();
        assertEquals("邀请码无效", snackbar(mLogin));
    }
}
