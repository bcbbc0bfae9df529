/*
 * Stand-in for the company's time-clock server, for the app's login job: it serves GET LogIn and
 * GET AllowedPins from the users and pins in data.txt beside it, on the host and port of the app's
 * base-URL setting (base_url in src/main/res/values/strings.xml).
 *
 * Run from the project's root: java stubs/server/TimeClockServer.java
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeClockServer {
    /** "name:password" to the user's fields, as data.txt lists them. */
    private static final Map<String, String[]> users = new HashMap<>();
    private static final List<String> pins = new ArrayList<>();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/server/data.txt"))) {
            String[] fields = line.split("\\|", -1);
            if (fields[0].equals("user")) users.put(fields[1] + ":" + fields[2], fields);
            else if (fields[0].equals("pin")) pins.add(fields[1]);
        }
        String strings = Files.readString(Path.of("src/main/res/values/strings.xml"));
        Matcher setting = Pattern.compile("name=\"base_url\">([^<]+)<").matcher(strings);
        if (!setting.find()) throw new IllegalStateException("no base_url in strings.xml");
        URI base = URI.create(setting.group(1));

        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath() + "LogIn", TimeClockServer::logIn);
        server.createContext(base.getPath() + "AllowedPins", TimeClockServer::allowedPins);
        server.start();
        System.out.println("Serving " + base);
    }

    private static void logIn(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String[] user = null;
        if (header != null && header.startsWith("Basic ")) {
            try {
                byte[] pair = Base64.getDecoder().decode(header.substring(6));
                user = users.get(new String(pair, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                // Not Base64: refused below like a wrong pair.
            }
        }
        if (user == null) {
            error(exchange, 401, "Wrong user name or password");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        List<String> permissions = new ArrayList<>();
        for (String permission : user[8].split(",")) if (!permission.isEmpty()) permissions.add(quote(permission));
        send(exchange, 200, "{\"token\":" + quote(token)
                + ",\"firstName\":" + quote(user[3]) + ",\"lastName\":" + quote(user[4])
                + ",\"fullName\":" + quote(user[3] + " " + user[4]) + ",\"email\":" + quote(user[5])
                + ",\"taskModule\":" + Boolean.parseBoolean(user[6])
                + ",\"permissions\":[" + String.join(",", permissions) + "]"
                + ",\"clockInPin\":" + quote(user[7]) + "}");
    }

    private static void allowedPins(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Token");
        if (token == null || !tokens.contains(token)) {
            error(exchange, 401, "Log in first");
            return;
        }
        List<String> quoted = new ArrayList<>();
        for (String pin : pins) quoted.add(quote(pin));
        send(exchange, 200, "{\"pins\":[" + String.join(",", quoted) + "]}");
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, "{\"status\":" + status + ",\"message\":" + quote(message) + "}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
