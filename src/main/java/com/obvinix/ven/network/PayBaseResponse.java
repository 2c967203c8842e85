/*
 * Base for payment responses that read success from a status string and text from msg, and report
 * both through DataResult.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.text.StringsKt;

@StabilityInferred(
   parameters = 0
)
public abstract class PayBaseResponse<T> extends DataResult<T> {
   public static final int $stable = 8;
   private String status;
   private String msg;

   @Override
   public String getMessage() {
      String msg = this.msg;
      String message = msg;
      // A missing msg comes back as "", so callers of getMessage never receive null.
      if (msg == null) {
         message = "";
      }

      return message;
   }

   @Override
   public boolean isSuccess() {
      return StringsKt.equals(this.status, "200", true);
   }
}
