/*
 * Lets the user build an exam credit order and send it on to payment. On create, an ExamController
 * GET request loads the exam products, and onResultService puts them in a BuyCreditsAdapter of
 * spinner rows. Every spinner selection reaches onItemSelected, which recalculates the order.
 * updateCurrentSelectedExamPrice rebuilds two parallel lists (exams and quantities) from the row
 * views and shows the currency total. The buy button turns those lists into ExamOrder objects,
 * serializes them with Gson and opens PaymentInfoActivity, but only when the logged user's profile
 * has a birthday and a gender.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import zalvarix.com.laudo24h.Adapters.BuyCreditsAdapter;
import zalvarix.com.laudo24h.Connection.Beans.ExamOrder;
import zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;
import com.loopj.android.http.ConnectionRestClient;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyCreditsActivity extends RecyclerViewActivity implements
	View.OnClickListener, DefaultController.ShowServiceResultListener,
	AdapterView.OnItemSelectedListener {

	private ImageButton btnEdit;
	private Button btnBuyCredits;
	public TextView tvTotal;
	/**
	 * Total from the last recalculation. It is set in the same method as selectedExams, so the buy
	 * check reads it only after a recalculation has run.
	 */
	private Float mTotal;
	private RecyclerView recyclerView;
	private BuyCreditsAdapter adapter;
	private ExamController examController;
	/**
	 * Parallel to selectedExamsQuantity: entry i of one goes with entry i of the other. Both are
	 * rebuilt from scratch on every recalculation, so earlier selections never build up.
	 */
	private List<ExamObjectData> selectedExams;
	private List<Integer> selectedExamsQuantity;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Set before super.onCreate so DefaultActivity can find the back and FAQ views in this
		// layout.
		setContentView(R.layout.activity_buy_credits);
		super.onCreate(savedInstanceState);
		recyclerView = (RecyclerView) findViewById(R.id.rv_exams_list);
		initRecyclerView(recyclerView);
		tvTotal = (TextView) findViewById(R.id.buy_credits_purchase_total);
		btnBuyCredits = (Button) findViewById(R.id.buy_credits_activity_btn_buy);
		btnEdit = (ImageButton) findViewById(R.id.btn_edit);
		btnEdit.setOnClickListener(this);
		btnBuyCredits.setOnClickListener(this);
		examController = new ExamController(this, this);
		examController.setCurrentMethodType(ConnectionRestClient.MethodType.GET);
		// The reply comes back asynchronously in onResultService, which creates the adapter; until
		// then adapter stays null.
		examController.getExamProducts(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_edit:
				// The edit button can be pressed before the product list has arrived, while
				// adapter is still null.
				if (adapter != null) {
					adapter.showDeleteOption(true);
				}
				break;
			case R.id.buy_credits_activity_btn_buy:
				// Nothing happens unless a recalculation found at least one exam and the total is
				// above zero. selectedExams is null until the first recalculation, and that same
				// call sets mTotal.
				if (selectedExams != null && selectedExams.size() > 0 && mTotal > 0) {
					UserPersonalInformation currentLoggedUser = MyApplication.getLoggedUserObligatorily().getPersonalInformation();
					// Both fields are required. If either is missing, a YES/NO dialog appears, and
					// its yes button (see handler) opens UserProfileActivity.
					if (currentLoggedUser.getBirthday() != null && currentLoggedUser.getGender() != null) {
						// The extra "ORDER" holds a JSON array of ExamOrder objects, each with an
						// exam type and a quantity, built from the last recalculation.
						String order = new Gson().toJson(getUserOrderList());
						Intent intent = new Intent(this, PaymentInfoActivity.class);
						intent.putExtra("ORDER", order);
						startActivity(intent);
						MyApplication.setSelectedExam(null);
					} else {
						CustomAlertDialog dialog = new CustomAlertDialog(this, "", CustomAlertDialog.Type.YES_NO,
							UtilsString.getStringHtml(getString(R.string.user_profile_complete_profile)),
							UtilsString.getStringHtml(getString(R.string.attention)));
						dialog.setDialogHandler(handler);
						dialog.show();
					}
				}
				break;
		}
		// Called after the switch so the base class still handles back and FAQ clicks.
		super.onClick(v);
	}

	/**
	 * Only the yes button does anything; the other buttons just let the dialog close.
	 */
	private CustomAlertDialog.DialogHandler handler = new CustomAlertDialog.DialogHandler() {

		@Override
		public void handlerBtnYesClick(String action) {
			startActivity(new Intent(getApplicationContext(), UserProfileActivity.class));
		}

		@Override
		public void handlerBtnNoClick(String action) {
		}

		@Override
		public void handlerBtnContinueClick(String action) {

		}

		@Override
		public void handlerBtnCloseClick(String action) {

		}
	};

	/**
	 * Each row view's first child is a group: child 0 is the exam spinner and child 1 is the
	 * quantity spinner. A row counts only if its exam spinner has an adapter and an ExamObjectData
	 * selected. Quantities are parsed from the selected String with Integer.parseInt, so a
	 * non-numeric entry throws NumberFormatException.
	 */
	public void updateCurrentSelectedExamPrice() {
		List<View> views = adapter.getViews();
		selectedExams = new ArrayList<>();
		selectedExamsQuantity = new ArrayList<>();
		float total = 0;
		// Each exam row holds the exam spinner and the quantity spinner; rows starting with a button are skipped
		for (int i = 0; i < views.size(); i++) {
			if (!(((ViewGroup) views.get(i)).getChildAt(0) instanceof ImageButton)) {
				View exam = ((ViewGroup) ((ViewGroup) views.get(i)).getChildAt(0)).getChildAt(0);
				View quantity = ((ViewGroup) ((ViewGroup) views.get(i)).getChildAt(0)).getChildAt(1);
				if (exam instanceof AppCompatSpinner) {
					if (((AppCompatSpinner) exam).getAdapter() != null && ((AppCompatSpinner) exam).getSelectedItem() instanceof ExamObjectData) {
						selectedExams.add((ExamObjectData) ((AppCompatSpinner) exam).getSelectedItem());
					}
				}
				if (quantity instanceof AppCompatSpinner) {
					if (((AppCompatSpinner) quantity).getAdapter() != null && ((AppCompatSpinner) quantity).getSelectedItem() instanceof String) {
						selectedExamsQuantity.add(Integer.parseInt((String) ((AppCompatSpinner) quantity).getSelectedItem()));
					}
				}
			}
		}
		// Exam i is multiplied by quantity i. For example, prices 50.0 × 2 and 30.0 × 1 give a
		// total of 130.0, which is then shown formatted as currency.
		for (int i = 0; i < selectedExams.size(); i++) {
			float value = selectedExams.get(i).getPrice();
			total += value * selectedExamsQuantity.get(i);
		}
		tvTotal.setText(formatDecimal(total));
		mTotal = total;
	}

	/**
	 * Depends on the lists from the last updateCurrentSelectedExamPrice call; called before that,
	 * selectedExams is null. Exam i is paired with quantity i, the same pairing as in the total.
	 */
	public List<ExamOrder> getUserOrderList() {
		List<ExamOrder> orderList = new ArrayList<>();
		for (int i = 0; i < selectedExams.size(); i++) {
			ExamObjectData exam = selectedExams.get(i);
			ExamOrder order = new ExamOrder();
			order.setExamType(exam.getExamType());
			order.setQuantity(selectedExamsQuantity.get(i));
			orderList.add(order);
		}
		return orderList;
	}

	public String formatDecimal(float number) {
		// Uses the device's default locale, so the currency symbol and decimal separator follow
		// that locale.
		return NumberFormat.getCurrencyInstance().format(number);
	}

	@Override
	public void onResultService(DefaultResponse defaultResponse) {
		if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
			// Only a successful reply whose action contains WebServicesUrl.BUY replaces the
			// adapter. Other successful actions are ignored, and any other status code shows the
			// error popup.
			if (defaultResponse.getAction().contains(WebServicesUrl.BUY)) {
				ExamResponse response = (ExamResponse) defaultResponse;
				adapter = new BuyCreditsAdapter(this, recyclerView, 2, response.getExtraInformation().getObject_data());
				recyclerView.setAdapter(adapter);
			}
		} else {
			UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
		}
	}

	@Override
	public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String total = tvTotal.getText().toString();
		// The total is recalculated for any entry after the first. For the first entry it is
		// recalculated only when the displayed total differs from "R$ 00,00", so choosing the
		// first entry while that text shows does nothing.
		if (parent.getAdapter() != null && position != 0) {
			updateCurrentSelectedExamPrice();
		} else if (position == 0 && !total.equals("R$ 00,00")) {
			updateCurrentSelectedExamPrice();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
