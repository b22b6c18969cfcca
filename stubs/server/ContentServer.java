/*
 * Stand-in for the app's content server, http://content.example/android/, which can't be had here.
 * It serves the files of one folder by name (the texts NAME.txt and the sounds NAME.mp3 that the
 * app asks for) and answers 404 for a name it does not have. The app's URLs stay as written: runs
 * point HttpURLConnection at this server with Java's http.proxyHost and http.proxyPort settings.
 * Like the remote server over a network, it waits a round trip before it answers each request: the app
 * expects its download dialog to be up before the first answer arrives.
 *
 * Start it with: java stubs/server/ContentServer.java [port, 8080] [folder, stubs/content]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ContentServer {

    /** A network round trip's time, waited before each answer. */
    static final long ROUND_TRIP_MILLIS = 300;

    /** Serves {@code folder} on this machine's loopback; port 0 takes a free port. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(ROUND_TRIP_MILLIS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A request through a proxy names the whole URL; the file is its last path segment.
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Path file = folder.resolve(name);
            if (name.isEmpty() || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/content");
        HttpServer server = start(port, folder);
        System.out.println("Content server stand-in on port " + server.getAddress().getPort() + ", serving " + folder);
    }
}
