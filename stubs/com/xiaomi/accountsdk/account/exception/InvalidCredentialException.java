/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * thrown when the passport refused the credentials or ticket.
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
