/*
 * Tests the rules the screens depend on, mostly without driving a full flow. These are the masks,
 * date checks and conversions, and the card expiry check. They also cover the response class each
 * controller call delivers, how popup calls interact, and how failures reach the screen. Recorder
 * stands in for a screen's listener, and answer runs one request and waits for its single result.
 * The controller tests need loginAsDemo first, and approvePayments for the purchase call.
 */
package zalvarix.com.laudo24h;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.PaymentInfoActivity;
import zalvarix.com.laudo24h.Connection.Beans.ExamOrder;
import zalvarix.com.laudo24h.Connection.Beans.UserCreditCard;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Request.BuyExamsRequest;
import zalvarix.com.laudo24h.Connection.Response.BuyExamsResponse;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamDetailsResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.Response.SuccessResponse;
import zalvarix.com.laudo24h.Dialogs.CustomLoadingDialog;
import zalvarix.com.laudo24h.Utils.DateValidator;
import zalvarix.com.laudo24h.Utils.Masks.Mask;
import zalvarix.com.laudo24h.Utils.UtilsString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on: masks and dates, the card expiry check, the response class of each
 * call and DefaultController's pending calls and failures.
 */
public class RulesTest extends AppTestBase {

    /**
     * The mask is a TextWatcher, so setText runs it and the field then holds the formatted text.
     */
    private static String masked(String pattern, String typed) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(Mask.insert(pattern, field));
        field.setText(typed);
        return field.getText().toString();
    }

    @Test
    public void masksLayTypedCharactersIntoTheirPatterns() {
        assertEquals("123.456.789-09", masked(Mask.CPF_PATTERN, "12345678909"));
        assertEquals("(11) 98765-4321", masked(Mask.PHONE_PATTERN, "11987654321"));
        assertEquals("12/04/1985", masked(Mask.DATE_PATTERN, "12041985"));
        assertEquals("12.345.678-9", masked(Mask.RG_PATTERN, "123456789"));
        assertEquals("01001-000", masked(Mask.CEP_PATTERN, "01001000"));
        // Partial input is formatted as far as it goes: three digits become 12/3.
        assertEquals("12/3", masked(Mask.CARD_DATE_PATTERN, "123"));
        // A separator typed by hand is not kept: "123." comes back as "123".
        assertEquals("123", masked(Mask.CPF_PATTERN, "123."));
        // Digits beyond the pattern are dropped: twenty typed digits become sixteen in four
        // groups.
        assertEquals("4111 1111 1111 1111", masked(Mask.CREADIT_CARD_PATTERN, "41111111111111119999"));
        // unmask strips the separators the mask inserted.
        assertEquals("4111111111111111", Mask.unmask("4111 1111 1111 1111"));
    }

    @Test
    public void datesAreRealCalendarDatesAndConvertBothWays() {
        // The validator checks real calendar dates: a leap day passes only in a leap year, and 31
        // April fails.
        assertTrue(new DateValidator().validate("29/02/2024"));
        assertFalse(new DateValidator().validate("29/02/2023"));
        assertFalse(new DateValidator().validate("31/04/2020"));
        // Single-digit day or month fails, so the format is fixed-width.
        assertFalse(new DateValidator().validate("1/4/2020"));
        // With false, display format converts to the service format. With true, a service
        // timestamp converts to display format without its time. Unparseable text gives null and
        // null gives an empty string.
        assertEquals("1985-04-12", UtilsString.formatDate("12/04/1985", false));
        assertEquals("12/04/1985", UtilsString.formatDate("1985-04-12 00:00:00", true));
        assertNull(UtilsString.formatDate("ontem", false));
        assertEquals("", UtilsString.formatDate(null, true));
    }

    @Test
    public void cardExpiryRejectsPastMonthsAndBadMonths() {
        PaymentInfoActivity payment = start(PaymentInfoActivity.class);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added. The year is cut to two digits by
        // subtracting 2000 to match MM/YY.
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR) - 2000;
        // The current month still counts as valid.
        assertTrue(payment.isValidCardExpiryDate(String.format("%02d/%02d", month, year)));
        assertTrue(payment.isValidCardExpiryDate(String.format("01/%02d", year + 1)));
        assertFalse(payment.isValidCardExpiryDate(String.format("12/%02d", year - 1)));
        assertFalse(payment.isValidCardExpiryDate(String.format("13/%02d", year + 1)));
        // Guarded because in January the previous month would be 0, not a month of this year.
        if (month > 1) {
            assertFalse(payment.isValidCardExpiryDate(String.format("%02d/%02d", month - 1, year)));
        }
    }

    /** Collects what a controller hands to its screen. */
    private static class Recorder implements DefaultController.ShowServiceResultListener {
        /**
         * Synchronized, since waitFor reads these lists from the test while controller callbacks
         * add to them.
         */
        final List<DefaultResponse> results = Collections.synchronizedList(new ArrayList<>());
        final List<String> failures = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onResultService(DefaultResponse response) {
            results.add(response);
        }

        @Override
        public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
            failures.add(response);
            // Records the body and returns true for every failure.
            return true;
        }
    }

    /**
     * Precondition: the request yields exactly one result. The list is cleared first so an earlier
     * result cannot satisfy the wait.
     */
    private DefaultResponse answer(Recorder recorder, Runnable request) throws InterruptedException {
        recorder.results.clear();
        request.run();
        waitFor(() -> recorder.results.size() == 1);
        return recorder.results.get(0);
    }

    @Test
    public void eachCallIsParsedIntoTheClassItsScreenCastsTo() throws Exception {
        approvePayments();
        MenuActivity menu = loginAsDemo();
        Recorder recorder = new Recorder();
        ExamController exams = new ExamController(menu, recorder);
        // Each call is checked by exact class, because its screen casts the result to that class.
        assertEquals(ExamResponse.class, answer(recorder, () -> exams.getExams('T', false)).getClass());
        assertEquals(ExamResponse.class, answer(recorder, () -> exams.getExams(0, 'F', false)).getClass());
        assertEquals(ExamDetailsResponse.class, answer(recorder, () -> exams.getExamDetails(2)).getClass());
        assertEquals(ExamResponse.class, answer(recorder, () -> exams.getUserBalance(0, false)).getClass());
        // The controller keeps its method type between calls: GET is set before the products call,
        // and POST before buyExams.
        exams.setCurrentMethodType(com.loopj.android.http.ConnectionRestClient.MethodType.GET);
        ExamResponse products = (ExamResponse) answer(recorder, () -> exams.getExamProducts(false));
        // Product index 2 costs 129.9, the same price the buy screen totals for exam position 2.
        assertEquals(Float.valueOf(129.9f), products.getExtraInformation().getObject_data().get(2).getPrice());

        BuyExamsRequest request = new BuyExamsRequest();
        ExamOrder order = new ExamOrder();
        order.setExamType(1);
        order.setQuantity(1);
        request.setUserOrderList(Collections.singletonList(order));
        // Needs approvePayments from the start of the test, since the purchase must be approved to
        // list a GT transaction afterwards.
        request.setPaymentInformation(new UserCreditCard());
        exams.setCurrentMethodType(com.loopj.android.http.ConnectionRestClient.MethodType.POST);
        assertEquals(BuyExamsResponse.class, answer(recorder, () -> exams.buyExams(request, false)).getClass());
        BuyExamsResponse purchases = (BuyExamsResponse) answer(recorder, () -> exams.getUserPurchases(0, false));
        assertEquals("GT", purchases.getExamsExtraInformation().getObject_data().getTransactions().get(0).getTransactionType());

        // The POST flag is set before sendNewExam. A 4×4 bitmap is enough, and the reply is a
        // plain DefaultResponse with status 201.
        exams.setSendExamPostRequest(true);
        DefaultResponse sent = answer(recorder, () -> exams.sendNewExam(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888), "Mão", 1));
        assertEquals(DefaultResponse.class, sent.getClass());
        assertEquals(201, sent.getStatusCode());

        UserController users = new UserController(menu, recorder);
        assertEquals(SuccessResponse.class, answer(recorder, () -> users.recoverPassword(DEMO_EMAIL)).getClass());
        assertEquals(LoginResponse.class, answer(recorder, () -> users.login(DEMO_EMAIL, DEMO_PASSWORD)).getClass());
    }

    @Test
    public void popupCallsDropTheOthersAndFailuresReachTheScreen() throws Exception {
        MenuActivity menu = loginAsDemo();
        Recorder recorder = new Recorder();
        ExamController together = new ExamController(menu, recorder);
        // Without the popup flag, both calls deliver their results.
        together.getExams('T', false);
        together.getUserBalance(0, false);
        waitFor(() -> recorder.results.size() == 2);

        Recorder withPopup = new Recorder();
        ExamController popup = new ExamController(menu, withPopup);
        // With the popup flag on both calls, only one result arrives.
        popup.getExams('T', true);
        popup.getUserBalance(0, true);
        waitFor(() -> withPopup.results.size() == 1);
        // waitFor returns at the first result, so the main looper is idled 25 times with 20 ms
        // pauses, about half a second. A late second result gets that long to show before the
        // count is asserted.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000L);
        }
        assertEquals(1, withPopup.results.size());

        // Page 5 of the P list comes back as a failure carrying a 404 body, delivered through
        // onServiceFailure and not onResultService.
        popup.getExams(5, 'P', false);
        waitFor(() -> withPopup.failures.size() == 1);
        assertTrue(withPopup.failures.get(0).contains("\"statusCode\":404"));

        LoginActivity login = start(LoginActivity.class);
        // getInstance is called twice on the same activity, and the dialog that is shown carries
        // the later text.
        CustomLoadingDialog.getInstance(login, "Um");
        CustomLoadingDialog.getInstance(login, "Dois").show();
        assertEquals("Dois", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.custom_progress_dialog_text));
    }
}
