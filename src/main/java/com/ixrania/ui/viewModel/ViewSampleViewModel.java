/*
 * Loads either a sample or a full paper for an id and exposes the result as SampleResponse
 * LiveData. Both requests subscribe on the io scheduler and are observed on the main thread. They
 * raise the loading flag on subscribe and clear it on success or failure. On failure nothing is
 * posted. The message, or NO_INTERNET when the host could not be resolved, is saved under the
 * "error" preference key and the error flag is set.
 */
package com.ixrania.ui.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.ixrania.apis.ApiClient;
import com.ixrania.base.BaseViewModel;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.SampleResponse;
import com.ixrania.utils.Constants;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ViewSampleViewModel extends BaseViewModel {
    /**
     * Shared by viewSample and viewFull, so an observer of either sees whichever reply arrives
     * last, sample or full paper.
     */
    private MutableLiveData<SampleResponse> sampleResponseMutableLiveData = new MutableLiveData<>();

    /**
     * Starts a sample request for the given id on each call and returns the shared stream at once,
     * before any reply arrives.
     */
    public MutableLiveData<SampleResponse> viewSample(String id){
        ApiClient.getApiInterface().viewSample(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SampleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                       setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(SampleResponse sampleResponse) {
                        setIsLoading(false);
                        // Posted unchanged, without a status check.
                        sampleResponseMutableLiveData.postValue(sampleResponse);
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
        return sampleResponseMutableLiveData;
    }

    /**
     * Same flow as viewSample but calls viewFullPaper. Its reply overwrites any sample value in
     * the shared LiveData.
     */
    public MutableLiveData<SampleResponse> viewFull(String id){
        ApiClient.getApiInterface().viewFullPaper(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<SampleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setIsLoading(true);
                    }

                    @Override
                    public void onSuccess(SampleResponse sampleResponse) {
                        setIsLoading(false);
                        sampleResponseMutableLiveData.postValue(sampleResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps a null message from breaking the contains check. A
                        // null message is then stored through the else branch.
                        if(String.valueOf(e.getMessage()).contains("Unable to resolve host"))
                            GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                        else
                            GlobalPreferManager.setString("error", e.getMessage());

                        setIsError(true);
                        setIsLoading(false);
                    }
                });
        return sampleResponseMutableLiveData;
    }
}
