/*
 * Builds Retrofit services through two hooks. createService makes a new OkHttp client through
 * configureClient and attaches it with the base URL. It then lets configureRetrofit add converters
 * before building the service proxy.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import unnamed.ApiClient;

@StabilityInferred(parameters = 1)
public abstract class BaseNetworkApi {
    public static final int $stable = 0;

    public abstract OkHttpClient.Builder configureClient(OkHttpClient.Builder builder);

    public abstract Retrofit.Builder configureRetrofit(Retrofit.Builder builder);

    /**
     * Each call builds a new client and Retrofit instance, so the caller should keep the returned
     * service rather than call this again.
     */
    public final <T> T createService(Class<T> serviceClass, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl);
        return (T) configureRetrofit(builder.client(createClient())).build().create(serviceClass);
    }

    public final OkHttpClient createClient() {
        return configureClient(ApiClient.getInstance().getHttp().newBuilder()).build();
    }
}
