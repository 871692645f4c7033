/*
 * Shows a form that takes a new password twice and sends it, with the email given at creation, to
 * ForgotPasswordViewModel.reset_password. Only the two fields being filled and matching is checked
 * before sending. The observers are built in initArguments and registered in initProcess. Loading
 * and error flags from the view model drive the host's progress indicator and error snackbar. A
 * reply with status true moves to the login screen. The host activity must implement
 * OnFragmentInteractionListener, or onAttach throws.
 */
package com.ixrania.ui.view.startup.reset_password;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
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
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.viewModel.ForgotPasswordViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class ResetPasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.et_new_password)
    TextInputEditText et_new_password;
    @BindView(R.id.et_confirm_password)
    TextInputEditText et_confirm_password;
    @BindView(R.id.bt_reset)
    Button btReset;
    private Observer<ResponseObj> observer;
    private OnFragmentInteractionListener mListener;
    private Resources res;
    private ForgotPasswordViewModel passwordViewModel;
    private Observer<Boolean> observerLoader;
    private  Observer<Boolean> observerError;
    /**
     * Set in onCreate from the arguments. It stays null when there are no arguments and is then
     * sent as null.
     */
    private  String EMAIL_HOLDER;
    /**
     * The password holders keep the field text from the latest isValidated call, and onClick sends
     * CONFIRM_PASSWORD_HOLDER.
     */
    private  String NEW_PASSWORD_HOLDER;
    private  String CONFIRM_PASSWORD_HOLDER;


    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ResetPasswordFragment.
     */
    public static ResetPasswordFragment newInstance(String email) {
        // The email is stored under Constants.EXTRA_EMAIL in the arguments bundle, which onCreate
        // reads back. Fragment arguments are restored when the fragment is recreated.
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        if (getArguments() != null) {
            EMAIL_HOLDER = getArguments().getString(Constants.EXTRA_EMAIL);
        }
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    protected void initArguments() {
        // Null replies are ignored. Status true shows the server message as a success and
        // navigates to the login screen under TAG_LOG_IN. Status false shows the same message as
        // an error and stays on this screen.
        observer = responseObj -> {
            if (responseObj != null) {
                if (responseObj.getStatus()) {
                    CommonClass.showSuccessSnackBar((AppCompatActivity) getActivity(), responseObj.getMessage(), true);
                    mListener.navigateFragment(LoginFragment.newInstance(),false,false,Constants.TAG_LOG_IN);
                } else {
                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), responseObj.getMessage(), true);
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
        // The view model writes the text under the "error" preference key before raising the flag,
        // so it is read from there. Setting the flag back to false stops the stored true from
        // replaying the same error to an observer that attaches later.
        observerError = isError ->{
            if(isError){
                String error = GlobalPreferManager.getString("error","");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error, true);
                passwordViewModel.setIsError(false);
            }
        };
    }


    @Override
    protected void initProcess() {
        // Scoped to the host activity, so every fragment of that activity that asks for
        // ForgotPasswordViewModel shares this instance and its flags. The cast throws if the
        // context is not an AppCompatActivity.
        passwordViewModel = ViewModelProviders.of((AppCompatActivity) getContext()).get(ForgotPasswordViewModel.class);
        // observerLoader and observerError come from initArguments and must already exist here.
        passwordViewModel.getIsLoading().observe(this, observerLoader);
        passwordViewModel.getIsError().observe(this, observerError);
        btReset.setOnClickListener(this);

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
        mListener = null;
    }


    @Override
    public void onClick(View view) {
        if (isValidated()) {
            // The confirm text is sent because validation proved it equals the new one.
            // reset_password returns the same LiveData on each call, and LiveData ignores a repeat
            // observe with the same observer and owner, so repeated clicks do not stack observers.
            passwordViewModel.reset_password(EMAIL_HOLDER,CONFIRM_PASSWORD_HOLDER).observe(this, observer);
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. For example,
     * "abc" and "abd" pass both empty checks and stop at PASSWORD_MISMATCH. Text is not trimmed,
     * so a single space counts as filled.
     */
    private boolean isValidated() {
        //get data from layout
        NEW_PASSWORD_HOLDER = et_new_password.getText().toString();
        CONFIRM_PASSWORD_HOLDER = et_confirm_password.getText().toString();

        if (NEW_PASSWORD_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(),Constants.NEW_PASSWORD);
            return false;
        }

        if (CONFIRM_PASSWORD_HOLDER.isEmpty()) {
            CommonClass.showToast(getContext(),Constants.CONFIRM_PASSWORD);
            return false;
        }

        if (!NEW_PASSWORD_HOLDER.equals(CONFIRM_PASSWORD_HOLDER)) {
            CommonClass.showToast(getContext(),Constants.PASSWORD_MISMATCH);
            return false;
        }


        return true;
    }
}
