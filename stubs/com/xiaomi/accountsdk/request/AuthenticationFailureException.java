/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * thrown when the passport could not authenticate the caller.
 */
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
