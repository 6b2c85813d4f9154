package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN SERVER. The game talks to three hosts that cannot be had here (scores.example,
 * crashreports.example, mazes.example). This small HTTP server plays all three on this machine:
 * it checks the checksum of signed requests, stores submitted scores and ranks them (getHighscores,
 * getRanks), counts events and statistics, stores detailed statistics and serves
 * bestMazes.&lt;difficulty&gt; built from them, stores purchases and crash reports, and serves a
 * properties file. The game reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=&lt;port&gt;), so the hosts in the code stay as written.
 *
 * Start: java -cp target/classes stubs.server.StandInServer [port] [properties file]
 */
public final class StandInServer {

    /** A stored score: the best score of one device on one map. */
    public static final class Score {
        public String name;
        public int score;
        public String country;
        public String city;
        public String zipCode;
        public long time;
    }

    private static final int[] PERCENTILES = { 0, 25, 50, 60, 70, 80, 90, 95, 98, 99 };
    private static final String SIGNATURE_KEY = signatureKey();

    private final HttpServer server;
    private final Map<String, Score> scores = new HashMap<>();
    private final Map<String, Long> counters = new TreeMap<>();
    private final List<Map<String, String>> detailedStats = new ArrayList<>();
    private final List<Map<String, String>> purchases = new ArrayList<>();
    private final List<Map<String, String>> crashReports = new ArrayList<>();
    private int rejected;
    private volatile String properties = "";

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            s.setProperties(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        }
        s.start();
        System.out.println("Stand-in server on 127.0.0.1:" + s.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void setProperties(String text) {
        properties = text;
    }

    public synchronized Map<String, Long> getCounters() {
        return new TreeMap<>(counters);
    }

    public synchronized List<Map<String, String>> getDetailedStats() {
        return new ArrayList<>(detailedStats);
    }

    public synchronized List<Map<String, String>> getPurchases() {
        return new ArrayList<>(purchases);
    }

    public synchronized List<Map<String, String>> getCrashReports() {
        return new ArrayList<>(crashReports);
    }

    /** Requests turned away for a missing or wrong checksum. */
    public synchronized int getRejected() {
        return rejected;
    }

    private void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString();
        // Through a proxy the request line holds the whole URL; directly, only the path.
        String url = uri.startsWith("http") ? uri : "http://" + ex.getRequestHeaders().getFirst("Host") + uri;
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        List<String[]> params = parse(query);
        String reply;
        int status = 200;
        synchronized (this) {
            if (path.endsWith("/server.php")) {
                crashReports.add(toMap(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))));
                reply = "OK";
            } else if (path.endsWith(".properties")) {
                reply = properties;
            } else if (path.contains("/bestMazes.")) {
                reply = bestMazes(path.substring(path.lastIndexOf('.') + 1));
            } else if (path.endsWith("/getRanks.php")) {
                reply = ranks(get(params, "map"));
            } else if (!path.endsWith(".php")) {
                status = 404;
                reply = "Not found";
            } else if (!checksumValid(url)) {
                rejected++;
                status = 403;
                reply = "Error: bad checksum";
            } else if (path.endsWith("/getHighscores.php")) {
                reply = highscores(params);
            } else if (path.endsWith("/submitEvent.php")) {
                for (int i = 0; i < 4 && get(params, "e" + i) != null; i++) {
                    count("event." + get(params, "e" + i), get(params, "n" + i));
                }
                reply = "OK";
            } else if (path.endsWith("/submitEventForTDStatistics.php")) {
                List<String> e = all(params, "e[]");
                List<String> s = all(params, "s[]");
                List<String> n = all(params, "n[]");
                for (int i = 0; i < e.size() && i < s.size() && i < n.size(); i++) {
                    count("td." + get(params, "difficulty") + "." + e.get(i) + "." + s.get(i), n.get(i));
                }
                reply = "OK";
            } else if (path.endsWith("/submitEventForDetailedTDStatistics.php")) {
                detailedStats.add(toMap(params));
                reply = "OK";
            } else if (path.endsWith("/submitPurchaseInformation.php")) {
                purchases.add(toMap(params));
                reply = "OK";
            } else {
                status = 404;
                reply = "Not found";
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stores the sender's score if it is its best on the map, then lists the map's best 100. */
    private String highscores(List<String[]> params) {
        String map = get(params, "map");
        String type = get(params, "type");
        Score own = scores.get(map + "/" + get(params, "deviceid"));
        int score = toInt(get(params, "score"));
        if (own == null || score > own.score) {
            if (own == null) {
                own = new Score();
                scores.put(map + "/" + get(params, "deviceid"), own);
            }
            own.score = score;
            own.time = System.currentTimeMillis();
        }
        own.name = get(params, "name").replace('\n', '_');
        own.country = get(params, "country");
        own.city = get(params, "city");
        own.zipCode = get(params, "zipcode");

        List<Score> list = new ArrayList<>();
        for (Map.Entry<String, Score> e : scores.entrySet()) {
            Score s = e.getValue();
            if (e.getKey().startsWith(map + "/")
                    && ("country".equals(type) ? s.country.equals(own.country)
                        : "city".equals(type) ? s.city.equals(own.city)
                        : !"zipcode".equals(type) || s.zipCode.equals(own.zipCode))) {
                list.add(s);
            }
        }
        list.sort((a, b) -> a.score != b.score ? Integer.compare(b.score, a.score) : Long.compare(a.time, b.time));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        for (Score s : list.subList(0, Math.min(100, list.size()))) {
            sb.append(s.name).append('\n').append(s.score).append('\n')
                .append("global".equals(type) ? s.country : s.city).append('\n')
                .append(format.format(new Date(s.time))).append('\n');
        }
        return sb.toString();
    }

    /** Score thresholds at fixed percentiles of the stored scores of a map, then the top score. */
    private String ranks(String map) {
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<String, Score> e : scores.entrySet()) {
            if (e.getKey().startsWith(map + "/")) {
                list.add(e.getValue().score);
            }
        }
        if (list.isEmpty()) {
            return "Error: no scores for map " + map;
        }
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (int p : PERCENTILES) {
            int threshold = p == 0 ? 0 : list.get(Math.min(list.size() - 1, p * list.size() / 100));
            sb.append(threshold).append(',').append(p).append(',');
        }
        return sb.append(list.get(list.size() - 1)).toString();
    }

