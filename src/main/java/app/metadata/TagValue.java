/*
 * Typed metadata entry holding an id, a format code, raw bytes and a type name. The constructor
 * checks the format and byte length that a few known type names require and accepts any other name
 * unchecked. readIntList decodes a count-prefixed byte list for one type name, and toString
 * renders the bytes by format code as a float, int, byte, long, UTF-8 text, comma-joined list or
 * hex. Equality and hashing use all four fields, comparing byte contents.
 */
package app.metadata;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import app.log.LogUtil;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import app.subtitle.SubtitleCue;

import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Arrays;

public final class TagValue implements SubtitleCue {
   public final byte[] data;
   public final int id;
   public final int format;
   public final String typeName;

   public TagValue(final int id, final int format, final byte[] data, final String typeName) {
      // Throws NullPointerException for a null type name before the switch dereferences it.
      typeName.getClass();
      byte typeIndex = -1;
      // String switch done as a hash test followed by equals; a name that matches none leaves
      // typeIndex at -1 and skips every check.
      switch(typeName.hashCode()) {
         case -1949883051:
            if (typeName.equals(StringDecoder._se_v1("").intern())) {
               typeIndex = 0;
            }
            break;
         case -269399509:
            if (typeName.equals(StringDecoder._se_v1("").intern())) {
               typeIndex = 1;
            }
            break;
         case 1011693540:
            if (typeName.equals(StringDecoder._se_v1("").intern())) {
               typeIndex = 2;
            }
            break;
         case 1098277265:
            if (typeName.equals(StringDecoder._se_v1("").intern())) {
               typeIndex = 3;
            }
            break;
         case 2002123038:
            if (typeName.equals(StringDecoder._se_v1("").intern())) {
               typeIndex = 4;
            }
      }

      boolean valid;
      switch(typeIndex) {
         case 0:
            // A failure here or in the checks below throws IllegalArgumentException from
            // checkArgument.
            if (format == 23 && data.length == 4) {
               valid = true;
            } else {
               valid = false;
            }

            Preconditions.checkArgument(valid);
            break;
         case 1:
            // A single byte that must be 0 or 1.
            if (format == 75 && data.length == 1 && (data[0] == 0 || data[0] == 1)) {
               valid = true;
            } else {
               valid = false;
            }

            Preconditions.checkArgument(valid);
            break;
         case 2:
         // Two names share this rule: format 78 with exactly 8 bytes.
         case 3:
            if (format == 78 && data.length == 8) {
               valid = true;
            } else {
               valid = false;
            }

            Preconditions.checkArgument(valid);
            break;
         case 4:
            // Only the format is checked; the data may have any length.
            if (format == 0) {
               valid = true;
            } else {
               valid = false;
            }

            Preconditions.checkArgument(valid);
      }

      this.typeName = typeName;
      // The array is stored without a copy, so later changes by the caller show through.
      this.data = data;
      this.id = id;
      this.format = format;
   }

   public final ArrayList readIntList() {
      boolean isList;
      if (this.typeName.equals(StringDecoder._se_v1("").intern())) {
         isList = true;
      } else {
         isList = false;
      }

      // Throws IllegalStateException for any other type name.
      Preconditions.checkState(isList, StringDecoder._se_v1("").intern());
      byte[] bytes = this.data;
      // Byte 1 holds the count and the values start at byte 2; byte 0 is skipped. Both are signed,
      // so a negative count yields an empty list and values above 127 come out negative. For data
      // {9, 3, 5, 6, 7} the result is [5, 6, 7]; a count that runs past the array throws
      // ArrayIndexOutOfBoundsException.
      byte count = bytes[1];
      ArrayList values = new ArrayList();

      for(int i = 0; i < count; ++i) {
         values.add(Integer.valueOf(bytes[i + 2]));
      }

      return values;
   }

   @Override
   public final boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else {
         boolean result;
         if (other != null) {
            Class otherClass = other.getClass();
            if (TagValue.class == otherClass) {
               TagValue value = (TagValue)other;
               // Byte arrays compare by content, not identity.
               return this.typeName.equals(value.typeName) && Arrays.equals(this.data, value.data) && this.id == value.id && this.format == value.format;
            }

            result = false;
         } else {
            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Folds in type name, byte content, id and format in that order, with multiplier 31.
      return ((MiscHelpers.hashWithSeed(527, 31, this.typeName) + Arrays.hashCode(this.data)) * 31 + this.id) * 31 + this.format;
   }

   @Override
   public final String toString() {
      String typeName = this.typeName;
      byte[] bytes = this.data;
      int format = this.format;
      String value;
      if (format != 0) {
         if (format != 1) {
            String lengthMessage = StringDecoder._se_v1("").intern();
            if (format == 23) {
               boolean longEnough;
               if (bytes.length >= 4) {
                  longEnough = true;
               } else {
                  longEnough = false;
               }

               Preconditions.checkArgument(longEnough, lengthMessage, bytes.length, 4);
               // Big-endian: bytes {0x3F, 0x80, 0, 0} read as float bits give 1.0.
               value = String.valueOf(Float.intBitsToFloat(Ints.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3])));
            } else if (format == 67) {
               boolean longEnough;
               if (bytes.length >= 4) {
                  longEnough = true;
               } else {
                  longEnough = false;
               }

               Preconditions.checkArgument(longEnough, lengthMessage, bytes.length, 4);
               // Big-endian int, so {0, 0, 1, 0} prints 256.
               value = String.valueOf(Ints.fromBytes(bytes[0], bytes[1], bytes[2], bytes[3]));
            } else if (format == 75) {
               // Masked to an unsigned value from 0 to 255.
               value = String.valueOf(bytes[0] & 255);
            } else if (format == 78) {
               // Reads the first 8 bytes as a big-endian long.
               value = String.valueOf((new ParsableByteArray(bytes)).readLong());
            } else {
               // Any other non-zero format falls back to hex.
               value = Util.toHexString(bytes);
            }
         } else {
            value = Util.fromUtf8Bytes(bytes);
         }
      } else if (typeName.equals(StringDecoder._se_v1("").intern())) {
         ArrayList values = this.readIntList();
         StringBuilder builder = LogUtil.newBuilder(StringDecoder._se_v1("").intern());
         Joiner.on(',')
            .appendTo(builder, values.iterator());
         value = builder.toString();
      } else {
         value = Util.toHexString(bytes);
      }

      return MiscHelpers.concat4(StringDecoder._se_v1("").intern(), typeName, StringDecoder._se_v1("").intern(), value);
   }
}
