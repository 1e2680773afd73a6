// Stand-in for the app's PHP back end. Start: java stubs/StoreServer.java 8080
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves two HTTP endpoints: one returns the lines of stubs/cats.txt as JSON names, the other
 * stores a posted form in memory and answers "ok" only when all eight FIELDS are non-empty and its
 * tel is new.
 */
public class StoreServer {
    static final String[] FIELDS = {"name", "shahr", "address", "tel", "noe", "lat", "lon", "tozihat"};
    static final Map<String, Map<String, String>> stores = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/getMainCats.php", exchange -> {
            StringJoiner json = new StringJoiner(",", "{\"contacts\":[", "]}");
            for (String name : Files.readAllLines(Paths.get("stubs/cats.txt"))) {
                json.add("{\"name\":\"" + name + "\"}");
            }
            reply(exchange, json.toString());
        });
        server.createContext("/getSabtForushgah.php", exchange -> {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], UTF_8), field.length > 1 ? URLDecoder.decode(field[1], UTF_8) : "");
            }
            boolean ok = Arrays.stream(FIELDS).noneMatch(field -> form.getOrDefault(field, "").isEmpty())
                    && stores.putIfAbsent(form.get("tel"), form) == null;
            if (ok) {
                System.out.println(form);
            }
            reply(exchange, ok ? "ok" : "err");
        });
        server.start();
        System.out.println("listening on " + args[0]);
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
