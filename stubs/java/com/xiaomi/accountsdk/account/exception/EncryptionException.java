package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK's checked encryption failure (thrown by the RSA/PEM helpers). */
public class EncryptionException extends Exception {
    public EncryptionException(String message) {
        super(message);
    }

    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
