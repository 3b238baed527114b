/*
 * Checks that @MethodTimeout on a Retrofit method shortens the timeout of the calls that
 * HttpClientHolder's shared client makes for that method. A loopback server accepts the connection
 * and then never replies, so the HEAD request can only end in a SocketTimeoutException, and that
 * exception must arrive in under 5000 ms.
 */
package com.obtetro.coloringbynumber.tools;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obtetro.coloringbynumber.q.MethodTimeout;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.HEAD;
import retrofit2.http.Url;

public class HttpClientHolderTest {

    interface Probe {
        @MethodTimeout(timeOut = 300)
        @HEAD
        Call<Void> checkUrl(@Url String url);
    }

    @Test
    public void aMethodTimeoutShortensThatMethodsCalls() throws Exception {
        // a server on this machine that accepts the connection and never answers
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread acceptor = new Thread(() -> {
                try (Socket ignored = server.accept()) {
                    // The accepted socket stays open and silent for 20 s, so the client sees a
                    // read timeout rather than a closed connection.
                    Thread.sleep(20000);
                } catch (Exception ignored) {
                }
            });
            // As a daemon, the still-sleeping acceptor does not keep the JVM alive after the test
            // ends.
            acceptor.setDaemon(true);
            acceptor.start();
            String base = "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + "/";
            Probe probe = new Retrofit.Builder().baseUrl(base).client(HttpClientHolder.getClient()).build()
                    .create(Probe.class);
            long start = System.currentTimeMillis();
            try {
                probe.checkUrl(base + "check").execute();
                fail("the silent server must time out");
            } catch (SocketTimeoutException expected) {
                assertTrue(System.currentTimeMillis() - start < 5000);
            }
        }
    }
}
