/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps to a path relative
 * to the base URL Retrofit is built with and returns an RxJava Single that emits one parsed
 * response or an error. POST methods send form-encoded bodies built from their @Field parameters,
 * and GET methods send @Query parameters in the URL. Together they cover login, registration,
 * email verification, password reset and change, logout, department and college lists, sample,
 * syllabus and full-paper viewing, profile updates and order placement.
 */
package com.ixrania.apis;

import com.google.gson.JsonObject;
import com.ixrania.ui.model.response.AuthResponse;
import com.ixrania.ui.model.response.CollegeResponse;
import com.ixrania.ui.model.response.DepartmentResponse;
import com.ixrania.ui.model.response.ResponseObj;
import com.ixrania.ui.model.response.SampleResponse;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Single<AuthResponse> login(@Field("email") String email,
                               @Field("password") String password,
                               @Field("device_token") String deviceToken);

    /**
     * All nine values are sent as form fields in the order declared; department and college travel
     * as plain strings.
     */
    @FormUrlEncoded
    @POST("register_user")
    Single<AuthResponse> userRegister(@Field("first_name") String firstName,
                                      @Field("last_name") String lastName,
                                      @Field("email") String email,
                                      @Field("mobile") String mobile,
                                      @Field("category") String category,
                                      @Field("department") String department,
                                      @Field("password") String password,
                                      @Field("college") String college,
                                      @Field("device_token") String deviceToken);

    @FormUrlEncoded
    @POST("verify_email/resend")
    Single<ResponseObj> resendRegistrationCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("verify_email")
    Single<ResponseObj> verifyEmail(@Field("otp") String otp,
                                    @Field("email") String email);

    @FormUrlEncoded
    @POST("forgot_password")
    Single<ResponseObj> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("forgot_password/resend")
    Single<ResponseObj> resendForgotPasswordCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("reset_password")
    Single<ResponseObj> resetPassword(@Field("email") String email,
                                      @Field("password") String password);

    @FormUrlEncoded
    @POST("auth/change_password")
    Single<ResponseObj> changePassword(@Field("current_password") String currentPassword,
                                       @Field("new_password") String newPassword);

    /**
     * Takes no parameters and sends a plain GET to the path.
     */
    @GET("auth/logout")
    Single<ResponseObj> logout();

    /**
     * Returns a raw Gson JsonObject rather than a typed response, so callers read its fields
     * themselves.
     */
    @GET("auth/departments")
    Single<JsonObject> getDepartments();

    /**
     * The id is added as a query parameter, for example "7" gives
     * auth/view_sample?department_id=7; Retrofit leaves a null query value out of the URL.
     */
    @GET("auth/view_sample")
    Single<SampleResponse> viewSample(@Query("department_id") String departmentId);

    @GET("auth/view_syllabus")
    Single<ResponseObj> viewPDF(@Query("department_id") String departmentId);

    @GET("auth/view_full_page")
    Single<SampleResponse> viewFullPaper(@Query("department_id") String departmentId);

    /**
     * Separate from getDepartments: a different path without the auth/ prefix, and a typed
     * DepartmentResponse.
     */
    @GET("get_departments")
    Single<DepartmentResponse> myDepartments();

    @GET("colleges")
    Single<CollegeResponse> myCollege();

    /**
     * Unlike userRegister, this sends an others field and no password or device token.
     */
    @FormUrlEncoded
    @POST("auth/update_profile")
    Single<ResponseObj> updateProfile(@Field("first_name") String firstName,
                                      @Field("last_name") String lastName,
                                      @Field("email") String email,
                                      @Field("mobile") String mobile,
                                      @Field("category") String category,
                                      @Field("others") String others,
                                      @Field("department") String department,
                                      @Field("college") String college);

    /**
     * price and transaction_id are sent exactly as the caller formats them; no number conversion
     * happens here.
     */
    @FormUrlEncoded
    @POST("auth/place_order")
    Single<ResponseObj> placeOrder(@Field("purchased_department") String purchasedDepartment,
                                   @Field("price") String price,
                                   @Field("transaction_id") String transactionId);

}
