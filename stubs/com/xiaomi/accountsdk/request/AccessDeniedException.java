/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * thrown when the passport denied access to the request.
 */
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
