/*
 * Static helpers that wrap single calls on the platform BiometricPrompt and ImageDecoder APIs, so
 * callers can build a prompt, wrap a Cipher for it, attach a cancelling negative button and set
 * decoder options through one class. Each method forwards its arguments unchanged and keeps no
 * state between calls.
 */
package app.compat;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

public abstract class BiometricPromptUtils {
    public static BiometricPrompt.Builder createBiometricPromptBuilder(final Context context) {
        return new BiometricPrompt.Builder(context);
    }

    /**
     * The cipher is passed through as is; the returned CryptoObject holds it for the prompt's
     * authentication.
     */
    public static BiometricPrompt.CryptoObject createCryptoObject(final Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }

    /**
     * Pressing this button runs the listener on the given executor, and its onClick cancels the
     * listener's CancellationSignal.
     */
    public static void applyNegativeButton(
        final BiometricPrompt.Builder biometricPromptBuilder,
        final CharSequence text,
        final ExecutorService executor,
        final CancelOnClickListener listener
    ) {
        biometricPromptBuilder.setNegativeButton(text, executor, listener);
    }

    // Only casts; fails with ClassCastException for other types.
    public static void checkAuthenticationResult(final Object value) {
        final BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) value;
    }

    // Only casts; fails with ClassCastException for other types.
    public static void checkImageSource(final Object value) {
        final ImageDecoder.Source source = (ImageDecoder.Source) value;
    }

    /**
     * Each allocator setter replaces any allocator set earlier on the same decoder, so the last
     * call wins.
     */
    public static void useHardwareAllocator(final ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void useDefaultAllocator(final ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_DEFAULT);
    }

    public static void useSoftwareAllocator(final ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /**
     * Only the memory size policy changes; the allocator chosen by the methods above stays as it
     * was.
     */
    public static void useLowRamMemoryPolicy(final ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    /**
     * Makes the same single builder call as applyNegativeButton.
     */
    public static void addNegativeButton(
        final BiometricPrompt.Builder biometricPromptBuilder,
        final CharSequence text,
        final ExecutorService executor,
        final CancelOnClickListener listener
    ) {
        biometricPromptBuilder.setNegativeButton(text, executor, listener);
    }

    public static void doNothing() {}
}
