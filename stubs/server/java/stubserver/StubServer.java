/*
 * Stand-in for the app's backend: one in-memory server for both example hosts (owner-portal and
 * owner-service), which the app reaches through the owner.server setting. It listens on 127.0.0.1
 * only, seeds its state from the file stubs/server/data.json (path relative to the working
 * directory, or the file named by system property stub.data) and answers in the envelope body.Body
 * reads: {"code":"0","msg":...,"data":...,"count":...}, HTTP 200 also for business errors. Paths are
 * matched after collapsing repeated slashes, so //ownerApi/x is /ownerApi/x. Each area's endpoints
 * are one small *Routes class each (PublicRoutes, LoginRoutes, MallRoutes, ...) that registers its routes here.
 * Start: java stubserver.StubServer [port] (or -Dstub.port=...; default 8090, 0 = any free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One endpoint: returns the reply's data (null for none) or throws Fail. */
    public interface Handler {
        Object handle(Req q);
    }

    /** A business error, sent with HTTP 200, the code and msg. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String msg) {
            this("1", msg);
        }

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        store = Store.load(System.getProperty("stub.data", "stubs/server/data.json"));
        PublicRoutes.add(this);
        LoginRoutes.add(this);
        MineRoutes.add(this);
        HomeRoutes.add(this);
        DeviceRoutes.add(this);
        PropertyRoutes.add(this);
        ParkingRoutes.add(this);
        CertRoutes.add(this);
        WorkOrderRoutes.add(this);
        VisitorRoutes.add(this);
        ForumRoutes.add(this);
        VoteRoutes.add(this);
        QuestionnaireRoutes.add(this);
        LifeRoutes.add(this);
        MallRoutes.add(this);
        CartRoutes.add(this);
        OrderRoutes.add(this);
        MessageRoutes.add(this);
        AddressRoutes.add(this);
        CarRoutes.add(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        System.out.println("Stub server listening on " + base());
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8090")));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        // From the request line as sent: URI.getPath() would read //ownerApi/... as a host name.
        String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Store.Upload file = path.startsWith("/files/") ? store.files.get(path.substring(7)) : null;
        Handler handler = routes.get(path);
        Map<String, Object> reply = new LinkedHashMap<>();
        Object sent = reply;
        if (file != null) {
            type = file.type;
            out = file.bytes;
        } else {
            if (handler == null) {
                status = 404;
                reply.put("code", "404");
                reply.put("msg", "接口不存在");
            } else {
                Req q = new Req(this, ex);
                try {
                    Object data = handler.handle(q);
                    reply.put("code", "0");
                    reply.put("msg", q.msg);
                    reply.put("data", data);
                    reply.put("count", q.count);
                    sent = q.bare ? data : reply;
                } catch (Fail f) {
                    reply.put("code", f.code);
                    reply.put("msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    reply.put("code", "500");
                    reply.put("msg", "服务器错误");
                }
            }
            out = GSON.toJson(sent).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its params from the query, a JSON, form or multipart body, its files and token. */
    public static class Req {
        public final StubServer server;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Store.Upload> files = new HashMap<>();
        public final String token;
        /** The raw body text (for calls that send one pre-built JSON string). */
        public final String body;
        /** Sent as the envelope's count (total rows of a paged list). */
        public int count;
        /** Sent as the envelope's msg on success. */
        public String msg = "success";
        /** Sends the data alone, without the envelope (the weather reply). */
        public boolean bare;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            token = ex.getRequestHeaders().getFirst("token");
            byte[] raw = readAll(ex.getRequestBody());
            body = new String(raw, StandardCharsets.UTF_8);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form(ex.getRequestURI().getRawQuery());
            if (ct.contains("multipart/")) {
                multipart(raw, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (ct.contains("urlencoded")) {
                form(body);
            } else if (body.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }

        /** The param's value, "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The signed-in user of the token header. */
        public Store.User user() {
            Store.User u = server.store.byToken(token);
            if (u == null) {
                throw new Fail("401", "请先登录");
            }
            return u;
        }

        private void form(String text) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String kv : text.split("&")) {
                int i = kv.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("(?i) name=\"([^\"]*)\"");
            Pattern fileName = Pattern.compile("(?i)filename=\"([^\"]*)\"");
            Pattern type = Pattern.compile("(?i)content-type:\\s*(\\S+)");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = name.matcher(part);
                if (h < 0 || !n.find() || n.start() > h) {
                    continue;
                }
                String head = part.substring(0, h);
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher f = fileName.matcher(head);
                if (f.find()) {
                    Matcher t = type.matcher(head);
                    String ct = t.find() ? t.group(1) : "";
                    String guess = URLConnection.guessContentTypeFromName(f.group(1));
                    ct = ct.startsWith("image/") || guess == null ? ct : guess;
                    files.put(n.group(1), new Store.Upload(f.group(1), ct, value));
                } else {
                    params.put(n.group(1), new String(value, StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
