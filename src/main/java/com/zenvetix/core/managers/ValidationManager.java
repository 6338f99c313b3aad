/*
 * Verifies a purchase off the main thread and reports one message and status to the caller's
 * listener. validatePurchase rejects empty input as INVALID, reads the public key from the
 * manifest meta-data through getPublicKey, and checks the signature with verify. A missing key or
 * any thrown exception becomes ERROR, so ERROR means the check could not run while INVALID means
 * it ran and failed.
 */
package com.zenvetix.core.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenvetix.core.library.LibraryApplication;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Google Play purchase: the signature is Base64 of SHA1withRSA over the signed data,
 * verified with the game's Base64 X.509 RSA public key from its manifest meta-data.
 */
public class ValidationManager {

    /**
     * Unity receives the ordinal, so the order of these constants is part of the protocol.
     */
    public enum ValidationStatus {
        /**
         * Ordinals are VALID 0, INVALID 1, ERROR 2; inserting a constant before ERROR would shift
         * its number.
         */
        VALID,
        INVALID,
        ERROR
    }

    public interface ValidatePurchaseListener {
        void onValidatePurchase(String message, ValidationStatus status);
    }

    private static final String PUBLIC_KEY_META_DATA = "com.zenvetix.core.PUBLIC_KEY";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Works on a background thread and answers the listener exactly once.
     */
    public static void validatePurchase(final String signedData, final String signature,
                                        final ValidatePurchaseListener listener) {
        // A new thread per call, and the listener runs on it rather than on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ValidationStatus status;
                String message;
                // TextUtils.isEmpty counts both null and "" as empty.
                if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
                    status = ValidationStatus.INVALID;
                    message = "Purchase data or signature is empty";
                } else {
                    try {
                        String key = getPublicKey();
                        if (TextUtils.isEmpty(key)) {
                            status = ValidationStatus.ERROR;
                            message = "No " + PUBLIC_KEY_META_DATA + " meta-data in the manifest";
                        } else if (verify(key, signedData, signature)) {
                            status = ValidationStatus.VALID;
                            // On success the message is the signed data itself, handing the
                            // verified payload to the listener.
                            message = signedData;
                        } else {
                            status = ValidationStatus.INVALID;
                            message = "Signature does not match the purchase data";
                        }
                    } catch (Exception e) {
                        status = ValidationStatus.ERROR;
                        // Catches bad Base64 from Base64.decode, a malformed key and a missing
                        // package alike, reporting the exception's text.
                        message = String.valueOf(e);
                    }
                }
                listener.onValidatePurchase(message, status);
            }
        }).start();
    }

    private static String getPublicKey() throws PackageManager.NameNotFoundException {
        Context context = LibraryApplication.getInstance().getContext();
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // metaData is null when the application declares no meta-data at all.
        return info.metaData != null ? info.metaData.getString(PUBLIC_KEY_META_DATA) : null;
    }

    private static boolean verify(String base64PublicKey, String signedData, String signature)
            throws Exception {
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
        verifier.initVerify(publicKey);
        // The exact UTF-8 bytes of signedData are checked, so any change to it, even whitespace,
        // makes verify return false.
        verifier.update(signedData.getBytes("UTF-8"));
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }
}
