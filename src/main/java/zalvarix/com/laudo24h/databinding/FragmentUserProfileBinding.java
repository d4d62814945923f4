/*
 * Connects the profile layout's views to a User object in both directions. executeBindings copies
 * ten text values from the user's personal information into edit texts, and ten inverse listeners
 * copy each edit back into that same object. The only state guarded by synchronized(this) is the
 * mDirtyFlags bit set: setUser sets bit 0x1, invalidateAll sets 0x2, and executeBindings takes and
 * clears them. A rebind fills the texts when either bit is set, but attaches the text watchers
 * only under 0x2, which the constructor requests before the first pass. Instances come from the
 * static inflate and bind methods, which reach the constructor after a tag check on the root view.
 */
package zalvarix.com.laudo24h.databinding;

import android.view.View;

import zalvarix.com.laudo24h.R;

/**
 * Holds one reference per view in the layout and the single bindable variable, user. Views 11 to
 * 17 take part in no expression here; they are only looked up and exposed as fields.
 */
public class FragmentUserProfileBinding extends android.databinding.ViewDataBinding {

    /**
     * Stays null because the layout includes no other bound layouts, so mapBindings has no
     * included bindings to create.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps resource ids to slots 11 to 17 of the array that mapBindings returns. Slots 0 to 10
        // are left to the views that carry binding tags, so these numbers must not collide with
        // them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 11);
        sViewsWithIds.put(R.id.header_profile_picture, 12);
        sViewsWithIds.put(R.id.img_profile_image, 13);
        sViewsWithIds.put(R.id.new_account_user_birthday, 14);
        sViewsWithIds.put(R.id.spinner_gender, 15);
        sViewsWithIds.put(R.id.spinner_states, 16);
        sViewsWithIds.put(R.id.btn_save, 17);
    }
    // views
    public final zalvarix.com.laudo24h.Utils.CustomButton btnSave;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtAddress;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtAddressCEP;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtAddressNeighborhood;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtAddressNumber;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtCity;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtCpf;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtEmail;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtPhoneNumber;
    public final zalvarix.com.laudo24h.Utils.CustomEditText edtRg;
    public final android.widget.RelativeLayout headerProfilePicture;
    public final de.hdodenhof.circleimageview.CircleImageView imgProfileImage;
    /**
     * Root of the layout in slot 0; it is kept only so its binding tag can be cleared in the
     * constructor.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final zalvarix.com.laudo24h.Utils.CustomEditText newAccountUserBirthday;
    public final android.widget.ScrollView scrollView;
    public final android.support.v7.widget.AppCompatSpinner spinnerGender;
    public final android.support.v7.widget.AppCompatSpinner spinnerStates;
    public final zalvarix.com.laudo24h.Utils.CustomEditText userProfileName;
    // variables
    private zalvarix.com.laudo24h.Connection.Beans.User mUser;
    // listeners
    private android.databinding.InverseBindingListener addressChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.address
            //         is user.personalInformation.setAddress((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtAddress);
            // localize variables for thread safety
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;



            // If no user has been set, the edit is dropped: the view keeps the typed text, but no
            // model object receives it.
            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                // A user with no personal information also drops the edit, because there is no
                // object to hold the value.
                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    // Writes straight into the bean and sets no dirty bit, so an edit does not
                    // trigger a rebind that would push the text back into the view.
                    userPersonalInformation.setAddress(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the address listener; edtAddressCEP feeds setZip_code.
     */
    private android.databinding.InverseBindingListener zipCodeChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.zip_code
            //         is user.personalInformation.setZip_code((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtAddressCEP);
            // localize variables for thread safety
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    // Only non-null user and personal information reach this write.
                    userPersonalInformation.setZip_code(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtAddressNeighborhood feeds setNeighborhood.
     */
    private android.databinding.InverseBindingListener neighborhoodChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.neighborhood
            //         is user.personalInformation.setNeighborhood((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtAddressNeighborhood);
            // localize variables for thread safety
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setNeighborhood(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtAddressNumber feeds setAddress_number, which takes the number as a String,
     * so any text is accepted.
     */
    private android.databinding.InverseBindingListener addressNumberChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.address_number
            //         is user.personalInformation.setAddress_number((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtAddressNumber);
            // localize variables for thread safety
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setAddress_number(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtCity feeds setCity.
     */
    private android.databinding.InverseBindingListener cityChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.city
            //         is user.personalInformation.setCity((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtCity);
            // localize variables for thread safety
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
            // user != null
            boolean userJavaLangObjectNull = false;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setCity(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtCpf feeds setCpf with the raw text, and nothing here validates or formats
     * it.
     */
    private android.databinding.InverseBindingListener cpfChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.cpf
            //         is user.personalInformation.setCpf((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtCpf);
            // localize variables for thread safety
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setCpf(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtEmail feeds setEmail without any check of the format.
     */
    private android.databinding.InverseBindingListener emailChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.email
            //         is user.personalInformation.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtEmail);
            // localize variables for thread safety
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setEmail(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtPhoneNumber feeds setPhone.
     */
    private android.databinding.InverseBindingListener phoneChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.phone
            //         is user.personalInformation.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtPhoneNumber);
            // localize variables for thread safety
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setPhone(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; edtRg feeds setRg.
     */
    private android.databinding.InverseBindingListener rgChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.rg
            //         is user.personalInformation.setRg((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(edtRg);
            // localize variables for thread safety
            // user != null
            boolean userJavaLangObjectNull = false;
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setRg(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern; userProfileName feeds setName.
     */
    private android.databinding.InverseBindingListener nameChangedListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of user.personalInformation.name
            //         is user.personalInformation.setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(userProfileName);
            // localize variables for thread safety
            // user
            zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
            // user.personalInformation != null
            boolean userPersonalInformationJavaLangObjectNull = false;
            // user != null
            boolean userJavaLangObjectNull = false;
            // user.personalInformation
            zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;



            userJavaLangObjectNull = (user) != (null);
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();

                userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
                if (userPersonalInformationJavaLangObjectNull) {




                    userPersonalInformation.setName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x2. Bit 0x1 means user changed; bit 0x2 means full
     * rebind, including the watchers.
     */
    private long mDirtyFlags = -1L;

    /**
     * Passes 0 to the superclass as the count of observed local fields, which is why onFieldChange
     * has nothing to handle.
     */
    public FragmentUserProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills an 18-slot array: slots 0 to 10 from views tagged in the layout, and 11 to 17 from
        // the id table in the static block. The casts below depend on those slot numbers matching
        // the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btnSave = ((zalvarix.com.laudo24h.Utils.CustomButton) bindings[17]);
        this.edtAddress = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[6]);
        // Clears the binding tag once the view is found so that it does not stay on the view;
        // views found by id (slots 11 to 17) keep their own tags.
        this.edtAddress.setTag(null);
        this.edtAddressCEP = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[9]);
        this.edtAddressCEP.setTag(null);
        this.edtAddressNeighborhood = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[8]);
        this.edtAddressNeighborhood.setTag(null);
        this.edtAddressNumber = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[7]);
        this.edtAddressNumber.setTag(null);
        this.edtCity = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[5]);
        this.edtCity.setTag(null);
        this.edtCpf = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[3]);
        this.edtCpf.setTag(null);
        this.edtEmail = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[2]);
        this.edtEmail.setTag(null);
        this.edtPhoneNumber = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[10]);
        this.edtPhoneNumber.setTag(null);
        this.edtRg = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[4]);
        this.edtRg.setTag(null);
        this.headerProfilePicture = ((android.widget.RelativeLayout) bindings[12]);
        this.imgProfileImage = ((de.hdodenhof.circleimageview.CircleImageView) bindings[13]);
        this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.newAccountUserBirthday = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[14]);
        this.scrollView = ((android.widget.ScrollView) bindings[11]);
        this.spinnerGender = ((android.support.v7.widget.AppCompatSpinner) bindings[15]);
        this.spinnerStates = ((android.support.v7.widget.AppCompatSpinner) bindings[16]);
        this.userProfileName = ((zalvarix.com.laudo24h.Utils.CustomEditText) bindings[1]);
        this.userProfileName.setTag(null);
        // Marks the root so that later lookups from the view can return this same binding instead
        // of building another.
        setRootTag(root);
        // Schedules the first pass with bit 0x2, so the texts are filled and the watchers attached
        // even if setUser is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A pending 0x1 is lost, but this causes no harm because
                // executeBindings tests 0x3, and 0x2 passes that test by itself.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes in a row are
        // applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, 0x1 or 0x2, means executeBindings has not yet consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id so the caller can tell that this layout has no such
        // variable.
        boolean variableSet = true;
        switch (variableId) {
            // Id 1 is the user variable; the same id is passed to notifyPropertyChanged in
            // setUser.
            case 1 :
                // The cast throws ClassCastException if a non-User object is passed under id 1;
                // null passes through.
                setUser((zalvarix.com.laudo24h.Connection.Beans.User) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the new user and requests a text refresh. The watchers are not re-attached; they read
     * mUser on each edit, so they follow the new object without being replaced.
     */
    public void setUser(zalvarix.com.laudo24h.Connection.Beans.User User) {
        this.mUser = User;
        synchronized(this) {
            // ORs so that a pending full rebind (0x2) is not cleared. Example: flags 0x2 becomes
            // 0x3, and both the texts and the watchers are applied.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers registered on this binding that variable 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public zalvarix.com.laudo24h.Connection.Beans.User getUser() {
        return mUser;
    }

    /**
     * Nothing is observed through local fields (the count passed to the superclass is 0), so a
     * change is never reported from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and then zeros them under the lock. A setUser that arrives while this
        // pass runs sets a fresh bit and requests a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userPersonalInformationAddress = null;
        java.lang.String userPersonalInformationCity = null;
        java.lang.String userPersonalInformationName = null;
        java.lang.String userPersonalInformationCpf = null;
        java.lang.String userPersonalInformationAddressNumber = null;
        // Reads mUser once, so the whole pass uses one object even if setUser runs at the same
        // time.
        zalvarix.com.laudo24h.Connection.Beans.User user = mUser;
        java.lang.String userPersonalInformationRg = null;
        java.lang.String userPersonalInformationEmail = null;
        zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation userPersonalInformation = null;
        boolean userJavaLangObjectNull = false;
        java.lang.String userPersonalInformationPhone = null;
        java.lang.String userPersonalInformationZipCode = null;
        java.lang.String userPersonalInformationNeighborhood = null;
        boolean userPersonalInformationJavaLangObjectNull = false;

        // Mask 0x3 covers both a new user (0x1) and a full rebind (0x2); either one means the ten
        // strings must be reread.
        if ((dirtyFlags & 0x3L) != 0) {

            userJavaLangObjectNull = (user) != (null);
            // With a null user, userPersonalInformation stays null and every string below stays
            // null.
            if (userJavaLangObjectNull) {


                userPersonalInformation = user.getPersonalInformation();
            }

            userPersonalInformationJavaLangObjectNull = (userPersonalInformation) != (null);
            // All ten getters are read together, so a change to any one of them is only shown
            // after the next setUser or invalidateAll.
            if (userPersonalInformationJavaLangObjectNull) {


                userPersonalInformationAddress = userPersonalInformation.getAddress();
                userPersonalInformationCity = userPersonalInformation.getCity();
                userPersonalInformationName = userPersonalInformation.getName();
                userPersonalInformationCpf = userPersonalInformation.getCpf();
                userPersonalInformationAddressNumber = userPersonalInformation.getAddress_number();
                userPersonalInformationRg = userPersonalInformation.getRg();
                userPersonalInformationEmail = userPersonalInformation.getEmail();
                userPersonalInformationPhone = userPersonalInformation.getPhone();
                userPersonalInformationZipCode = userPersonalInformation.getZip_code();
                userPersonalInformationNeighborhood = userPersonalInformation.getNeighborhood();
            }
        }
        // Writes null for any value that was never read, so a null user or null personal
        // information empties the fields. On the first pass this runs before the watchers below
        // are attached, so the initial fill does not call the inverse listeners.
        if ((dirtyFlags & 0x3L) != 0) {

            // On later passes the watchers are already attached, so a text change here can call
            // the matching listener, which writes the shown value back into the same user.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtAddress, userPersonalInformationAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtAddressCEP, userPersonalInformationZipCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtAddressNeighborhood, userPersonalInformationNeighborhood);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtAddressNumber, userPersonalInformationAddressNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtCity, userPersonalInformationCity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtCpf, userPersonalInformationCpf);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtEmail, userPersonalInformationEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtPhoneNumber, userPersonalInformationPhone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.edtRg, userPersonalInformationRg);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileName, userPersonalInformationName);
        }
        // Only a full rebind attaches the watchers. In practice that is the constructor's
        // invalidateAll or a later explicit call, so setUser alone (0x1) never adds them a second
        // time.
        if ((dirtyFlags & 0x2L) != 0) {

            // Before, on and after callbacks are null, so the only work done on an edit is the
            // inverse listener that copies the text into the model.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAddress, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAddressCEP, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipCodeChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAddressNeighborhood, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, neighborhoodChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtAddressNumber, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressNumberChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtCity, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtCpf, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cpfChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtEmail, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtPhoneNumber, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtRg, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rgChangedListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userProfileName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameChangedListener);
        }
    }
    /**
     * Uses the default binding component, so the inflated binding gets whatever DataBindingUtil
     * has set as the default.
     */
    public static FragmentUserProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates this binding for its root, optionally
        // attaching the root to the given parent.
        return android.databinding.DataBindingUtil.<FragmentUserProfileBinding>inflate(inflater, R.layout.fragment_user_profile, root, attachToRoot, bindingComponent);
    }
    public static FragmentUserProfileBinding inflate(android.view.LayoutInflater inflater) {
        // Inflates with no parent, through the default component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the root is detached and its
        // layout params from the XML are not applied against any parent; bind then checks its tag.
        return bind(inflater.inflate(R.layout.fragment_user_profile, null, false), bindingComponent);
    }
    public static FragmentUserProfileBinding bind(android.view.View view) {
        // Wraps an already inflated view by using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentUserProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the exact string that this layout's root carries,
        // including a null tag, since equals on the literal handles null. The message includes the
        // tag that was found.
        if (!"layout/fragment_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views, clears their tags and requests the first full rebind.
        return new FragmentUserProfileBinding(bindingComponent, view);
    }
}
