/*
 * The server replacement: a small working stand-in for the app's backend (the main service.asmx
 * SOAP and form-POST calls), on the JDK's HTTP server at 127.0.0.1. It keeps its state in memory,
 * seeded from stubs/server/data/seed.txt: members with their wallets, transactions, complaints,
 * ledger rows, news and the master lists. Replies use the envelopes the app's parsers read.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** One record of the state: a member, an operator, a transaction ... as field -> value. */
    public static class Rec extends LinkedHashMap<String, String> {
        public String s(String key) {
            String value = get(key);
            return value == null ? "" : value;
        }

        public double d(String key) {
            return s(key).isEmpty() ? 0 : Double.parseDouble(s(key));
        }
    }

    /** What a handler answers: a status code, a message (text, object or list) and top-level keys. */
    public static class Reply {
        final String code;
        final Object message;
        final Map<String, Object> extra = new LinkedHashMap<>();

        Reply(String code, Object message) {
            this.code = code;
            this.message = message;
        }

        Reply with(String key, Object value) {
            extra.put(key, value);
            return this;
        }
    }

    /** A call: the MRREQ fields, plus the SOAP header's user id and password. */
    public static class Call {
        public final String method;
        public final Map<String, String> req;
        final String headerUser, headerPassword;

        Call(String method, Map<String, String> req, String headerUser, String headerPassword) {
            this.method = method;
            this.req = req;
            this.headerUser = headerUser;
            this.headerPassword = headerPassword;
        }

        public String p(String key) {
            String value = req.get(key);
            return value == null ? "" : value.trim();
        }
    }

    public final Map<String, List<Rec>> tables = new LinkedHashMap<>();
    private final Map<String, Function<Call, Reply>> handlers = new LinkedHashMap<>();
    /** Every call answered, method names in order; added after the call changed the state. */
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The NP module's AEPS1Service.ashx: the raw query and body in, the raw JSON reply out. */
    java.util.function.BiFunction<String, String, String> ashx;
    private HttpServer server;
    private int nextId = 1000;

    public StubServer(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Rec rec = new Rec();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                rec.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            table(parts[0]).add(rec);
        }
        MainService.register(this);
        NpService.register(this);
        AepsService.register(this);
    }

    public List<Rec> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    void on(String method, Function<Call, Reply> handler) {
        handlers.put(method.toLowerCase(Locale.ROOT), handler);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    public static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** Starts on 127.0.0.1 at a free port; the base URL is http://127.0.0.1:port. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String path = exchange.getRequestURI().getPath();
        if (path.toLowerCase(Locale.ROOT).endsWith("/aeps1service.ashx")) {
            String text;
            synchronized (this) {
                text = ashx.apply(String.valueOf(exchange.getRequestURI().getRawQuery()), body);
            }
            reply(exchange, text, "application/json");
            return;
        }
        boolean form = contentType.contains("x-www-form-urlencoded");
        // the NP module's page answers in a WARESP envelope and carries its session in the header;
        // the module's calls to the main service (Otherservice.asmx) get the main reply inside it
        boolean npPage = path.toLowerCase(Locale.ROOT).endsWith("/appservice.asmx");
        boolean np = npPage || body.contains("<SessionID>");
        String method;
        String mrreq;
        String user = null, password = null;
        if (form) {
            method = path.substring(path.lastIndexOf('/') + 1);
            mrreq = formField(body, "sRequest");
        } else {
            Matcher m = Pattern.compile("<soap:Body><(\\w+)").matcher(body);
            method = m.find() ? m.group(1) : "";
            mrreq = URLDecoder.decode(between(body, "<sRequest>", "</sRequest>"), StandardCharsets.UTF_8);
            user = between(body, "<UserID>", "</UserID>");
            password = between(body, "<Password>", "</Password>");
            if (np) {
                user = between(body, "<SessionID>", "</SessionID>");
                password = between(body, "<AccessKey>", "</AccessKey>");
            }
        }
        Map<String, String> req = new LinkedHashMap<>();
        Matcher field = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(mrreq);
        while (field.find()) {
            req.put(field.group(1), unescape(field.group(2)));
        }
        Function<Call, Reply> handler = handlers.get(method.toLowerCase(Locale.ROOT));
        Reply reply;
        synchronized (this) {
            reply = handler == null ? new Reply("1", "Unknown request " + method)
                    : handler.apply(new Call(method, req, user, password));
        }
        calls.add(method);
        Map<String, Object> resp = mrresp(reply);
        if (np && !npPage && !reply.code.equals("2")) resp = Map.of("STCODE", "0", "STMSG", "", "MRRESP", resp);
        String json = "{\"" + (np ? "WARESP" : "MRRESP") + "\":" + Json.write(resp) + "}";
        String out = form
                ? "<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">" + json + "</string>"
                : "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + json + "</" + method
                + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        reply(exchange, out, form ? "text/xml" : "application/soap+xml");
    }

    private static void reply(HttpExchange exchange, String out, String type) throws IOException {
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, Object> mrresp(Reply reply) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STCODE", reply.code);
        m.put("STMSG", reply.message);
        m.putAll(reply.extra);
        return m;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static String between(String text, String start, String end) {
        int a = text.indexOf(start);
        int b = a < 0 ? -1 : text.indexOf(end, a + start.length());
        return a < 0 || b < 0 ? "" : text.substring(a + start.length(), b);
    }

    static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** Writes maps, lists, strings and numbers as JSON, with < > & as \\u escapes. */
    static class Json {
        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder sb, Object value) {
            if (value instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    string(sb, e.getKey());
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                for (int i = 0; i < ((List<Object>) value).size(); i++) {
                    if (i > 0) sb.append(',');
                    write(sb, ((List<Object>) value).get(i));
                }
                sb.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else {
                string(sb, String.valueOf(value));
            }
        }

        private static void string(StringBuilder sb, String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '<': sb.append("\\u003c"); break;
                    case '>': sb.append("\\u003e"); break;
                    case '&': sb.append("\\u0026"); break;
                    case '{': sb.append("\\u007b"); break;
                    case '}': sb.append("\\u007d"); break;
                    default: sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
