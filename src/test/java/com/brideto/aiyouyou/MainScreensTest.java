/*
 * Exercises the five-tab main screen under Robolectric: tab switching and back, the home tab's
 * location-driven content and entries, the shop web page, the news list, the performance figures
 * and the member page. Tab content is reached by finding each tab's fragment, tagged with its
 * index, and taking its view. Entries are checked by clicking a view and reading the class of the
 * next started activity. Permission, location and web history are set through Robolectric shadows
 * before the screen is resumed or a listener is called.
 */
package com.brideto.aiyouyou;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.api.NormalService;
import com.brideto.aiyouyou.view.activity.CardChargeActivity;
import com.brideto.aiyouyou.view.activity.CardPackageActivity;
import com.brideto.aiyouyou.view.activity.FinanceCenterActivity;
import com.brideto.aiyouyou.view.activity.MainActivity;
import com.brideto.aiyouyou.view.activity.MessageCenterActivity;
import com.brideto.aiyouyou.view.activity.MySubordinateActivity;
import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;
import com.brideto.aiyouyou.view.activity.SearchActivity;
import com.brideto.aiyouyou.view.activity.SettingActivity;
import com.brideto.aiyouyou.view.activity.WebViewActivity;
import com.brideto.aiyouyou.view.activity.AccountManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main tabs, home, shop, news, performance and mine, through the stand-in. */
public class MainScreensTest extends AppTestBase {

