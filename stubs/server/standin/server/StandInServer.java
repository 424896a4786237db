/*
 * Stand-in for the app's backend servers (test scope only).
 *
 * The app talks to several servers: the config server (HttpClosedLoopUtil.str_URL: Config/App/...,
 * config/CylinderCountLimit2, api/ClosedLoop, Config/Versions), the HB web API whose address the
 * config answer gives (webApiUrl: qpps/passport login, operator/..., and every other path of
 * ApiServiceHB and of the RetrofitHelp APIs), the call-center server (callCenterWebApiUrl /
 * HttpHelper.url_domain), the file service (fileServiceUrl: api/file/) and OSS (publicEndpoint).
 * This one loopback server answers all of them from records kept in memory (see Store), loaded from
 * a seed (stubs/server/seed.json or a test's own JSON). The config answer points every address back
 * at this server.
 *
 * Use from a test:
 *   StandInServer server = new StandInServer(seedJson).start(0);   // or new StandInServer() for seed.json
 *   HttpClosedLoopUtil.str_URL = server.baseUrl();                 // http://127.0.0.1:PORT/
 *   ...
 *   server.stop();
 *
 * Routes come in groups, one class a module, each a RouteGroup named *Routes in this package; they
 * are found on the class path and registered at start, so a module adds its own file and touches no
 * other. A handler: server.on("GET", "/path/{var}/{*rest}", r -> Res.json(...)). Literal path
 * segments match case-insensitively; trailing slashes are ignored; {*rest} takes the remaining
 * segments. Unmatched requests answer 404 and are printed to stderr.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

public class StandInServer {

    /** Answers a matched request. */
    public interface Handler {
        Res handle(Req r) throws Exception;
    }

    /** A group of routes (one class per module, named *Routes, public no-arg constructor). */
    public interface RouteGroup {
        void register(StandInServer server);
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        final int literals;

        Route(String method, String pattern, Handler handler) {
            this.method = method.toUpperCase();
            this.segs = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segs) if (!s.startsWith("{")) n++;
            this.literals = n;
        }

        /** Fills vars and answers true when the path fits. */
        boolean match(String[] path, Map<String, String> vars) {
            for (int i = 0; i < segs.length; i++) {
                String s = segs[i];
                if (s.startsWith("{*")) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < path.length; j++) rest.append(j > i ? "/" : "").append(path[j]);
                    vars.put(s.substring(2, s.length() - 1), rest.toString());
                    return true;
                }
                if (i >= path.length) return false;
                if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equalsIgnoreCase(path[i])) return false;
            }
            return segs.length == path.length;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer http;
    private ExecutorService pool;

    /** Loads the default seed (system property standin.seed, else stubs/server/seed.json). */
    public StandInServer() {
        this(defaultSeed());
    }

    public StandInServer(String seedJson) {
        this.store = new Store(JsonParser.parseString(seedJson).getAsJsonObject());
    }

    public static String defaultSeed() {
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("seed not readable: " + path, e);
        }
    }

    /** Starts on 127.0.0.1 at port (0 = any free port) with every RouteGroup found. */
    public StandInServer start(int port) {
        try {
            for (String name : groupClassNames()) {
                Class<?> c = Class.forName(name);
                if (RouteGroup.class.isAssignableFrom(c) && !c.isInterface()) {
                    ((RouteGroup) c.getDeclaredConstructor().newInstance()).register(this);
                }
            }
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", this::serve);
            pool = Executors.newCachedThreadPool();
            http.setExecutor(pool);
            http.start();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** "METHOD /path?query" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Registers a handler; a later registration of the same method and pattern wins. */
    public synchronized StandInServer on(String method, String pattern, Handler handler) {
        routes.add(0, new Route(method, pattern, handler));
        return this;
    }

    private synchronized Route find(String method, String[] path, Map<String, String> vars) {
        Route best = null;
        for (Route rt : routes) {
            if (!rt.method.equals(method)) continue;
            Map<String, String> v = new java.util.HashMap<>();
            if (rt.match(path, v) && (best == null || rt.literals > best.literals)) {
                best = rt;
                vars.clear();
                vars.putAll(v);
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            String[] path = split(rawPath);
            for (int i = 0; i < path.length; i++) path[i] = decode(path[i].replace("+", "%2B"));
            Map<String, String> vars = new java.util.HashMap<>();
            Route rt = find(method, path, vars);
            Res res;
            if (rt == null) {
                System.err.println("[stand-in] no route: " + method + " " + rawPath);
                res = Res.error(404, "no stand-in route: " + method + " " + rawPath);
            } else {
                Req req = new Req(this, ex, method, rawPath, vars, rawQuery, readAll(ex.getRequestBody()));
                try {
                    res = rt.handler.handle(req);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = Res.error(500, String.valueOf(e));
                }
            }
            res.send(ex);
        } finally {
            ex.close();
        }
    }

    static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Classes named *Routes in this package, from class-path folders or jars. */
    private static List<String> groupClassNames() throws IOException {
        String pkg = StandInServer.class.getPackage().getName();
        String dir = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = StandInServer.class.getClassLoader().getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(decode(url.getPath())).list();
                if (files != null) {
                    for (String f : files) {
                        if (f.endsWith("Routes.class") && !f.contains("$")) names.add(pkg + "." + f.substring(0, f.length() - 6));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> en = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (en.hasMoreElements()) {
                    String e = en.nextElement().getName();
                    if (e.startsWith(dir + "/") && e.endsWith("Routes.class") && !e.contains("$")
                            && e.indexOf('/', dir.length() + 1) < 0) {
                        names.add(e.substring(0, e.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return new ArrayList<>(names);
    }

    /** Writes a response (used by Res). */
    static void write(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (body == null || body.length == 0 || code == 204) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Parses a JSON object text (for tests that build seeds). */
    public static JsonObject parse(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
