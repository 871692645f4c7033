/*
 * Runs the login, registration, logout and college/department lookup requests. Each method
 * subscribes to a Single from ApiClient on the io scheduler and handles the result on the main
 * thread. onSubscribe raises the loading flag, and either outcome clears it. On failure the
 * message is stored under the "error" preference key, with Constants.NO_INTERNET used for
 * host-resolution errors. The error flag from BaseViewModel is then raised, and the returned
 * LiveData gets no value. Login and register write their results to preferences before reporting a
 * Boolean.
 */
package com.ixrania.ui.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.ixrania.apis.ApiClient;
import com.ixrania.base.BaseViewModel;
import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.ui.model.response.AuthResponse;
import com.ixrania.ui.model.response.CollegeResponse;
import com.ixrania.ui.model.response.DepartmentResponse;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.utils.CommonClass;
import com.ixrania.utils.Constants;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call starts one request and returns a LiveData held in a field. Repeated calls therefore
 * share one instance, and a new observer immediately receives the last stored result (userLogin
 * and userRegister alone start a new one per call, so no stale result is replayed).
 */
public class AuthViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> isLogin = new MutableLiveData<>();
    private MutableLiveData<Boolean> isRegistered = new MutableLiveData<>();
    /**
     * Never replaced and set only by clearPreference, and only to true. A logout reply with status
     * false therefore leaves it unchanged.
     */
    private MutableLiveData<Boolean> isLogout = new MutableLiveData<>();
    private MutableLiveData<DepartmentResponse> departmentResponseMutableLiveData = new MutableLiveData<>();
    /**
     * Holds the raw JSON from getDepartments, while departmentResponseMutableLiveData holds the
     * typed reply of myDepartments.
     */
    private MutableLiveData<JsonObject> departmentMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<CollegeResponse> collegeResponseMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<CollegeResponse> getCollege() {
        Single<CollegeResponse> responseSingle = ApiClient.getApiInterface().myCollege();
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CollegeResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(CollegeResponse collegeResponse) {
                setIsLoading(false);
                // postValue hands the value to the main thread asynchronously, so observers see it
                // after this callback returns.
                collegeResponseMutableLiveData.postValue(collegeResponse);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // String.valueOf turns a null message into "null", so contains cannot throw. In
                // the else branch a null message is stored as is.
                if (String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
                    GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                } else {
                    GlobalPreferManager.setString("error", e.getMessage());
                }
                // The error text is written before the flag is raised, so an observer of the flag
                // reads the new text.
                setIsError(true);
                setIsLoading(false);

            }
        });
        return collegeResponseMutableLiveData;
    }

    public MutableLiveData<DepartmentResponse> getDepartment() {
        Single<DepartmentResponse> responseSingle = ApiClient.getApiInterface().myDepartments();
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<DepartmentResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(DepartmentResponse departmentResponse) {
                setIsLoading(false);
                // postValue delivers the value asynchronously, after the loading flag has already
                // been cleared.
                departmentResponseMutableLiveData.postValue(departmentResponse);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
                    GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                } else {
                    GlobalPreferManager.setString("error", e.getMessage());
                }
                setIsError(true);
                setIsLoading(false);

            }
        });
        return departmentResponseMutableLiveData;
    }

    public MutableLiveData<JsonObject> loadDepartment() {
        Single<JsonObject> responseSingle = ApiClient.getApiInterface().getDepartments();
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<JsonObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                setIsLoading(false);
                // The raw JSON is passed on unparsed; the screen must read its fields itself.
                departmentMutableLiveData.postValue(jsonObject);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (String.valueOf(e.getMessage()).contains("Unable to resolve host")) {
                    GlobalPreferManager.setString("error", Constants.NO_INTERNET);
                } else {
                    GlobalPreferManager.setString("error", e.getMessage());
                }
                setIsError(true);
                setIsLoading(false);

            }
        });
        return departmentMutableLiveData;
    }

    public MutableLiveData<Boolean> userRegister(String firstName, String lastName, String email, String mobile, String category, String department, String password, String college, String deviceToken) {
        // A new LiveData for each call, so an observer of this call never gets a result from an
        // earlier registration.
        isRegistered = new MutableLiveData<>();
        Single<AuthResponse> responseSingle = ApiClient.getApiInterface().userRegister(firstName, lastName, email, mobile, category, department, password, college, deviceToken);
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AuthResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(AuthResponse registerResponse) {
                setIsLoading(false);
                // The server message is stored under "message" in both branches so the screen can
                // show it. setValue is allowed here because observeOn moved the callback to the
                // main thread.
                if (registerResponse.getStatus()) {
                    GlobalPreferManager.setString("message", registerResponse.getMessage());
                    isRegistered.setValue(true);
                } else {
                    GlobalPreferManager.setString("message", registerResponse.getMessage());
                    isRegistered.setValue(false);
                }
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

        return isRegistered;
    }

    public MutableLiveData<Boolean> userLogin(String email, String password, String deviceToken) {
        // Replaced on each call. saveToSharedPref sets the value on the instance current at reply
        // time. Two overlapping calls would therefore both report to the newer one.
        isLogin = new MutableLiveData<>();
        Single<AuthResponse> responseSingle = ApiClient.getApiInterface().login(email, password, deviceToken);
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<AuthResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(AuthResponse loginResponse) {
                setIsLoading(false);
                saveToSharedPref(loginResponse);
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
        return isLogin;
    }

    public MutableLiveData<Boolean> logout() {
        // Returns the shared isLogout, which gets a value only when the reply's status is true.
        Single<ResponseObj> responseSingle = ApiClient.getApiInterface().logout();
        responseSingle.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<ResponseObj>() {
            @Override
            public void onSubscribe(Disposable d) {
                setIsLoading(true);
            }

            @Override
            public void onSuccess(ResponseObj authResponse) {
                setIsLoading(false);
                clearPreference(authResponse);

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
        return isLogout;
    }

    /**
     * With status false nothing changes. With status true only the "is_login_first" flag is
     * cleared before isLogout is set.
     */
    private void clearPreference(ResponseObj authResponse) {
        if (authResponse.getStatus()) {
            GlobalPreferManager.setBoolean("is_login_first", false);
            isLogout.setValue(true);
        }
    }

    /**
     * On success the profile, the "token" key and "is_login_first" are written before isLogin is
     * set. setValue notifies active observers synchronously, so they can already read the token.
     */
    private void saveToSharedPref(AuthResponse loginResponse) {
        if (loginResponse.getStatus()) {
            CommonClass.setCustomerProfile(loginResponse.getUserData());
            GlobalPreferManager.setString("token", loginResponse.getAccessToken());
            GlobalPreferManager.setBoolean("is_login_first", true);
            isLogin.setValue(true);
        } else {
            GlobalPreferManager.setString("message", loginResponse.getMessage());
            isLogin.setValue(false);
            // isLogin stays false. A true pending status raises the pending flag, a false one
            // clears it.
            if (loginResponse.getPendingStatus() != null) {
                if (loginResponse.getPendingStatus()) {
                    GlobalPreferManager.setString("message", loginResponse.getMessage());
                    setIsPending(true);
                } else {
                    setIsPending(false);
                }
            }
        }
    }

}
