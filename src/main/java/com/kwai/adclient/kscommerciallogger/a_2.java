/*
 * Holds one lazily created logger instance with a reporter, a listener, extra JSON and two flags,
 * all set together by the five-argument a. Events passed to a(c_2) are first read through b, then
 * handed to the listener with their Ot value and string form. Null events are ignored, and nothing
 * reaches a listener that has not been set.
 */
package com.kwai.adclient.kscommerciallogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.model.c_2;

import org.json.JSONObject;

public final class a_2 {
   private com.kwai.adclient.kscommerciallogger.a.a_2 aTM;
   private com.kwai.adclient.kscommerciallogger.a.b_2 aTN;
   private boolean isDebug = false;
   private boolean aTP = false;
   private JSONObject aTO;

   /**
    * The ignored byte lets the nested holder create the instance while the no-argument constructor
    * stays private.
    */
   a_2(byte unused) {
      this();
   }

   private a_2() {
   }

   public static a_2 Oq() {
      return a_2.a_3.Oq();
   }

   /**
    * Acts only once a reporter is set; it reads the event's fields and passes Ow and Ox to b_2.z,
    * discarding every result.
    */
   private void b(@NonNull c_2 event) {
      if (this.aTM != null) {
         if (event.Ou() != null) {
            String value = event.Ou().value;
         }

         if (event.Ov() != null) {
            event.Ov().getValue();
         }

         event.Oy();
         b_2.z(event.Ow());
         b_2.z(event.Ox());
      }
   }

   public final JSONObject Or() {
      return this.aTO;
   }

   public final boolean Os() {
      return this.aTP;
   }

   /**
    * Replaces all five settings at once, so a later call overwrites the earlier reporter and
    * listener.
    */
   public final void a(@NonNull com.kwai.adclient.kscommerciallogger.a.a_2 reporter, @NonNull com.kwai.adclient.kscommerciallogger.a.b_2 listener, @Nullable JSONObject extras, boolean isDebug, boolean flag) {
      this.aTM = reporter;
      this.aTN = listener;
      this.aTO = extras;
      this.isDebug = isDebug;
      this.aTP = flag;
   }

   public final boolean isDebug() {
      return this.isDebug;
   }

   public final void a(c_2 event) {
      if (event != null) {
         this.b(event);
         if (this.aTN != null) {
            this.aTN.L(event.Ot(), event.toString());
         }

      }
   }

   static final class a_3 {
      private static a_2 aTQ;

      public static a_2 Oq() {
         // Creates the instance on the first call and returns the same one afterwards.
         if (aTQ == null) {
            aTQ = new a_2((byte) 0);
         }

         return aTQ;
      }
   }
}
