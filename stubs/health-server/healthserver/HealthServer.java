/*
 * Stand-in for the health server (stubs/): a small working replacement on this machine.
 * Every request posts the form field "data", the envelope that JsonUtil.generateRequest builds.
 * A "generateMessage" command is kept and answered with result 1; any other command is a ranking
 * request: the sender's latest healthIndex is kept, and the answer is the share of the other known
 * senders whose index is lower.
 * Run: java stubs/health-server/healthserver/HealthServer.java [port]   (default 8080)
 */
package healthserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HealthServer {
    private final HttpServer server;
    private final Map<String, Integer> indexBySender = new ConcurrentHashMap<>();
    private final List<String> messages = new ArrayList<>();

    public HealthServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        HealthServer server = new HealthServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("health server on " + server.address());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app's "healthcenter.server" setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The envelopes of the messages received so far. */
    public synchronized List<String> messages() {
        return new ArrayList<>(messages);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String data = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "data");
        String reply;
        if (data == null) {
            reply = answer(-1, null);
        } else if ("generateMessage".equals(value(data, "cmd"))) {
            synchronized (this) {
                messages.add(data);
            }
            reply = answer(1, "{}");
        } else {
            reply = ranking(data);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String ranking(String data) {
        String sender = value(data, "imei");
        String index = value(data, "healthIndex");
        if (sender == null || index == null) {
            return answer(-1, null);
        }
        int mine = Integer.parseInt(index);
        indexBySender.put(sender, mine);
        int others = 0;
        int lower = 0;
        for (Map.Entry<String, Integer> entry : indexBySender.entrySet()) {
            if (!entry.getKey().equals(sender)) {
                others++;
                if (entry.getValue() < mine) {
                    lower++;
                }
            }
        }
        double share = others == 0 ? 0 : (double) lower / others;
        return answer(1, "{\"result\":" + share + "}");
    }

    private static String answer(int result, String body) {
        String head = "{\"result\":" + result + ",\"sessionId\":\"stub\"}";
        return body == null ? "{\"head\":" + head + "}" : "{\"head\":" + head + ",\"body\":" + body + "}";
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** A string or number member of the envelope's flat JSON, by its key. */
    private static String value(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))")
                .matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }
}
