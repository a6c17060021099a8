/*
 * Runs MainActivity's update check against the backend's update call and, in the first test, the
 * download that follows. Main-thread replies are held in a TestScheduler, so one reply can be let
 * through while the screen is paused and another after it resumes; only the second is expected to
 * raise the dialog. Confirming starts UpdateService, which the test creates and polls until it
 * stops itself. The test then checks that neither download file is left and that no install screen
 * was started.
 */
package com.brideto.aiyouyou;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.brideto.aiyouyou.service.UpdateService;
import com.brideto.aiyouyou.view.activity.MainActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check on resume, and the download that installs only a package signed like the app. */
public class UpdateTest extends AppTestBase {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void newerVersionIsOfferedOnResumeDownloadedAndRefusedUnsigned() throws InterruptedException {
        // the reply waits until the screen has been left, and is then let through
        TestScheduler replies = new TestScheduler();
        // Every scheduler asked for as the Android main thread becomes the TestScheduler, so work
        // observed there waits until triggerActions.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> replies);
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        opened.pause();
        replies.triggerActions();
        assertNull(ShadowDialog.getLatestDialog());
        MainActivity main = opened.resume().get();
        replies.triggerActions();
        RxAndroidPlugins.reset();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "要更新最新版本吗？"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request of the main screen
        }
        ServiceController<UpdateService> controller = Robolectric.buildService(UpdateService.class, start).create();
        // Polls up to 200 rounds of 50 ms, about 10 s of real time for the download threads. Each
        // round idles the main looper, so results posted to it are handled.
        for (int i = 0; i < 200 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        File dir = new File(Environment.getExternalStorageDirectory(), "aiyouyou");
        assertFalse(new File(dir, "aiyouyou-2.apk").exists());
        // The package is not signed like the app, so both the part file and the -complete file are
        // expected to be gone.
        assertFalse(new File(dir, "aiyouyou-2-complete.apk").exists());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void sameVersionIsNotOffered() {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.brideto.aiyouyou");
        // 2 is the version the backend offers, whose download is aiyouyou-2.apk, so the installed
        // and offered versions match.
        installed.versionCode = 2;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
