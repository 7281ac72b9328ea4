package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend, which can't be had here; it is no part of the app. An HTTP
 * server on the JDK's own server that answers from channels.txt beside it, a line a channel
 * ("channel: publisher, publisher"): /channels gives [{"name":..,"itemLists":[{"name":..}]}],
 * /search?keyword=K gives the publishers whose names contain K, [{"name":..}].
 */
public class BackendStub {

    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean search = exchange.getRequestURI().getPath().equals("/search");
                String keyword = search ? URLDecoder.decode(exchange.getRequestURI().getRawQuery().substring("keyword=".length()), "UTF-8") : "";
                String json = "";
                for (String line : Files.readAllLines(Paths.get("stubs/server/backend/channels.txt"), StandardCharsets.UTF_8)) {
                    String[] channel = line.split(":");
                    String publishers = "";
                    for (String name : channel[1].split(",")) {
                        if (name.contains(keyword)) {
                            publishers += ",{\"name\":\"" + name.trim() + "\"}";
                        }
                    }
                    json += search ? publishers : ",{\"name\":\"" + channel[0] + "\",\"itemLists\":" + array(publishers) + "}";
                }
                byte[] body = array(json).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /**
     * The JSON array of the comma-led items.
     */
    private static String array(String items) {
        return "[" + items.replaceFirst("^,", "") + "]";
    }
}
