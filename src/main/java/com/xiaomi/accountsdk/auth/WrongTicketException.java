/*
 * A checked exception for a rejected ticket; the no-argument form supplies a default message.
 */
package com.xiaomi.accountsdk.auth;

public class WrongTicketException extends Exception {
    public WrongTicketException() {
        super("wrong ticket or unactivated phone");
    }

    public WrongTicketException(String message) {
        super(message);
    }
}
