/*
 * Supplies ApiService instances through NetworkApi's shared instance, each one bound to its own
 * base address. The create functions build a new service on every call. The get functions each
 * hand out one cached service, held in a Lazy delegate that the static initializer sets up. The
 * first get on a delegate runs its create function, and later calls reuse that result.
 */
package com.obvinix.ven.network;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class NetworkApiKt {
   private static final Lazy apiService$delegate;
   private static final Lazy apiResService$delegate;
   private static final Lazy apiFeedbackService$delegate;
   private static final Lazy apiCMSLogService$delegate;
   private static final Lazy apiMaterialService$delegate;

   static {
      // SYNCHRONIZED mode means two threads racing on a first get still run the factory once and
      // then share the same service.
      LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
      apiService$delegate = LazyKt.lazy(mode, () -> createVenService());
      apiResService$delegate = LazyKt.lazy(mode, () -> createMaterialService());
      apiFeedbackService$delegate = LazyKt.lazy(mode, () -> createSupportService());
      apiCMSLogService$delegate = LazyKt.lazy(mode, () -> createIntegratedService());
      apiMaterialService$delegate = LazyKt.lazy(mode, () -> createMaterialApiService());
   }

   public static final ApiService createVenService() {
      // Every create call goes through createService again, so a caller that wants the shared
      // instance should use the matching get function instead.
      return (ApiService)NetworkApi.Companion.getInstance().createService(ApiService.class, "https://api.example");
   }

   public static final ApiService createMaterialService() {
      return (ApiService)NetworkApi.Companion.getInstance().createService(ApiService.class, "https://resources.example");
   }

   public static final ApiService createSupportService() {
      return (ApiService)NetworkApi.Companion.getInstance().createService(ApiService.class, "https://feedback.example/");
   }

   public static final ApiService createIntegratedService() {
      return (ApiService)NetworkApi.Companion.getInstance().createService(ApiService.class, "https://cms-log.example/");
   }

   public static final ApiService createMaterialApiService() {
      return (ApiService)NetworkApi.Companion.getInstance().createService(ApiService.class, "https://material-api.example");
   }

   public static final ApiService getApiService() {
      return (ApiService)apiService$delegate.getValue();
   }

   public static final ApiService getMaterialService() {
      // Reads the delegate filled by createMaterialApiService, not the one filled by
      // createMaterialService.
      return (ApiService)apiMaterialService$delegate.getValue();
   }

   public static final ApiService getFeedbackService() {
      return (ApiService)apiFeedbackService$delegate.getValue();
   }

   public static final ApiService getCmsLogService() {
      return (ApiService)apiCMSLogService$delegate.getValue();
   }
}
