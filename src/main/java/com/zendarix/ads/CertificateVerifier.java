/*
 * Checks a server's certificate chain and reports the outcome as a CertResult status code.
 * verifyServerCertificates first calls initialize, which, under the shared lock, creates any
 * missing piece of shared state: a certificate factory, a primary trust manager over the platform
 * default CAs, a key store and directory for user-added CAs, a match cache, and a fallback trust
 * manager over a default-type key store. It then checks the leaf's dates and extended key usage,
 * and asks the primary and then the fallback trust manager to validate the chain. The root of the
 * validated chain is then looked up among the user-added CAs. A return of 0 is reached only when
 * validation succeeds; each failure maps to its own negative code.
 */
package com.zendarix.ads;

import android.annotation.SuppressLint;
import android.net.http.X509TrustManagerExtensions;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public class CertificateVerifier {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * These four values are the only extended key usage entries hasTrustedExtendedKeyUsage
     * accepts; a leaf that lists key usages but none of these gets status -6.
     */
    public static final String extKeyUsageOidA = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String extKeyUsageOidB = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String extKeyUsageOidC = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String extKeyUsageOidD = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Guards the lazy setup in initialize and the trust manager calls in verifyServerCertificates,
     * so the shared static fields are not built twice.
     */
    public static final Object lock = new Object();

    /**
     * The casts in verifyServerCertificates assume every instance is an ExtendedTrustManager, the
     * only implementation declared here.
     */
    public interface TrustManagerWrapper {}

    public static final class ExtendedTrustManager implements TrustManagerWrapper {

        /**
         * Its checkServerTrusted returns the chain as the platform validated it, ordered from the
         * leaf to the trust anchor.
         */
        public final X509TrustManagerExtensions extensions;

        @SuppressLint("NewApi")
        public ExtendedTrustManager(final X509TrustManager trustManager) {
            // The platform constructor throws IllegalArgumentException for a trust manager type it
            // cannot wrap; createTrustManager catches that and tries the next one.
            this.extensions = new X509TrustManagerExtensions(trustManager);
        }
    }

    /**
     * Built by createTrustManager(null), so it trusts the platform's default CA set; it stays null
     * if no usable X509TrustManager was found.
     */
    public static TrustManagerWrapper primaryTrustManager;

    public static TrustManagerWrapper fallbackTrustManager;

    /**
     * Stays null when KeyStore.getInstance failed, which makes isTrustedByUserStore answer false
     * for every certificate.
     */
    public static KeyStore androidCaStore;

    /**
     * Set after one setup attempt whether or not it succeeded, so a failed store is never retried.
     */
    public static boolean userStoreLoaded;

    public static KeyStore defaultKeyStore;

    public static File userCertDir;

    /**
     * Subject and key pairs already matched against a stored file. Pair equality compares both
     * parts, so a hit skips the hashing and the directory scan.
     */
    public static Set<Pair<X500Principal, PublicKey>> verifiedCertCache;

    public static CertificateFactory certificateFactory;

    public static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Relies on initialize having created verifiedCertCache; initialize assigns androidCaStore
     * before the cache, in the same locked call.
     */
    public static boolean isTrustedByUserStore(final X509Certificate cert)
            throws KeyStoreException, NoSuchAlgorithmException {
        if (androidCaStore == null) {
            return false;
        }

        final Pair<X500Principal, PublicKey> pair =
                new Pair<>(cert.getSubjectX500Principal(), cert.getPublicKey());

        if (verifiedCertCache.contains(pair)) {
            return true;
        }

        final X500Principal principal = cert.getSubjectX500Principal();
        final MessageDigest sha1 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final byte[] hash = sha1.digest(principal.getEncoded());
        // Only the first four hash bytes are used, in reverse order. Example: hash bytes 12 34 ab
        // cd give i=0 "cd", i=1 "ab", then "34" and "12", so "cdab3412".
        final char[] hexHash = new char[8];

        for (int i = 0; i < 4; i++) {
            // The & 0xf after the shift removes sign extension: byte 0xcd is -51, -51 >> 4 is -4,
            // and -4 & 0xf is 0xc.
            hexHash[2 * i] = hexDigits[(hash[3 - i] >> 4) & 0xf];
            hexHash[2 * i + 1] = hexDigits[hash[3 - i] & 0xf];
        }

        final String hexHashStr = new String(hexHash);

        // Stored certificates are files named "<subject hash>.<index>"
        for (int i = 0; ; i++) {
            final String fileName = hexHashStr + "." + i;
            final File certFile = new File(userCertDir, fileName);

            if (certFile.exists()) {
                final Certificate storedCert =
                        androidCaStore.getCertificate(StringDecoder.decode(new byte[]{}, new byte[]{}) + fileName);

                // A file with no matching alias in the store moves on to the next index instead of
                // ending the scan.
                if (storedCert == null) {
                    continue;
                }

                if (!(storedCert instanceof X509Certificate)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    continue;
                }

                final X509Certificate storedX509Cert = (X509Certificate) storedCert;

                // A match needs both the subject and the public key to be equal; only then is the
                // pair cached.
                if (cert.getSubjectX500Principal().equals(storedX509Cert.getSubjectX500Principal()) &&
                        cert.getPublicKey().equals(storedX509Cert.getPublicKey())) {

                    verifiedCertCache.add(pair);

                    return true;
                }
            } else {
                break;
            }
        }

        return false;
    }

    public static CertResult verifyServerCertificates(
            final X509Certificate[] chain, final String authType, final String hostName)
            throws KeyStoreException, NoSuchAlgorithmException {

        // A null or empty chain, or a null leaf, is a caller error and is thrown, not reported as
        // a status.
        if (chain == null || chain.length == 0 || chain[0] == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.deepToString(chain));
        }

        try {
            initialize();
        } catch (final CertificateException ex) {
            return new CertResult(-1, 1);
        }

        try {
            // Only the leaf's dates and key usage are checked here; the rest of the chain is left
            // to the trust managers.
            chain[0].checkValidity();
            if (!hasTrustedExtendedKeyUsage(chain[0])) {
                return new CertResult(-6, 1);
            }
        } catch (final CertificateExpiredException e) {
            return new CertResult(-3, 1);
        } catch (final CertificateNotYetValidException e) {
            return new CertResult(-4, 1);
        } catch (final CertificateException ex) {
            return new CertResult(-1, 1);
        }

        synchronized (lock) {
            if (primaryTrustManager == null) {
                return new CertResult(-1, 1);
            }

            List<X509Certificate> trustedCerts;
            try {

                trustedCerts = ((ExtendedTrustManager) primaryTrustManager).extensions.checkServerTrusted(
                        chain, authType, null);
            }

            catch (final CertificateException exPrimary) {
                // The fallback runs only after the primary rejects the chain. When both reject it
                // the result is -2.
                try {
                    trustedCerts = ((ExtendedTrustManager) fallbackTrustManager).extensions.checkServerTrusted(
                            chain, authType, null);
                }

                catch (final CertificateException exFallback) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    exPrimary.getMessage();
                    return new CertResult(-2, 1);
                }
            }

            final boolean isUserTrusted;
            if (trustedCerts.size() > 0) {
                // The last element of the validated chain is its trust anchor, so only the root is
                // looked up among the user-added CAs.
                isUserTrusted = isTrustedByUserStore(trustedCerts.get(trustedCerts.size() - 1));
            } else {
                isUserTrusted = false;
            }

            return new CertResult(0, isUserTrusted, trustedCerts, 1);
        }
    }

    /**
     * A null ks makes TrustManagerFactory use the platform default trust store. Returns the first
     * X509TrustManager that wraps without IllegalArgumentException, or null when none does.
     */
    public static TrustManagerWrapper createTrustManager(final KeyStore ks)
            throws KeyStoreException, NoSuchAlgorithmException {
        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(ks);

        for (final TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                try {
                    return new ExtendedTrustManager((X509TrustManager) trustManager);
                }

                catch (final IllegalArgumentException ex) {
                    Objects.requireNonNull(trustManager);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    ex.toString();
                }
            }
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});

        return null;
    }

    /**
     * Each piece is created only while its field is unset, so a call after a partial failure
     * retries just the missing pieces.
     */
    public static void initialize() throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        synchronized (lock) {
            if (certificateFactory == null) {
                certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            if (primaryTrustManager == null) {
                primaryTrustManager = createTrustManager(null);
            }

            if (!userStoreLoaded) {
                try {
                    androidCaStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    try {
                        // An IOException from loading is ignored and setup continues.
                        androidCaStore.load(null);
                    } catch (final IOException ignored) {
                    }

                    userCertDir = new File(System.getenv(StringDecoder.decode(new byte[]{}, new byte[]{})) +
                            StringDecoder.decode(new byte[]{}, new byte[]{}));

                } catch (final KeyStoreException exception) {
                }

                userStoreLoaded = true;
            }

            if (verifiedCertCache == null) {
                verifiedCertCache = new HashSet<>();
            }

            if (defaultKeyStore == null) {
                defaultKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                try {
                    // load(null) initializes the store empty.
                    defaultKeyStore.load(null);
                } catch (final IOException ignored) {
                }
            }

            if (fallbackTrustManager == null) {
                fallbackTrustManager = createTrustManager(defaultKeyStore);
            }
        }
    }

    /**
     * Returns true when the certificate has no extended key usage extension. Otherwise it is true
     * only if a listed entry equals one of the four accepted values; an empty list returns false.
     * A NullPointerException while reading the extension gives false, while
     * CertificateParsingException propagates to the caller.
     */
    public static boolean hasTrustedExtendedKeyUsage(final X509Certificate cert)
            throws CertificateParsingException {
        final List<String> extendedKeyUsage;
        try {
            extendedKeyUsage = cert.getExtendedKeyUsage();
            if (extendedKeyUsage == null) {
                return true;
            }
        } catch (final NullPointerException ex) {
            return false;
        }

        for (final String extendedKeyUsageOid : extendedKeyUsage) {
            if (extendedKeyUsageOid.equals(extKeyUsageOidA) ||
                    extendedKeyUsageOid.equals(extKeyUsageOidB) ||
                    extendedKeyUsageOid.equals(extKeyUsageOidC) ||
                    extendedKeyUsageOid.equals(extKeyUsageOidD)) {
                return true;
            }
        }
        return false;
    }
}
