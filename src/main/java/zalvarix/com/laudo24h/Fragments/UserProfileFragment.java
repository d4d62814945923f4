/*
 * Edits the logged-in user's profile. onCreateView binds the user taken from MyApplication to the
 * layout, and initViews sets input masks, fills the state and gender spinners, and checks the
 * birthday as it is typed. The save button calls getNewUserInformation, which copies the gender,
 * birthday and state into the user. If the checks pass, it sends the user and loadedBitmap through
 * UserController. A successful reply stores the returned user as the current logged user and shows
 * a dialog whose Continue button closes the activity and clears Glide's caches. A failure shows
 * the server's message when one can be read.
 */
package zalvarix.com.laudo24h.Fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import zalvarix.com.laudo24h.Activities.UserProfileActivity;
import zalvarix.com.laudo24h.Connection.Beans.User;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.DateValidator;
import zalvarix.com.laudo24h.Utils.ImagePicker;
import zalvarix.com.laudo24h.Utils.Masks.Mask;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;
import zalvarix.com.laudo24h.Utils.UtilsString;
import zalvarix.com.laudo24h.databinding.FragmentUserProfileBinding;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Chama o User logado e faz a mudanca dos dados nos campos. Na listener do edittext eh ch ecado se o formato de data eh correto ou nao.
 */
public class UserProfileFragment extends DefaultFragment implements View.OnClickListener , DefaultController.ShowServiceResultListener {

    /**
     * Set only by newInstance.
     */
    public UserProfileActivity activity;
    public ImageView imgProfilePicture;
    public Bitmap loadedBitmap;
    private EditText edtCep, edtBirthday;
    private EditText edtCPF;
    private EditText edtRG;
    private EditText edtPhoneNumber;
    private AppCompatSpinner spinner_states;
    private ArrayAdapter adapter;

    private Button btnSave;

    private UserController userController;

    private AppCompatSpinner spinnerGender;
    private User user;


    /**
     * Only the Continue button does anything; it is the button of the success dialog built in
     * onResultService.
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
            // The activity is finished first; the in-memory cache is then cleared on this thread
            // and the disk cache on a new one.
            getActivity().finish();
            try {
                Glide.get(getActivity()).clearMemory();
                // Glide must be obtained here; the disk cache can only be cleared off the main thread
                final Glide glide = Glide.get(getActivity());
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        glide.clearDiskCache();
                    }
                }.start();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void handlerBtnCloseClick(String action) {

        }
    };

    /**
     * The parent is kept in a plain field, not in an arguments bundle.
     */
    public static UserProfileFragment newInstance(UserProfileActivity parent) {
        UserProfileFragment instance = new UserProfileFragment();
        instance.activity = parent;
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentUserProfileBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile, container, false);

