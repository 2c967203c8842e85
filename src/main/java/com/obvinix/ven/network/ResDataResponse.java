/*
 * Concrete resource response that wraps a payload of type T and is always flagged as
 * network-sourced.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(
   parameters = 0
)
public final class ResDataResponse<T> extends ResBaseResponse<T> {
   public static final int $stable = 8;
   private T data;

   @Override
   public T getData() {
      return this.data;
   }

   @Override
   public boolean isFromNetwork() {
      return true;
   }

   @Override
   public boolean equals(Object other) {
      // Only data takes part in equality; code and message from ResBaseResponse are ignored, so
      // responses with equal payloads match whatever their code.
      if (this == other) {
         return true;
      } else if (!(other instanceof ResDataResponse)) {
         return false;
      } else if (!Intrinsics.areEqual(this.data, ((ResDataResponse)other).data)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // A null payload hashes to 0, which stays in line with areEqual matching two null payloads.
      int hash = 0;
      if (this.data != null) {
         hash = this.data.hashCode();
      }

      return hash;
   }

   @Override
   public String toString() {
      return "ResDataResponse(data=" + this.data + ")";
   }
}
