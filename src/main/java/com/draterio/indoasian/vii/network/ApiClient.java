/*
 * Builds the app's single Retrofit instance on first use and changes how asynchronous calls report
 * their results. getClient creates it with a Gson that writes nulls, an OkHttp client that logs
 * full bodies, and a call adapter factory. Every later call returns that instance, so the base URL
 * and settings are fixed after the first use. The factory wraps each Call in BodyOrFailureCall,
 * whose enqueue sends a bodiless response to onFailure as an HttpException. Its other Call methods
 * pass straight to the wrapped call.
 */
package com.draterio.indoasian.vii.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://www.event-portal.example/adminapi/";

    /**
     * Null until the first getClient, then set once and reused.
     */
    private static Retrofit retrofit = null;

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    public static Retrofit getClient() {

        if (retrofit == null) {
            // Level.BODY logs the headers and full bodies of every request and response.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // serializeNulls writes null fields as JSON null instead of omitting them.
            Gson gson = new GsonBuilder().serializeNulls().create();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(interceptor);


            // The system property "api.base.url" points the client at another server.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", BASE_URL)).addConverterFactory(GsonConverterFactory.create(gson)).
                    addCallAdapterFactory(new HttpErrorsToFailure()).client(httpClient.build()).build();

        }
        return retrofit;
    }

    /**
     * Hands every response without a body, an HTTP error among them, to the callback's onFailure
     * as an HttpException, so each onResponse reads a body.
     */
    private static final class HttpErrorsToFailure extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for any return type other than Call lets Retrofit try the next
            // factory, so such methods keep their default handling.
            if (getRawType(returnType) != Call.class) {
                return null;
            }
            // nextCallAdapter skips this factory and yields the adapter that would apply without
            // it. Its result is then wrapped.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> next =
                    (CallAdapter<Object, Call<Object>>) retrofit.nextCallAdapter(this, returnType, annotations);
            return new CallAdapter<Object, Call<Object>>() {
                @Override
                public Type responseType() {
                    return next.responseType();
                }

                @Override
                public Call<Object> adapt(Call<Object> call) {
                    return new BodyOrFailureCall<>(next.adapt(call));
                }
            };
        }
    }

    private static final class BodyOrFailureCall<T> implements Call<T> {

        private final Call<T> delegate;

        BodyOrFailureCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * A 204 reply and any 4xx or 5xx reply have a null body, so each reaches onFailure, while
         * a 200 with a JSON body reaches onResponse. The wrapper, not the inner call, is passed
         * back, so a callback that cancels or clones acts on the wrapper.
         */
        @Override
        public void enqueue(final Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if (response.body() == null) {
                        callback.onFailure(BodyOrFailureCall.this, new HttpException(response));
                    } else {
                        callback.onResponse(BodyOrFailureCall.this, response);
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callback.onFailure(BodyOrFailureCall.this, t);
                }
            });
        }

        /**
         * Unlike enqueue, this returns the raw response, so synchronous callers still see a null
         * body on error replies.
         */
        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        /**
         * Wraps the clone again, so a retried call keeps the same routing of bodiless replies to
         * onFailure.
         */
        @Override
        public Call<T> clone() {
            return new BodyOrFailureCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }
}
