/*
 * Immutable latitude and longitude pair whose constructor rejects values outside -90..90 and
 * -180..180 with IllegalArgumentException; equality and hashing use both floats.
 */
package app.metadata;

import apkmanager.stringen.v1.StringDecoder;

import com.google.common.base.Preconditions;

import app.subtitle.SubtitleCue;

public final class GeoPoint implements SubtitleCue {
   public final float latitude;
   public final float longitude;

   public GeoPoint(final float latitude, final float longitude) {
      boolean inRange;
      // NaN fails every comparison here, so it is rejected too.
      if (latitude >= -90.0F && latitude <= 90.0F && longitude >= -180.0F && longitude <= 180.0F) {
         inRange = true;
      } else {
         inRange = false;
      }

      Preconditions.checkArgument(inRange, StringDecoder._se_v1("").intern());
      this.latitude = latitude;
      this.longitude = longitude;
   }

   @Override
   public final boolean equals(final Object other) {
      if (this == other) {
         return true;
      } else {
         boolean result;
         if (other != null) {
            Class otherClass = other.getClass();
            if (GeoPoint.class == otherClass) {
               GeoPoint point = (GeoPoint)other;
               return this.latitude == point.latitude && this.longitude == point.longitude;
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
      float latitude = this.latitude;
      // 527 is 17 times 31; for (0, 0) both float hashes are 0, giving 527 * 31 = 16337.
      return (Float.valueOf(latitude).hashCode() + 527) * 31 + Float.valueOf(this.longitude).hashCode();
   }

   @Override
   public final String toString() {
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.latitude)
            .append(StringDecoder._se_v1("").intern()).append(this.longitude).toString();
   }
}
