/*
 * Starts an HTTP server on a free loopback port that answers from the stubs/downloads folder, and
 * installs a default ProxySelector that routes only downloads.example through it, so the app's
 * usual URLs reach local files. serve and cutOff change the answer for a path for the rest of the
 * server's life. close() restores the earlier selector and stops the server, so tests use it in
 * try-with-resources.
 */
package com.pelrivex.myfirstalphabetbook;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves stubs/downloads on this machine and points downloads.example at it, as a proxy does, for
 * the app's requests in one test.
 */
final class StubServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Field initializers run before the constructor body, so this captures the selector that was
     * in place before this server replaces it.
     */
    private final ProxySelector previous = ProxySelector.getDefault();
    private final Map<String, String> overrides = new HashMap<>();
    private final Set<String> cut = new HashSet<>();

    StubServer() throws IOException {
        // Port 0 lets the system pick a free port; server.getAddress() later supplies the port
        // actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Paths resolve relative to the working directory; for example /Hindi_Varnmala/b.mp3
            // becomes stubs/downloads/Hindi_Varnmala/b.mp3.
            Path file = Paths.get("stubs/downloads").resolve(path.substring(1)).normalize();
            // An override wins over the file; a path with neither leaves body null.
            byte[] body = overrides.containsKey(path) ? overrides.get(path).getBytes(StandardCharsets.UTF_8)
                    : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            if (cut.contains(path)) {
                // A length of 0 means chunked transfer, so after half the bytes the exception ends
                // the exchange and the client sees a transfer that stopped short.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, body.length / 2);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            // A length of -1 sends the 404 with no body; otherwise the exact length is declared.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            exchange.close();
        });
        server.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only downloads.example goes through the proxy; every other host connects
                // directly.
                return Collections.singletonList("downloads.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Serves this text at the path instead of the folder's file. */
    void serve(String path, String text) {
        overrides.put(path, text);
    }

    /** Sends the first half of the file at the path, then drops the connection. */
    void cutOff(String path) {
        cut.add(path);
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previous);
        // A delay of 0 stops the server without waiting for open exchanges to finish.
        server.stop(0);
    }
}
