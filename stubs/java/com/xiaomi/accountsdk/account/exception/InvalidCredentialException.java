package com.xiaomi.accountsdk.account.exception;

/** Stand-in for the account SDK exception of this name (only named in throws clauses). */
public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
