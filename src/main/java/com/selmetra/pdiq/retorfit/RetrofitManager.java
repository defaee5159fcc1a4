/*
 * Caches one Retrofit for each base URL in a static map and builds it on the first request for
 * that URL. getEntity is synchronized, so two threads asking for a new URL at once still build
 * only one instance.
 */
package com.selmetra.pdiq.retorfit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit per base URL: JSON bodies through Gson, calls returned as rx Observables.
 */
public class RetrofitManager {

    private static final Map<String, Retrofit> retrofitMap = new HashMap<>();

    public static synchronized Retrofit getEntity(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            // Entries are only ever added, so equal URL strings always get back the same instance.
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
