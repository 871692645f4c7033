/*
 * Requests the document data for an id and delivers the reply as LiveData. The call subscribes on
 * the io scheduler and lands on the main thread. Loading is toggled around it, and any failure
 * goes to the "error" preference and raises the error flag instead of posting.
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

public class ViewPDFViewModel extends BaseViewModel {

    /**
     * Returned on every view_PDF call, so replies for different ids arrive one after another in
     * the same stream.
     */
    private MutableLiveData<ResponseObj> pdfResponseMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<ResponseObj> view_PDF(String id){
        ApiClient.getApiInterface().viewPDF(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(ResponseObj responseObj) {
                        setIsLoading(false);
                        // The reply is posted without checking its status. Telling a success from
                        // a failure is left to the observer.
                        pdfResponseMutableLiveData.postValue(responseObj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null message becomes "null" through String.valueOf, so the check
                        // cannot throw. An unresolved host is stored as NO_INTERNET.
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return pdfResponseMutableLiveData;
    }
}
