/*
 * Stand-in for the app's backend services (the PF backend, the EPFO parsing service and the EPFO
 * portal cannot be had here): one small HTTP server on loopback, started by the tests and by the
 * launcher. The app reaches it through the "pf.server" setting (ServerSettings). Content comes
 * from the data files in stubs/data.
 */
package com.dornelin.pfbalancecheck.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class BackendServer implements AutoCloseable {

    /** The data files, found from the working directory (the project root under Maven). */
    static final Path DATA = Paths.get(System.getProperty("stubs.data", "stubs/data"));

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port and points the app's "pf.server" setting at it. */
    public static BackendServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BackendServer backend = new BackendServer(http);
        http.createContext("/", backend::handle);
        http.start();
        System.setProperty("pf.server", backend.url());
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String body;
        switch (endpoint) {
            case "GetTaxSlab":
                body = data("tax_slabs.json");
                break;
            default:
                status = 404;
                body = "{\"Message\":\"No such endpoint: " + endpoint + "\"}";
        }
        respond(exchange, status, body);
    }

    static String data(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
