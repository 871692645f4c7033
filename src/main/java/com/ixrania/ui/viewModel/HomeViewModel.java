/*
 * Fetches the department list and places orders through the shared ApiClient, and hands each reply
 * to the screen as LiveData. Each request subscribes on the io scheduler and delivers on the
 * Android main thread. The loading flag from BaseViewModel is raised on subscribe and cleared on
 * either outcome. A failure posts nothing to the LiveData. Its text is saved under the "error"
 * preference key and the error flag is raised, so the screen has to read the message from
 * preferences.
 */
package com.ixrania.ui.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.ixrania.apis.ApiClient;
import com.ixrania.base.BaseViewModel;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.utils.Constants;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HomeViewModel extends BaseViewModel {


    /**
     * One instance serves every loadDepartment call, so repeated calls all deliver into the same
     * observed stream and an observer sees each new reply in turn.
     */
    private MutableLiveData<JsonObject> departmentMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<ResponseObj> responseObjLiveData = new MutableLiveData<>();

    public HomeViewModel() {
    }

    public MutableLiveData<JsonObject> loadDepartment()
    {
        // A new request starts on every call, even when an earlier one has not finished yet.
        ApiClient.getApiInterface().getDepartments().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        setIsLoading(false);
                          departmentMutableLiveData.postValue(jsonObject);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // String.valueOf turns a null message into the text "null", so the
                        // contains check cannot throw. A DNS lookup failure becomes the
                        // NO_INTERNET constant, and any other message is stored as it is.
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        // Loading is cleared on failure as well as on success.
                        setIsLoading(false);
                    }
                });

        return departmentMutableLiveData;
    }


    /**
     * Department id, price and transaction id are passed on unchanged, with no checks here. The
     * reply goes to responseObjLiveData, which is kept apart from the department stream.
     */
    public MutableLiveData<ResponseObj> place_order(String departmentId,String price,String transactionId){
        ApiClient.getApiInterface().placeOrder(departmentId,price,transactionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
}
