/*
 * Covers oil-card management, the new-card form, single charges and multi-month packages under
 * Robolectric. It checks both on-screen feedback and what the backend then reports. Cards are
 * added with addOilCard and read back from ApiServices.getNormalService() with blockingFirst().
 * Card pickers are the management screen opened for a result, and their result intent is returned
 * with receiveResult. The purchase screens check their inputs in a fixed order, and the tests
 * satisfy them one at a time to reach each message.
 */
package com.brideto.aiyouyou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.brideto.aiyouyou.adapter.OilCardAdapter;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.pojo.OilCardListPojo;
import com.brideto.aiyouyou.view.activity.CardChargeActivity;
import com.brideto.aiyouyou.view.activity.CardChargeSuccessActivity;
import com.brideto.aiyouyou.view.activity.CardPackageActivity;
import com.brideto.aiyouyou.view.activity.NewCardActivity;
import com.brideto.aiyouyou.view.activity.OilCardHistoryActivity;
import com.brideto.aiyouyou.view.activity.OilCardManagementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Oil cards, charge history, charging and packages, through the stand-in. */
public class OilCardTest extends AppTestBase {
    private static final String CARD = "9030180000123456";

    private static OilCardListPojo.DataPojo onlyCard() {
        // Reads the first card for the current token. A card must have been added first, since the
        // backend gives null data when none exist.
        return ApiServices.getNormalService().getOilCardData(MyApp.getToken()).blockingFirst().data.get(0);
    }

