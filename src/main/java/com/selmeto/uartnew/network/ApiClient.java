package com.selmeto.uartnew.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "https://secure.airsense.example/api/v1/";

    /**
     * Setting (system property) "host:port" that sends every call, the absolute-URL ones too, to that
     * host over plain http instead, e.g. a stand-in server on this machine. Unset, the URLs stay as written.
     */
    public static final String API_HOST_PROPERTY = "uartnew.api.host";

    private static Retrofit retrofit;

    private ApiClient() {
    }

    public static ApiInterface getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // answers are handled on the main thread, as Retrofit does on a device, on any VM
                    .callbackExecutor(mainThread::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiInterface.class);
    }

    private static Request redirect(Request request) {
        String host = System.getProperty(API_HOST_PROPERTY, "");
        if (host.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get("http://" + host + "/");
        HttpUrl url = request.url().newBuilder().scheme("http").host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }
}
