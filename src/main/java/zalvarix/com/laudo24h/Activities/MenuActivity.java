/*
 * Shows the main menu as a two-column grid of six entries and routes each tap by its position to
 * the exam, profile or balance screens. onCreate also fires two background requests, exams with
 * 'T' and the user balance, and onResultService caches their successful results in MyApplication.
 * A failure of an action ending in 'T' is remembered in hasError and mErrorResponse, and it then
 * blocks the send-exam entry with the server's message. Logout asks for confirmation; the yes
 * handler calls UserController.logout, and the logout result clears the session and returns to
 * LoginActivity.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import zalvarix.com.laudo24h.Adapters.MenuAdapter;
import zalvarix.com.laudo24h.Connection.Beans.MenuItem;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends DefaultActivity implements RecyclerViewClickListener, DefaultController.ShowServiceResultListener {

    /**
     * Intent extra key that carries the screen title to DefaultExamActivity.
     */
    public static String HEADER_TAG = "HEADER";
    private RecyclerView recyclerViewMenu;
    private ImageButton btnLogout;
    private ImageView imgShowTutorial;
    private UserController userController;
    private ExamController examController;
    /**
     * Set only in onServiceFailure and never cleared in this class, so once set the send-exam
     * entry stays blocked for this activity instance.
     */
    private boolean hasError = false;
    private ErrorResponse mErrorResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_menu);
        super.onCreate(savedInstanceState);

        btnLogout = (ImageButton) findViewById(R.id.btn_logout);
        imgShowTutorial = (ImageView) findViewById(R.id.img_show_tutorial);

        recyclerViewMenu = (RecyclerView)findViewById(R.id.rv_menu);
        recyclerViewMenu.setHasFixedSize(true);
        // Two columns laid out vertically, so the six entries fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewMenu.setLayoutManager(gridLayoutManager);

        // onClick overrides the base activity's click handler, which is why this activity can
        // serve as the listener.
        btnLogout.setOnClickListener(this);

        // The list order fixes the positions that onClick(View, int) switches on, so a reorder
        // here must be mirrored there.
        MenuAdapter adapter = new MenuAdapter(this, getMenuItems());
        adapter.setOnRecyclerViewClickListener(this);
        recyclerViewMenu.setAdapter(adapter);
        userController = new UserController(this, this);
        examController = new ExamController(this, this);
        // Both requests start without waiting for each other; their results arrive in
        // onResultService or onServiceFailure.
        examController.getExams('T', false);
        examController.getUserBalance(0, false);

        imgShowTutorial.setOnClickListener(this);
    }

    /**
     * Each entry pairs a string resource title with a drawable, and a fresh MenuItem is created
     * per entry because the list holds the references.
     */
    public List<MenuItem> getMenuItems(){

        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem item = new MenuItem();

        //Send exam
        item.setTitle(getResources().getString(R.string.menu_send_exam));
        item.setImage_resource(R.drawable.ic_send_exam);
        menuItems.add(item);

        //Pending exams
        item = new MenuItem();
        item.setTitle(getResources().getString(R.string.menu_pending_exams));
        item.setImage_resource(R.drawable.ic_pending_exam);
        menuItems.add(item);

        //Finished
        item = new MenuItem();
        item.setTitle(getResources().getString(R.string.menu_finished_exams));
        item.setImage_resource(R.drawable.ic_finished_exams);
        menuItems.add(item);

        //Returned
        item = new MenuItem();
        item.setTitle(getResources().getString(R.string.menu_returned_exams));
        item.setImage_resource(R.drawable.ic_returned_exams);
        menuItems.add(item);

        //User Profile
        item = new MenuItem();
        item.setTitle(getResources().getString(R.string.menu_user_profile));
        item.setImage_resource(R.drawable.ic_user_profile);
        menuItems.add(item);

        //Credit balance
        item = new MenuItem();
        item.setTitle(getResources().getString(R.string.menu_credit_balance));
        item.setImage_resource(R.drawable.ic_credit_balance);
        menuItems.add(item);

        return menuItems;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.img_show_tutorial:
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.putExtra(TutorialActivity.SHOW_ONLY_TAG, TutorialActivity.SHOW_ONLY);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // Yes/no confirmation; the choice arrives in handler, where only yes does
                // anything.
                CustomAlertDialog dialog = new CustomAlertDialog(this,
                        "",
                        CustomAlertDialog.Type.YES_NO,
                        UtilsString.getStringHtml(getString(R.string.user_profile_logout)),
                        UtilsString.getStringHtml(getString(R.string.attention)));
                dialog.setDialogHandler(handler);
                dialog.show();
                break;
        }
    }

    /**
     * Left empty; navigation happens in onClick(View, int).
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View view, int position) {
        // Positions follow getMenuItems: 0 send, 1 pending, 2 finished, 3 returned, 4 profile, 5
        // balance.
        switch (position){
            case 0:
                // After a failed startup request the stored error message is shown instead of
                // opening the send screen.
                if(!hasError){
                    Intent intentNewExam = new Intent(this, SendNewExamActivity.class);
                    startActivity(intentNewExam);
                } else {
                    UtilsDialog.showAlertDialog(this, getString(R.string.attention), mErrorResponse.getExtraInformation().getMessage());
                }
                break;
            case 1:
                Intent intentPendingExam = new Intent(this, DefaultExamActivity.class);
                intentPendingExam.putExtra(HEADER_TAG, getResources().getString(R.string.menu_pending_exams));
                // The three lists all open DefaultExamActivity, told apart by the title and a
                // char: 'P' here, 'F' for finished and 'R' for returned.
                intentPendingExam.putExtra(DefaultExamActivity.TAG_EXAM_TYPE, 'P');
                startActivity(intentPendingExam);
                break;
            case 2:
                Intent intentFinishedExam = new Intent(this, DefaultExamActivity.class);
                intentFinishedExam.putExtra(HEADER_TAG, getResources().getString(R.string.menu_finished_exams));
                intentFinishedExam.putExtra(DefaultExamActivity.TAG_EXAM_TYPE, 'F');
                startActivity(intentFinishedExam);
                break;
            case 3:
                Intent intentReturnedExam = new Intent(this, DefaultExamActivity.class);
                intentReturnedExam.putExtra(HEADER_TAG, getResources().getString(R.string.menu_returned_exams));
                intentReturnedExam.putExtra(DefaultExamActivity.TAG_EXAM_TYPE, 'R');
                startActivity(intentReturnedExam);
                break;
            case 4:
                Intent intentUserProfile = new Intent(this, UserProfileActivity.class);
                startActivity(intentUserProfile);
                break;
            case 5:
                Intent intentBalance = new Intent(this, AccountBalanceActivity.class);
                startActivity(intentBalance);
                break;
        }
    }

    private CustomAlertDialog.DialogHandler handler = new CustomAlertDialog.DialogHandler() {
        @Override
        public void handlerBtnYesClick(String action) {
            // The logout result comes back through onResultService, which clears the session and
            // opens the login screen.
            userController.logout();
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

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        if(defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            String action = defaultResponse.getAction();
            // Only exam actions whose last character is 'T' are stored as the exam type list;
            // other exam actions fall through with nothing saved.
            if (action.contains(WebServicesUrl.EXAMS) && action.charAt(action.length() - 1) == 'T') {
                ExamResponse response = (ExamResponse) defaultResponse;
                MyApplication.setExamTypeList(response.getExtraInformation().getObject_data());
            }
            else if(action.contains(WebServicesUrl.BALANCE)){
                ExamResponse examResponse = (ExamResponse) defaultResponse;
                // A null list is skipped, so whatever balance MyApplication already held is left
                // in place.
                if(examResponse.getExtraInformation().getObject_data() != null)
                    MyApplication.setUserBalanceList(examResponse.getExtraInformation().getObject_data());
            }

            // Checked separately from the chain above: a successful logout clears all session
            // objects, opens the login screen and finishes this one.
            if(defaultResponse.getAction().contains(WebServicesUrl.LOGOUT)){
                MyApplication.cleanAllSessionObjs();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
        else {
            UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        // Only a non-empty failure body for an action ending in "T" is recorded; other failures
        // leave hasError as it was.
        if(!TextUtils.isEmpty(response) && action.endsWith("T")){
            mErrorResponse = new Gson().fromJson(response, ErrorResponse.class);
            hasError = true;
        }
        // Returning false reports the failure as not handled by this activity.
        return false;
    }
}
