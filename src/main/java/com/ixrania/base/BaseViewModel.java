package com.ixrania.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Loading, error and pending flags shared by every view model. Setters run on the main thread.
 */
public class BaseViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isPending = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean loading) {
        isLoading.setValue(loading);
    }

    public MutableLiveData<Boolean> getIsError() {
        return isError;
    }

    public void setIsError(boolean error) {
        isError.setValue(error);
    }

    public MutableLiveData<Boolean> getIsPending() {
        return isPending;
    }

    public void setIsPending(boolean pending) {
        isPending.setValue(pending);
    }
}
