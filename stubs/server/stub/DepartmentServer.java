package stub;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.*;

/**
 * The stand-in for the department's web server (eprosecution.mp.gov.in, www.eprosecution.mp.gov.in,
 * panchparmeshwar.mp.gov.in) used by the app's tests: HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443.
 * Start: {@code DepartmentServer.start()} from a test, working directory the project root (it reads
 * target/stub-keystore.p12, made by stubs/make-keys.sh, and stubs/seed.json); or on its own,
 * {@code java -cp <compiled stubs>:<gson jar> stub.DepartmentServer}. The rules are in {@link Department}.
 */
public final class DepartmentServer {

    private static final char[] PASSWORD = "changeit".toCharArray();
    private static Department department;

    private DepartmentServer() {
    }

    /**
     * Starts both servers once per JVM; when the ports are already bound (an earlier start), this
     * returns.
     */
    public static synchronized void start() {
        if (department != null) return;
        HttpServer http = null;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (IOException e) {
            if (http != null) http.stop(0);
            if (e instanceof BindException) return;
            throw new UncheckedIOException(e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        Department dep = new Department();
        ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "department-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", exchange -> serve(dep, exchange));
            server.setExecutor(pool);
            server.start();
        }
        department = dep;
    }

    /** Reloads the seed and empties every in-memory table. */
    public static synchronized void reset() {
        department.reset();
    }

    /**
     * A copy of the rows of "DayStatus", "PartOne", "PartTwo" or "DownloadDetails": each row maps the
     * request's parameter names (keys case-insensitive) to their values, plus the server's "ID".
     */
    public static synchronized List<Map<String, String>> stored(String table) {
        return department.stored(table);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Department server on 127.0.0.1:80 and 127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() {
        try (InputStream in = new FileInputStream("target/stub-keystore.p12")) {
            KeyStore file = KeyStore.getInstance("PKCS12");
            file.load(in, PASSWORD);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("stub", file.getKey("stub", PASSWORD), PASSWORD, file.getCertificateChain("stub"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read target/stub-keystore.p12 (run stubs/make-keys.sh)", e);
        }
    }

    /** Reads the request (a form body counts as parameters), asks the department, writes the answer. */
    private static void serve(Department dep, HttpExchange exchange) throws IOException {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) body.write(buffer, 0, n);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String form = type.contains("form-urlencoded") ? new String(body.toByteArray(), StandardCharsets.UTF_8) : "";
            Department.Reply reply;
            try {
                reply = dep.handle(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery(), form);
            } catch (Exception e) {
                reply = new Department.Reply(500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
            exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
            if (!head) exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }
}
