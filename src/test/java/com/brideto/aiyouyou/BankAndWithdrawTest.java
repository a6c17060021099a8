/*
 * Drives the bank-card, withdrawal, finance-centre and assets screens under Robolectric and checks
 * both what they show and what the backend then holds. Each screen is built with
 * buildActivity(...).setup(). When one screen starts another, the test takes its next started
 * intent and builds the target from it. Results from a picker go back through receiveResult. Data
 * created in one step, such as a bank card, an oil card or a withdrawal, is read back with
 * ApiServices.getNormalService() and blockingFirst().
 */
package com.brideto.aiyouyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.api.NormalService;
import com.brideto.aiyouyou.pojo.OilCardListPojo;
import com.brideto.aiyouyou.pojo.WithdrawPojo;
import com.brideto.aiyouyou.view.activity.BankCardManagementActivity;
import com.brideto.aiyouyou.view.activity.FinanceCenterActivity;
import com.brideto.aiyouyou.view.activity.HuayouManagementActivity;
import com.brideto.aiyouyou.view.activity.NewBankCardActivity1;
import com.brideto.aiyouyou.view.activity.NewBankCardActivity2;
import com.brideto.aiyouyou.view.activity.WithDrawActivity;
import com.brideto.aiyouyou.view.activity.WithdrawHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards, withdrawal, finance centre and assets, through the stand-in. */
public class BankAndWithdrawTest extends AppTestBase {
    /**
     * Nineteen digits. The invalid number in lookupRefusesShortAndInvalidNumbers differs from this
     * one only in its last digit, so the lookup rejects numbers on more than length.
     */
    private static final String ICBC_CARD = "6222020200112233446";

    /** Both steps of adding a bank card, as the screens chain them. */
    private static void addBankCard(String number, String owner, String phone) {
        // Step one is built fresh, and its next started intent carries the looked-up number into
        // step two. The phone passed in must pass step two's check, as AGENT does in the test
        // below.
        NewBankCardActivity1 step1 = Robolectric.buildActivity(NewBankCardActivity1.class).setup().get();
        type(step1, R.id.et_card, number);
        click(step1, R.id.bn_next_step);
        Intent next = shadowOf(step1).getNextStartedActivity();
        NewBankCardActivity2 step2 = Robolectric.buildActivity(NewBankCardActivity2.class, next).setup().get();
        type(step2, R.id.et_owner, owner);
        type(step2, R.id.tv_phone, phone);
        click(step2, R.id.bn_next_step);
    }

