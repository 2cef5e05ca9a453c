package com.draterio.indoasian.vii.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://www.event-portal.example/adminapi/";

    private static Retrofit retrofit = null;

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    /**
     * Builds one Retrofit on first use and reuses it for every later call.
     */
    public static Retrofit getClient() {

        if (retrofit == null) {
            // BODY logs full request and response bodies, including form fields such as gcm_id.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // serializeNulls writes null fields as JSON null instead of omitting them.
            Gson gson = new GsonBuilder().serializeNulls().create();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(interceptor);


            // The system property "api.base.url" points the client at another server.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", BASE_URL)).addConverterFactory(GsonConverterFactory.create(gson)).
                    client(httpClient.build()).build();

        }
        return retrofit;
    }

}