    private static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() runs queued main-looper work, so data loaded at startup is on screen before the
        // caller reads it.
        idle();
        return main;
    }

    private static View tab(MainActivity main, int index) {
        // Tags are the tab index as a string, "0" to "4"; the tab's fragment must already be added
        // for getView to be reached.
        return main.getSupportFragmentManager().findFragmentByTag(index + "").getView();
    }

    /**
     * Overloads the inherited nextStarted to click the view first, so one call checks what an
     * entry opens.
     */
    private static String nextStarted(MainActivity main, View view) {
        view.performClick();
        return nextStarted(main);
    }

    @Test
    public void fiveTabsSwitchFragmentsAndBackGoesHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Recreating before counting checks that restored fragments are not added a second time:
        // content must hold exactly five children.
        MainActivity main = controller.recreate().get();
        idle();
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
        WebView shop = tab(main, 1).findViewById(R.id.webView);
        // The shop tab has already loaded its page, with the token appended, even though it is not
        // the tab shown.
        assertEquals("http://app.example/shop/" + AGENT, shadowOf(shop).getLastLoadedUrl());
        int[] tabs = {R.id.rb_home, R.id.rb_shop, R.id.rb_news, R.id.rb_yeji, R.id.rb_mine};
        // Each tab button shows only its own fragment and hides the other four. The failure
        // message names the pressed index and the checked index.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(j + "");
                assertEquals(i + " shows " + j, i == j, !fragment.isHidden());
            }
        }
        // Back starts a CATEGORY_HOME intent instead of finishing the main screen.
        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeShowsNearestStationOnceLocationIsGrantedBannersAndEntries() {
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity main = opened.get();
        View home = tab(main, 0);
        // Without location permission the station name is absent.
        assertFalse(shows(home, "中国石油 浦东加油站"));

        // Permission, an enabled GPS provider and a location are set first. Then pause and resume
        // give the home tab another chance to read the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        opened.pause().resume();
        idle();
        assertTrue(shows(home, "中国石油 浦东加油站"));
        // Two banners show, and each entry below opens its own screen.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.ll_banner)).getChildCount());
        assertEquals(CardChargeActivity.class.getName(), nextStarted(main, home.findViewById(R.id.tv_charge)));
        assertEquals(CardPackageActivity.class.getName(), nextStarted(main, home.findViewById(R.id.tv_package)));
        assertEquals(OilCardManagementActivity.class.getName(), nextStarted(main, home.findViewById(R.id.tv_my_card)));
        assertEquals(SearchActivity.class.getName(), nextStarted(main, home.findViewById(R.id.tv_search)));
    }

    @Test
    public void homeWithoutLocationShowsTheServersMessage() {
        MainActivity main = openMain();
        // With no permission or location, the home tab reports this in a snackbar.
        assertEquals("无法获取您的位置，请打开定位", snackbar(main));
    }

    @Test
    public void shopTabLoadsTheShopPageForTheToken() {
        WebView web = tab(openMain(), 1).findViewById(R.id.webView);
        assertEquals("http://app.example/shop/" + AGENT, shadowOf(web).getLastLoadedUrl());
        // The three pushed pages give the WebView a history to go back through.
        for (String page : new String[]{"a", "b", "c"}) {
            shadowOf(web).pushEntryToHistory("http://app.example/shop/" + page);
        }
        // one press of back: the key listener sees its key down and its key up
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web, "getListenerInfo"), "mOnKeyListener");
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A down event plus an up event give one goBack, so the listener acts on only one of the
        // two.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void newsTabsListTheirNewsAndOpenTheArticle() {
        MainActivity main = openMain();
        click(main, R.id.rb_news);
        View news = tab(main, 2);
        TabLayout tabs = news.findViewById(R.id.tab_layout);
        // There are three news tabs; the third is the one whose list is checked below.
        assertEquals(3, tabs.getTabCount());
        assertEquals("头条", tabs.getTabAt(0).getText());
        assertEquals("公司", tabs.getTabAt(2).getText());

        ViewPager pager = news.findViewById(R.id.view_pager);
        // page(pager, 2) gives the third page's view, whose list holds one article.
        View list = page(pager, 2).findViewById(R.id.recycler_view);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount());
        View article = row(list, R.id.recycler_view, 0);
        assertTrue(shows(article, "公司年度代理大会召开"));
        article.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        // The article opens WebViewActivity with the backend URL plus news/4 in its url extra.
        assertEquals(sBackend.url() + "news/4", open.getStringExtra("url"));
    }

    @Test
    public void performanceCountsWhatSubordinatesPaid() {
        // Only the 1000 from memberCharges reaches the figures. AGENT's own 500 charge on its own
        // card is left out, so both totals stay at 1000.
        memberCharges("1000");
        NormalService service = ApiServices.getNormalService();
        addOilCard("9030180000123456");
        String own = service.getOilCardData(AGENT).blockingFirst().data.get(0).userCardId;
        service.chargeCard(AGENT, own, "9030180000123456", "中国石油", "500", "500.0").blockingFirst();

        View performance = tab(openMain(), 3);
        assertEquals("1000", text(performance, R.id.tv_total));
        assertEquals("1000", text(performance, R.id.tv_month));
        // Both charges happen during the test, so the all-time and this-month profit agree at 50.
        assertEquals("50", text(performance, R.id.tv_total_profit));
        assertEquals("50", text(performance, R.id.tv_month_profit));
    }

    @Test
    public void mineShowsTheMemberAndOpensItsEntries() {
        MainActivity main = openMain();
        View mine = tab(main, 4);
        // The member page shows AGENT, which serves as both phone and token, a coupon count of 3,
        // and the agent identity.
        assertEquals(AGENT, text(mine, R.id.tv_mobile));
        assertEquals("3", text(mine, R.id.tv_coupon));
        assertEquals("代理", text(mine, R.id.tv_identity));
        assertEquals(AccountManagerActivity.class.getName(), nextStarted(main, mine.findViewById(R.id.ll_account)));
        assertEquals(FinanceCenterActivity.class.getName(), nextStarted(main, mine.findViewById(R.id.ll_finance)));
        assertEquals(MySubordinateActivity.class.getName(), nextStarted(main, mine.findViewById(R.id.ll_subordinate)));
        assertEquals(MessageCenterActivity.class.getName(), nextStarted(main, mine.findViewById(R.id.ll_message)));
        assertEquals(SettingActivity.class.getName(), nextStarted(main, mine.findViewById(R.id.ll_setting)));
    }

    /**
     * Takes any root view, so fragment views can be read as well as screens.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
