package com.belnonex.www.Utility;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the store REST API. The responses are parsed by Gson into the
 * public-field models. The base URL is a setting (system property "store.base.url") and must end
 * with "/"; the Retrofit instance is rebuilt when the field changes. Answers are handed to the
 * callbacks on the main thread, where they touch views.
 */
public class ServiceGenerator {

    public static String API_BASE_URL = System.getProperty("store.base.url", "http://127.0.0.1:8080/rest/V1/");

    private static final OkHttpClient httpClient = new OkHttpClient.Builder().build();
    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized <S> S createService(Class<S> serviceClass) {
        if (retrofit == null || !API_BASE_URL.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = API_BASE_URL;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(serviceClass);
    }
}
