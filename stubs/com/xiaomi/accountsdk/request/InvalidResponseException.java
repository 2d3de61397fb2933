/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * thrown when the passport answered something that is not a valid reply.
 */
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
