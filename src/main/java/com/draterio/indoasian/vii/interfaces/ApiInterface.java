/*
 * Declares the HTTP endpoints the app calls through Retrofit, which turns this interface into an
 * implementation whose methods each return a Call that must be run with execute or enqueue. Every
 * method targets the same relative path, index.php, so requests differ only in HTTP verb and in
 * the query map the caller fills. Retrofit appends that map to the URL as query parameters, even
 * for POST. Most replies are converted into AboutIbfModel, a few into their own models, and
 * getCountry returns the raw ResponseBody, which the caller must read and close.
 */
package com.draterio.indoasian.vii.interfaces;

import com.draterio.indoasian.vii.model.AboutIbfModel;
import com.draterio.indoasian.vii.model.Description.Description;
import com.draterio.indoasian.vii.model.LoginModel;
import com.draterio.indoasian.vii.model.OnSpotMeetingModel;
import com.draterio.indoasian.vii.model.Visitors.Visitor;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Parameter names and values come entirely from the caller's map; Retrofit rejects a null map, key
 * or value with an exception when the call is made.
 */
public interface ApiInterface {

    /**
     * A GET with a query map puts the login parameters into the URL itself, and the reply is
     * parsed into LoginModel.
     */
    @GET("index.php?")
    Call<LoginModel> getLoginData(@QueryMap Map<String, String> para);


    /**
     * Shares LoginModel as its reply type with getLoginData, so both replies are read through the
     * same fields.
     */
    @GET("index.php?")
    Call<LoginModel> getForgotPasswordData(@QueryMap Map<String, String> para);


    //About Ibf
    @POST("index.php?")
    Call<AboutIbfModel> getAboutRatingData(@QueryMap Map<String, String> para);


    //Request call
    @POST("index.php?")
    Call<AboutIbfModel> getCallData(@QueryMap Map<String, String> para);

    //Acknowledge data
    @POST("index.php?")
    Call<AboutIbfModel> getAcknowledgeData(@QueryMap Map<String, String> para);


    //Notification data
    @GET("index.php?")
    Call<AboutIbfModel> getNotificationList(@QueryMap Map<String, String> para);

    //NotificationHome data
    @GET("index.php?")
    Call<AboutIbfModel> getNotificationListHome(@QueryMap Map<String, String> para);


    //Reschedule data
    @POST("index.php?")
    Call<AboutIbfModel> getRescheduleB2BData(@QueryMap Map<String, String> para);

    //On Spot data
    @POST("index.php?")
    Call<OnSpotMeetingModel> getOnSpotMeetingData(@QueryMap Map<String, String> para);

    /**
     * Like the other POST methods here, it sends nothing of its own in the body; all data rides in
     * the query string.
     */
    @POST("index.php?")
    Call<AboutIbfModel> getB2BListAdapterData(@QueryMap Map<String, String> para);

    @POST("index.php?")
    Call<AboutIbfModel> getB2BDetilData(@QueryMap Map<String, String> para);


    //Visitor List
    @POST("index.php?")
    Call<Visitor> getVisitorList(@QueryMap Map<String, String> para);

    @POST("index.php?")
    Call<AboutIbfModel> getActivityDrawerData(@QueryMap Map<String, String> para);

    @POST("index.php?")
    Call<Description> getDescription(@QueryMap Map<String, String> para);

    @GET("index.php?")
    Call<AboutIbfModel> getOpportunityData(@QueryMap Map<String, String> para);

    //get country
    @GET("index.php?")
    Call<ResponseBody> getCountry(@QueryMap Map<String, String> para);

    //Registration data..
    @POST("index.php?")
    Call<AboutIbfModel> getRegistrationData(@QueryMap Map<String, String> para);


    //Splash data
    @POST("index.php?")
    Call<AboutIbfModel> getSplashData(@QueryMap Map<String, String> para);

    @Multipart
    @POST("index.php?")
    Call<AboutIbfModel> postImage(@Part MultipartBody.Part selfieImage,
                                  @Part MultipartBody.Part visitingCardImage, @PartMap
                                          HashMap<String, RequestBody> map);

    @POST("index.php?")
    Call<AboutIbfModel> getPackageList(@QueryMap Map<String, String> para);


}
