/*
 * Runs the login screen: it reads an email and password, checks them locally, and sends them with
 * the device's Android ID to the AuthViewModel shared by the host activity. initArguments builds
 * four LiveData observers, and initProcess then attaches the loading and error ones and wires the
 * click handlers, so it relies on initArguments having run first. A valid login click subscribes
 * the result observer, which opens HomeActivity on success or, when the stored message equals
 * Constants.PENDING, waits on the pending flag to open OTP verification. Navigation, the toolbar
 * and the progress indicator all go through the host activity as OnFragmentInteractionListener.
 */
package com.ixrania.ui.view.startup.login;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.view.main.HomeActivity;
import com.ixrania.ui.view.startup.forgot_password.ForgotPasswordEmailFragment;
import com.ixrania.ui.view.startup.help.HelpFragment;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.view.startup.registration.RegistrationFragment;
import com.ixrania.ui.viewModel.AuthViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.et_email_id)
    TextInputEditText etEmailId;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.tv_create_account)
    TextView tvCreateAccount;

    /**
     * Host activity, set in onAttach and cleared in onDetach; every observer and click path calls
     * it, so they can only run while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;
    private Observer<Boolean> observer, observerLoader, observerIsPending, observerError;
    private AuthViewModel authViewModel;
    /**
     * mEmail and mPassword are refilled by isValidated on each login click; mEmail is also handed
     * to the OTP screen.
     */
    private String mEmail, mPassword, device_id;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getResourceId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initArguments() {

        // Subscribed only after a failed login whose stored message equals Constants.PENDING: true
        // opens OTP verification for the typed email, tagged as coming from login, and false shows
        // the stored message.
        observerIsPending = isPending -> {
            if (isPending) {
                mListener.navigateFragment(OtpVerificationFragment.newInstance(Constants.TAG_LOG_IN, mEmail), true, false, Constants.TAG_OTP_VERIFICATION);
            } else {
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), GlobalPreferManager.getString("message", ""), true);
            }
        };


        observer = success -> {

            if (success) {
                // Finishing the activity after starting HomeActivity removes the login screen; the
                // null check covers a fragment that is no longer attached.
                startActivity(HomeActivity.start(getContext()));
                if (getActivity() != null) {
                    getActivity().finish();
                }

            } else {
                // The failure reason is read from the preference key "message"; a pending account
                // is not shown as an error but handed to the pending flag's observer.
                if (GlobalPreferManager.getString("message", "").equals(Constants.PENDING)) {
                    authViewModel.getIsPending().observe(getViewLifecycleOwner(), observerIsPending);

                } else if (!GlobalPreferManager.getString("message", "").equals(Constants.PENDING)) {
                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), GlobalPreferManager.getString("message", ""), true);

                }
            }

        };

        observerLoader = isLoading -> {

            if (isLoading) {
                mListener.showProgressIndicator(true);
            } else {
                mListener.showProgressIndicator(false);
            }
        };

        // The error text comes from the "error" preference key; the LiveData value only says
        // whether to show it.
        observerError = hasError -> {

            if (hasError) {
                String error = GlobalPreferManager.getString("error", "");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error, true);
            }
        };


    }

    @Override
    protected void initProcess() {
        // Scoping the ViewModel to the activity lets other fragments of that activity share this
        // AuthViewModel instance; both observers follow the fragment view's lifecycle and stop
        // when the view is destroyed.
        authViewModel = ViewModelProviders.of((AppCompatActivity) getContext()).get(AuthViewModel.class);
        authViewModel.getIsLoading().observe(getViewLifecycleOwner(), observerLoader);
        authViewModel.getIsError().observe(getViewLifecycleOwner(), observerError);
        // ANDROID_ID is sent along with every login request made in onClick.
        device_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        mListener.setToolbarData(true);

        tvForgotPassword.setOnClickListener(this);
        tvCreateAccount.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        tvHelp.setOnClickListener(this);

    }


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
        if (mListener != null) {
            mListener = null;
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_forgot_password:
                mListener.navigateFragment(ForgotPasswordEmailFragment.newInstance(), true, false, Constants.TAG_FORGOT_PASSWORD_EMAIL);
                break;

            case R.id.tv_create_account:
                mListener.navigateFragment(RegistrationFragment.newInstance(), true, false, Constants.TAG_REGISTRATION);

                break;

            case R.id.bt_login:
                if (isValidated()) {
                    // Each valid click observes the new LiveData that userLogin returns, owned by
                    // this fragment's view.
                    authViewModel.userLogin(mEmail, mPassword, device_id).observe(getViewLifecycleOwner(), observer);

                }
                break;

            case R.id.tv_help:
                mListener.navigateFragment(HelpFragment.newInstance(), true, false, Constants.TAG_HELP);

                break;
        }
    }

    /**
     * For email validation
     **/

    private boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Checks in a fixed order and stops at the first failure with one snackbar: empty email, then
     * email format, then empty password; the password gets no format or length check. It also
     * stores the typed values for the login call.
     */
    private boolean isValidated() {
        mEmail = etEmailId.getText().toString();
        mPassword = etPassword.getText().toString();

        if (mEmail.isEmpty()) {
            CommonClass.showErrorSnackBar((AppCompatActivity) getContext(), Constants.EMAIL_REQUIRED, true);
            return false;

        } else if (!validEmail(mEmail)) {
            CommonClass.showErrorSnackBar((AppCompatActivity) getContext(), Constants.VALID_EMAIL, true);
            return false;
        } else if (mPassword.isEmpty()) {
            CommonClass.showErrorSnackBar((AppCompatActivity) getContext(), Constants.PASSWORD_REQUIRED, true);
            return false;

        }
        return true;
    }


}
