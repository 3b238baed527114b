/*
 * Converts a set of strings to a byte array and back for the c_2.b_2 interface, under the type
 * name "StringSet". Encoding sizes every entry first and then fills one b_2 buffer of exactly that
 * size. Decoding reads entries from a slice of a byte array into a set that keeps their order.
 */
package com.kwad.sdk.utils.a;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

final class g implements c_2.b_2 {
   /**
    * Shared instance; the private constructor keeps it the only one.
    */
   static final g aSx = new g();

   private g() {
   }

   @Override
   public final Object g(byte[] bytes, int offset, int length) {
      return h(bytes, offset, length);
   }

   @Override
   public final byte[] m(Object value) {
      return e((Set)value);
   }

   @Override
   public final String NZ() {
      return "StringSet";
   }

   /**
    * Uses two passes: the first records each string and its hk length and sums the buffer size,
    * and the second writes the entries in iteration order. An empty set gives an empty array.
    */
   private static byte[] e(Set set) {
      if (set.isEmpty()) {
         return new byte[0];
      } else {
         int size = set.size();
         int[] lengths = new int[size];
         String[] strings = new String[size];
         int total = 0;
         int index = 0;

         String value;
         for(Iterator iterator = set.iterator(); iterator.hasNext(); ++index) {
            value = (String)iterator.next();
            int scratch;
            int nextTotal;
            if (value == null) {
               // A null entry costs a fixed 5 bytes and is recorded with length -1.
               scratch = total + 5;
               nextTotal = -1;
               total = scratch;
               scratch = nextTotal;
               nextTotal = total;
               total = scratch;
            } else {
               int length = b_2.hk(value);
               strings[index] = value;
               lengths[index] = length;
               // Example: a string whose hk length is 3 adds eg(3) + 3 to the running size.
               scratch = total + b_2.eg(length) + length;
               nextTotal = scratch;
               total = length;
            }

            // total briefly holds the entry's length (-1 for null) before the running size is restored
            lengths[index] = total;
            total = nextTotal;
         }

         b_2 buffer = new b_2(total);

         for(total = 0; total < size; ++total) {
            value = strings[total];
            index = lengths[total];
            buffer.ef(index);
            // A null entry is written through ef as -1 alone, with no string body.
            if (index >= 0) {
               buffer.hj(value);
            }
         }

         return buffer.aRF;
      }
   }

   /**
    * A length of 0 or less returns an empty set without reading the array; LinkedHashSet keeps the
    * encoded order and merges duplicates.
    */
   private static Set h(byte[] bytes, int offset, int length) {
      LinkedHashSet result = new LinkedHashSet();
      if (length > 0) {
         b_2 buffer = new b_2(bytes, offset);
         // offset now marks the end of the encoded set
         offset += length;

         while(buffer.position < offset) {
            result.add(buffer.getString(buffer.NF()));
         }

         // A read that runs past the slice end leaves position beyond offset, so the whole slice
         // is rejected.
         if (buffer.position != offset) {
            throw new IllegalArgumentException("Invalid String set");
         }
      }

      return result;
   }
}
