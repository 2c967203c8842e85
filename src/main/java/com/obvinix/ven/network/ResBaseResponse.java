/*
 * Base for resource responses that read success from a code string and text from message, in the
 * same way as the payment base.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

@StabilityInferred(
   parameters = 0
)
public abstract class ResBaseResponse<T> extends DataResult<T> {
   public static final int $stable = 8;
   private String code;
   private String message;

   @Override
   public String getMessage() {
      String message = this.message;
      String result = message;
      // A null message is returned as "", so getMessage never yields null.
      if (message == null) {
         result = "";
      }

      return result;
   }

   @Override
   public boolean isSuccess() {
      return StringsKt.equals(this.code, "200", true);
   }
}
