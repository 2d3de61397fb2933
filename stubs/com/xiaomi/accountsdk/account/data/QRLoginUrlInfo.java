/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * a QR login ticket. qr is the picture to show, loginUrl the page the phone opens, lp the URL
 * polled until the code is scanned.
 */
package com.xiaomi.accountsdk.account.data;

public class QRLoginUrlInfo {
    public final String qr;
    public final String loginUrl;
    public final String lp;

    public QRLoginUrlInfo(String qr, String loginUrl, String lp) {
        this.qr = qr;
        this.loginUrl = loginUrl;
        this.lp = lp;
    }
}
