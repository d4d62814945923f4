/*
 * Shows one exam record, picked by a history id, and opens its files. onCreateView reads the id
 * and type from the arguments, finds the views and asks ExamController for the details, with this
 * fragment as the listener. A successful reply reaches onResultService, which passes the data to
 * bindToView. bindToView fills the texts, shows the patient and returned-reason blocks only when
 * their text is non-empty, and chooses between a PDF link and an image preview. Clicks then open
 * the report in WebViewActivity or the picture in ImageViewerActivity, using the data that
 * bindToView kept.
 */
package zalvarix.com.laudo24h.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalvarix.com.laudo24h.Activities.ImageViewerActivity;
import zalvarix.com.laudo24h.Activities.WebViewActivity;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamDetailsObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamDetailsResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;

/**
 * This class show the details of a exam
 */
public class ExamDetailsFragment extends Fragment implements View.OnClickListener, DefaultController.ShowServiceResultListener {

    /**
     * Exam type code, reset from the arguments in onCreateView; bindToView compares it with the
     * character 'F' to choose the PDF layout.
     */
    public int examType;
    /**
     * Identifies the exam record whose details are requested from ExamController.
     */
    public int historyId;

    private RelativeLayout relExamHolder;
    private LinearLayout relFinishedExam;
    private ImageView imgExam;
    private ImageView imgAttachedFile;
    private TextView tvExamType;
    private TextView tvDescription;
    private TextView tvDetailsReturned;
    private TextView tvPatientName;
    private TextView tvSex;
    private TextView tvTimeStamp;
    private View returnedExamContainer;
    private View examDetailsOptionals;
    /**
     * Data from the last successful reply; onClick reads its URLs, so it has to be set before any
     * click is handled.
     */
    private ExamDetailsObjectData mExamObjectData;

    /**
     * Both values are stored into fields and the Bundle, which they are read back from in
     * onCreateView when the system re-creates the fragment. historyId is read in onCreateView to
     * request the details, and examType is read in bindToView to pick the PDF or the image layout.
     */
    public static ExamDetailsFragment newInstance(int historyId, int examType) {
        ExamDetailsFragment newFragment = new ExamDetailsFragment();
        newFragment.historyId = historyId;
        newFragment.examType = examType;
        Bundle args = new Bundle();
        args.putInt("HISTORY_ID", historyId);
        args.putInt("EXAM_TYPE", examType);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        historyId = getArguments().getInt("HISTORY_ID");
        examType = getArguments().getInt("EXAM_TYPE");
        View rootView = inflater.inflate(R.layout.fragment_exam_details, container, false);
        relExamHolder = (RelativeLayout) rootView.findViewById(R.id.details_exam_holder);
        relFinishedExam = (LinearLayout) rootView.findViewById(R.id.finished_exam_pdf);
        imgExam = (ImageView) rootView.findViewById(R.id.details_img_exam);
        imgAttachedFile = (ImageView) rootView.findViewById(R.id.img_see_attached_file);
        tvExamType = (TextView) rootView.findViewById(R.id.details_exam_type);
        tvDescription = (TextView) rootView.findViewById(R.id.details_description);
        tvDetailsReturned = (TextView) rootView.findViewById(R.id.details_returned_reason);
        tvPatientName = (TextView) rootView.findViewById(R.id.details_patient_name);
        tvSex = (TextView) rootView.findViewById(R.id.details_sex);
        tvTimeStamp = (TextView) rootView.findViewById(R.id.details_time_stamp);
        examDetailsOptionals = rootView.findViewById(R.id.exam_details_optionals);
        returnedExamContainer = rootView.findViewById(R.id.returned_exam_container);

        // The request is sent every time the view is created, so a rebuilt view fetches again; the
        // reply comes back through onResultService or onServiceFailure.
        ExamController mExamController = new ExamController(getActivity(), this);
        mExamController.getExamDetails(historyId);
        return rootView;
    }

