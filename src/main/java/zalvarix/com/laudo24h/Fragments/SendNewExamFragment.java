/*
 * Collects a new exam before confirmation: an exam type, sex and age from spinners, a description,
 * and a picture or document attachment held by the host SendNewExamActivity. onCreateView fills
 * the spinners and, when the type list or balance list cached in MyApplication is missing, asks
 * ExamController for it; onResultService stores the replies back in MyApplication. Picking a
 * picture or document starts here, while the activity's fields hold the bitmap, file and
 * attachment that this fragment later reads. Send checks that an attachment and a description
 * exist, stores the description in the activity and moves on to ExamConfirmationFragment with the
 * chosen exam type.
 */
package zalvarix.com.laudo24h.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.Adapters.SpinnerAdapter;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.PDFUtils;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsFragment;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SendNewExamFragment extends DefaultFragment implements View.OnClickListener, DefaultController.ShowServiceResultListener{

    public LinearLayout linAddNewExamHolder;
    public RelativeLayout relSelectedExamHolder;
    private AppCompatSpinner spinner_exam;
    private AppCompatSpinner spinner_sex;
    private AppCompatSpinner spinner_age;
    public ImageView imgPictureTaken;
    public TextView tvTitle;
    public EditText edtDescription;
    /**
     * Host activity, whose fields carry the attachment and description shared with the next step.
     */
    private SendNewExamActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be a SendNewExamActivity, because any other context fails this cast.
        activity = ((SendNewExamActivity) context);
        activity.tvHeader.setText(getResources().getString(R.string.menu_send_exam));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set again on every resume, not only on attach, so this title comes back
        // whenever the fragment returns to the foreground.
        activity.tvHeader.setText(getResources().getString(R.string.menu_send_exam));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        View rootView        = inflater.inflate(R.layout.fragment_send_new_exam, container, false);
        initViews(rootView);
        ExamController examController = new ExamController(getActivity(), this);

        // Spinners get adapters immediately. The exam spinner starts empty and is filled from the
        // type list cached in MyApplication, or from the fetched one when it arrives.
        spinner_exam.setAdapter(new SpinnerAdapter(getActivity(), R.layout.spinner_row, new ArrayList<ExamObjectData>()));
        spinner_sex.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_row, Utils.getListForSpinners(false, true)));
        spinner_age.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_row, Utils.getListForSpinners(true, false)));
        if(MyApplication.getExamTypeList() == null) {
            // 'T' asks for the exam type list; onResultService recognizes that reply by an action
            // ending in 'T'.
            examController.getExams('T', true);
        } else {
            spinner_exam.setAdapter(new SpinnerAdapter(getActivity(), R.layout.spinner_row, MyApplication.getExamTypeList()));
        }

        if(MyApplication.getUserBalanceListObligatorily() == null) {
            // Balance page 0 is fetched only when MyApplication has none; the reply is cached in
            // onResultService and not shown here.
            examController.getUserBalance(0,false);
        }

        return rootView;
    }

    /**
     * Must run before onCreateView uses the spinners; the buttons stay local because only their
     * click listener is needed.
     */
    public void initViews(View rootView) {
        linAddNewExamHolder = (LinearLayout) rootView.findViewById(R.id.lin_add_new_exam_holder);
        relSelectedExamHolder = (RelativeLayout) rootView.findViewById(R.id.rel_re_selected_exam_holder);
        spinner_exam = (AppCompatSpinner) rootView.findViewById(R.id.spinner);
        spinner_age = (AppCompatSpinner) rootView.findViewById(R.id.spinner_age);
        spinner_sex = (AppCompatSpinner) rootView.findViewById(R.id.spinner_sex);
        ImageView imgAddPicture = (ImageView) rootView.findViewById(R.id.img_add_pic);
        ImageView imgAttachFile = (ImageView) rootView.findViewById(R.id.img_attach_file);
        imgPictureTaken = (ImageView) rootView.findViewById(R.id.img_picture_taken);
        ImageButton btnDelete = (ImageButton) rootView.findViewById(R.id.btn_delete);
        Button btnSendExam = (Button) rootView.findViewById(R.id.btn_send_exam);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_exam_title);
        edtDescription = (EditText) rootView.findViewById(R.id.send_new_exam_description);

        // Add listeners
        imgAddPicture.setOnClickListener(this);
        imgAttachFile.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSendExam.setOnClickListener(this);
        relSelectedExamHolder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_pic:
                UtilsImageLoader.openImageIntent(getActivity());
                break;
            case R.id.img_attach_file:
                // Document picking is started with the host activity, which keeps the chosen file
                // in its own fields.
                Utils.addDocument(activity);
                break;
            case R.id.rel_re_selected_exam_holder:
                // The holder's tag carries the Uri of the chosen document, whose copy the activity
                // keeps as the attachment, and that copy is opened as a PDF.
                Uri uri = (Uri) relSelectedExamHolder.getTag();
                if (uri != null ) {
                    File file = activity.loadedFile;
                    PDFUtils.viewPDF(activity, file);
                }
                break;
            case R.id.btn_delete:
                // Needs a loaded bitmap. recycle frees its pixels and the reference is then
                // cleared, so the picture is no longer an attachment, and the empty add holder is
                // shown again.
                activity.loadedBitmap.recycle();
                activity.loadedBitmap = null;
                imgPictureTaken.setImageDrawable(null);
                relSelectedExamHolder.setVisibility(View.GONE);
                linAddNewExamHolder.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_send_exam:
                // Needs both an attachment and a description; whitespace-only text counts as
                // filled, because TextUtils.isEmpty does not trim.
                if (activity.getExamAttachment() == null || TextUtils.isEmpty(edtDescription.getText().toString())) {
                    UtilsDialog.showAlertDialog(activity, getString(R.string.attention), getString(R.string.login_empty_fields_warning));

                } else {
                    // The description is stored in the activity so the confirmation step can read
                    // it.
                    activity.examDescription = edtDescription.getText().toString();

                    // Whatever item the exam spinner has selected, taken from the cached or
                    // freshly fetched type list.
                    ExamObjectData selectedExam = (ExamObjectData) spinner_exam.getSelectedItem();
                    UtilsFragment.addNextFragment(this, ExamConfirmationFragment.newInstance(selectedExam));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        String action = defaultResponse.getAction();
        if ((defaultResponse.getStatusCode() != 200) && (defaultResponse.getStatusCode() != 201)) {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        } else if (action.contains(WebServicesUrl.EXAMS) && action.charAt(action.length() - 1) == 'T') {  // list of examTypes
            ExamResponse response = (ExamResponse) defaultResponse;
            MyApplication.setExamTypeList(response.getExtraInformation().getObject_data());
            spinner_exam.setAdapter(new SpinnerAdapter(getActivity(), R.layout.spinner_row, MyApplication.getExamTypeList()));
        } else if (action.contains(WebServicesUrl.BALANCE)) {
            ExamResponse examResponse = (ExamResponse) defaultResponse;
            // A null list is not stored in MyApplication.
            if (examResponse.getExtraInformation().getObject_data() != null) {
                MyApplication.setUserBalanceList(examResponse.getExtraInformation().getObject_data());
            }
        }
    }

    @Override
    public boolean onServiceFailure(String action, String error, DefaultController.CacheType cache) {
        // Failures are ignored here, and true is returned in every case.
        return true;
    }
}
