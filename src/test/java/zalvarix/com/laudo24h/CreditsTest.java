/*
 * Drives the credit screens through their UI against the service that call() reaches. Setup calls
 * seed promo codes and exams with a service token for the demo account. Each test then logs the
 * app in, starts an activity, clicks through it and polls with waitFor until asynchronous loads
 * show. The tests cover the balance tabs and their paging, promo code redemption and refusal,
 * building an order, refused and approved card payments, and resuming an exam send after paying.
 * Several asserts read MyApplication directly for the logged user, the token and the back-to-send
 * flag.
 */
package zalvarix.com.laudo24h;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;

import zalvarix.com.laudo24h.Activities.AccountBalanceActivity;
import zalvarix.com.laudo24h.Activities.BuyCreditsActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.PaymentInfoActivity;
import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.Activities.UserProfileActivity;
import zalvarix.com.laudo24h.Fragments.ExamConfirmationFragment;
import zalvarix.com.laudo24h.Utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account balance, promo code, buy credits, pay, and sending an exam resumed after paying.
 */
public class CreditsTest extends AppTestBase {

    /**
     * Looks the list up afresh on every call, so a lambda passed to waitFor re-reads the view at
     * each poll instead of holding an earlier instance.
     */
    private static RecyclerView list(AccountBalanceActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void balanceTabsFollowRadioButtonsAndSwipesAndBuyOpensPurchase() throws Exception {
        // The arguments read as code, exam type and count: the eleven sends of exam type 2 below
        // spend the eleven credits it grants.
        addPromoCode("LOTE", 2, 11);
        String token = tokenOf(DEMO_EMAIL, DEMO_PASSWORD);
        call("POST", "/promotional?code=LOTE", token, null);
        // Posts the exams straight to the service, so the sent tab has more rows than fit in its
        // first page.
        for (int i = 1; i <= 11; i++) {
            call("POST", "/exams?examId=2&description=ECG%20" + i, token, "{\"name\":\"a.jpg\",\"content\":\"AAAA\"}");
        }
        loginAsDemo();
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        // The wait covers row 1's view holder as well as the count, because the holder exists only
        // after the RecyclerView lays the row out.
        waitFor(() -> list(balance, R.id.rv_balance).getAdapter().getItemCount() == 4
                && list(balance, R.id.rv_balance).findViewHolderForAdapterPosition(1) != null);
        assertEquals("Eletrocardiograma", text(list(balance, R.id.rv_balance).findViewHolderForAdapterPosition(1).itemView, R.id.row_exam_type));
        ViewPager pager = balance.findViewById(R.id.view_pager_user_balance);
        ViewFlipper header = balance.findViewById(R.id.flipper_list_header);
        // Checking the Sent button must move the pager and the header flipper to index 1 together.
        click(balance.findViewById(R.id.rb_account_sent));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, header.getDisplayedChild());
        waitFor(() -> list(balance, R.id.rv_sent).getAdapter().getItemCount() == 11);
        // Scrolling to the last of the eleven loaded rows requests the next page, which takes the
        // adapter count from 11 to 15.
        list(balance, R.id.rv_sent).scrollToPosition(10);
        waitFor(() -> list(balance, R.id.rv_sent).getAdapter().getItemCount() == 15);
        // The reverse direction: swiping the pager to page 2 must check the Purchases button and
        // flip the header to match.
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) balance.findViewById(R.id.rb_account_purchases)).isChecked());
        assertEquals(2, header.getDisplayedChild());
        click(balance.findViewById(R.id.btn_account_buy));
        next(balance, BuyCreditsActivity.class);
    }

    @Test
    public void promoCodeAddsCreditsAndReloadsBothLists() throws Exception {
        // BEMVINDO grants three type-2 credits, shown later on balance row 1. UM and DOIS are
        // redeemed before login, so the purchases tab opens with their two transactions plus the
        // footer, three rows.
        addPromoCode("BEMVINDO", 2, 3);
        addPromoCode("UM", 1, 1);
        addPromoCode("DOIS", 1, 1);
        String token = tokenOf(DEMO_EMAIL, DEMO_PASSWORD);
        call("POST", "/promotional?code=UM", token, null);
        call("POST", "/promotional?code=DOIS", token, null);
        loginAsDemo();
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        click(balance.findViewById(R.id.rb_account_purchases));
        waitFor(() -> list(balance, R.id.rv_purchases).getAdapter().getItemCount() == 3);
        // Scrolling to the footer asks for the next page, which the service doesn't have
        list(balance, R.id.rv_purchases).scrollToPosition(2);
        waitFor(() -> list(balance, R.id.rv_purchases).findViewHolderForAdapterPosition(2) != null);
        click(balance.findViewById(R.id.account_balance_use_promo_code));
        Dialog promo = ShadowDialog.getLatestDialog();
        // Validating with an empty field must not start a request, so the field stays visible and
        // no progress bar appears.
        click(promo.findViewById(R.id.btn_dialog_validate));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.edt_promo_code).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.progress_bar).getVisibility());

        ((android.widget.EditText) promo.findViewById(R.id.edt_promo_code)).setText("NAOEXISTE");
        click(promo.findViewById(R.id.btn_dialog_validate));
        // An unknown code is reported in a toast carrying the service's text, and the same dialog
        // stays usable for the next try.
        waitFor(() -> "Este código promocional não existe.".equals(ShadowToast.getTextOfLatestToast()));

        ((android.widget.EditText) promo.findViewById(R.id.edt_promo_code)).setText("BEMVINDO");
        click(promo.findViewById(R.id.btn_dialog_validate));
        // After success the dialog shows its confirmation, and both lists reload: balance row 1
        // now reads 3.
        waitFor(() -> promo.findViewById(R.id.tv_promo_code_success).getVisibility() == View.VISIBLE);
        waitFor(() -> list(balance, R.id.rv_balance).findViewHolderForAdapterPosition(1) != null
                && text(list(balance, R.id.rv_balance).findViewHolderForAdapterPosition(1).itemView, R.id.row_exam_qtd).equals("3"));
        // The service's three transactions, then the footer row
        assertEquals(3, call("GET", "/buy?page=0", token, null).split("transactionType").length - 1);
        // The reloaded purchases list grows from three rows to four.
        waitFor(() -> list(balance, R.id.rv_purchases).getAdapter().getItemCount() == 4);

        click(balance.findViewById(R.id.account_balance_use_promo_code));
        Dialog refused = ShadowDialog.getLatestDialog();
        // The HTTP status is 200 but the body's statusCode is 400. The app must judge by the body,
        // show its message in a dialog and put the promo dialog back into input state.
        serveInstead(200, "{\"statusCode\":400,\"title\":\"Erro\",\"message\":\"Código expirado\"}");
        ((android.widget.EditText) refused.findViewById(R.id.edt_promo_code)).setText("BEMVINDO");
        click(refused.findViewById(R.id.btn_dialog_validate));
        dialogWith("Código expirado");
        assertEquals(View.VISIBLE, refused.findViewById(R.id.edt_promo_code).getVisibility());
        assertEquals(View.GONE, refused.findViewById(R.id.progress_bar).getVisibility());
    }

    /** Chooses the exam and quantity of one row of the buy screen. */
    private static void choose(RecyclerView rows, int row, int exam, int quantity) {
        // Precondition: the row must already be laid out, or findViewHolderForAdapterPosition
        // returns null and this throws.
        View item = rows.findViewHolderForAdapterPosition(row).itemView;
        ((AppCompatSpinner) item.findViewById(R.id.spinner_exam)).setSelection(exam);
        ((AppCompatSpinner) item.findViewById(R.id.spinner_qtd)).setSelection(quantity);
        // Idling the main looper runs the spinners' selection listeners, so the total is
        // recomputed before the caller asserts it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void buyCreditsRowsAddDeleteAndTotalThenOpenPayment() throws Exception {
        loginAsDemo();
        BuyCreditsActivity buy = start(BuyCreditsActivity.class);
        RecyclerView rows = buy.findViewById(R.id.rv_exams_list);
        // Row 1 is the row holding btn_plus_one, which is clicked next.
        waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        // Exam position 1 costs 39.9 and quantity position 2 is two units, giving 79.8. The ORDER
        // extra checked below records this row as examType 2, quantity 2.
        choose(rows, 0, 1, 2);
        assertEquals(NumberFormat.getCurrencyInstance().format(2 * 39.9f), buy.tvTotal.getText().toString());

        // The plus button inserts a second exam row, which pushes the plus row to position 2.
        click(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_plus_one));
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        // Exam position 2 costs 129.9 and quantity position 1 is one unit, so the total becomes 2
        // × 39.9 + 129.9.
        choose(rows, 1, 2, 1);
        assertEquals(NumberFormat.getCurrencyInstance().format(2 * 39.9f + 129.9f), buy.tvTotal.getText().toString());

        // Edit mode is what reveals each row's delete button.
        click(buy.findViewById(R.id.btn_edit));
        View delete = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Row 1 is deleted. The second performClick on the same button must not remove the
        // remaining row, because the total still equals row 0 alone.
        click(delete);
        delete.performClick();
        assertEquals(NumberFormat.getCurrencyInstance().format(2 * 39.9f), buy.tvTotal.getText().toString());

        click(buy.findViewById(R.id.buy_credits_activity_btn_buy));
        PaymentInfoActivity payment = next(buy, PaymentInfoActivity.class);
        // The order travels as a JSON array of examType/quantity pairs in the ORDER extra, and
        // only the surviving row is in it.
        assertEquals("[{\"examType\":2,\"quantity\":2}]", payment.getIntent().getStringExtra("ORDER"));

        // With no birthday on the logged user, the buy button asks to complete the profile instead
        // of opening payment.
        MyApplication.getLoggedUserObligatorily().getPersonalInformation().setBirthday(null);
        click(buy.findViewById(R.id.buy_credits_activity_btn_buy));
        click(dialogWith(string(R.string.user_profile_complete_profile)).findViewById(R.id.default_dialog_btn_yes));
        next(buy, UserProfileActivity.class);
    }

    private static PaymentInfoActivity payment() {
        // The payment screen gets its order only from the ORDER extra: two units of type 3, the
        // type that credits(…, 3) checks.
        return start(PaymentInfoActivity.class, new Intent().putExtra("ORDER", "[{\"examType\":3,\"quantity\":2}]"));
    }

    /**
     * Fills all four card fields and confirms. Only the expiry varies between calls.
     */
    private static void typeCard(PaymentInfoActivity payment, String expiry) {
        type(payment, R.id.payment_info_card_number, "4111111111111111");
        type(payment, R.id.payment_info_name_on_card, "MARIA DEMO");
        type(payment, R.id.payment_info_card_expires, expiry);
        type(payment, R.id.payment_info_card_code, "123");
        click(payment.findViewById(R.id.payment_info_confirm));
    }

    @Test
    public void typedOrScannedPaymentIsRefusedByDefaultAndAddsNoCredit() throws Exception {
        loginAsDemo();
        PaymentInfoActivity payment = payment();
        // An expiry that isValidCardExpiryDate rejects gets the same warning as a blank form.
        typeCard(payment, "01/20");
        dialogWith(string(R.string.login_empty_fields_warning));
        // The card number field shows the mask's four groups of four digits.
        assertEquals("4111 1111 1111 1111", text(payment.getWindow().getDecorView(), R.id.payment_info_card_number));
        // A complete form reaches the service, which refuses it unless approvePayments was called,
        // so no type-3 credit is added.
        typeCard(payment, "12/39");
        dialogWith("O cartão foi recusado.");
        assertEquals(0, credits(MyApplication.getUserToken(), 3));
        // A three-character expiry is incomplete and is stopped before any request.
        typeCard(payment, "12/3");
        dialogWith(string(R.string.login_empty_fields_warning));

        click(payment.findViewById(R.id.payment_info_scan_card));
        // Feeds a card.io scan result with expiry month 7 and year 2031 back as the result of the
        // activity the scan button started.
        shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, new CreditCard("4111111111111111", 7, 2031, null, null, "MARIA DEMO")));
        // The scanned month and year show as two digits each: 7 and 2031 become 07/31, followed by
        // a newline.
        assertEquals("07/31\n", text(payment.getWindow().getDecorView(), R.id.tv_payment_info_card_expires));
        // After a scan, confirming still warns until the card_code_confirm field is filled.
        click(payment.findViewById(R.id.payment_info_confirm));
        dialogWith(string(R.string.login_empty_fields_warning));
        type(payment, R.id.payment_info_card_code_confirm, "321");
        click(payment.findViewById(R.id.payment_info_confirm));
        dialogWith("O cartão foi recusado.");
    }

    @Test
    public void approvedPaymentAddsCreditsAndContinuesToMenu() throws Exception {
        // After approvePayments the same card is answered with "Compra aprovada!" instead of the
        // refusal above.
        approvePayments();
        loginAsDemo();
        PaymentInfoActivity payment = payment();
        typeCard(payment, "12/39");
        click(dialogWith("Compra aprovada!").findViewById(R.id.default_dialog_btn_continue));
        next(payment, MenuActivity.class);
        // Continue leads to the menu only; no further activity is queued after it.
        assertNull(shadowOf(payment).getNextStartedActivity());
        // The two credits match the ORDER quantity for type 3, and the purchase is listed as a GT
        // transaction.
        assertEquals(2, credits(MyApplication.getUserToken(), 3));
        assertTrue(call("GET", "/buy?page=0", MyApplication.getUserToken(), null).contains("\"transactionType\":\"GT\""));
    }

    @Test
    public void sendResumesAfterPayingAndUsesTheNewCredit() throws Exception {
        approvePayments();
        MenuActivity menu = loginAsDemo();
        // Menu row 0 opens the send-exam screen.
        click(((RecyclerView) menu.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(0).itemView);
        SendNewExamActivity send = next(menu, SendNewExamActivity.class);
        click(send.findViewById(R.id.img_add_pic));
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, pickedPicture());
        type(send, R.id.send_new_exam_description, "Tomografia do crânio");
        ((AppCompatSpinner) send.findViewById(R.id.spinner)).setSelection(2);
        click(send.findViewById(R.id.btn_send_exam));
        Fragment confirmation = send.getSupportFragmentManager().findFragmentById(SendNewExamActivity.SEND_EXAM_CONTAINER);
        // With no credit, the send ends on the confirmation fragment, whose buy button starts the
        // purchase.
        click(confirmation.getView().findViewById(R.id.btn_exam_confirmation_buy_credits));

        BuyCreditsActivity buy = next(send, BuyCreditsActivity.class);
        RecyclerView rows = buy.findViewById(R.id.rv_exams_list);
        // The buy screen fills its row from the pending send. A non-empty total means that row is
        // loaded: one unit at 129.9.
        waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null
                && !buy.tvTotal.getText().toString().isEmpty());
        assertEquals(NumberFormat.getCurrencyInstance().format(129.9f), buy.tvTotal.getText().toString());
        click(buy.findViewById(R.id.buy_credits_activity_btn_buy));
        PaymentInfoActivity payment = next(buy, PaymentInfoActivity.class);
        typeCard(payment, "12/39");
        click(dialogWith("Compra aprovada!").findViewById(R.id.default_dialog_btn_continue));

        // Continue returns to a new send screen instead of the menu. That screen restores the
        // confirmation fragment and has already cleared the back-to-send flag.
        SendNewExamActivity resumed = next(payment, SendNewExamActivity.class);
        Fragment restored = resumed.getSupportFragmentManager().findFragmentById(SendNewExamActivity.SEND_EXAM_CONTAINER);
        assertTrue(restored instanceof ExamConfirmationFragment);
        assertFalse(MyApplication.isBackToSendExam());
        click(restored.getView().findViewById(R.id.btn_exam_confirmation_send));
        next(resumed, MenuActivity.class);
        // One credit was bought and one spent, so type 3 is back to zero and the exam is listed
        // among the P exams.
        assertEquals(0, credits(MyApplication.getUserToken(), 3));
        assertTrue(call("GET", "/exams?page=0&type=P", MyApplication.getUserToken(), null).contains("Tomografia do crânio"));
    }
}
