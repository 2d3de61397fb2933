/*
 * Checks network reachability by running the system ping command against fixed hosts. Each attempt
 * is classed as success, failure or permission denied. pingGeneralDnsIp calls the private ping
 * helper for up to three targets in turn and stops at the first result that is not FAILED.
 */
package com.xiaomi.smarthome.camera.miss.util;

import android.text.TextUtils;

import java.io.InputStream;

/** @noinspection unused*/

public class PingUtil {

    public enum PingResult {
        SUCCESS, FAILED, PERMISSION_DENIED;
    }

    /**
     * 发起ping命令
     */
    private static PingResult ping(String destIP, int count, int timeOut) {
        Runtime runtime = Runtime.getRuntime();
        PingResult pingResult = PingResult.FAILED;

        try {
            // -c sets the packet count and -w sets the overall deadline in seconds; with (1, 2) it
            // sends one packet and gives up after 2 seconds.
            String command = "ping -c " + count + " -w " + timeOut + " " + destIP;
            Process process = runtime.exec(command);
            // Blocks the calling thread until ping exits; exit status 0 means a reply arrived.
            int status = process.waitFor();

            if (status == 0) {
                pingResult = PingResult.SUCCESS;
            } else {
                InputStream errorStream = process.getErrorStream();
                if (errorStream != null) {
                    byte[] errorBuffer = new byte[128];
                    // A single read of at most 128 bytes, so "Permission denied" appearing later
                    // in stderr still leaves the result FAILED.
                    int readCount = errorStream.read(errorBuffer, 0, 128);
                    if (readCount > 0 && readCount <= 128) {
                        String errorMsg = new String(errorBuffer, 0, readCount);
                        if (errorMsg.contains("Permission denied")) {
                            pingResult = PingResult.PERMISSION_DENIED;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures of exec or waitFor land here; any message without "Permission denied" keeps
            // FAILED.
            String errMsg = e.getMessage();
            if (!TextUtils.isEmpty(errMsg) && errMsg.contains("Permission denied")) {
                pingResult = PingResult.PERMISSION_DENIED;
            }
        }

        return pingResult;
    }

    public static PingResult pingGeneralDnsIp() {
        // 谷歌、114、百度依次执行ping
        PingResult pingResult = ping("8.8.8.8", 1, 2);

        // PERMISSION_DENIED also ends the chain, because the next host would run the same command.
        if (pingResult == PingResult.FAILED) {
            pingResult = ping("114.114.114.114", 1, 2);

            if (pingResult == PingResult.FAILED) {
                pingResult = ping("www.baidu.com", 1, 2);
            }
        }

        return pingResult;
    }
}
