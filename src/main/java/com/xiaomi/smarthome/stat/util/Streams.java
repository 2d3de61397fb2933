package com.xiaomi.smarthome.stat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Streams {
    /**
     * The most readAll takes from one stream; a longer stream is refused rather than held in
     * memory.
     */
    public static final int MAX_READ_SIZE = 4 * 1024 * 1024;

    /**
     * Reads the stream to its end. Throws StreamOverflowException when it holds more than
     * MAX_READ_SIZE bytes. The stream is not closed.
     */
    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            if (out.size() + n > MAX_READ_SIZE) {
                throw new StreamOverflowException("stream is longer than " + MAX_READ_SIZE + " bytes");
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
