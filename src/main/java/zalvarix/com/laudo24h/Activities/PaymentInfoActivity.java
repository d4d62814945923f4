/*
 * Collects credit card data to pay for the exam orders chosen on the previous screen, which arrive
 * as JSON under the "ORDER" extra. A card can be typed by hand into masked fields, or scanned with
 * card.io. A scan fills scannedCreditCard and shows a summary panel, leaving only the CVV to type.
 * On confirm, the visible panel decides which fields are checked, and whether scannedCreditCard is
 * set decides where getCreditCard takes its data. sendRequest posts the user id, the orders and
 * the card through ExamController. On success, the cached exam balance is raised and the dialog's
 * Continue button opens either the exam-sending screen or the menu.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.Beans.ExamOrder;
import zalvarix.com.laudo24h.Connection.Beans.UserCreditCard;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Request.BuyExamsRequest;
import zalvarix.com.laudo24h.Connection.Response.BuyExamsResponse;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.LogHandler;
import zalvarix.com.laudo24h.Utils.Masks.Mask;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.loopj.android.http.ConnectionRestClient;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PaymentInfoActivity extends DefaultActivity implements View.OnClickListener, DefaultController.ShowServiceResultListener {

    /**
     * Passed to startActivityForResult for the scanner. onActivityResult does not compare it and
     * looks for the scan result extra instead.
     */
    public static int SCAN_REQUEST_CODE = 4;
    private ExamController examController;
    // Dados do Cartao
    private EditText edtCardNumber, edtCardCode, edtScanCVV, edtCardExpires, edtNameOnCard;
    private TextView tvCardNumber, tvCardExpires;
    private LinearLayout linCardScanned, linInsertCardManually;
    /**
     * Non-null only between a successful scan and a switch to manual entry. getCreditCard uses it
     * whenever it is set.
     */
    private UserCreditCard scannedCreditCard;

    // Orders selecionadas pelo usuario
    private List<ExamOrder> userOrderList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_payment_info);
        super.onCreate(savedInstanceState);

        // Recuperar os dados da tela anterior
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // With no extras at all, userOrderList stays null.
            String ordersListStr = bundle.getString("ORDER");
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds ExamOrder
            // objects instead of plain maps.
            Type listType = new TypeToken<List<ExamOrder>>() {
            }.getType();

            userOrderList = new Gson().fromJson(ordersListStr, listType);
        }

        edtCardNumber = (EditText) findViewById(R.id.payment_info_card_number);
        edtCardCode = (EditText) findViewById(R.id.payment_info_card_code);
        edtScanCVV = (EditText) findViewById(R.id.payment_info_card_code_confirm);
        edtCardExpires = (EditText) findViewById(R.id.payment_info_card_expires);
        edtNameOnCard = (EditText) findViewById(R.id.payment_info_name_on_card);
        linCardScanned = (LinearLayout) findViewById(R.id.lin_card_scanned);
        linInsertCardManually = (LinearLayout) findViewById(R.id.lin_insert_card_manually);
        tvCardNumber = (TextView) findViewById(R.id.tv_payment_info_card_number);
        tvCardExpires = (TextView) findViewById(R.id.tv_payment_info_card_expires);

        // Mascaras
        edtCardNumber.addTextChangedListener(Mask.insert(Mask.CREADIT_CARD_PATTERN, edtCardNumber));
        edtCardExpires.addTextChangedListener(Mask.insert(Mask.CARD_DATE_PATTERN, edtCardExpires));

        // Buttons
        findViewById(R.id.payment_info_confirm).setOnClickListener(this);
        findViewById(R.id.payment_info_scan_card).setOnClickListener(this);
        findViewById(R.id.tv_payment_info_manually).setOnClickListener(this);

        RxTextView.textChanges(edtCardExpires).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // The check waits until five characters are present, the full "MM/AA" form, so
                // partial input is never flagged.
                if (charSequence.length() >= 5) {
                    if (!isValidCardExpiryDate(charSequence.toString())) {
                        edtCardExpires.setError("Data Inválida");
                    }
                }
            }
        });

        examController = new ExamController(this, this);

    }

    /**
     * Expects "MM/AA": month digits at 0-1 and a two-digit year at 3-4, plus 2000. Shorter text
     * is invalid; non-numeric text throws instead of returning false.
     */
    public boolean isValidCardExpiryDate(String expiryDate) {
        boolean valid = true;
        if (expiryDate.length() < 5)
            return false;

        // Formato esperado: MM/AA
        int thisMonth = Integer.parseInt(expiryDate.substring(0, 2));
        // The separator at index 2 is skipped without being checked. A year part "AA" becomes 2000
        // + AA.
        int thisYear = Integer.parseInt(expiryDate.substring(3, 5)) + 2000;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while thisMonth counts from 1. If today falls in month
        // five, currentMonth is 4, so "05" in the current year passes and "04" fails.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);


        if (thisMonth <= 12 && thisMonth >= 1) {
            if (thisYear < currentYear) {
                valid = false;
            } else if (thisYear == currentYear && thisMonth <= currentMonth)
                valid = false;
        } else {
            valid = false;
        }

        return valid;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. This switch then handles this screen's own ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.payment_info_scan_card:
                Intent scanIntent = new Intent(this, CardIOActivity.class);

                // The scanner must capture the expiry and the cardholder name, but not the CVV,
                // which is typed into edtScanCVV afterwards. Manual entry inside the scanner stays
                // allowed, and the app theme is kept.
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
                scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
                scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);

                startActivityForResult(scanIntent, SCAN_REQUEST_CODE);
                break;

            case R.id.default_dialog_btn_continue:
                startActivity(new Intent(this, SendNewExamActivity.class));
                break;

            case R.id.tv_payment_info_manually:
                linInsertCardManually.setVisibility(View.VISIBLE);
                linCardScanned.setVisibility(View.GONE);
                // Descarta o cartao escaneado para usar os dados digitados
                scannedCreditCard = null;
                break;

            case R.id.payment_info_confirm:
                // A visible manual panel means typed entry, so all four fields and the expiry are
                // checked. Otherwise a scan is in use and only the CVV is required.
                if (linInsertCardManually.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(edtCardExpires.getText().toString()) &&
                            !TextUtils.isEmpty(edtNameOnCard.getText().toString()) &&
                            !TextUtils.isEmpty(edtCardCode.getText().toString()) &&
                            !TextUtils.isEmpty(edtCardNumber.getText().toString()) &&
                            isValidCardExpiryDate(edtCardExpires.getText().toString())) {
                       sendRequest();
                    } else
                        UtilsDialog.showAlertDialog(PaymentInfoActivity.this,
                                getString(R.string.attention),
                                getString(R.string.login_empty_fields_warning));
                } else {
                    if (!TextUtils.isEmpty(edtScanCVV.getText().toString())) {
                        sendRequest();
                    } else
                        UtilsDialog.showAlertDialog(PaymentInfoActivity.this,
                                getString(R.string.attention),
                                getString(R.string.login_empty_fields_warning));
                }
                break;
        }
    }

    /**
     * The method type is set to POST just before buyExams, and onResultService clears it again
     * after a successful reply.
     */
    public void sendRequest() {
        BuyExamsRequest bodyRequest = new BuyExamsRequest();
        bodyRequest.setUserId(MyApplication.getLoggedUserObligatorily().getId());
        bodyRequest.setUserOrderList(userOrderList);
        bodyRequest.setPaymentInformation(getCreditCard());
        examController.setCurrentMethodType(ConnectionRestClient.MethodType.POST);
        examController.buyExams(bodyRequest, true);
    }

    public UserCreditCard getCreditCard() {
        UserCreditCard creditCard;

        // Typed fields are read only when no scanned card is held. The card number loses its mask
        // before being parsed as a long.
        if (scannedCreditCard == null) {
            creditCard = new UserCreditCard();
            creditCard.setCardName(edtNameOnCard.getText().toString());
            creditCard.setCardCode(Integer.parseInt(edtCardCode.getText().toString()));
            creditCard.setCardNumber(Long.parseLong(Mask.unmask(edtCardNumber.getText().toString())));
            creditCard.setCardExpiration(edtCardExpires.getText().toString());
        } else {
            // The scanned object is reused, so each confirm overwrites its CVV with the current
            // field value.
            scannedCreditCard.setCardCode(Integer.parseInt(edtScanCVV.getText().toString()));
            creditCard = scannedCreditCard;
        }

        return creditCard;
    }


    /**
     * Pads a month to two digits: 7 gives "07", and 11 gives "11".
     */
    public String getFormattedCardExpiration(Integer month) {
        String formattedMonth = null;
        if (month < 10) {
            formattedMonth = "0" + month;
        } else {
            formattedMonth = Integer.toString(month);
        }

        return formattedMonth;
    }


    /**
     * Only Continue does anything, and it is attached to the success dialog in onResultService.
     */
    private CustomAlertDialog.DialogHandler handler = new CustomAlertDialog.DialogHandler() {
        @Override
        public void handlerBtnYesClick(String action) {

        }

        @Override
        public void handlerBtnNoClick(String action) {
        }

        @Override
        public void handlerBtnContinueClick(String action) {
            // When the flag is set, the user returns to sending an exam. Otherwise the menu opens
            // with FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above a running menu
            // instance in the task.
            if (MyApplication.isBackToSendExam()) {
                startActivity(new Intent(getApplicationContext(), SendNewExamActivity.class));
            } else {
                Intent intent = new Intent(getApplication(), MenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }

        @Override
        public void handlerBtnCloseClick(String action) {

        }

    };

    // Aqui é chamado a activity para capturar os dados do cartão
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Here we capture the information
        LogHandler.i("LOG", "onActivityResult");
        // The request code is not checked. Any result that carries a card.io scan result switches
        // the screen to the scanned panel.
        if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            linCardScanned.setVisibility(View.VISIBLE);
            linInsertCardManually.setVisibility(View.GONE);

            CreditCard scanResult = intent.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            // The formatted number contains spaces, and these are stripped again before the number
            // is parsed as a long.
            scanResult.cardNumber = scanResult.getFormattedCardNumber();


            // Only the redacted number is shown on screen. The full number goes into
            // scannedCreditCard.
            tvCardNumber.setText(scanResult.getRedactedCardNumber());

            // The expiry text is shown only when card.io reports it valid, in the same "MM/AA"
            // form that typed entry uses.
            if (scanResult.isExpiryValid())
                tvCardExpires.setText(getFormattedCardExpiration(scanResult.expiryMonth) + "/" + (scanResult.expiryYear - 2000) + "\n");

            if (scanResult.cvv != null)
                edtScanCVV.setText(scanResult.cvv);

            scannedCreditCard = new UserCreditCard();
            scannedCreditCard.setCardNumber(Long.parseLong(scanResult.cardNumber.replaceAll("\\s+", "")));
            scannedCreditCard.setCardExpiration(getFormattedCardExpiration(scanResult.expiryMonth) + "/" + (scanResult.expiryYear - 2000));
            scannedCreditCard.setCardName(scanResult.cardholderName);
        }
    }


    @Override
    public void onResultService(DefaultResponse defaultResponse) {

        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            // Clears the POST method type that sendRequest set.
            examController.setCurrentMethodType(null);

            BuyExamsResponse bodyResponse = (BuyExamsResponse) defaultResponse;
            // The bought credits count at once, so a send resumed after this purchase finds them.
            if (MyApplication.getUserBalanceListObligatorily() != null) {
                // Each order adds its quantity to every balance entry of the same exam type. For
                // example, a balance of 2 for a type plus an order of 3 gives 5. Ordered types
                // with no balance entry are not added.
                for (ExamOrder order : userOrderList)
                    for (ExamObjectData exam : MyApplication.getUserBalanceListObligatorily())
                        if (exam.getExamType().equals(order.getExamType()))
                            exam.setQuantity(exam.getQuantity() + order.getQuantity());
            }

            CustomAlertDialog dialog = new CustomAlertDialog(this,
                    "",
                    CustomAlertDialog.Type.CONTINUE,
                    UtilsString.getStringHtml(bodyResponse.getMessage()),
                    UtilsString.getStringHtml(getString(R.string.success)));
            // The handler's Continue routes the user onward once the purchase message is
            // dismissed.
            dialog.setDialogHandler(handler);
            dialog.show();
        } else {
            UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
        // An empty body, or one without extra information, is left to the controller's alert.
        if (errorResponse == null || errorResponse.getExtraInformation() == null)
            return false;
        // A parsed error shows its own title and message, and true reports the failure as handled
        // here.
        UtilsDialog.showAlertDialog(PaymentInfoActivity.this,
                errorResponse.getTitle(),
                errorResponse.getExtraInformation().getMessage());
        return true;
    }

}