    @Test
    public void bankCardIsLookedUpAddedListedAndDeleted() {
        ActivityController<BankCardManagementActivity> opened = Robolectric.buildActivity(BankCardManagementActivity.class).setup();
        BankCardManagementActivity cards = opened.get();
        // The empty-state text shows before any card exists. Seeing it GONE later is what proves
        // the list reloaded.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_nothing_to_show).getVisibility());
        click(cards, R.id.tv_add);
        assertEquals(NewBankCardActivity1.class.getName(), nextStarted(cards));

        // Step one is built directly rather than from the tv_add intent. Its lookup fills
        // tv_bank_name, and it finishes itself once it starts step two.
        NewBankCardActivity1 step1 = Robolectric.buildActivity(NewBankCardActivity1.class).setup().get();
        type(step1, R.id.et_card, ICBC_CARD);
        click(step1, R.id.bn_next_step);
        assertEquals("中国工商银行", text(step1, R.id.tv_bank_name));
        assertTrue(step1.isFinishing());
        NewBankCardActivity2 step2 = Robolectric.buildActivity(NewBankCardActivity2.class,
                shadowOf(step1).getNextStartedActivity()).setup().get();
        assertEquals(ICBC_CARD, text(step2, R.id.tv_bank_no));
        type(step2, R.id.et_owner, "王大力");
        type(step2, R.id.tv_phone, "1380000");
        click(step2, R.id.bn_next_step);
        // A seven-digit phone is refused with a snackbar. The same screen then accepts AGENT as
        // the phone.
        assertEquals("请填写正确的预留手机号", snackbar(step2));
        type(step2, R.id.tv_phone, AGENT);
        click(step2, R.id.bn_next_step);
        // Success shows both a toast and a snackbar, and step two finishes.
        assertEquals("银行卡添加成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("银行卡添加成功", snackbar(step2));
        assertTrue(step2.isFinishing());

        // The list screen was set up while empty. Cycling it through stop and restart makes it
        // load the list again, which the GONE check below depends on.
        opened.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.GONE, cards.findViewById(R.id.tv_nothing_to_show).getVisibility());
        View row = row(cards, R.id.recycler_view, 0);
        assertTrue(shows(row, ICBC_CARD));
        // Unbinding asks for confirmation, and the positive button deletes. idle() lets the delete
        // call and its snackbar complete before the checks.
        row.findViewById(R.id.tv_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("银行卡已删除", snackbar(cards));
        // Once the last card is gone, the backend returns null data, not an empty list.
        assertNull(ApiServices.getNormalService().getBankCardData(AGENT).blockingFirst().data);
    }

    @Test
    public void lookupRefusesShortAndInvalidNumbers() {
        NewBankCardActivity1 step1 = Robolectric.buildActivity(NewBankCardActivity1.class).setup().get();
        // The first number has 12 digits, too short. The second has 19 digits but ends 445 where
        // ICBC_CARD ends 446.
        for (String number : new String[]{"622202020011", "6222020200112233445"}) {
            ((EditText) step1.findViewById(R.id.et_card)).setError(null);
            type(step1, R.id.et_card, number);
            click(step1, R.id.bn_next_step);
            assertEquals(number, "请输入正确的银行卡号", ((EditText) step1.findViewById(R.id.et_card)).getError().toString());
            // A refused number never starts step two.
            assertNull(shadowOf(step1).getNextStartedActivity());
        }
    }

    @Test
    public void withdrawNeedsAPickedCardAndAnAmountUpToTheBalance() {
        // The withdraw screen's card picker lists the backend's cards, so a card must exist before
        // it opens.
        addBankCard(ICBC_CARD, "王大力", AGENT);
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        // The account starts with 800.00 available and 0.00 frozen; every amount below is checked
        // against these figures.
        assertEquals("800.00", text(withdraw, R.id.tv_account_remain));
        assertEquals("0.00", text(withdraw, R.id.tv_cool_money));
        type(withdraw, R.id.et_with_draw_amount, "300");
        // With no card picked, a valid amount is still refused by toast.
        click(withdraw, R.id.bn_confirm_withdraw);
        assertEquals("请选择正确的银行卡！", ShadowToast.getTextOfLatestToast());

        click(withdraw, R.id.tv_bank_card);
        // tv_bank_card opens the card list for a result. Tapping row 0 sets the picker's result
        // intent, which receiveResult hands to the withdraw screen.
        Intent pick = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        BankCardManagementActivity picker = Robolectric.buildActivity(BankCardManagementActivity.class, pick).setup().get();
        row(picker, R.id.recycler_view, 0).performClick();
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("中国工商银行:" + ICBC_CARD, text(withdraw, R.id.tv_bank_card));

        // 900 exceeds the 800.00 balance and is refused. 300 then passes, and the backend shows
        // 800 − 300 = 500.00 available and 300.00 frozen.
        type(withdraw, R.id.et_with_draw_amount, "900");
        click(withdraw, R.id.bn_confirm_withdraw);
        assertEquals("余额不足，可提现 800.00 元", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_with_draw_amount, "300");
        click(withdraw, R.id.bn_confirm_withdraw);
        assertEquals("提现申请已提交，300.00 元冻结中", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isFinishing());
        WithdrawPojo.DataPojo after = ApiServices.getNormalService().getWithdrawData(AGENT).blockingFirst().data;
        assertEquals("500.00", after.money);
        assertEquals("300.00", after.coolMoney);

        // Only the started intent is checked, so the history link is tested even though the screen
        // is already finishing.
        click(withdraw, R.id.tv_history);
        assertEquals(WithdrawHistoryActivity.class.getName(), nextStarted(withdraw));
    }

    @Test
    public void withdrawScreenSaysWhyItCannotLoad() throws IOException {
        // offline wraps both the build and idle(), so the initial load fails while the network is
        // cut and the network error toast appears.
        offline(() -> {
            Robolectric.buildActivity(WithDrawActivity.class).setup();
            idle();
        });
        assertEquals(ApiServices.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());

        // The second build has the network back but a logged-out token, which gives the login
        // prompt instead.
        MyApp.setToken(LOGGED_OUT);
        Robolectric.buildActivity(WithDrawActivity.class).setup();
        idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void financeCentreOpensWithdrawBankCardsAndAssets() {
        FinanceCenterActivity finance = Robolectric.buildActivity(FinanceCenterActivity.class).setup().get();
        // Each click is checked against the class of the next started activity, in the order the
        // clicks happen.
        click(finance, R.id.ll_withdraw);
        assertEquals(WithDrawActivity.class.getName(), nextStarted(finance));
        click(finance, R.id.ll_bank_card);
        assertEquals(BankCardManagementActivity.class.getName(), nextStarted(finance));
        click(finance, R.id.ll_property);
        assertEquals(HuayouManagementActivity.class.getName(), nextStarted(finance));
    }

    @Test
    public void assetsSumChargesAndPackagesOrShowNothing() {
        // Built before any oil card exists, so the empty state shows.
        HuayouManagementActivity empty = Robolectric.buildActivity(HuayouManagementActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_nothing_to_show).getVisibility());

        addOilCard("9030180000123456");
        OilCardListPojo.DataPojo card = ApiServices.getNormalService().getOilCardData(AGENT).blockingFirst().data.get(0);
        NormalService service = ApiServices.getNormalService();
        // One plain charge of 500 and one 3-month package at 1000 are placed directly through the
        // service, bypassing the purchase screens.
        service.chargeCard(AGENT, card.userCardId, card.oilcardNumber, "中国石油", "500", "500.0").blockingFirst();
        service.chargeCardPackage(AGENT, card.userCardId, card.oilcardNumber, "", "3", "9.80", "1000").blockingFirst();

        // A new instance is built because the first one loaded its figures at setup.
        HuayouManagementActivity assets = Robolectric.buildActivity(HuayouManagementActivity.class).setup().get();
        // The asserted figures fit 500 + 3 × 1000 = 3500 filled in total and 2000 + 40 = 2040
        // overall. The package row, 2940.00, comes first and the plain 500.00 charge second.
        assertEquals("3500.00", text(assets, R.id.tv_total_fill_oil));
        assertEquals("2000.00", text(assets, R.id.tv_remain_fill_oil));
        assertEquals("60.00", text(assets, R.id.tv_total_huayou));
        assertEquals("40.00", text(assets, R.id.tv_remain_huayou));
        assertEquals("2040", text(assets, R.id.tv_total));
        assertTrue(shows(row(assets, R.id.recycler_view, 0), "2940.00 "));
        assertTrue(shows(row(assets, R.id.recycler_view, 1), "500.00 "));
    }
}
