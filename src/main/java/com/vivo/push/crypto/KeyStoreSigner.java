/*
 * Signs strings with a private key held in a Java KeyStore and verifies signatures against a
 * caller-supplied public key. The constructor opens the keystore and generates a key pair when the
 * alias is absent. sign and getPublicKey then reach the key entry through getKeyEntry, which
 * regenerates the pair and retries once if the lookup throws. The private and public keys are
 * cached in fields after the first successful load. Errors are printed and reported, and public
 * methods return null or false instead of throwing.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.PushLogger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

import reporting.ErrorReporter;

/**
 * KeyStore签名器
 */
public final class KeyStoreSigner implements Signer {
    /**
     * Subject of the self-signed certificate used in generateKeyPair; set by openKeyStore and left
     * null if that fails.
     */
    private X500Principal subject;
    /**
     * Stays null until openKeyStore succeeds; hasKeyAlias reopens it when null.
     */
    private KeyStore keyStore;
    /**
     * Once loaded, loadPrivateKey returns this field without touching the keystore again.
     */
    private PrivateKey privateKey = null;
    /**
     * Filled by the first successful getPublicKey and returned as-is afterwards.
     */
    private PublicKey publicKey = null;
    /**
     * Kept because sign and getPublicKey take no context argument.
     */
    private Context appContext;

    /**
     * Initialization errors are only logged, so construction succeeds even when the keystore or
     * key pair is unavailable.
     */
    public KeyStoreSigner(Context context) {
        this.appContext = context;
        initialize(context);
    }

    /**
     * 初始化KeyStore
     *
     * @param context 上下文
     */
    private synchronized void initialize(Context context) {
        String keyAlias;
        try {
            // The keystore must be opened first so that subject is set before generateKeyPair
            // builds its spec.
            openKeyStore();
            keyAlias = StringDecoder._se_v1("").intern();
            // A key pair is generated only when the alias is missing, so an existing key is kept
            // across instances.
            if (!hasKeyAlias(keyAlias)) {
                generateKeyPair(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String tag = StringDecoder._se_v1("").intern();
            PushLogger.error(tag, new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(ex.getMessage()).toString());
        }
    }

    /**
     * 打开KeyStore
     */
    private void openKeyStore() {
        String keyStoreType;
        try {
            keyStoreType = StringDecoder._se_v1("").intern();
            this.keyStore = KeyStore.getInstance(keyStoreType);
            // A keystore must be loaded before containsAlias or getEntry will work; a null
            // parameter loads it without reading from a stream.
            this.keyStore.load(null);
            // Assigned only after a successful load, so on failure subject keeps its earlier
            // value.
            this.subject = new X500Principal(StringDecoder._se_v1("").intern());
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 生成 KeyPair
     *
     * @param context 上下文
     */
    private void generateKeyPair(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Without a context no spec can be built, so nothing is generated.
            if (context == null) {
                PushLogger.debug(tag, "");
                return;
            }
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The certificate is valid from now until 999 years later.
            end.add(Calendar.YEAR, 999);
            KeyPairGeneratorSpec spec = 
                new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                    .setAlias("")
                    .setSubject(this.subject)
                    .setSerialNumber(BigInteger.valueOf(1337L))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
            String algorithm = StringDecoder._se_v1("").intern();
            String provider = StringDecoder._se_v1("").intern();
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, provider);
            generator.initialize(spec);
            // The returned pair is not kept; getKeyEntry reads the key back from the keystore.
            generator.generateKeyPair();
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, tag);
        }
    }

    /**
     * 判断 keyAlias 是否存在
     *
     * @param keyAlias 别名
     * @return 判断结果
     */
    private boolean hasKeyAlias(String keyAlias) {
        // An empty alias counts as absent without touching the keystore.
        if (TextUtils.isEmpty(keyAlias)) {
            return false;
        }
        try {
            // Reopens lazily in case the open in the constructor failed.
            if (this.keyStore == null) {
                openKeyStore();
            }
            return this.keyStore.containsAlias(keyAlias);
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, StringDecoder._se_v1("").intern());
            // Any error reads as a missing alias, which leads callers to generate a new key pair.
            return false;
        }
    }

