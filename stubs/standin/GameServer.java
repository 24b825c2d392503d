// Stand-in for the game server and the ad server (neither can be had here): a small HTTP server on
// localhost, at the port of base_url, that answers what the app reads (../shared/JOBS.md). Pages
// are a small HTML page naming the screen and the user, with a button for each action the screen
// takes; actions answer success with every field the app reads. A test or a run may set the answer
// of a path (answer), have it closed unanswered as a network error would (drop), and read the
// requests it got (requests). "//" in a path is taken as "/"
// (the JDK's com.sun.net.httpserver can't: it reads "GET //x" as a host and answers 404 itself, so
// this serves HTTP/1.1 on a plain socket, one request a connection).
// Start it alone with: mvn -q compile exec:java -Dexec.mainClass=standin.GameServer
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameServer {
    public static final int PORT = 8080;
    private static final String DROP = "\0drop";

    /** A request as it reached the server: its path without the leading "/", query and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static final Map<String, String> PAGE_ACTIONS = Map.of(
            "android/missions.php", "1",
            "android/fight.php", "fight|2 bless|2 profile|2",
            "android/news2.php", "fight|2",
            "android/bank.php", "bury|100 retrieve|100",
            "android/market_2.php", "buy|1 sell|1",
            "android/levelup.php", "attack defense nopoints",
            "android/booty4.php", "25bootypoints 100bootypoints 250bootypoints",
            "android/nearbyislands3.php", "move|1 pillage|1 buy|1 capture|1 upgrade|1 refresh");

    private static final Map<String, String> ANSWERS = Map.of(
            "complete_job.php", "{\"status\":\"success\",\"cash_payout\":\"100\"}",
            "complete_fight.php", "{\"status\":\"won\",\"msg\":\"You won!\",\"fought_with\":\"You fought with a cutlass\",\"opponent_fought_with\":\"Your opponent fought with a pistol\"}",
            "bless.php", "{\"status\":\"success\",\"msg\":\"You blessed your friend.\"}",
            "complete_pillage.php", "{\"status\":\"success\",\"cash_payout\":\"50\"}",
            "gr_ads.php", "[{\"unit\":\"house\",\"weight\":1}]");

    private static GameServer shared;

    private final ServerSocket socket;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger bonusPoints = new AtomicInteger();

    private GameServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> handle(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in game server");
        accept.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized GameServer shared() throws IOException {
        if (shared == null) shared = new GameServer(PORT);
        return shared;
    }

    /** Makes the server answer body at path (without the leading "/") until reset. */
    public void answer(String path, String body) {
        answers.put(path, body);
    }

    /** Makes the server close the connection at path without an answer until reset. */
    public void drop(String path) {
        answers.put(path, DROP);
    }

    public List<Request> requests() {
        return requests;
    }

    /** Forgets the set answers, the requests and the bonus points. */
    public void reset() {
        answers.clear();
        requests.clear();
        bonusPoints.set(0);
    }

    private void handle(Socket client) {
        try (client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String[] line = in.readLine().split(" ");
            int length = 0;
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                if (header.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(header.substring(15).trim());
            }
            char[] body = new char[length];
            for (int read = 0; read < length; ) read += in.read(body, read, length - read);

            String target = line[1].replaceFirst("^https?://[^/]+", "");
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").substring(1);
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            requests.add(new Request(line[0], path, query, new String(body)));

            String answer = answerFor(path, query);
            if (answer.equals(DROP)) return;
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            String head = "HTTP/1.1 200 OK\r\nContent-Type: "
                    + (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
            OutputStream out = client.getOutputStream();
            out.write(head.getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("stand-in game server: " + e);
        }
    }

    private String answerFor(String path, Map<String, String> query) {
        if (answers.containsKey(path)) return answers.get(path);
        String user = query.getOrDefault("user", "0");
        if (path.equals("admob_reward.php")) return "{\"status\":\"success\",\"points\":" + bonusPoints.addAndGet(3) + "}";
        if (path.equals("get_bonus_point_count.php")) return String.valueOf(bonusPoints.get());
        if (path.equals("gr_ads.php") && query.containsKey("unit")) {
            return "<html><body><p>Ad of unit " + query.get("unit") + "</p></body></html>";
        }
        if (PAGE_ACTIONS.containsKey(path) || path.equals("help.php") || path.equals("android/profile.php")) {
            StringBuilder page = new StringBuilder("<html><body><h1>" + path + "</h1><p>user " + user + "</p>");
            for (String action : PAGE_ACTIONS.getOrDefault(path, "").split(" ")) {
                if (action.isEmpty()) continue;
                page.append("<button onclick=\"window.android.callAndroid('").append(action).append("')\">")
                        .append(action).append("</button>");
            }
            if (path.equals("help.php")) page.append("<a href=\"mailto:help@localhost\">Mail us</a>");
            return page.append("</body></html>").toString();
        }
        return ANSWERS.getOrDefault(path, "{\"status\":\"success\"}");
    }

    public static void main(String[] args) throws IOException {
        shared();
        System.out.println("stand-in game server on http://localhost:" + PORT + "/");
    }
}
