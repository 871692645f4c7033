/*
 * Runs the four-box verification-code screen reached from login, registration or forgot-password,
 * with the caller's tag and email passed in the arguments. The text watcher and key listener move
 * focus between the boxes as characters are typed or deleted, and Continue joins the four boxes
 * into one code and sends it with the email to the activity-scoped OtpVerificationViewModel. The
 * result observer routes on the caller tag: to the password reset screen, to a new login screen,
 * or back. Resend picks its request by the same tag, and loading and error LiveData drive the
 * host's progress indicator and an error snackbar.
 */
package com.ixrania.ui.view.startup.otp;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.ixrania.R;
import com.ixrania.base.BaseFragment;
import com.ixrania.common_interfaces.OnFragmentInteractionListener;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.view.startup.login.LoginFragment;
import com.ixrania.ui.view.startup.reset_password.ResetPasswordFragment;
import com.ixrania.ui.viewModel.OtpVerificationViewModel;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

public class OtpVerificationFragment extends BaseFragment implements View.OnClickListener, TextWatcher, View.OnKeyListener {

    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.code_one)
    EditText etCodeOne;
    @BindView(R.id.code_two)
    EditText etCodeTwo;
    @BindView(R.id.code_three)
    EditText etCodeThree;
    @BindView(R.id.code_four)
    EditText etCodeFour;
    @BindView(R.id.bt_continue)
    Button btContinue;

    private OnFragmentInteractionListener mListener;
    /**
     * Email the code was sent to; shown in the description, sent with the code, and passed on to
     * the reset screen.
     */
    private String EMAIL_HOLDER;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String CODE_ONE, CODE_TWO, CODE_THREE, CODE_FOUR, OTP, USER_ID, RESET_LINK_MESSAGE;
    private Observer<ResponseObj> observer, observerResendOTP;
    private OtpVerificationViewModel otpVerificationViewModel;
    private Observer<Boolean> observerLoader, observerError;
    private Resources res;
    /**
     * Caller tag from Constants.EXTRA_FROM; it chooses both the resend request and where a
     * verified code leads.
     */
    String from = "";
    String code = "";

    public OtpVerificationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the caller tag and email in the arguments, which onCreate reads back; routing acts
     * only on Constants.TAG_FORGOT_PASSWORD_EMAIL, TAG_REGISTRATION or TAG_LOG_IN.
     */
    public static OtpVerificationFragment newInstance(String from, String email) {
        OtpVerificationFragment fragment = new OtpVerificationFragment();
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_FROM, from);
        args.putString(Constants.EXTRA_EMAIL, email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        if (getArguments() != null) {
            from = getArguments().getString(Constants.EXTRA_FROM);
        }
        EMAIL_HOLDER = getArguments().getString(Constants.EXTRA_EMAIL);
    }

    @Override
    protected int getResourceId() {
        return R.layout.fragment_email_verification;
    }

    @Override
    protected void initArguments() {

        // On success shows a fixed "Email Verified" snackbar and then navigates by caller tag; a
        // tag matching none of the three cases stays on this screen. A false status shows the
        // server's message, and a null response is ignored.
        observer = response -> {
            if (response != null) {
                if (response.getStatus()) {

                    CommonClass.showSuccessSnackBar((AppCompatActivity) getActivity(), "Email Verified", true);

                    if (from.equals(Constants.TAG_FORGOT_PASSWORD_EMAIL)) {
                        mListener.navigateFragment(ResetPasswordFragment.newInstance(EMAIL_HOLDER), true, false, Constants.TAG_FORGET_PASSWORD_RESET);

                    } else if (from.equals(Constants.TAG_REGISTRATION)) {
                        mListener.navigateFragment(LoginFragment.newInstance(), true, true, Constants.TAG_LOG_IN);

                    } else if (from.equals(Constants.TAG_LOG_IN)) {
                        getActivity().onBackPressed();

                    }

                } else {

                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), response.getMessage(), true);

                }
            }
        };


        // Shows the server's message as a success or error snackbar depending on status; a null
        // response shows nothing.
        observerResendOTP = response -> {
            if (response != null) {
                if (response.getStatus()) {

                    CommonClass.showSuccessSnackBar((AppCompatActivity) getActivity(), response.getMessage(), true);

                } else {

                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), response.getMessage(), true);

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

        // Setting the error flag back to false after showing it keeps the same error from
        // appearing again, since LiveData hands its last value to any observer that subscribes
        // later, for example when this screen is recreated.
        observerError = hasError -> {

            if (hasError) {
                String error = GlobalPreferManager.getString("error", "");
                CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), error, true);
                otpVerificationViewModel.setIsError(false);
            }
        };


    }

    @Override
    protected void initProcess() {
        otpVerificationViewModel = ViewModelProviders.of((AppCompatActivity) getContext()).get(OtpVerificationViewModel.class);
        // These observers use the fragment itself as lifecycle owner, so they stay active until
        // the fragment is destroyed, not only while its view exists.
        otpVerificationViewModel.getIsLoading().observe(this, observerLoader);
        otpVerificationViewModel.getIsError().observe(this, observerError);

        // ADJUST_RESIZE makes the window shrink when the keyboard opens instead of the keyboard
        // covering the boxes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mListener.setToolbarData(true);

        etCodeOne.addTextChangedListener(this);
        etCodeTwo.addTextChangedListener(this);
        etCodeThree.addTextChangedListener(this);
        etCodeFour.addTextChangedListener(this);
        etCodeOne.setOnKeyListener(this);
        etCodeTwo.setOnKeyListener(this);
        etCodeThree.setOnKeyListener(this);
        etCodeFour.setOnKeyListener(this);


        btContinue.setOnClickListener(this);
        tvResend.setOnClickListener(this);

        // The email is wrapped in a font tag and rendered with Html.fromHtml, so it shows in
        // colour #007236 after the description text.
        tvDesc.setText(Html.fromHtml(getString(R.string.verification_desc) + "<font color=#007236> " + EMAIL_HOLDER + " </font>"));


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
        switch (view.getId()) {

            case R.id.tv_resend:
                // Forgot-password uses resend_forgot, registration and login both use
                // resend_registration, and any other tag only shows "Failed".
                if (from.equals(Constants.TAG_FORGOT_PASSWORD_EMAIL)) {
                    otpVerificationViewModel.resend_forgot(EMAIL_HOLDER).observe(this, observerResendOTP);

                } else if (from.equals(Constants.TAG_REGISTRATION)) {
                    otpVerificationViewModel.resend_registration(EMAIL_HOLDER).observe(this, observerResendOTP);

                } else if (from.equals(Constants.TAG_LOG_IN)) {
                    otpVerificationViewModel.resend_registration(EMAIL_HOLDER).observe(this, observerResendOTP);

                } else
                    CommonClass.showErrorSnackBar((AppCompatActivity) getActivity(), "Failed", true);
                break;

            case R.id.bt_continue:

                // Example: boxes "4", "9", "0", "2" give OTP "4902"; isValid only rejects a blank
                // box, so any non-blank characters pass.
                CODE_ONE = etCodeOne.getText().toString();
                CODE_TWO = etCodeTwo.getText().toString();
                CODE_THREE = etCodeThree.getText().toString();
                CODE_FOUR = etCodeFour.getText().toString();
                OTP = CODE_ONE + CODE_TWO + CODE_THREE + CODE_FOUR;

                // Each valid click subscribes the result observer to the LiveData returned by
                // verify_email.
                if (isValid()) {
                    otpVerificationViewModel.verify_email(OTP, EMAIL_HOLDER).observe(this, observer);

                }
                break;

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reapplies the resize soft-input mode before every edit in any of the four boxes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Finds which box changed by comparing s with each box's text by hashCode, checking box
        // one first. In boxes one to three, one character moves focus to the next box and two
        // characters keep only the first, while an emptied box moves focus to the previous one, or
        // stays in box one.
        if (etCodeOne.getText().hashCode() == s.hashCode()) {
            if (etCodeOne.getText().toString().equals("")) { // if the edittext is empty
                etCodeOne.requestFocus();
                etCodeOne.setSelection(etCodeOne.getText().length());

            } else if (etCodeOne.getText().toString().length() == 1)     // if reach to 1 character limit
            {
                etCodeTwo.requestFocus();
                etCodeTwo.setSelection(etCodeTwo.getText().length());

            } else if (etCodeOne.getText().toString().length() == 2) {
                // Example: typing "7" into box one holding "5" gives "57"; setText("5") fires this
                // watcher again with one character, which moves focus to box two, and the
                // following lines do the same.
                String strItem = etCodeOne.getText().toString().substring(0, 1);
                etCodeOne.setText(strItem);
                etCodeTwo.requestFocus();
                etCodeTwo.setSelection(etCodeTwo.getText().length());
            }

        } else if (etCodeTwo.getText().hashCode() == s.hashCode()) {
            if (etCodeTwo.getText().toString().equals("")) {
                etCodeOne.requestFocus();
                etCodeOne.setSelection(etCodeOne.getText().length());

            } else if (etCodeTwo.getText().toString().length() == 1) {
                etCodeThree.requestFocus();
                etCodeThree.setSelection(etCodeThree.getText().length());

            } else if (etCodeTwo.getText().toString().length() == 2) {
                String strItem = etCodeTwo.getText().toString().substring(0, 1);
                etCodeTwo.setText(strItem);
                etCodeThree.requestFocus();
                etCodeThree.setSelection(etCodeThree.getText().length());

            }

        } else if (etCodeThree.getText().hashCode() == s.hashCode()) {
            if (etCodeThree.getText().toString().equals("")) {
                etCodeTwo.requestFocus();
                etCodeTwo.setSelection(etCodeTwo.getText().length());

            } else if (etCodeThree.getText().toString().length() == 1) {
                etCodeFour.requestFocus();
                etCodeFour.setSelection(etCodeFour.getText().length());

            } else if (etCodeThree.getText().toString().length() == 2) {
                String strItem = etCodeThree.getText().toString().substring(0, 1);

                etCodeThree.setText(strItem);
                etCodeFour.requestFocus();
                etCodeFour.setSelection(etCodeFour.getText().length());
            }

        } else if (etCodeFour.getText().hashCode() == s.hashCode()) {
            // Box four has no next box. One character only switches the keyboard action to Done,
            // and two characters keep only the first.
            if (etCodeFour.getText().toString().equals("")) {

                etCodeThree.requestFocus();
                etCodeThree.setSelection(etCodeThree.getText().length());

            } else if (etCodeFour.getText().toString().length() == 1) {
                etCodeFour.setImeOptions(EditorInfo.IME_ACTION_DONE);

            } else if (etCodeFour.getText().toString().length() == 2) {
                String strItem = etCodeFour.getText().toString().substring(0, 1);
                etCodeFour.setText(strItem);
            }

        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // DEL in a box that is already empty moves focus to the previous box, since the text
        // watcher sees no change there; box one has no previous box and is not handled. Returning
        // false leaves the key event to the box's normal handling.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            switch (v.getId()) {

                case R.id.code_four:
                    if (etCodeFour.getText().toString().equals("")) {

                        etCodeThree.requestFocus();
                        etCodeThree.setSelection(etCodeThree.getText().length());
                    }
                    break;

                case R.id.code_three:
                    if (etCodeThree.getText().toString().equals("")) {

                        etCodeTwo.requestFocus();
                        etCodeTwo.setSelection(etCodeTwo.getText().length());
                    }
                    break;

                case R.id.code_two:
                    if (etCodeTwo.getText().toString().equals("")) {

                        etCodeOne.requestFocus();
                        etCodeOne.setSelection(etCodeOne.getText().length());
                    }
                    break;
            }
        }

        return false;
    }


    /**
     * Checks the boxes in order and shows one toast for the first blank box, treating a box
     * holding only spaces as blank; the contents are not checked to be digits.
     */
    private boolean isValid() {

        if (etCodeOne.getText().toString().trim().equals("")) {

            CommonClass.showToast(getContext(), Constants.CODE_REQUIRED);

            return false;
        } else if (etCodeTwo.getText().toString().trim().equals("")) {

            CommonClass.showToast(getContext(), Constants.CODE_REQUIRED);

            return false;
        } else if (etCodeThree.getText().toString().trim().equals("")) {

            CommonClass.showToast(getContext(), Constants.CODE_REQUIRED);

            return false;
        } else if (etCodeFour.getText().toString().trim().equals("")) {

            CommonClass.showToast(getContext(), Constants.CODE_REQUIRED);

            return false;
        }

        return true;
    }
}
