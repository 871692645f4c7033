/*
 * Lets a user request a password reset by email. A click validates the field, stores its text and
 * sends it through the activity-scoped ForgotPasswordViewModel. The reply observer shows the
 * server message and, on success, moves to OTP verification carrying that email. Separate loading
 * and error LiveData drive the host's progress indicator and an error snackbar whose text comes
 * from the "error" preference. The host must implement OnFragmentInteractionListener, which the
 * callbacks use.
 */
package com.ixrania.ui.view.startup.forgot_password;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.view.startup.otp.OtpVerificationFragment;
import com.ixrania.ui.viewModel.ForgotPasswordViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class ForgotPasswordEmailFragment extends BaseFragment {
    @BindView(R.id.et_email_id)
    TextInputEditText etEmailId;

    @BindView(R.id.bt_email_sent)
    Button btEmailSent;

    private ForgotPasswordViewModel passwordViewModel;
    private Observer<ResponseObj> observer;
    private Observer<Boolean> observerLoader;
    private Observer<Boolean> observerError;

    private OnFragmentInteractionListener mListener;
    /**
     * isValidate writes this at click time and the reply observer reads it later, so it holds the
     * address from the most recent valid click.
     */
    private String EMAIL_HOLDER;


    public ForgotPasswordEmailFragment() {
        // Required empty public constructor
    }

    public static ForgotPasswordEmailFragment newInstance() {
        ForgotPasswordEmailFragment fragment = new ForgotPasswordEmailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_forgot_password_email;
    }

    @Override
    protected void initArguments() {

        // These observers are built here because initProcess registers them, so they must exist
        // first.
        observer = response -> {

            if (response != null) {
                if (response.getStatus()) {

                    CommonClass.showSuccessSnackBar((AppCompatActivity) getActivity(),
                            response.getMessage(), true);

                    // The OTP fragment receives this flow's tag and the submitted email, and the
                    // change is added to the back stack.
                    mListener.navigateFragment(OtpVerificationFragment.newInstance(Constants.TAG_FORGOT_PASSWORD_EMAIL,
                            EMAIL_HOLDER), true, false, Constants.TAG_OTP_VERIFICATION);
                } else {
                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(),
                            response.getMessage(), true);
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

        observerError = hasError -> {
            if (hasError) {
                // The message is not carried by the LiveData; it is read from the "error"
                // preference instead.
                String errorMessage = GlobalPreferManager.getString("error", "");

                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(),
                        errorMessage, true);
            }

        };

    }

    @Override
    protected void initProcess() {

        // The model is scoped to the host activity, so it outlives this fragment's view and is
        // shared with any other caller using the same scope. The cast requires an
        // AppCompatActivity host.
        passwordViewModel = ViewModelProviders.of((AppCompatActivity) getContext()).get(ForgotPasswordViewModel.class);

        // These observers, and the reply observer below, follow the lifecycle of this fragment's view.
        passwordViewModel.getIsLoading().observe(getViewLifecycleOwner(), observerLoader);

        passwordViewModel.getIsError().observe(getViewLifecycleOwner(), observerError);

        // Asks the host to show its toolbar.
        mListener.setToolbarData(true);

        btEmailSent.setOnClickListener(view -> {

            if (isValidate()) {
                // Each click observes its own request's new LiveData, so repeated clicks do not
                // stack callbacks.
                passwordViewModel.forgot_password(EMAIL_HOLDER).observe(
                        getViewLifecycleOwner(), observer);
            }
        });

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the listener fails at once rather than at the first
        // callback.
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
        // The view lifecycle ends before detach, so observers tied to it stop before this
        // reference is cleared.
        mListener = null;
    }

    private boolean isValidate() {

        EMAIL_HOLDER = etEmailId.getText().toString();

        // Only emptiness is checked, so "  " (two spaces) passes and is sent as is.
        if (EMAIL_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(), Constants.EMAIL_REQUIRED);
            return false;
        }
        return true;
    }
}
