/*
 * Sends the forgot-password and reset-password requests and exposes each reply through LiveData.
 * Loading and error flags come from BaseViewModel. Both methods subscribe on the io scheduler and
 * handle the result on the main thread. Loading is raised on subscribe and cleared on either
 * outcome. A failure stores its text under the "error" preference key and raises the error flag
 * instead of posting a reply.
 */
package com.ixrania.ui.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.ixrania.apis.ApiClient;
import com.ixrania.base.BaseViewModel;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.utils.Constants;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ForgotPasswordViewModel  extends BaseViewModel {

    private MutableLiveData<ResponseObj> responseForgotLiveData = new MutableLiveData<>();
    /**
     * Unlike responseForgotLiveData, this is never replaced, so every reset call returns the same
     * instance holding the last reply.
     */
    private MutableLiveData<ResponseObj> responseResetLiveData = new MutableLiveData<>();

    /**
     * Every call returns a new responseForgotLiveData, so an observer never receives an earlier
     * reply.
     */
    public MutableLiveData<ResponseObj> forgot_password(String email) {
        responseForgotLiveData = new MutableLiveData<>();
        Single<ResponseObj> responseSingle = ApiClient.getApiInterface().forgotPassword(email);
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseObj>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(ResponseObj forgotPasswordResponse) {
                setIsLoading(false);
                // Posts to the instance created at the start of this call.
                responseForgotLiveData.postValue(forgotPasswordResponse);
            }

            @Override
            public void onError(Throwable e) {
                if (String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
                    GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                } else {
                    GlobalPreferManager.setString("error", e.getMessage());
                }
                setIsError(true);
                setIsLoading(false);

            }
        });
        return responseForgotLiveData;
    }

    /**
     * An observer attached to the returned instance receives any earlier reset reply first, then
     * the new one when it arrives.
     */
    public MutableLiveData<ResponseObj> reset_password(String email,String password) {
        Single<ResponseObj> responseSingle = ApiClient.getApiInterface().resetPassword(email,password);
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseObj>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(ResponseObj forgotPasswordResponse) {
                setIsLoading(false);
                responseResetLiveData.postValue(forgotPasswordResponse);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike forgot_password, the raw message is stored without NO_INTERNET mapping
                // and may be null.
                GlobalPreferManager.setString("error", e.getMessage());
                setIsError(true);
                setIsLoading(false);

            }
        });
        return responseResetLiveData;
    }
}
