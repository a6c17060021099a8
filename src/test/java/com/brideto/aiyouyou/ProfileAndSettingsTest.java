package com.brideto.aiyouyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.view.activity.AboutActivity;
import com.brideto.aiyouyou.view.activity.AccountManagerActivity;
import com.brideto.aiyouyou.view.activity.AdviceActivity;
import com.brideto.aiyouyou.view.activity.LoginActivity;
import com.brideto.aiyouyou.view.activity.MessageCenterActivity;
import com.brideto.aiyouyou.view.activity.MySubordinateActivity;
import com.brideto.aiyouyou.view.activity.SearchActivity;
import com.brideto.aiyouyou.view.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import me.raldator.baseframework.util.ImgBase64;
import me.raldator.baseframework.util.SPUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, settings, feedback, about, subordinates, messages and search. */
public class ProfileAndSettingsTest extends AppTestBase {

    /**
     * Opens the nickname dialog from its row, types into the dialog's field and presses the
     * positive button. It takes the latest dialog shown, so no other dialog may open between the
     * click and the lookup; idle() lets the request and its reply run before the caller reads the
     * snackbar.
     */
    private static void setNickname(Activity profile, String name) {
        click(profile, R.id.ll_set_nick);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void profileShowsAndChangesTheNickname() {
        AccountManagerActivity profile = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("王大力", text(profile, R.id.tv_nick_name));
        assertEquals("代理", text(profile, R.id.tv_id));
        assertEquals("AYY001", text(profile, R.id.tv_invite_code));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_invite_code).getVisibility());

        // A single space is empty after trim, so nicknameSet refuses it with 昵称不能为空, and that msg
        // is expected in the snackbar.
        setNickname(profile, " ");
        assertEquals("昵称不能为空", snackbar(profile));
        setNickname(profile, "大力");
        assertEquals("昵称修改成功", snackbar(profile));
        assertEquals("大力", text(profile, R.id.tv_nick_name));
    }

    /**
     * Native graphics make Bitmap.compress write real PNG bytes, which the backend's headImg
     * accepts only when they begin with the PNG signature.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploaded() throws IOException {
        AccountManagerActivity profile = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        click(profile, R.id.iv_ava);
        // The avatar click is expected to ask for a file with an ACTION_GET_CONTENT intent started
        // for result; that same intent is answered twice below with receiveResult.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File notImage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        java.nio.file.Files.write(notImage.toPath(), "not a picture".getBytes());
        // ImgBase64 gives null for a file that is not an image, and for that result the screen is
        // expected to show the 图片读取失败 toast.
        assertNull(ImgBase64.encodeToBase64(profile, Uri.fromFile(notImage)));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        idle();
        assertEquals("图片读取失败，请换一张", ShadowToast.getTextOfLatestToast());

        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // On a first upload, headImg raises the member's headVersion from 0 to 1, and headUrl
        // builds url + head/ + mobile + ?v= + version. The app's own MineService call therefore
        // reads back ...head/AGENT?v=1.
        assertEquals(sBackend.url() + "head/" + AGENT + "?v=1",
                ApiServices.getMineService().getMineData(AGENT).blockingFirst().data.headImg);
    }

    @Test
    public void settingsShowAccountAndClearTheCache() throws IOException {
        // Three MiB of zeros go into the cache directory. The screen is expected to show 3 × 1024
        // × 1024 bytes as 3.00MB, so its units are powers of 1024.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(AGENT, text(settings, R.id.tv_phone));
        // userSetting answers 已设置 when the member's pay_password is not empty, so the seeded
        // member is expected to have one.
        assertEquals("已设置", text(settings, R.id.tv_pwd_status));
        assertTrue(text(settings, R.id.tv_cache_size), text(settings, R.id.tv_cache_size).startsWith("3.00MB"));

        click(settings, R.id.ll_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        assertEquals("缓存清理成功！", snackbar(settings));

        click(settings, R.id.ll_about);
        assertEquals(AboutActivity.class.getName(), nextStarted(settings));
        click(settings, R.id.ll_advice);
        assertEquals(AdviceActivity.class.getName(), nextStarted(settings));
    }

    @Test
    public void logoutClearsTheTokenAndShowsLogin() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.bn_exit);
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(LOGGED_OUT, MyApp.getToken());
        // LOGGED_OUT is also the default given to getString, so this holds whether the saved token
        // was overwritten with it or removed.
        assertEquals(LOGGED_OUT, SPUtil.getInstance(RuntimeEnvironment.getApplication()).getString("token", LOGGED_OUT));
        LoginActivity shown = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void feedbackNeedsMoreThanFiveCharacters() {
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        // 12345 has exactly five characters, one short of what the test name requires. The commit
        // is refused with a toast, and the screen stays open.
        type(advice, R.id.et_advice, "12345");
        click(advice, R.id.bn_commit);
        assertEquals("请填写建议", ShadowToast.getTextOfLatestToast());
        assertFalse(advice.isFinishing());

        type(advice, R.id.et_advice, "加油站太少");
        type(advice, R.id.et_advice, "希望多开加油站");
        click(advice, R.id.bn_commit);
        // Advancing the main looper's clock by 1.5 s runs work posted with a delay up to then,
        // which the finishing of the screen is expected to need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(advice.isFinishing());
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", text(about, R.id.tv_version_name));
    }

    @Test
    public void subordinatesAreCountedAndListedByStatus() {
        MySubordinateActivity noneActive = Robolectric.buildActivity(MySubordinateActivity.class).setup().get();
        idle();
        // Before any purchase, no subordinate is active. The 已激活 page (index 1) gets 暂无下级 from
        // subordinateManagementData and is expected to show its empty text.
        View emptyPage = page((ViewPager) noneActive.findViewById(R.id.view_pager), 1);
        assertEquals(View.VISIBLE, emptyPage.findViewById(R.id.tv_nothing).getVisibility());
        // After this charge, MEMBER is expected on the 已激活 page, because the backend's active()
        // counts a member as active once any purchase by that member is recorded.
        memberCharges("500");

        MySubordinateActivity subordinates = Robolectric.buildActivity(MySubordinateActivity.class).setup().get();
        idle();
        assertEquals("2", text(subordinates, R.id.tv_total_person_count));
        TabLayout tabs = subordinates.findViewById(R.id.tab_layout);
        assertEquals("已激活", tabs.getTabAt(1).getText());
        ViewPager pager = subordinates.findViewById(R.id.view_pager);
        String[] expected = {null, MEMBER, "13800000003"};
        for (int page = 1; page < 3; page++) {
            View list = page(pager, page).findViewById(R.id.recycler_view);
            assertEquals(1, ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount());
            assertTrue(shows(row(list, R.id.recycler_view, 0), expected[page]));
        }
    }

    @Test
    public void messageCentreShowsNoMessagesAndSearchIsNotYetAvailable() {
        MessageCenterActivity messages = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals("消息中心", messages.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_no_msg).getVisibility());

        Robolectric.buildActivity(SearchActivity.class).setup();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请耐心等待呦!"));
    }
}
