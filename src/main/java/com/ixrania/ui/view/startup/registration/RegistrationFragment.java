/*
 * Drives the sign-up screen: it reads the form, checks it field by field, sends a registration
 * through the shared AuthViewModel, and moves to OTP verification on success. initArguments builds
 * the LiveData observers first. initProcess then attaches the loading and error observers, loads
 * the college list for the autocomplete field, and wires the clicks. Tapping the department field
 * fetches departments and opens a dialog that calls back onGettingDepartmentId, which stores
 * departmentId. isValidated copies the form values into the *_HOLDER string fields, and onClick
 * and the success observer read them afterwards, so validation must run before a request is sent.
 */
package com.ixrania.ui.view.startup.registration;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixrania.R;
import com.ixrania.adapters.CollegeAdapter;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.DepartmentListener;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.data.CollegeData;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.ui.model.response.CollegeResponse;
import com.ixrania.ui.model.response.DepartmentResponse;
import com.ixrania.ui.view.main.ui.privacy.PrivacyTermsActivity;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.viewModel.AuthViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the four tappable views and as the DepartmentListener handed
 * to the department dialog in showPopUp.
 */
public class RegistrationFragment extends BaseFragment implements View.OnClickListener, DepartmentListener {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_email_id)
    TextInputEditText et_email_id;
    @BindView(R.id.et_password)
    TextInputEditText et_password;
    @BindView(R.id.et_confirm_password)
    TextInputEditText et_confirm_password;

    @BindView(R.id.et_first_name)
    TextInputEditText et_first_name;
    @BindView(R.id.et_last_name)
    TextInputEditText et_last_name;
    @BindView(R.id.et_phone_number)
    TextInputEditText et_phone_number;
    @BindView(R.id.et_category_others)
    TextInputEditText et_category_others;
    @BindView(R.id.et_department)
    TextInputEditText et_department;
    @BindView(R.id.et_department_others)
    TextInputEditText et_department_others;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.bt_create)
    Button btCreateAccount;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.bt_student)
    RadioButton bt_student;
    @BindView(R.id.bt_staff)
    RadioButton bt_staff;
    @BindView(R.id.bt_other)
    RadioButton bt_other;
    @BindView(R.id.cb_remember_me)
    CheckBox cb_remember_me;
    @BindView(R.id.til_other_category)
    TextInputLayout til_other_category;
    @BindView(R.id.til_other_department)
    TextInputLayout til_other_department;
    @BindView(R.id.et_college)
    AutoCompleteTextView et_college;

    /**
     * These observers are built once in initArguments and reused, so every subscription in
     * initProcess, getCollege, getMyDepartments and onClick attaches the same instance.
     */
    private Observer<Boolean> observerLoader;
    private Observer<Boolean> observerError;
    private Observer<Boolean> observer;
    private Observer<CollegeResponse> observerCollege;
    private Observer<DepartmentResponse> observerDepartment;
    /**
     * collegesArrayList holds the full college records from the last successful response, while
     * collegesArray is the flat text list given to the adapter; each college adds its name and
     * then its id as text to it, so three colleges yield six entries.
     */
    private ArrayList<CollegeData> collegesArrayList = new ArrayList<CollegeData>();
    private ArrayList<DepartmentData> myDepartmentArrayList = new ArrayList<DepartmentData>();
    private ArrayList<String> collegesArray = new ArrayList<String>();
    /**
     * These are snapshots of the form taken by isValidated. COLLEGE_ID stays null until a college
     * is picked from the dropdown, and departmentId stays null until the department dialog reports
     * a choice.
     */
    private String device_id, CATEGORY, EMAIL_HOLDER, PASSWORD_HOLDER, CONFIRM_PASSWORD_HOLDER, FIRST_NAME_HOLDER, LAST_NAME_HOLDER,
            PHONE_HOLDER, CATEGORY_OTHER, COLLEGE, DEPARTMENT_HOLDER, DEPARTMENT_OTHERS_HOLDER, COLLEGE_ID, departmentId;
    private AuthViewModel authViewModel;
    private OnFragmentInteractionListener mListener;
    private int selectedId;
    private CollegeAdapter collegeAdapter;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment reads no arguments, so the Bundle stays empty.
     */
    public static RegistrationFragment newInstance() {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initArguments() {
        // Mirrors the view model's loading flag onto the host's progress indicator.
        observerLoader = isLoading -> {
            if (isLoading) {
                mListener.showProgressIndicator(true);
            } else {
                mListener.showProgressIndicator(false);
            }
        };
        // The error text comes from the preference key "error", not from the LiveData. The flag is
        // reset to false after showing it, so a re-delivered stored true value, as LiveData sends
        // to a new observer, does not show the snackbar again.
        observerError = isError -> {
            if (isError) {
                String error_message = GlobalPreferManager.getString("error", "");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error_message, true);
                authViewModel.setIsError(false);
            }
        };

        // Only a non-null response with a true status replaces the department list and opens the
        // dialog; any other response shows nothing.
        observerDepartment = departmentResponse -> {
            if (null != departmentResponse && departmentResponse.getStatus()) {
                myDepartmentArrayList.clear();
                myDepartmentArrayList.addAll(departmentResponse.getDepartmentData());
                showPopUp();
            }
        };

        // Each successful response rebuilds both college lists from scratch and installs a new
        // adapter.
        observerCollege = response -> {
            if (null != response && response.getStatus()) {
                collegesArrayList.clear();
                collegesArrayList.addAll(response.getCollegeData());
                collegesArray.clear();

                for (CollegeData college : collegesArrayList) {
                    collegesArray.add(college.getName());
                    collegesArray.add(String.valueOf(college.getId()));
                }


                collegeAdapter = new CollegeAdapter(getActivity(), R.layout.dialog_custom_college, collegesArray);
                // A threshold of 1 starts suggesting after the first typed character.
                et_college.setThreshold(1);
                et_college.setAdapter(collegeAdapter);
                et_college.setTextColor(getResources().getColor(R.color.color_text));

                // Maps the picked text back to an id. COLLEGE_ID is set only when the selected
                // item equals a college name, so an entry that matches no name, such as one of the
                // id strings, leaves COLLEGE_ID as it was.
                et_college.setOnItemClickListener((parent, view, position, id) -> {

                    if (collegesArrayList.size() != 0) {
                        for (CollegeData college : collegesArrayList) {
                            if (college.getName().equals(parent.getItemAtPosition(position))) {
                                if (collegesArray.size() >= 1) {
                                    for (CollegeData college2 : collegesArrayList) {
                                        if (college2.getId() == college.getId()) {
                                            COLLEGE_ID = college2.getId().toString();
                                        }
                                    }
                                }

                            }

                        }

                    }
                });
            }
        };

        // Handles the result of userRegister. On true it shows the text under the preference key
        // "message" and opens OTP verification for the email captured by isValidated; on false it
        // shows the same key's text as an error.
        observer = isSuccess -> {
            if (isSuccess) {
                String success_message = GlobalPreferManager.getString("message", "");
                CommonClass.showSuccessSnackBar((AppCompatActivity) getActivity(), success_message, true);
                mListener.navigateFragment(OtpVerificationFragment.newInstance(Constants.TAG_REGISTRATION, EMAIL_HOLDER), true, false, Constants.TAG_REGISTRATION);
            } else {
                String error_message = GlobalPreferManager.getString("message", "");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error_message, true);
            }
        };


    }


    @Override
    protected int getResourceId() {
        return R.layout.fragment_registration;
    }

    @Override
    protected void initProcess() {
        // The view model is scoped to the host activity, so its loading and error state is shared
        // with that activity's other fragments. The cast fails if the context is not an
        // AppCompatActivity.
        authViewModel = ViewModelProviders.of((AppCompatActivity) getContext()).get(AuthViewModel.class);
        // Observers are tied to the view lifecycle, so they stop receiving updates when the view
        // is destroyed.
        authViewModel.getIsLoading().observe(getViewLifecycleOwner(), observerLoader);
        authViewModel.getIsError().observe(getViewLifecycleOwner(), observerError);

        mListener.setToolbarData(true);
        tvLogin.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        btCreateAccount.setOnClickListener(this);
        et_department.setOnClickListener(this);
        // The device's ANDROID_ID is sent with the registration request.
        device_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Loads colleges right away so the autocomplete has data before the user types.
        getCollege();

        // Only the other option reveals the free-text category field. Picking student or staff
        // hides it again but keeps its text.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {

                case R.id.bt_student:
                    til_other_category.setVisibility(View.GONE);
                    break;
                case R.id.bt_staff:
                    til_other_category.setVisibility(View.GONE);
                    break;
                case R.id.bt_other:
                    til_other_category.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    private void getCollege() {
        authViewModel.getCollege().observe(getViewLifecycleOwner(), observerCollege);
    }

    /**
     * Runs on every tap of the department field. The dialog opens from observerDepartment once a
     * successful response arrives, not from here.
     */
    private void getMyDepartments() {
        authViewModel.getDepartment().observe(getViewLifecycleOwner(), observerDepartment);
    }

    /**
     * Passes this fragment as the listener, so the dialog's choice comes back through
     * onGettingDepartmentId.
     */
    private void showPopUp() {
        CommonClass.showDepartmentDialog(getActivity(), this, myDepartmentArrayList, Constants.FRAGMENT);
    }


    /**
     * Fails fast with a RuntimeException when the host does not implement
     * OnFragmentInteractionListener, because the observers and click handlers call mListener
     * without null checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Makes the view unclickable and restores it 900 ms later. A call made while the view is
     * already unclickable returns at once, so repeated taps do not stack extra timers.
     */
    public static void avoidDoubleClicks(final View view) {
        if (!view.isClickable()) {
            return;
        }
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 900L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_create:

                // Registration runs only if isValidated passes. It fills the fields passed to
                // userRegister, and the result reaches observer.
                if (isValidated()) {
                    authViewModel.userRegister(FIRST_NAME_HOLDER, LAST_NAME_HOLDER, EMAIL_HOLDER, PHONE_HOLDER, CATEGORY, departmentId, PASSWORD_HOLDER, COLLEGE_ID,device_id).observe(getViewLifecycleOwner(), observer);
                }

                break;

            case R.id.et_department:
                // Each tap requests the department list again.
                getMyDepartments();
                break;

            case R.id.tv_login:
                mListener.navigateFragment(LoginFragment.newInstance(), false, false, Constants.TAG_LOG_IN);
                break;

            case R.id.tv_terms:
                // Opens the terms screen first, then locks the link for 900 ms so a quick second
                // tap does not open it again.
                startActivity(PrivacyTermsActivity.start(getContext()).putExtra(Constants.ARGS_TERMS, Constants.TERMS));
                avoidDoubleClicks(tvTerms);
                break;
        }
    }

    /**
     * Copies the form into fields, then checks it in a fixed order and stops at the first failure
     * with a single toast: category, email, password, confirmation, match, first and last name,
     * phone, college, department, then the checkbox. For example, with both email and phone empty,
     * only the email toast appears.
     */
    private boolean isValidated() {

        //Getting Value
        EMAIL_HOLDER = et_email_id.getText().toString();
        PASSWORD_HOLDER = et_password.getText().toString();
        CONFIRM_PASSWORD_HOLDER = et_confirm_password.getText().toString();
        FIRST_NAME_HOLDER = et_first_name.getText().toString();
        LAST_NAME_HOLDER = et_last_name.getText().toString();
        PHONE_HOLDER = et_phone_number.getText().toString();


        //radio button validation for Category

        if (radioGroup.getCheckedRadioButtonId() == -1) {
            // no radio buttons are checked
            CommonClass.showToast(getContext(), Constants.SELECT_CATEGORY);
            return false;
        } else {
            // The checked button's label becomes CATEGORY. For the other button, a label equal to
            // Constants.OTHERS is replaced by the typed category text, which must not be empty.
            selectedId = radioGroup.getCheckedRadioButtonId();
            if (selectedId == bt_student.getId()) {
                CATEGORY = bt_student.getText().toString();
            } else if (selectedId == bt_staff.getId()) {
                CATEGORY = bt_staff.getText().toString();
            } else if (selectedId == bt_other.getId()) {
                CATEGORY = bt_other.getText().toString();
                if (CATEGORY.equals(Constants.OTHERS)) {
                    CATEGORY = et_category_others.getText().toString();
                    if (CATEGORY.isEmpty()) {
                        CommonClass.showToast(getContext(), Constants.CATEGORY_OTHER_REQUIRED);
                        return false;
                    }

                }
            }

        }

        // These are read only after the category checks pass, so an early category failure leaves
        // them holding earlier values.
        COLLEGE = et_college.getText().toString();
        DEPARTMENT_HOLDER = et_department.getText().toString();
        DEPARTMENT_OTHERS_HOLDER = et_department_others.getText().toString();

        //field validation
        if (EMAIL_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.EMAIL_REQUIRED);
            return false;
        } else if (PASSWORD_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.PASSWORD_REQUIRED);
            return false;
        } else if (CONFIRM_PASSWORD_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.CONFIRM_PASSWORD);
            return false;
        } else if (!PASSWORD_HOLDER.equals(CONFIRM_PASSWORD_HOLDER)) {
            CommonClass.showToast(getContext(), Constants.PASSWORD_MISMATCH);
            return false;
        } else if (FIRST_NAME_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.FIRST_NAME_REQUIRED);
            return false;
        } else if (LAST_NAME_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.LAST_NAME_REQUIRED);
            return false;
        } else if (PHONE_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.PHONE_NUMBER_REQUIRED);
            return false;
        } else if (COLLEGE.isEmpty() || COLLEGE_ID == null) {
            // Typed college text alone is not enough; COLLEGE_ID must have been set by picking
            // from the dropdown.
            CommonClass.showToast(getContext(), Constants.COLLEGE_REQUIRED);
            return false;
        } else if (DEPARTMENT_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.DEPARTMENT_REQUIRED);


            return false;
        } else if (!cb_remember_me.isChecked()) {
            // The checkbox serves as the terms acceptance, and registration is blocked until it is
            // ticked.
            CommonClass.showToast(getContext(), Constants.TERMS_CONDITIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onGettingDepartmentId(int id, String name) {
        // The id passed in is stored as decimal text, so 3 becomes "3". The name only fills the
        // field that isValidated checks.
        departmentId = String.valueOf(id);
        et_department.setText(name);
    }
}
