/*
 * Models a request outcome as one of three cases: Success holds data, Error holds an ApiException
 * and Loading holds a message. Each case compares, hashes and prints by its single field, so two
 * states of the same case with equal fields are interchangeable. The Companion carries no members.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(
   parameters = 2
)
public abstract class ResultState<T> {
   public static final int $stable = 0;
   public static final ResultState.Companion Companion = new ResultState.Companion(null);

   public static final class Companion {
      /**
       * The DefaultArgs argument is never read; this constructor only forwards to the no-argument
       * one.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }

   /**
    * Error extends the raw ResultState, so it carries no type argument. It is matched by its error
    * value through Intrinsics.areEqual, and two Errors holding equal exceptions are equal.
    */
   @StabilityInferred(
      parameters = 0
   )
   public static final class Error extends ResultState {
      public static final int $stable = 8;
      private ApiException error;

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ResultState.Error)) {
            return false;
         } else if (!Intrinsics.areEqual(this.error, ((ResultState.Error)other).error)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return this.error == null ? 0 : this.error.hashCode();
      }

      @Override
      public String toString() {
         return "Error(error=" + this.error + ")";
      }
   }

   /**
    * Success is the only case that keeps the type parameter, so data is typed T rather than
    * Object.
    */
   @StabilityInferred(
      parameters = 1
   )
   public static final class Success<T> extends ResultState<T> {
      public static final int $stable = 0;
      private T data;

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ResultState.Success)) {
            return false;
         } else if (!Intrinsics.areEqual(this.data, ((ResultState.Success)other).data)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         // Null data hashes to 0; otherwise the payload's own hash is used, so equal payloads land
         // in the same bucket.
         int hash = 0;
         if (this.data != null) {
            hash = this.data.hashCode();
         }

         return hash;
      }

      @Override
      public String toString() {
         return "Success(data=" + this.data + ")";
      }
   }

   /**
    * Loading carries only a message string, and equality and hashing use that string alone. For
    * example, two Loading states with the text "Uploading" are equal and print as
    * Loading(loadingMessage=Uploading).
    */
   @StabilityInferred(
      parameters = 1
   )
   public static final class Loading extends ResultState {
      public static final int $stable = 0;
      private String loadingMessage;

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ResultState.Loading)) {
            return false;
         } else if (!Intrinsics.areEqual(this.loadingMessage, ((ResultState.Loading)other).loadingMessage)) {
            return false;
         } else {
            return true;
         }
      }

      @Override
      public int hashCode() {
         return this.loadingMessage == null ? 0 : this.loadingMessage.hashCode();
      }

      @Override
      public String toString() {
         return "Loading(loadingMessage=" + this.loadingMessage + ")";
      }
   }
}