    /**
     * 加载 PrivateKey
     *
     * @param context 上下文
     * @return Private Key
     */
    private PrivateKey loadPrivateKey(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // The cache is checked before the context, so after a first load a null context still
            // returns the key.
            if (this.privateKey != null) {
                return this.privateKey;
            }
            if (context == null) {
                PushLogger.debug(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            KeyStore.Entry entry = getKeyEntry(context);
            // A null entry or any other entry type falls through to return null.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                this.privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return this.privateKey;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, tag);
        }
        return null;
    }

    /**
     * 获取密钥Entry，失败时重新生成密钥对后再取一次
     *
     * @param context 上下文
     * @return KeyEntry
     */
    private KeyStore.Entry getKeyEntry(Context context)
            throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException {
        String tag = StringDecoder._se_v1("").intern();
        String keyAlias = StringDecoder._se_v1("").intern();
        try {
            if (context == null) {
                PushLogger.debug(tag, StringDecoder._se_v1("").intern());
                return null;
            }
            if (!hasKeyAlias(keyAlias)) {
                generateKeyPair(context);
            }
            // The entry is fetched with no protection parameter.
            return this.keyStore.getEntry(keyAlias, null);
        } catch (Exception ex1) {
            // On any failure the pair is regenerated and the entry fetched once more; an exception
            // from this retry reaches the caller, whose own catch turns it into null.
            generateKeyPair(context);
            KeyStore.Entry entry = this.keyStore.getEntry(keyAlias, null);
            ex1.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex1, sb, tag);
            return entry;
        }
    }

    @Override
    public final String sign(String input) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Empty input or no available key returns null; the second loadPrivateKey call below
            // hits the cache.
            if (!TextUtils.isEmpty(input) && loadPrivateKey(this.appContext) != null) {
                byte[] data = input.getBytes(StringDecoder._se_v1("").intern());
                PrivateKey key = loadPrivateKey(this.appContext);
                Signature sig = Signature.getInstance(StringDecoder._se_v1("").intern());
                sig.initSign(key);
                sig.update(data);
                byte[] sigBytes = sig.sign();
                // Flag 2 is Base64.NO_WRAP, so the result contains no line breaks.
                String encoded = Base64.encodeToString(sigBytes, 2);
                // Only the input's hash code is logged, next to the encoded signature.
                PushLogger.debug(tag, input.hashCode() + StringDecoder._se_v1("").intern() + encoded);
                return encoded;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, tag);
        }
        return null;
    }

    /**
     * 获取 PublicKey
     *
     * @return PublicKey
     */
    @Override
    public final PublicKey getPublicKey() {
        try {
            if (this.publicKey != null) {
                return this.publicKey;
            }
            // Uses the stored context, so a null context yields no entry and a null result.
            KeyStore.Entry entry = getKeyEntry(this.appContext);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                this.publicKey = 
                    ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return this.publicKey;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    /**
     * 验签
     *
     * @param data 数据
     * @param pubKey publicKey
     * @param signature signature
     * @return 验证结果
     */
    @Override
    public final boolean verify(byte[] data, PublicKey pubKey, byte[] signature) {
        // Independent of this instance's keys; a null key, bad signature bytes or any other
        // exception gives false.
        try {
            String sigAlgo = StringDecoder._se_v1("").intern();
            Signature sig = Signature.getInstance(sigAlgo);
            sig.initVerify(pubKey);
            sig.update(data);
            return sig.verify(signature);
        } catch (Exception ex) {
            ex.printStackTrace();
            StringBuilder sb = new StringBuilder(
                StringDecoder._se_v1("").intern());
            ErrorReporter.report(ex, sb, StringDecoder._se_v1("").intern());
            return false;
        }
    }
}
