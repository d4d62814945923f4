/*
 * Fragment of SendNewExamActivity that either confirms sending an exam against the user's balance
 * or offers to buy credits. onAttach restores the selected exam, looks in the cached balance list
 * for a credit of that type and picks one of two layouts. onCreateView inflates that layout and
 * wires only its button. The send button uploads the activity's attachment as an image or a PDF,
 * and after success MenuActivity is started. The buy button stores the pending exam in
 * MyApplication and ImageMemoryCache, finishes the activity and opens BuyCreditsActivity.
 */
package zalvarix.com.laudo24h.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import zalvarix.com.laudo24h.Activities.BuyCreditsActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.Connection.Beans.SendExamObject;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.ImageMemoryCache;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class ExamConfirmationFragment extends Fragment implements View.OnClickListener, DefaultController.ShowServiceResultListener {

    public static int LAYOUT_RESOURCE_SEND = R.layout.fragment_exam_confirmation;
    public static int LAYOUT_RESOURCE_BUY = R.layout.fragment_exam_confirmation_buy;
    /**
     * Key under which the activity's loaded bitmap is cached before the purchase screen opens.
     */
    public static String TAG_CURRENT_CACHE_IMAGE = "BITMAP-IMAGE";

    /**
     * Set in onAttach to one of the two layouts. onCreateView relies on it, and the fragment
     * lifecycle always calls onAttach first.
     */
    private int CURRENT_RESOURCE;
    private ExamController examController;
    /**
     * The balance entry that matches the selected exam. Only isPurchaseValid sets it, and
     * initSendConfirmation reads its quantity.
     */
    private ExamObjectData userExamBalance = null;
    private ExamObjectData selectedExam;

    private SendNewExamActivity sendNewExamActivity;

    public static ExamConfirmationFragment newInstance(ExamObjectData exam) {
        ExamConfirmationFragment f = new ExamConfirmationFragment();
        f.selectedExam = exam;
        // Kept in the Bundle too, for when the system re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("SELECTED_EXAM", new Gson().toJson(exam));
        f.setArguments(args);
        return f;
    }

    /**
     * Scans the cached balance for entries whose exam type equals the selected exam's id, and the
     * last match wins. The purchase is valid when that entry has at least one credit: quantity 0
     * gives the buy layout, 1 gives the send layout. A null cache gives false.
     */
    public boolean isPurchaseValid() {
        boolean result = false;
        if (MyApplication.getUserBalanceListObligatorily() != null) {
            List<ExamObjectData> balance = MyApplication.getUserBalanceListObligatorily();
            for (ExamObjectData exam : balance) {
                if (exam.getExamType().equals(selectedExam.getExamId())) {
                    userExamBalance = exam;
                }
            }
            if (userExamBalance != null && userExamBalance.getQuantity() >= 1) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a re-creation, selectedExam is null, so it is rebuilt from the JSON in the
        // arguments.
        if (selectedExam == null)
            selectedExam = new Gson().fromJson(getArguments().getString("SELECTED_EXAM"), ExamObjectData.class);
        // The send layout is chosen only when isPurchaseValid found an entry, which is why
        // initSendConfirmation can read userExamBalance without a null check.
        if (!isPurchaseValid())
            CURRENT_RESOURCE = LAYOUT_RESOURCE_BUY;
        else
            CURRENT_RESOURCE = LAYOUT_RESOURCE_SEND;
        // The context must be a SendNewExamActivity. Its header is set here, and its attachment,
        // description and bitmap are read on click.
        sendNewExamActivity = (SendNewExamActivity) context;
        sendNewExamActivity.tvHeader.setText(getResources().getString(R.string.exam_confirmation));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(CURRENT_RESOURCE, container, false);
        // Clickable so that touches do not fall through to the views underneath.
        v.setClickable(true);
        if (CURRENT_RESOURCE == LAYOUT_RESOURCE_SEND) {
            initSendConfirmation(v);
        } else if (CURRENT_RESOURCE == LAYOUT_RESOURCE_BUY) {
            initBuyConfirmation(v);
        }
        // Used by the send button and by onResultService.
        examController = new ExamController(getActivity(), this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initSendConfirmation(View v) {
        Button btnSendExam = (Button) v.findViewById(R.id.btn_exam_confirmation_send);
        btnSendExam.setOnClickListener(this);
        TextView tvConfirmationQtd = (TextView) v.findViewById(R.id.tv_exam_confirmation_qtd);
        TextView tvConfirmation = (TextView) v.findViewById(R.id.tv_exam_confirmation_name);
        tvConfirmation.setText(selectedExam.getName());
        // Joined with an empty string so that setText gets the number as text and not as a
        // resource id.
        tvConfirmationQtd.setText("" + userExamBalance.getQuantity());
    }

    public void initBuyConfirmation(View v) {
        Button btnBuyCredits = (Button) v.findViewById(R.id.btn_exam_confirmation_buy_credits);
        btnBuyCredits.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exam_confirmation_send:
                // The attachment may be a Bitmap or a File. Null or any other type sends nothing.
                Object o = sendNewExamActivity.getExamAttachment();
                if (o != null && o instanceof Bitmap) {
                    // The flag is set only for bitmap uploads and is cleared again in
                    // onResultService after success.
                    examController.setSendExamPostRequest(true);
                    examController.sendNewExam((Bitmap)o, sendNewExamActivity.examDescription, selectedExam.getExamId());
                } else if (o != null && o instanceof File)
                    examController.sendNewExamWithPDF((File) o, sendNewExamActivity.examDescription, selectedExam.getExamId());
                break;
            case R.id.btn_exam_confirmation_buy_credits:
                // The flags, the description, the exam and the picture are stored before the
                // purchase screen opens, so that it can return to sending this exam.
                MyApplication.setBackToSendExam(true);
                getActivity().finish();
                MyApplication.setSelectedExam(selectedExam);
                SendExamObject sendExamObject = new SendExamObject();
                sendExamObject.setDescription(sendNewExamActivity.examDescription);
                sendExamObject.setSelectedExam(selectedExam);
                MyApplication.setSendExamObject(sendExamObject);
                ImageMemoryCache.addFileToMemoryCache(TAG_CURRENT_CACHE_IMAGE, sendNewExamActivity.loadedBitmap);
                startActivity(new Intent(getActivity(), BuyCreditsActivity.class));
                break;
        }
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            // Clears the flag set before a bitmap upload. The empty-string join turns a null
            // message into the text "null".
            examController.setSendExamPostRequest(false);
            Toast.makeText(getContext(), ""+defaultResponse.getMessage(), Toast.LENGTH_LONG).show();
            Intent i = new Intent(getActivity(), MenuActivity.class);
            // CLEAR_TOP removes the activities above an existing MenuActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String jsonResult, DefaultController.CacheType cache) {
        // A body that parses as an ErrorResponse with extra information is shown and reported as
        // handled. Any other is left to the controller's alert.
        ErrorResponse error = new Gson().fromJson(jsonResult, ErrorResponse.class);
        if (error == null || error.getExtraInformation() == null)
            return false;
        UtilsDialog.showAlertDialog(getContext(), error.getTitle(), error.getExtraInformation().getErrorMessage());
        return true;
    }
}
