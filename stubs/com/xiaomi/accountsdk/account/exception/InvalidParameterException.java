/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * thrown when the passport rejected a request parameter.
 */
package com.xiaomi.accountsdk.account.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
