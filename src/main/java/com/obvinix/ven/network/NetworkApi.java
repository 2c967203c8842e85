/*
 * Concrete network setup shared by the app. It fills the BaseNetworkApi hooks with a disk cache,
 * 30 second timeouts and a Gson converter. A single instance is created lazily and reached through
 * Companion.getInstance. Services still need createService with a base URL.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.GsonBuilder;

@StabilityInferred(parameters = 1)
public final class NetworkApi extends BaseNetworkApi {
    public static final int $stable = 0;
    public static final Companion Companion = new Companion(null);
    /**
     * SYNCHRONIZED means that if several threads ask at once, createInstance runs only once and
     * all of them get the same NetworkApi.
     */
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> createInstance());

    public static final NetworkApi createInstance() {
        return new NetworkApi();
    }

    public static final Lazy getInstanceLazy() {
        return instanceDelegate;
    }

    @Override
    public OkHttpClient.Builder configureClient(OkHttpClient.Builder builder) {
        // 10 MB response cache in the app's cache directory
        builder.cache(new Cache(new File(Utils.getApp().getCacheDir(), "info_cache"), 10485760));
        // Connect, read and write each get their own 30 second limit, so a slow upload can take
        // well over 30 seconds in total.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        return builder;
    }

    @Override
    public Retrofit.Builder configureRetrofit(Retrofit.Builder builder) {
        // Every service made here decodes bodies with the Gson instance from GsonFactory, which
        // also fills the private fields of the response wrappers.
        Retrofit.Builder addConverterFactory = builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
        return addConverterFactory;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call creates the instance; later calls return the same one.
         */
        public final NetworkApi getInstance() {
            return (NetworkApi) NetworkApi.getInstanceLazy().getValue();
        }
    }
}