        View rootView = dataBinding.getRoot();
        // initViews reads this user, so it must be set before the call below.
        user = MyApplication.getLoggedUserObligatorily();
        dataBinding.setUser(user);
        initViews(rootView);
        userController = new UserController(getActivity(), this);
        // This value is passed unchanged to updateUser when saving.
        loadedBitmap = null;
        return rootView;
    }

    /**
     * Inflando as views e a logica por trás
     * @param rootView
     */
    public void initViews(View rootView) {
        imgProfilePicture = (ImageView) rootView.findViewById(R.id.img_profile_image);

        btnSave = (Button) rootView.findViewById(R.id.btn_save);
        edtCPF = (EditText) rootView.findViewById(R.id.edt_cpf);
        edtRG = (EditText) rootView.findViewById(R.id.edt_rg);
        edtPhoneNumber = (EditText) rootView.findViewById(R.id.edt_phone_number);
        spinner_states = (AppCompatSpinner) rootView.findViewById(R.id.spinner_states);
        spinnerGender = (AppCompatSpinner) rootView.findViewById(R.id.spinner_gender);
        edtBirthday = (EditText) rootView.findViewById(R.id.new_account_user_birthday);
        edtCep = (EditText) rootView.findViewById(R.id.edt_address_CEP);


        btnSave.setOnClickListener(this);
        imgProfilePicture.setOnClickListener(this);

        // Each mask is a TextWatcher that formats its field as the user types.
        edtPhoneNumber.addTextChangedListener(Mask.insert(Mask.PHONE_PATTERN, edtPhoneNumber));
        edtCPF.addTextChangedListener(Mask.insert(Mask.CPF_PATTERN, edtCPF));
        edtBirthday.addTextChangedListener(Mask.insert(Mask.DATE_PATTERN, edtBirthday));
        edtRG.addTextChangedListener(Mask.insert(Mask.RG_PATTERN, edtRG));
        edtCep.addTextChangedListener(Mask.insert(Mask.CEP_PATTERN, edtCep));


        adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_row, Utils.getStatesList(getContext()));
        spinner_states.setAdapter(adapter);

        // Only a stored state is looked up; getStateListPosition upper-cases it before comparing.
        if(user.getPersonalInformation().getState() != null){
            int statePosition = getStateListPosition(user.getPersonalInformation().getState());
            // A state missing from the list leaves the spinner on its first entry.
            if (statePosition != 404)
                spinner_states.setSelection(statePosition);
        }

        UtilsImageLoader.loadUserPicture(imgProfilePicture,user.getProfilePhotoUrl());


        // The order is fixed: 0 is the prompt, 1 female and 2 male. The selections below and
        // getUserSelectedSex rely on these positions.
        List<String> genders = new ArrayList();
        genders.add(getString(R.string.exam_sex));
        genders.add(getString(R.string.user_profile_sex_female));
        genders.add(getString(R.string.user_profile_sex_male));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_row, genders);
        spinnerGender.setAdapter(arrayAdapter);
        // A null gender leaves the spinner on its default item; any code other than "M" or "F"
        // selects the prompt.
        if (user.getPersonalInformation().getGender() != null) {
            if (user.getPersonalInformation().getGender().equals("M")) {
                spinnerGender.setSelection(2);
            } else if (user.getPersonalInformation().getGender().equals("F")) {
                spinnerGender.setSelection(1);
            } else {
                spinnerGender.setSelection(0);
            }
        }

        // The stored birthday is shown after formatDate with true; the save path calls it with
        // false on the typed text.
        edtBirthday.setText(UtilsString.formatDate(user.getPersonalInformation().getBirthday(), true));

        // RxTextView.textChanges emits the current text on subscribe, so the prefilled birthday is
        // checked at once too.
        RxTextView.textChanges(edtBirthday).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence c) {
                // The check waits for at least 10 characters, so partly typed dates are not
                // flagged.
                if (c.length() >= 10) {
                    if (!new DateValidator().validate(c.toString())) {
                        edtBirthday.setError("Data Inválida");
                    }
                }
            }
        });

    }


    /**
     * Metodo para chamar todas as informações do usuario novas ao chamar o método de atualizar pelo API
     */
    public void getNewUserInformation(){
        // The female entry gives 'F' and male 'M'. The prompt gives none, which the validation
        // below refuses. Appending "" turns the Character into a String.
        user.getPersonalInformation().setGender(getUserSelectedSex() == null ? null : getUserSelectedSex() + "");
        // The typed birthday is converted back with formatDate(…, false) before it is stored on
        // the user.
        user.getPersonalInformation().setBirthday(UtilsString.formatDate(edtBirthday.getText().toString(), false));
        user.getPersonalInformation().setState((String) spinner_states.getSelectedItem());


        // Both the user's own check and the typed date must pass. Otherwise only a warning is
        // shown and no request is sent.
        if(user.isPersonalInformationValid() && new DateValidator().validate(edtBirthday.getText().toString())){
            // The reply comes back to onResultService or onServiceFailure.
            userController.updateUser(user, loadedBitmap);
        }else{
            UtilsDialog.showAlertDialog(getActivity(), getString(R.string.attention), getString(R.string.login_empty_fields_warning));
        }

    }


    /**
     * Scans the state list for the first entry equal to the upper-cased input. The list is fetched
     * again on each pass. For example, a match at the third entry returns 2. The caller must pass
     * a non-null string.
     */
    public int getStateListPosition(String s){
        for (int i = 0; i < Utils.getStatesList(getContext()).size(); i++){
            if(s.toUpperCase().equals(Utils.getStatesList(getContext()).get(i))){
                return i;
            }
        }
        // 404 is the no-match sentinel that initViews checks for.
        return 404;
    }

    /**
     * The prompt at index 0 gives null, so no sex is chosen for the user.
     */
    public Character getUserSelectedSex() {
        if (spinnerGender.getSelectedItemPosition() == 0)
            return null;
        // Any item other than the female string gives 'M'; with the three-entry list that is only
        // position 2.
        return (spinnerGender.getSelectedItem().equals(getString(R.string.user_profile_sex_female)) ? 'F' : 'M');
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_profile_image:
                // The picked image comes back through onActivityResult.
                UtilsImageLoader.openImageIntent(getActivity());
                break;
            case R.id.btn_save:
                getNewUserInformation();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // RESULT_OK is the static Activity constant, reached through the instance.
        if (resultCode == getActivity().RESULT_OK) {
            Pair<Uri, Bitmap> result = ImagePicker.getImageFromResult(getContext(), resultCode, data);

            // Only the Uri in result.first is used, to show the new picture.
            UtilsImageLoader.loadNewExamPicture(imgProfilePicture,result.first);
        }

    }

    @Override
    public void onResultService(DefaultResponse response) {
        if(response.getStatusCode() == 200 || response.getStatusCode() == 201){
            // Only a reply to the user action replaces the cached logged user, but any 2xx reply
            // goes on to the success dialog.
            if(response.getAction().contains(WebServicesUrl.USER)){
                LoginResponse resp = (LoginResponse)response;
                MyApplication.setCurrentLoggedUser(resp.getExtraInformation().getObject_data());

            }

        }else{
            UtilsDialog.showServiceErrorPopup(getActivity(), response, null);
            // Returning here keeps the success dialog from showing after an error popup.
            return;
        }


        // Shown after a success. Its Continue button goes to the handler, which closes the
        // activity.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", CustomAlertDialog.Type.CONTINUE, UtilsString.getStringHtml(getString(R.string.user_profile_update_message)), UtilsString.getStringHtml(getString(R.string.success)));
        // The handler is what turns Continue into finishing the activity and clearing the caches.
        customAlertDialog.setDialogHandler(handler);
        customAlertDialog.show();
    }

    @Override
    public boolean onServiceFailure(String action, String result, DefaultController.CacheType cache) {

        // With an empty body nothing is shown.
        if (!TextUtils.isEmpty(result)) {

            ErrorResponse errorResponse = new Gson().fromJson(result, ErrorResponse.class);

            // A dialog appears only when the parsed body has extra information with a non-null
            // message.
            if (errorResponse != null && errorResponse.getExtraInformation() != null && errorResponse.getExtraInformation().getMessage() != null) {

                // No handler is set on this dialog, unlike the success dialog.
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", CustomAlertDialog.Type.CONTINUE, UtilsString.getStringHtml(errorResponse.getExtraInformation().getErrorMessage()), UtilsString.getStringHtml(getString(R.string.attention)));

                customAlertDialog.show();
            }

        }


        // Returns true on every path, whether or not a dialog was shown.
        return true;
    }
}