    /**
     * Must run after onCreateView, because it writes into the views found there; it stores
     * examDetails before any click listener is attached.
     */
    public void bindToView(ExamDetailsObjectData examDetails) {
        mExamObjectData = examDetails;

        tvExamType.setText(examDetails.getExamType());
        tvDescription.setText(examDetails.getDescription());
        tvSex.setText(examDetails.getPacientGender());
        tvTimeStamp.setText(Utils.getDateLineBreak(examDetails.getTimestamp()));

        // The patient block keeps its layout visibility when the name is null or empty, since
        // TextUtils.isEmpty treats both the same.
        if (!TextUtils.isEmpty(examDetails.getPacientName())) {
            examDetailsOptionals.setVisibility(View.VISIBLE);
            tvPatientName.setText(examDetails.getPacientName());
            tvSex.setText(examDetails.getPacientGender());
        }

        // The returned-reason block appears only for a non-empty reason, which UtilsString renders
        // as HTML.
        if (!TextUtils.isEmpty(examDetails.getReason())) {
            returnedExamContainer.setVisibility(View.VISIBLE);
            tvDetailsReturned.setText(UtilsString.getStringHtml(examDetails.getReason()));
        }

        imgExam.setOnClickListener(this);

        // examType is an int, so it is compared with the char code of 'F', which is 70: 70 hides
        // the image holder and shows the PDF block with its click handler, while any other value,
        // such as 0, shows the image holder and loads the media URL into it.
        if (examType == 'F') { //Pdf examType
            relExamHolder.setVisibility(View.GONE);
            relFinishedExam.setVisibility(View.VISIBLE);
            imgAttachedFile.setOnClickListener(this);
        } else {
            relExamHolder.setVisibility(View.VISIBLE);
            relFinishedExam.setVisibility(View.GONE);
            UtilsImageLoader.loadNewExamPicture(imgExam, examDetails.getUrlMedia());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two views given this listener in bindToView reach here, so mExamObjectData is
        // already set when a case runs.
        switch (v.getId()) {
            case R.id.img_see_attached_file:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The report URL goes to WebViewActivity under its sURL key.
                intent.putExtra(WebViewActivity.sURL, mExamObjectData.getUrlLaudo());
                this.startActivity(intent);
                break;
            case R.id.details_img_exam:
                Intent i = new Intent(getActivity(), ImageViewerActivity.class);
                // Passes the media URL, with the exam type text used as the picture name.
                i.putExtra(ImageViewerActivity.PICTURE_URL, mExamObjectData.getUrlMedia());
                i.putExtra(ImageViewerActivity.PICTURE_NAME, mExamObjectData.getExamType());
                this.startActivity(i);
                break;
        }
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        // Any status other than 200 or 201 shows the shared error popup, and nothing is bound.
        if (defaultResponse.getStatusCode() != 200 && defaultResponse.getStatusCode() != 201) {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        } else if (defaultResponse.getAction().contains(WebServicesUrl.EXAMS)) {
            // The cast relies on replies to EXAMS actions arriving as ExamDetailsResponse.
            ExamDetailsResponse response = (ExamDetailsResponse) defaultResponse;
            bindToView(response.getExtraInformation().getObject_data());
        }
    }

    @Override
    public boolean onServiceFailure(String action, String error, DefaultController.CacheType cache) {
        // Null or empty error text shows nothing. Otherwise the text is parsed as ErrorResponse
        // JSON, and a dialog opens only when it carries extra information with a message.
        if (!TextUtils.isEmpty(error)) {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);
            if (errorResponse != null && errorResponse.getExtraInformation() != null &&
                    errorResponse.getExtraInformation().getMessage() != null) {
                CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", CustomAlertDialog.Type.CONTINUE, UtilsString.getStringHtml(errorResponse.getExtraInformation().getErrorMessage()), UtilsString.getStringHtml(getString(R.string.attention)));
                dialog.show();
            }
        }
        // Returns true in every case, even when no dialog was shown.
        return true;
    }
}
