/*
 * Robolectric tests of app start on the state AppTestBase resets: without a usable token the
 * launcher activity stays on the login form, and with a token saved under "token" in shared
 * preferences it closes itself, opens the main screen and loads that token into MyApp.
 */
package com.brideto.aiyouyou;

import android.content.Intent;

import com.brideto.aiyouyou.view.activity.LoginActivity;
import com.brideto.aiyouyou.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.raldator.baseframework.util.SPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the login screen; a stored token goes straight to the main screen. */
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginWithoutToken() {
        MyApp.setToken(LOGGED_OUT);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brideto.aiyouyou");
        // Reads the manifest's launcher entry, so moving the launcher to another activity breaks
        // this test.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertFalse(login.isFinishing());
        // Not finishing and no started activity together show the login screen stayed put.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(shows(login.getWindow().getDecorView(), "获取验证码"));
    }

    @Test
    public void storedTokenOpensMain() {
        MyApp.setToken(LOGGED_OUT);
        // Saved before the activity is built, since LoginActivity has to see the stored token
        // during setup.
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).put("token", AGENT);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(),
                nextStarted(login));
        assertEquals(AGENT, MyApp.getToken());
    }
}