    @Test
    public void cardsAreListedAddedOpenedAndDeleted() {
        OilCardManagementActivity cards = Robolectric.buildActivity(OilCardManagementActivity.class).setup().get();
        // The empty state shows before any card exists.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_nothing_to_show).getVisibility());
        click(cards, R.id.tv_add);
        assertEquals(NewCardActivity.class.getName(), nextStarted(cards));

        addOilCard(CARD);
        // A fresh screen is built because the first one read the empty list at setup.
        cards = Robolectric.buildActivity(OilCardManagementActivity.class).setup().get();
        View row = row(cards, R.id.recycler_view, 0);
        assertTrue(shows(row, CARD));
        row.performClick();
        // Tapping a row opens that card's charge history, passing its userCardId as oilCardId.
        Intent history = shadowOf(cards).getNextStartedActivity();
        assertEquals(OilCardHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(onlyCard().userCardId, history.getStringExtra("oilCardId"));

        // Deleting is confirmed through a dialog. After idle() the backend holds no cards and the
        // list has no row 0.
        row.findViewById(R.id.iv_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(ApiServices.getNormalService().getOilCardData(AGENT).blockingFirst().data);
        assertNull(row(cards, R.id.recycler_view, 0));
    }

    @Test
    public void newCardFormRefusesEachWrongField() {
        Activity form = Robolectric.buildActivity(NewCardActivity.class).setup().get();
        // Each round changes one field from the valid set used last: a repeat card number that
        // differs, a five-digit last field, a one-character name, a four-letter account, and
        // finally the agreement unchecked.
        fillOilCardForm(form, CARD, CARD + "1", "zhangsan", "张三", "13800000009", "123456");
        click(form, R.id.bn_commit);
        assertEquals("请正确的填写内容", ShadowToast.getTextOfLatestToast());

        fillOilCardForm(form, CARD, CARD, "zhangsan", "张三", "13800000009", "12345");
        click(form, R.id.bn_commit);
        assertEquals("请正确的填写内容", ShadowToast.getTextOfLatestToast());

        fillOilCardForm(form, CARD, CARD, "zhangsan", "张", "13800000009", "123456");
        click(form, R.id.bn_commit);
        // The name case is reported in a snackbar, while the first two cases and the account case
        // are reported by toast.
        assertEquals("请输入正确的姓名和手机号", snackbar(form));

        fillOilCardForm(form, CARD, CARD, "zhan", "张三", "13800000009", "123456");
        click(form, R.id.bn_commit);
        assertEquals("请输入正确的网上营业厅账户", ShadowToast.getTextOfLatestToast());

        fillOilCardForm(form, CARD, CARD, "zhangsan", "张三", "13800000009", "123456");
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(false);
        click(form, R.id.bn_commit);
        assertEquals("请同意服务协议！", snackbar(form));
        // None of the refused submissions stored a card.
        assertNull(ApiServices.getNormalService().getOilCardData(AGENT).blockingFirst().data);
    }

    @Test
    public void chargeNeedsEachStepThenShowsInHistory() {
        addOilCard(CARD);
        CardChargeActivity charge = Robolectric.buildActivity(CardChargeActivity.class).setup().get();
        // Buy checks in a fixed order, agreement, then plan, then card, and each refusal has its
        // own snackbar.
        click(charge, R.id.bn_buy_now);
        assertEquals("请仔细阅读协议！", snackbar(charge));
        ((CheckBox) charge.findViewById(R.id.cb_agree)).setChecked(true);
        click(charge, R.id.bn_buy_now);
        assertEquals("选择油卡套餐！", snackbar(charge));
        ((RadioButton) charge.findViewById(R.id.rb_1000)).setChecked(true);
        ((RadioButton) charge.findViewById(R.id.rb_500)).setChecked(true);
        // Checking rb_500 unchecks rb_1000, so the plan options act as one group.
        assertTrue(!((RadioButton) charge.findViewById(R.id.rb_1000)).isChecked());
        click(charge, R.id.bn_buy_now);
        assertEquals("请选择要充值的加油卡", snackbar(charge));

        // the card picker: the management screen in selection mode returns the tapped card
        click(charge, R.id.spinner);
        // The tapped row finishes the picker and leaves its result intent, which receiveResult
        // hands to the charge screen.
        Intent pick = shadowOf(charge).getNextStartedActivityForResult().intent;
        OilCardManagementActivity picker = Robolectric.buildActivity(OilCardManagementActivity.class, pick).setup().get();
        row(picker, R.id.recycler_view, 0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(charge).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The chosen card shows as company and number.
        assertEquals("中国石油-" + CARD, text(charge, R.id.tv_show_selected_card));

        click(charge, R.id.bn_buy_now);
        // The 500 plan pays 500.00, and success opens CardChargeSuccessActivity.
        assertEquals("充值成功，支付 500.00 元", ShadowToast.getTextOfLatestToast());
        assertEquals(CardChargeSuccessActivity.class.getName(),
                nextStarted(charge));

        // History is opened with just the card's id extra, the same extra the list row sends.
        Intent open = new Intent().putExtra("oilCardId", onlyCard().userCardId);
        OilCardHistoryActivity history = Robolectric.buildActivity(OilCardHistoryActivity.class, open).setup().get();
        View entry = row(history, R.id.recycler_view, 0);
        assertTrue(shows(entry, "500.00"));
        assertTrue(shows(entry, "中国石油充值 500 元"));
    }

    @Test
    public void chargeWithoutNetworkSaysSoAndOffersTheButtonAgain() throws IOException {
        CardChargeActivity charge = Robolectric.buildActivity(CardChargeActivity.class).setup().get();
        ((CheckBox) charge.findViewById(R.id.cb_agree)).setChecked(true);
        ((RadioButton) charge.findViewById(R.id.rb_500)).setChecked(true);
        click(charge, R.id.spinner);
        // The picker result is built by hand with the adapter's keys, so no card has to exist. The
        // purchase fails only because offline cuts the network during the click.
        shadowOf(charge).receiveResult(shadowOf(charge).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(OilCardAdapter.TYPE_ID, "1").putExtra(OilCardAdapter.USER_CARD_ID, "1")
                        .putExtra(OilCardAdapter.OIL_CARD_NUMBER, CARD));
        offline(() -> click(charge, R.id.bn_buy_now));
        assertEquals(ApiServices.NETWORK_ERROR, ShadowToast.getTextOfLatestToast());
        // After the failure the buy button is visible again.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.bn_buy_now).getVisibility());
    }

    @Test
    public void packageAmountStaysInBoundsAndNeedsPlanCardAndAgreement() {
        addOilCard(CARD);
        CardPackageActivity pack = Robolectric.buildActivity(CardPackageActivity.class).setup().get();
        Spinner spinner = pack.findViewById(R.id.spinner);
        // The spinner has three items: the card first, and a last item that opens NewCardActivity
        // when selected.
        assertEquals(3, spinner.getCount());
        assertEquals("中国石油:" + CARD, spinner.getItemAtPosition(0));
        spinner.setSelection(2);
        idle();
        // idle() lets the selection listener run before the started intent is read.
        assertEquals(NewCardActivity.class.getName(), nextStarted(pack));
        spinner.setSelection(0);
        idle();

        // The step is 100, as 9900 + 100 = 10000 below shows. Nine presses reach the 100 floor, so
        // the default amount is 1000.
        for (int i = 0; i < 9; i++) {
            click(pack, R.id.tv_minus);
        }
        assertEquals("100", text(pack, R.id.tv_money));
        click(pack, R.id.tv_minus);
        // A tenth press is refused with the minimum-amount snackbar.
        assertEquals("最低金额 100 元！", snackbar(pack));
        type(pack, R.id.tv_money, "9900");
        click(pack, R.id.tv_plus);
        assertEquals("10000", text(pack, R.id.tv_money));
        click(pack, R.id.tv_plus);
        // Past 10000 the amount is held at 10000 and the maximum-amount snackbar shows.
        assertEquals("最高金额 10000 元！", snackbar(pack));
        assertEquals("10000", text(pack, R.id.tv_money));

        click(pack, R.id.bn_buy_now);
        // As on the charge screen, agreement, then plan, then card are checked in turn. Spinner
        // position 1 counts as no card picked.
        assertEquals("请仔细阅读用户协议", snackbar(pack));
        ((CheckBox) pack.findViewById(R.id.cb_agree)).setChecked(true);
        click(pack, R.id.bn_buy_now);
        assertEquals("选择油卡套餐！", snackbar(pack));
        ((RadioButton) pack.findViewById(R.id.rb_3)).setChecked(true);
        spinner.setSelection(1);
        idle();
        click(pack, R.id.bn_buy_now);
        assertEquals("请选择要充值的加油卡", snackbar(pack));

        spinner.setSelection(0);
        idle();
        type(pack, R.id.tv_money, "1000");
        click(pack, R.id.bn_buy_now);
        // Three months at 1000 pays 2940.00. The newest history entry for the card records the
        // package's company and month count.
        assertEquals("套餐购买成功，支付 2940.00 元", snackbar(pack));
        assertEquals("中国石油套餐 3 个月", ApiServices.getNormalService()
                .getOilCardHistory(AGENT, onlyCard().userCardId).blockingFirst().data.get(0).type);
    }
}
