/*
 * Wraps the platform TLS socket factory built on the system trust store and, on every socket it
 * creates, adds TLSv1.2 and TLSv1.3 to the enabled protocols when the socket supports them. The
 * static methods build the factory and expose the same kind of trust manager, and each
 * createSocket overload delegates and then passes the socket through enableTls.
 */
package com.xiaomi.smarthome.core.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory that turns on TLS 1.2 (and 1.3 where present) on every socket, for older
 * Android versions that support but do not enable it, using the system trust store.
 */
public class TlsCompatSocketFactory extends SSLSocketFactory {
    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");
    private final SSLSocketFactory mDelegate;

    private TlsCompatSocketFactory(SSLSocketFactory delegate) {
        mDelegate = delegate;
    }

    /**
     * Returns the first X509 trust manager the default factory offers for the system key store;
     * any failure, including finding none, surfaces as an IllegalStateException.
     */
    public static X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static SSLSocketFactory sslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those choices to the platform
            // defaults; only the trust side is set explicitly.
            context.init(null, new TrustManager[]{systemDefaultTrustManager()}, null);
            return new TlsCompatSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Protocols already enabled stay enabled, and only those in PROTOCOLS that the socket supports
     * are appended: enabled [TLSv1, TLSv1.1] with supported [TLSv1, TLSv1.1, TLSv1.2] becomes
     * [TLSv1, TLSv1.1, TLSv1.2]. Non-SSL sockets pass through unchanged.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> enabled = new ArrayList<>(Arrays.asList(sslSocket.getEnabledProtocols()));
            for (String protocol : sslSocket.getSupportedProtocols()) {
                if (PROTOCOLS.contains(protocol) && !enabled.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    /**
     * Cipher suite lists come straight from the wrapped factory; only protocols are changed.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    /**
     * Layered variant over an existing socket; like the other overloads it lets the delegate
     * create the socket and then widens its protocols.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(mDelegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(mDelegate.createSocket(address, port, localAddress, localPort));
    }
}
