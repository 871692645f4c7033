/*
 * Shows the signed-in user's profile from stored preferences, lets the user switch the screen into
 * edit mode, validates the edited fields and sends them through ProfileViewModel. On success it
 * writes the submitted values back to preferences and opens HomeActivity one second later. A
 * department list loaded through AuthViewModel has two uses: it resolves the stored department
 * name to an id, and it feeds the picker dialog, which reports the choice back through
 * onGettingDepartmentId. The holder fields carry state between steps, so isValidated must fill
 * them before update sends them and before the success observer stores them.
 */
package com.ixrania.ui.view.main.ui.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixrania.R;
import com.ixrania.common_interfaces.DepartmentListener;
import com.ixrania.dialog_fragments.ProgressDialogFragment;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.receiver.NetworkChangeReceiver;
import com.ixrania.ui.model.data.DepartmentData;
import com.ixrania.ui.model.response.DepartmentResponse;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.viewModel.AuthViewModel;
import com.ixrania.ui.viewModel.ProfileViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for three callbacks: view clicks, the department chosen in the picker
 * dialog, and network connectivity changes.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, DepartmentListener, NetworkChangeReceiver.ConnectivityReceiverListener {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.ivEditProfile)
    ImageView ivEditProfile;
    @BindView(R.id.tv_profile_name)
    TextView tvProfileName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvFirstName)
    TextView tvFirstName;
    @BindView(R.id.tvLastName)
    TextView tvLastName;
    @BindView(R.id.tvEmailId)
    TextView tvEmailId;
    @BindView(R.id.tvMobileNumber)
    TextView tvMobileNumber;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvCategoryOthers)
    TextView tvCategoryOthers;
    @BindView(R.id.tvCollegeName)
    TextView tvCollegeName;

    @BindView(R.id.tvDepartment)
    TextView tvDepartment;
    @BindView(R.id.editFirstName)
    EditText editFirstName;
    @BindView(R.id.editLastName)
    EditText editLastName;
    @BindView(R.id.editEmail)
    EditText editEmail;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editCategory)
    EditText editCategory;
    @BindView(R.id.editCollege)
    EditText editCollege;
    @BindView(R.id.editDepartment)
    EditText editDepartment;
    @BindView(R.id.bt_update)
    Button bt_update;

    @BindView(R.id.categoryOthers)
    LinearLayout categoryOthers;
    @BindView(R.id.editCategoryOthers)
    EditText editCategoryOthers;
    @BindView(R.id.departmentOthers)
    LinearLayout departmentOthers;
    @BindView(R.id.editDepartmentOthers)
    EditText editDepartmentOthers;

    @BindView(R.id.constraintLayoutParent)
    ConstraintLayout constraintLayoutParent;

    private AuthViewModel authViewModel;
    private ProfileViewModel profileViewModel;
    /**
     * The holder fields are filled from the edit fields by isValidated, then sent by update and
     * written to preferences by the success observer, so they always reflect the last form that
     * passed validation.
     */
    private String FIRST_NAME_HOLDER;
    private String LAST_NAME_HOLDER;
    private String EMAIL_HOLDER;
    private String PHONE_HOLDER;
    private String CATEGORY_HOLDER;
    private String COLLEGE_HOLDER;
    private String DEPARTMENT_HOLDER;
    private String OTHERS_CATEGORY_HOLDER;
    /**
     * Unlike the other holders, this id is also set in onCreate, by the department lookup and by
     * onGettingDepartmentId, not by isValidated.
     */
    private String DEPARTMENT_HOLDER_ID;
    /**
     * Loaded from preferences in onCreate and shown by setProfileDetails and edit; a successful
     * update stores new values but does not refresh these fields.
     */
    private String college;
    private String collegeId;
    private String firstName;
    private String lastName;
    private String emailId;
    private String mobileNumber;
    private String category;
    private String categoryOther;
    private String department;
    private String departmentId;
    private Observer<ResponseObj> observer;
    private Observer<Boolean> observerLoader;
    private Observer<Boolean> observerError;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Read from preferences with default 0; only the value 1 locks the department field.
     */
    private int Role;
    private Observer<JsonObject> departmentResponseObserver;
    /**
     * Filled by the department observer and handed to the picker dialog; it is cleared before each
     * refill so a repeated response does not duplicate entries.
     */
    private ArrayList<DepartmentData> myDepartmentArrayList = new ArrayList<>();
    private NetworkChangeReceiver mNetworkReceiver;
    private boolean isConnected;
    /**
     * Kept in a field so onDestroy can cancel a navigation that is still pending.
     */
    private Timer timer;

    /**
     * Builds an intent with no extras; the screen reads all its data from preferences.
     */
    public static Intent start(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots of this window and keeps it off non-secure displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        mNetworkReceiver = new NetworkChangeReceiver();
        mNetworkReceiver.setConnectivityListener(this);
        Role = GlobalPreferManager.getInt("role", 0);
        if (Role == 1) {
            editDepartment.setEnabled(false);
        } else {
            editDepartment.setEnabled(true);

        }

        isConnected = NetworkChangeReceiver.isNetworkAvailable(ProfileActivity.this);
        // The online message appears only when the stored offline flag is set and the network is
        // available right now; otherwise nothing is shown at start.
        if (GlobalPreferManager.getBoolean("offline", false)) {
            onNetworkConnectionChanged(isConnected);
        }
        // Each true value creates and shows a new progress dialog; false dismisses the last one,
        // and any exception from dismissing is caught and printed instead of crashing the screen.
        observerLoader = isLoading -> {
            if (isLoading) {
                progressDialogFragment = ProgressDialogFragment.newInstance();
                progressDialogFragment.show(getSupportFragmentManager(), "progress_dialog");
            } else {
                try {
                    if (progressDialogFragment != null) {
                        progressDialogFragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        //Observe response.
        observer = result -> {
            // A null result is ignored without any message.
            if (result != null) {
                if (result.getStatus()) {
                    // The holders are stored rather than the loaded fields, so preferences now
                    // match what the server accepted.
                    GlobalPreferManager.setString("first_name", FIRST_NAME_HOLDER);
                    GlobalPreferManager.setString("last_name", LAST_NAME_HOLDER);
                    GlobalPreferManager.setString("email", EMAIL_HOLDER);
                    GlobalPreferManager.setString("mobile_number", PHONE_HOLDER);
                    GlobalPreferManager.setString("category", CATEGORY_HOLDER);
                    GlobalPreferManager.setString("category_others", OTHERS_CATEGORY_HOLDER);
                    GlobalPreferManager.setString("college_name", COLLEGE_HOLDER);
                    GlobalPreferManager.setString("college_id", collegeId);
                    GlobalPreferManager.setString("department", DEPARTMENT_HOLDER);
                    // DEPARTMENT_HOLDER_ID starts as the stored id; the department lookup or
                    // onGettingDepartmentId replace it.
                    GlobalPreferManager.setString("department_id", DEPARTMENT_HOLDER_ID);
                    CommonClass.showSuccessSnackBar(ProfileActivity.this, result.getMessage(), true);

                    // The delay gives the success snackbar a second to show before HomeActivity
                    // starts; the task runs on the Timer's own thread.
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            startActivity(HomeActivity.start(ProfileActivity.this));
                        }
                    }, 1000);
                } else {

                    CommonClass.showErrorSnackBar(ProfileActivity.this, result.getMessage(), true);
                }
            }
        };

        observerError = isError -> {
            if (isError) {

                // The error text comes from the stored "error" preference, defaulting to an empty
                // string.
                CommonClass.showErrorSnackBar(ProfileActivity.this, GlobalPreferManager.getString("error", ""), true);

            }
        };
        // These must load before setProfileDetails, which reads them.
        firstName = GlobalPreferManager.getString("first_name", "");
        lastName = GlobalPreferManager.getString("last_name", "");
        emailId = GlobalPreferManager.getString("email", "");
        mobileNumber = GlobalPreferManager.getString("mobile_number", "");
        category = GlobalPreferManager.getString("category", "");
        categoryOther = GlobalPreferManager.getString("category_others", "");
        collegeId = GlobalPreferManager.getString("college_id", "");
        college = GlobalPreferManager.getString("college_name", "");
        department = GlobalPreferManager.getString("department", "");
        DEPARTMENT_HOLDER_ID = GlobalPreferManager.getString("department_id", "");
        imgBack.setOnClickListener(this);
        ivEditProfile.setOnClickListener(this);
        bt_update.setOnClickListener(this);
        editCategory.setOnClickListener(this);
        editDepartment.setOnClickListener(this);
        // Scoping the view models to this activity keeps them across configuration changes; their
        // observers below are tied to this activity's lifecycle.
        authViewModel = ViewModelProviders.of(this).get(AuthViewModel.class);
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        profileViewModel.getIsLoading().observe(this, observerLoader);
        profileViewModel.getIsError().observe(this, observerError);
        setProfileDetails();

        // The JSON object is turned back into a string and parsed by Gson into a
        // DepartmentResponse.
        departmentResponseObserver = jsonObject -> {
            String json = jsonObject.toString();
            Gson gson = new Gson();
            DepartmentResponse departmentResponse = gson.fromJson(json, new TypeToken<DepartmentResponse>() {
            }.getType());
            if (departmentResponse != null) {
                if (departmentResponse.getStatus()) {
                    myDepartmentArrayList.clear();
                    myDepartmentArrayList.addAll(departmentResponse.getDepartmentData());

                    // Resolve the id of the stored department by its name.
                    for (DepartmentData data : myDepartmentArrayList) {
                        // If several entries share the name, the last match wins; with no match
                        // the id keeps its stored value.
                        if (department.equals(data.getName())) {
                            DEPARTMENT_HOLDER_ID = String.valueOf(data.getId());
                        }
                    }
                }

            }
        };
        // Runs only after departmentResponseObserver is assigned, since the observer is passed
        // straight to observe.
        getMyDepartments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the delayed HomeActivity launch if this screen is destroyed within that
        // second.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only the connected state shows a message; a lost connection shows nothing here.
        if (isConnected) {
            CommonClass.showSnackBarOnline(ProfileActivity.this, constraintLayoutParent, Constants.YOU_ARE_ONLINE, Constants.OK);
        }
    }


    private void getMyDepartments() {
        // Each call observes the LiveData returned by loadDepartment with the shared observer.
        authViewModel.loadDepartment().observe(this, departmentResponseObserver);
    }

    private void showPopUp() {
        // The shared list is passed as is, so the dialog shows an empty list if departments have
        // not loaded yet.
        CommonClass.showDepartmentDialog(ProfileActivity.this, myDepartmentArrayList, Constants.ACTIVITY);
    }

    private void setProfileDetails() {
        char initial;
        // For example "Ana" and "Ray" give "Ana Ray" and the initial 'A'; with both names empty
        // the name is a single space and the initial is that space.
        String name = firstName + " " + lastName;
        initial = name.charAt(0);
        tvProfileName.setText(String.valueOf(initial));
        tvName.setText(name);
        tvFirstName.setText(firstName);
        tvLastName.setText(lastName);
        tvEmailId.setText(emailId);
        tvMobileNumber.setText(mobileNumber);
        tvCategory.setText(category);
        tvCategoryOthers.setText(categoryOther);
        tvCollegeName.setText(college);
        tvDepartment.setText(department);

    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.ivEditProfile:
                edit();
                break;
            case R.id.editDepartment:
                showPopUp();
                break;
            case R.id.editCategory:
                showListCategory();
                break;
            case R.id.bt_update:
                update();
                break;
        }
    }

    /**
     * Swaps the read-only text views for edit fields prefilled with the loaded values and swaps
     * the edit icon for the update button; tvCategoryOthers and the others-category row keep their
     * current visibility.
     */
    public void edit() {
        tvFirstName.setVisibility(View.GONE);
        tvLastName.setVisibility(View.GONE);
        tvEmailId.setVisibility(View.GONE);
        tvMobileNumber.setVisibility(View.GONE);
        tvCategory.setVisibility(View.GONE);
        tvCollegeName.setVisibility(View.GONE);
        tvDepartment.setVisibility(View.GONE);

        editFirstName.setVisibility(View.VISIBLE);
        editLastName.setVisibility(View.VISIBLE);
        editEmail.setVisibility(View.VISIBLE);
        editPhone.setVisibility(View.VISIBLE);
        editCategory.setVisibility(View.VISIBLE);
        editCollege.setVisibility(View.VISIBLE);
        editDepartment.setVisibility(View.VISIBLE);

        //setText
        editFirstName.setText(firstName);
        editLastName.setText(lastName);
        editEmail.setText(emailId);
        editPhone.setText(mobileNumber);
        editCategory.setText(category);
        editCollege.setText(college);

        editDepartment.setText(department);
        // Prefilled even while its row is hidden; the row only becomes visible when Others is
        // picked in showListCategory.
        editCategoryOthers.setText(categoryOther);

        bt_update.setVisibility(View.VISIBLE);
        ivEditProfile.setVisibility(View.GONE);
    }

    public void update() {
        if (isValidated()) {
            // Each tap that passes validation observes a new LiveData from update_profile with the
            // same shared observer.
            profileViewModel.update_profile(FIRST_NAME_HOLDER, LAST_NAME_HOLDER, EMAIL_HOLDER, PHONE_HOLDER, CATEGORY_HOLDER, OTHERS_CATEGORY_HOLDER, DEPARTMENT_HOLDER_ID, COLLEGE_HOLDER).observe(ProfileActivity.this, observer);
        }
    }

    /**
     * Copies every edit field into the holders first, then checks them in a fixed order, shows the
     * message for the first failed check and returns false.
     */
    private boolean isValidated() {
        // Read the entered values into the holders.
        FIRST_NAME_HOLDER = editFirstName.getText().toString();
        LAST_NAME_HOLDER = editLastName.getText().toString();
        EMAIL_HOLDER = editEmail.getText().toString();
        PHONE_HOLDER = editPhone.getText().toString();
        // The category is uppercased before the checks and before it is sent, so the Others
        // comparison below is made against the uppercased text.
        CATEGORY_HOLDER = editCategory.getText().toString().toUpperCase();
        COLLEGE_HOLDER = editCollege.getText().toString();
        DEPARTMENT_HOLDER = editDepartment.getText().toString();
        OTHERS_CATEGORY_HOLDER = editCategoryOthers.getText().toString();

        if (FIRST_NAME_HOLDER.isEmpty()) {

            CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.FIRST_NAME_REQUIRED, true);
            return false;

        }
        if (LAST_NAME_HOLDER.isEmpty()) {
            CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.LAST_NAME_REQUIRED, true);

            return false;

        }
        if (EMAIL_HOLDER.isEmpty()) {
            CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.EMAIL_REQUIRED, true);

            return false;

        }
        if (PHONE_HOLDER.isEmpty()) {
            CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.PHONE_NUMBER_REQUIRED, true);

            return false;

        }


        if (CATEGORY_HOLDER.isEmpty()) {
            CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.SELECT_CATEGORY, true);

            return false;

        } else if (CATEGORY_HOLDER.equals(Constants.OTHERS_CATEGORY)) {
            if (OTHERS_CATEGORY_HOLDER.isEmpty()) {
                CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.CATEGORY_OTHER_REQUIRED, true);

                return false;

            }

        } else {
            // Every other category requires both a college and a department.
            if (COLLEGE_HOLDER.isEmpty()) {
                CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.COLLEGE_REQUIRED, true);

                return false;

            }

            if (DEPARTMENT_HOLDER.isEmpty()) {
                CommonClass.showErrorSnackBar(ProfileActivity.this, Constants.DEPARTMENT_REQUIRED, true);

                return false;

            }


        }
        return true;
    }

    private void showListCategory() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog offers exactly three categories, shown in this order.
        final String[] list = {Constants.STUDENT, Constants.STAFF, Constants.OTHERS};
        builder.setItems(list, (dialog, which) -> {
            editCategory.setText(list[which]);
            // Compares the chosen entry as listed, not uppercased as isValidated does.
            if (editCategory.getText().toString().equals(Constants.OTHERS)) {
                categoryOthers.setVisibility(View.VISIBLE);
                editCategoryOthers.setVisibility(View.VISIBLE);
            } else {
                // Only the row is hidden; the others text keeps its content and isValidated still
                // reads and sends it.
                categoryOthers.setVisibility(View.GONE);
            }
        });
        AlertDialog categoryDialog = builder.create();
        categoryDialog.show();
    }


    @Override
    public void onGettingDepartmentId(int id, String departmentName) {
        // Stores the picked id in both id fields; the name goes into the edit field so isValidated
        // reads it as DEPARTMENT_HOLDER.
        this.DEPARTMENT_HOLDER_ID = this.departmentId = String.valueOf(id);
        editDepartment.setText(departmentName);

    }
}
