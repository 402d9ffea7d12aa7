/*
 * Hashes strings and derives password-based keys through JCA algorithms whose names are decoded at
 * class load or per call. digestString accepts only an algorithm that equals one of the entries in
 * names. It encodes the input to bytes, runs MessageDigest over them and passes the result to
 * Checks.encode. deriveKey runs PBEKeySpec through SecretKeyFactory. Both methods report failures
 * through FontCompat.logError and return an empty result instead of throwing.
 */
package app.crypto.hash;

import util.Checks;

import android.text.TextUtils;

import app.font.FontCompat;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class CryptoUtils {
   /**
    * This is the allow-list of digest algorithm names. digestString indexes entries 0 to 2, so the
    * array must hold at least three.
    */
   public static final String[] names;
   static {
	   String second = StringDecoder._se_v1("").intern();
      String third = StringDecoder._se_v1("").intern();

	   names = new String[]{StringDecoder._se_v1("").intern(),
			   second, third
	   };
   }

   /**
    * keyLength is in bits, as PBEKeySpec expects, and the iteration count is fixed at 10000.
    * primary only chooses which of two factory algorithms is used. A missing algorithm or a
    * rejected spec yields a zero-length array, so callers must check the length rather than expect
    * an exception.
    */
   public static byte[] deriveKey(char[] password, byte[] salt, int keyLength, boolean primary) {
      try {
         PBEKeySpec spec = new PBEKeySpec(password, salt, 10000, keyLength);
         SecretKeyFactory factory;
         if (primary) {
            factory = SecretKeyFactory.getInstance(StringDecoder._se_v1("").intern());
         } else {
            factory = SecretKeyFactory.getInstance(StringDecoder._se_v1("").intern());
         }

         byte[] encoded = factory.generateSecret(spec).getEncoded();
         return encoded;
      } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         StringBuilder message = new StringBuilder(StringDecoder._se_v1("").intern());
         message.append(e.getMessage());
         FontCompat.logError(StringDecoder._se_v1("").intern(), message.toString());
         return new byte[0];
      }
   }

   public static String digestString(String input) {
      String invalidInputMessage = StringDecoder._se_v1("").intern();
      String tag = StringDecoder._se_v1("").intern();
      // Null or empty input is rejected before any algorithm work and returns the empty string.
      if (TextUtils.isEmpty(input)) {
         FontCompat.logError(tag, invalidInputMessage);
         return "";
      } else {
         String algorithm = StringDecoder._se_v1("").intern();
         if (TextUtils.isEmpty(algorithm)) {
            FontCompat.logError(tag, invalidInputMessage);
            return "";
         } else {
            String unsupportedMessage = StringDecoder._se_v1("").intern();
            // The algorithm must equal one of the allowed names. If none match, the loop falls
            // through to the unsupported-algorithm log and returns the empty string.
            for(int i = 0; i < 3; ++i) {
               if (names[i].equals(algorithm)) {
                  byte[] bytes;
                  try {
                     bytes = input.getBytes(StringDecoder._se_v1("").intern());
                  } catch (UnsupportedEncodingException e) {
                     // An encoding failure does not abort the call; hashing goes on over an empty
                     // byte array.
                     bytes = new byte[0];
                     FontCompat.logError(tag, StringDecoder._se_v1("").intern());
                  }

                  byte[] digest;
                  computeDigest: {
                     if (bytes != null && !TextUtils.isEmpty(algorithm)) {
                        for(int j = 0; j < 3; ++j) {
                           if (names[j].equals(algorithm)) {
                              try {
                                 MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                                 messageDigest.update(bytes);
                                 digest = messageDigest.digest();
                              } catch (NoSuchAlgorithmException e) {
                                 FontCompat.logError(tag, StringDecoder._se_v1("").intern());
                                 digest = new byte[0];
                              }
                              // The labeled break skips the fallback assignments below, so digest
                              // is assigned exactly once on every path.
                              break computeDigest;
                           }
                        }

                        FontCompat.logError(tag, unsupportedMessage);
                        digest = new byte[0];
                     } else {
                        FontCompat.logError(tag, invalidInputMessage);
                        digest = new byte[0];
                     }
                  }

                  // Failure paths inside the block reach here with an empty digest, so the caller
                  // gets the encoding of an empty array rather than the empty string.
                  return Checks.encode(digest);
               }
            }

            FontCompat.logError(tag, unsupportedMessage);
            return "";
         }
      }
   }
}
