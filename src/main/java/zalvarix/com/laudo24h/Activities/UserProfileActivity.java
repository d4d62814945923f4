package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.RadioButton;

import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Fragments.UserProfileFragment;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.FontCache;
import zalvarix.com.laudo24h.Utils.ImagePicker;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;

import com.google.gson.Gson;

import java.io.File;

/**
 * This Activity is called when the user wants to Edit his Profile and/or Payment info
 * @see Fragment
 * @see Activity
 */
public class UserProfileActivity extends DefaultActivity implements View.OnClickListener, DefaultController.ShowServiceResultListener
{
    //region UI Elements
    private RadioButton rbProfile, rbPaymentInfo;
    public static int PROFILE_CONTAINER = R.id.profile_container;
    //endregion

    //region Fragments
    private PaymentInfoActivity paymentInfoActivity;
    private UserProfileFragment userProfileFragment;
    //endregion

    //region Controllers
    private UserController userController;
    //endregion

    /**
     * This Method will be called to initialize all vars
     * @see AppCompatActivity
     * @param savedInstanceState - State saved if available
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_user_profile);
        super.onCreate(savedInstanceState);

        //region Initialize Controllers
        userController          = new UserController(this, this);
        //endregion

        //region Initialize Fragments
        paymentInfoActivity     = new PaymentInfoActivity();
        userProfileFragment     = UserProfileFragment.newInstance(UserProfileActivity.this);
        //endregion

        //region Initialize ID's
        rbPaymentInfo           = (RadioButton) findViewById(R.id.rb_user_payment_info);
        rbProfile               = (RadioButton) findViewById(R.id.rb_user_profile);

        // Both buttons use the same asset, fonts/BoosterNextFY-Bold.otf, loaded through FontCache.
        rbProfile.setTypeface(FontCache.getTypeface("fonts" + File.separator + "BoosterNextFY-Bold.otf", this));
        rbPaymentInfo.setTypeface(FontCache.getTypeface("fonts" + File.separator + "BoosterNextFY-Bold.otf", this));

        // The listeners must be set before callOnClick below, or the initial click would do
        // nothing.
        rbPaymentInfo.setOnClickListener(this);
        rbProfile.setOnClickListener(this);
        //endregion

        rbProfile.setSelected(true);
        // setSelected does not trigger the listener. callOnClick runs onClick so the profile
        // fragment is shown on start.
        rbProfile.callOnClick();
    }
    //region OnClick Events

    /**
     * This Method will be called when an {@link View} has a click, so we can treat the event
     * @see View.OnClickListener
     * @param v - View that was clicked
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int viewID = v.getId();
        switch(viewID)
        {
            case R.id.rb_user_profile:
                // replace without addToBackStack, so back leaves the activity instead of returning
                // to an earlier tab.
                getSupportFragmentManager().beginTransaction().replace(PROFILE_CONTAINER, userProfileFragment).commit();
                break;
            case R.id.rb_user_payment_info:
                startActivity(new Intent(this, PaymentInfoActivity.class));
                break;
        }
    }
    //endregion

    //region onActivityResult

    /**
     * This Method will be called to resolve results from activity execution.
     * @param requestCode - Code sent when calling activity
     * @param resultCode - Code from result of activity
     * @param data - Intent result from activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK is treated as a photo pick, whatever the requestCode.
        if (resultCode == RESULT_OK)
        {
            //region Action Load Photo
            Pair<Uri, Bitmap> result = ImagePicker.getImageFromResult(UserProfileActivity.this, resultCode, data);
            userProfileFragment.loadedBitmap = result.second;
            UtilsImageLoader.loadNewExamPicture(userProfileFragment.imgProfilePicture, result.first);
            //endregion
        }
    }
    //endregion

    //region ShowServiceResultListener

    /**
     * This Method will be called when Result from a Controller service call is received
     * @param response - Response Object from the Controller Service
     */
    @Override
    public void onResultService(DefaultResponse response)
    {
        // Only 200 and 201 count as success; any other status shows the error popup.
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
            UtilsDialog.showServiceErrorPopup(this, response, null);
    }

    /**
     * This Method will be called when receiving an error from the service call
     * @param actionCode - Code of the Action called
     * @param response - Response from the Service Called
     * @param resultType - Result identifier
     */
    @Override
    public boolean onServiceFailure(String actionCode, String response, DefaultController.CacheType resultType)
    {
        boolean ret_val         = false;
        // A null or empty response gives null here and the method returns false. Malformed JSON
        // throws JsonSyntaxException.
        DefaultResponse defaultResponse = new Gson().fromJson(response, DefaultResponse.class);
        if (defaultResponse != null && defaultResponse.getStatusCode() == 403)
        {
            // Only 403 returns true. MenuActivity is started on top, and this activity is not
            // finished.
            ret_val = true;
            startActivity(new Intent(this, MenuActivity.class));

        }
        return ret_val;
    }
    //endregion
}