    /** Rows of the stored won games of a difficulty that carry a recording. */
    private String bestMazes(String difficulty) {
        StringBuilder sb = new StringBuilder("ROW_NUM,level,creeps,name,time,baseLife,reward,count,recording\n");
        int i = 0;
        for (Map<String, String> s : detailedStats) {
            String recording = s.getOrDefault("recording", "");
            String status = s.get("completionStatus");
            if (difficulty.equals(s.get("difficulty")) && ("0".equals(status) || "1".equals(status))
                    && !recording.isEmpty() && !recording.contains(",") && !recording.contains("\n")) {
                sb.append(++i).append(',').append(difficulty).append(',').append(s.get("creepTypesEscaped"))
                    .append(',').append(s.get("playerId")).append(',').append(s.get("moneyRemaining"))
                    .append(",0,").append(s.get("waveReached")).append(',').append(s.get("numberOfTowersBuilt"))
                    .append(',').append(recording).append('\n');
            }
        }
        return sb.toString();
    }

    private void count(String key, String value) {
        counters.merge(key, (long) toInt(value), Long::sum);
    }

    /** The checksum is the MD5 of everything before "&checksum=" followed by the shared key. */
    static boolean checksumValid(String url) {
        int at = url.lastIndexOf("&checksum=");
        return at >= 0 && url.substring(at + 10).equals(md5Hex(url.substring(0, at) + SIGNATURE_KEY));
    }

    /**
     * The key both sides append before hashing: the SHA-1 of the secret xor the MD5 of the other
     * secret, as hex. Both secrets are empty in this build.
     */
    private static String signatureKey() {
        String a = hex(digest("SHA", ""));
        String b = hex(digest("MD5", ""));
        StringBuilder x = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            x.append(i < b.length() ? (char) (a.charAt(i) ^ b.charAt(i)) : a.charAt(i));
        }
        return hex(x.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(String s) {
        return hex(digest("MD5", s));
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Splits a query or form body into decoded name/value pairs, in order. */
    private static List<String[]> parse(String query) {
        List<String[]> list = new ArrayList<>();
        if (query != null) {
            for (String part : query.split("&")) {
                if (!part.isEmpty()) {
                    int eq = part.indexOf('=');
                    list.add(new String[] { decode(eq < 0 ? part : part.substring(0, eq)),
                        eq < 0 ? "" : decode(part.substring(eq + 1)) });
                }
            }
        }
        return list;
    }

    /** URL decoding that keeps a broken escape (a recording cut inside "%XX") as it is. */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String get(List<String[]> params, String name) {
        for (String[] p : params) {
            if (p[0].equals(name)) {
                return p[1];
            }
        }
        return null;
    }

    private static List<String> all(List<String[]> params, String name) {
        List<String> list = new ArrayList<>();
        for (String[] p : params) {
            if (p[0].equals(name)) {
                list.add(p[1]);
            }
        }
        return list;
    }

    private static Map<String, String> toMap(List<String[]> params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] p : params) {
            map.put(p[0], p[1]);
        }
        return map;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
