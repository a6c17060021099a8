package com.brideto.aiyouyou;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;

import stub.backend.StandInBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app against the stand-in backend: one server a sandbox, seeded state for every test,
 * work for the io and computation schedulers runs in place, and the main looper is idled by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A token under which the app acts as logged out. With it, login stays on screen and the
     * withdraw screen asks to log in.
     */
    protected static final String LOGGED_OUT = "Welcome to visit my site site.example or email me at someone@mail.example";
    /**
     * After logging in with this number the token equals it, so tests use it both as a phone and
     * as a token.
     */
    protected static final String AGENT = "13800000001";
    protected static final String MEMBER = "13800000002";
    protected static StandInBackend sBackend;

    @Before
    public void startBackend() throws IOException {
        // The server outlives the tests and starts once on a free port (0). The properties are set
        // only then, because offline() restarts it on the same port.
        if (sBackend == null) {
            sBackend = StandInBackend.start(0);
            System.setProperty("aiyouyou.base_url", sBackend.url());
            System.setProperty("aiyouyou.bank_url", sBackend.bankUrl());
        }
        // Reseeded before every test, since the server keeps state across tests.
        sBackend.reset();
        // Trampoline runs io and computation work on the calling thread, so requests finish inside
        // the call that starts them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The agent is the default caller. Tests that need to be logged out override this
        // afterwards.
        MyApp.setToken(AGENT);
    }

    @After
    public void resetRx() {
        // Lets a pending snackbar time out first, so the process-wide queue is empty for the next
        // test.
        waitOutSnackbar();
        RxJavaPlugins.reset();
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
    }

    /** Runs the action with the backend down, as with no network, then brings it back on its port. */
    protected static void offline(Runnable action) throws IOException {
        // The port is read before stopping, so the restarted server keeps the URL already set in
        // the system property.
        int port = java.net.URI.create(sBackend.url()).getPort();
        sBackend.stop();
        try {
            action.run();
        } finally {
            // Restarted in finally, so a failing action still leaves a server for later tests. Its
            // state is reseeded by the next test's reset.
            sBackend = StandInBackend.start(port);
        }
    }

    protected static void idle() {
        // Runs only the tasks already due on the paused main looper. Delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Class name of the next activity the activity started. */
    protected static String nextStarted(Activity activity) {
        // Consumes the intent, so each call returns the next one started. With none started this
        // throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work posted to the main thread finish before the caller
        // asserts.
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Row of a RecyclerView after laying it out as on a phone screen. */
    protected static View row(Activity activity, int recyclerId, int position) {
        return row(activity.getWindow().getDecorView(), recyclerId, position);
    }

    protected static View row(View root, int recyclerId, int position) {
        android.support.v7.widget.RecyclerView list = root.findViewById(recyclerId);
        // Without measure and layout the layout manager binds no rows and findViewByPosition
        // returns null. Rows that don't fit in 2000 px also return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The view of a ViewPager's page, shown first. */
    protected static View page(android.support.v4.view.ViewPager pager, int index) {
        // The page's fragment has a view only after the pager shows it and the looper runs.
        pager.setCurrentItem(index);
        idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The member invited by the agent charges a card of its own. */
    protected static void memberCharges(String amount) {
        com.brideto.aiyouyou.api.NormalService service = com.brideto.aiyouyou.api.ApiServices.getNormalService();
        // MEMBER is passed both as the token and as the phone. The card is created before listing,
        // so data.get(0) is this card.
        service.createNewOilCard(MEMBER, "2", "1000113100001234", "李小红", MEMBER, "", "lixiaohong", "123456").blockingFirst();
        String cardId = service.getOilCardData(MEMBER).blockingFirst().data.get(0).userCardId;
        // The amount goes in twice, as given and with ".0" appended, e.g. "1000" and "1000.0".
        service.chargeCard(MEMBER, cardId, "1000113100001234", "中国石化", amount, amount + ".0").blockingFirst();
    }

    /** Adds an oil card for the caller through the add-card form. */
    protected static void addOilCard(String number) {
        Activity form = org.robolectric.Robolectric.buildActivity(
                com.brideto.aiyouyou.view.activity.NewCardActivity.class).setup().get();
        fillOilCardForm(form, number, number, "zhangsan", "张三", "13800000009", "123456");
        click(form, R.id.bn_commit);
        // Waits out the form's snackbar, so the caller's next snackbar is not queued behind it.
        waitOutSnackbar();
    }

    protected static void fillOilCardForm(Activity form, String number, String confirm, String account,
                                          String owner, String phone, String pwd) {
        type(form, R.id.et_card_number, number);
        type(form, R.id.et_confirm_card, confirm);
        type(form, R.id.et_online_account, account);
        type(form, R.id.et_owner_name, owner);
        type(form, R.id.et_phone, phone);
        type(form, R.id.et_account_pwd, pwd);
        ((android.widget.CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
    }

    /** Text of the latest Snackbar shown in the activity's window, or null; it is then left to time out. */
    protected static String snackbar(Activity activity) {
        // find keeps the last match in traversal order, so the newest snackbar text is read.
        TextView view = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        String text = view == null ? null : view.getText().toString();
        // Waited out before returning, so the next snackbar in the same test shows at once.
        waitOutSnackbar();
        return text;
    }

    /**
     * The support library queues a snackbar behind the one on screen, for the whole process, and
     * holds it only weakly, so a garbage collection can lose it: let the one on screen time out
     * first, as a user would wait.
     */
    protected static void waitOutSnackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Whether any visible TextView in the tree shows exactly this text. */
    protected static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only an exact match counts, trailing spaces included.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A later match in traversal order replaces an earlier one. Any view with this id is cast to
     * TextView, so a view of another type throws.
     */
    private static TextView find(View view, int id) {
        TextView found = null;
        if (view.getId() == id) {
            found = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
