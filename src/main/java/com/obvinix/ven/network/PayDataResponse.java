/*
 * Concrete payment response that carries a payload of type T and always reports that it came from
 * the network.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(
   parameters = 0
)
public final class PayDataResponse<T> extends PayBaseResponse<T> {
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
      // Equality looks only at data, because status and msg are private to PayBaseResponse. Two
      // responses with equal payloads but different status therefore compare equal.
      if (this == other) {
         return true;
      } else if (!(other instanceof PayDataResponse)) {
         return false;
      } else if (!Intrinsics.areEqual(this.data, ((PayDataResponse)other).data)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int hash = 0;
      // A null payload hashes to 0, which fits areEqual treating two null payloads as equal.
      if (this.data != null) {
         hash = this.data.hashCode();
      }

      return hash;
   }

   @Override
   public String toString() {
      return "PayDataResponse(data=" + this.data + ")";
   }
}
