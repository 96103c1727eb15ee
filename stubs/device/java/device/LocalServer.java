/*
 * Device stand-in: the game's servers on this machine (com.sun.net.httpserver on localhost, a free
 * port). The score server keeps the best score of each UUID and answers the table the game's
 * HighScoresView reads: 30 "name|score|" rows, best first (empty rows "||" when there are fewer
 * players), then "rank|" of the asking UUID. The error-report endpoint keeps each POSTed report.
 * start() points the game at it through the system properties the game reads where it builds the
 * URLs: "scores.url" and "reports.url". What it receives is printed with the game's log.
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalServer {

    public static final int ROWS = 30;

    /** A player on the score table. */
    public static class Score {
        public final String uuid;
        public String name;
        public int score;

        Score(String uuid, String name, int score) {
            this.uuid = uuid;
            this.name = name;
            this.score = score;
        }
    }

    private static LocalServer running;

    public final HttpServer server;
    public final String url;
    /** Best score by UUID. */
    public final Map<String, Score> scores = new LinkedHashMap<String, Score>();
    /** Every error report received: its form fields in order. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        url = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/scores", this::scores);
        server.createContext("/reports", this::reports);
        server.start();
    }

    /** Starts the servers once and points the game's URLs at them; later calls return the same one, emptied. */
    public static synchronized LocalServer start() {
        if (running == null) {
            try {
                running = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        synchronized (running) {
            running.scores.clear();
        }
        running.reports.clear();
        System.setProperty("scores.url", running.url + "/scores");
        System.setProperty("reports.url", running.url + "/reports");
        return running;
    }

    /** Records a score as a GET from the game would. */
    public synchronized void post(String uuid, String name, int score) {
        Score entry = scores.get(uuid);
        if (entry == null) {
            scores.put(uuid, new Score(uuid, name, score));
        } else {
            entry.name = name;
            entry.score = Math.max(entry.score, score);
        }
    }

    /** The players, best first. */
    public synchronized List<Score> ranked() {
        List<Score> list = new ArrayList<Score>(scores.values());
        list.sort((a, b) -> Integer.compare(b.score, a.score));
        return list;
    }

    private void scores(HttpExchange exchange) throws IOException {
        System.out.println("[server] GET " + exchange.getRequestURI());
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String uuid = query.get("UUID");
        String answer;
        int score;
        try {
            score = Integer.parseInt(query.get("score"));
        } catch (RuntimeException e) {
            score = -1;
        }
        if (uuid == null || query.get("fname") == null || score < 0) {
            answer = "";
        } else {
            post(uuid, query.get("fname"), score);
            List<Score> list = ranked();
            StringBuilder table = new StringBuilder();
            int rank = 0;
            for (int i = 0; i < list.size(); i++) {
                if (i < ROWS) {
                    table.append(list.get(i).name).append('|').append(list.get(i).score).append('|');
                }
                if (list.get(i).uuid.equals(uuid)) {
                    rank = i + 1;
                }
            }
            for (int i = list.size(); i < ROWS; i++) {
                table.append("||");
            }
            answer = table.append(rank).append('|').toString();
        }
        answer(exchange, answer.isEmpty() ? 400 : 200, answer);
    }

    private void reports(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> report = form(body.toString(StandardCharsets.UTF_8));
        System.out.println("[server] error report " + report);
        reports.add(report);
        answer(exchange, 200, "OK");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fields of "a=1&b=2"; a value that is not valid URL encoding is kept as sent. */
    static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(key), decode(value));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
