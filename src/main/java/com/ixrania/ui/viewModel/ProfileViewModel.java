/*
 * Sends a profile update to the backend and hands the reply to the screen through one LiveData.
 * The request subscribes on the io scheduler and is delivered on the main thread. The loading flag
 * is set on subscribe and cleared on either outcome. A failure posts nothing. Its message is saved
 * under the "error" preference key, replaced by the NO_INTERNET constant when the host could not
 * be resolved, and the error flag is raised.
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

public class ProfileViewModel extends BaseViewModel {

    /**
     * Every update_profile call returns this same instance, so repeated updates feed one observed
     * stream.
     */
    private MutableLiveData<ResponseObj> responseObjLiveData = new MutableLiveData<>();
    /**
     * All eight fields go to updateProfile in this order, without checks. The reply is posted
     * whatever its status says.
     */
    public MutableLiveData<ResponseObj> update_profile(String firstName,String lastName,String email,String mobile,String category,String others,String department,String college){
        ApiClient.getApiInterface().updateProfile(firstName,lastName,email,mobile,category,others,department,college)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(ResponseObj responseObj) {
                        setIsLoading(false);
                        responseObjLiveData.postValue(responseObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps the contains check from throwing when the exception
                        // carries no message.
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return  responseObjLiveData;
    }
}
