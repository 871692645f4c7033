/*
 * Runs email OTP verification and the two code-resend requests, each as an RxJava Single that
 * subscribes on the io scheduler and is observed on the main thread. Every request raises the
 * loading flag on subscribe and clears it on either outcome. Failures never reach the LiveData.
 * The text goes into the "error" preference, a host-resolution failure is replaced by the
 * NO_INTERNET constant, and the error flag is set. Only verification touches the pending flag and
 * the "message" preference.
 */
package com.ixrania.ui.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.ixrania.apis.ApiClient;
import com.ixrania.base.BaseViewModel;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.utils.Constants;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles email OTP verification and resending of codes. Verification and the two resends post
 * into separate LiveData, so a resend reply never reads as a verification.
 */
public class OtpVerificationViewModel extends BaseViewModel {

    /**
     * Receives verification replies only. Repeated verify_email calls all return and post into
     * this one instance.
     */
    private MutableLiveData<ResponseObj> responseObjLiveData = new MutableLiveData<>();
    /**
     * Both resend methods share this stream, so an observer cannot tell from the value alone
     * whether a reply came from the forgot-password resend or the registration resend.
     */
    private MutableLiveData<ResponseObj> resendLiveData = new MutableLiveData<>();

    public OtpVerificationViewModel() {
    }

    public MutableLiveData<ResponseObj> verify_email(String otp,String email){
        ApiClient.getApiInterface().verifyEmail(otp,email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(ResponseObj responseObj) {
                        setIsLoading(false);
                        // Pending is cleared only when the server reports success. A reply whose
                        // status is false leaves the flag as it was, yet it is still posted below.
                        if (responseObj.getStatus())
                            setIsPending(false);
                        // The server message is stored before the reply is posted, so an observer
                        // reacting to the new value can already read it from preferences.
                        GlobalPreferManager.setString("message",responseObj.getMessage());
                        responseObjLiveData.postValue(responseObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf guards against a null message, which would otherwise make
                        // contains throw. A null message falls to the else branch and is stored
                        // unchanged.
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return responseObjLiveData;
    }

    /**
     * Asks the server to resend the forgot-password code for the given email. The reply is posted
     * unchanged, with no status check and no pending or message update.
     */
    public MutableLiveData<ResponseObj> resend_forgot(String email){
        ApiClient.getApiInterface().resendForgotPasswordCode(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(ResponseObj responseObj) {
                        setIsLoading(false);
                        resendLiveData.postValue(responseObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return resendLiveData;
    }

    /**
     * Follows the same flow as resend_forgot but for the registration code, and posts into the
     * same resendLiveData.
     */
    public MutableLiveData<ResponseObj> resend_registration(String email){
        ApiClient.getApiInterface().resendRegistrationCode(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(ResponseObj responseObj) {
                        setIsLoading(false);
                        resendLiveData.postValue(responseObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return resendLiveData;
    }
}
