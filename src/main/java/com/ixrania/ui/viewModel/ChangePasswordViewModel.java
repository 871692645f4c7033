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

public class ChangePasswordViewModel extends BaseViewModel {
    /**
     * A single instance reused by every call. A new observer receives the last stored reply at
     * once, even one from an earlier change.
     */
    private MutableLiveData<ResponseObj> responseObjLiveData = new MutableLiveData<>();

    public MutableLiveData<ResponseObj> change_password(String oldPassword, String newPassword) {
        Single<ResponseObj> responseSingle = ApiClient.getApiInterface().changePassword(oldPassword, newPassword);
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseObj>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(ResponseObj responseObj) {
                setIsLoading(false);
                // Both status true and status false replies are posted here. Only network or
                // parsing failures take the error path.
                responseObjLiveData.postValue(responseObj);
            }

            @Override
            public void onError(Throwable e) {
                // Same mapping as the other view models: host-resolution failures become
                // NO_INTERNET, and any other message is stored unchanged.
                if (String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
                    GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                } else {
                    GlobalPreferManager.setString("error", e.getMessage());
                }
                setIsError(true);
                setIsLoading(false);

            }
        });
        return responseObjLiveData;
    }
}
