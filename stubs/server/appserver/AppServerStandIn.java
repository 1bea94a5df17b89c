// Stand-in for the two servers the app calls (they are not reachable here): our own small HTTPS
// server, written from the app's calls only.
//   POST https://downloadcount.appserver.example/api  (form field "oklol")
//        -> {"status":true,"count":<n>}  n = how often this exact value came in (kept in memory);
//           {"status":false} when the field is missing or empty. The value is opaque: only the
//           form encoding is undone, the value itself is never interpreted, just used as a key.
//   any  https://appserver.example/privacy/directsend/appUpdate.php
//        -> {"version":<latest version given at start>}
//   any other path -> 404. Routing is by path only (both host names reach the same server).
// TLS: a self-signed certificate (SAN appserver.example, downloadcount.appserver.example,
// localhost, 127.0.0.1) made on first start with the JDK's keytool into --dir (default
// target/appserver): server.p12 (key), server.pem (certificate, e.g. for curl --cacert) and
// trust.p12 (only that certificate, for a client's trust store). Key material is generated, never
// committed. Settings, not code, point the host names here: see stubs/server/hosts
// (-Djdk.net.hosts.file=stubs/server/hosts).
// Run: java stubs/server/appserver/AppServerStandIn.java [--port 443] [--latest-version N]
//           [--dir target/appserver] [--keys-only]
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AppServerStandIn {

    public static final String PASSWORD = "changeit";
    public static final String KEY_STORE = "server.p12";
    public static final String TRUST_STORE = "trust.p12";
    public static final String CERT_PEM = "server.pem";
    public static final String COUNT_PATH = "/api";
    public static final String UPDATE_PATH = "/privacy/directsend/appUpdate.php";
    public static final String COUNT_FIELD = "oklol";

    private static final String ALIAS = "appserver";
    private static final String SAN =
            "SAN=dns:appserver.example,dns:downloadcount.appserver.example,dns:localhost,ip:127.0.0.1";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final int latestVersion;
    private final ConcurrentHashMap<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private AppServerStandIn(HttpsServer server, ExecutorService executor, int latestVersion) {
        this.server = server;
        this.executor = executor;
        this.latestVersion = latestVersion;
    }

    /** Starts on 127.0.0.1:port (0 = any free port, see {@link #port()}). */
    public static AppServerStandIn start(int port, int latestVersion, Path dir)
            throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext(dir)));
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver-stand-in");
            t.setDaemon(true);
            return t;
        });
        AppServerStandIn standIn = new AppServerStandIn(server, executor, latestVersion);
        server.createContext("/", standIn::handle);
        server.setExecutor(executor);
        server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** How often this exact request value reached /api (0 if never). */
    public int count(String value) {
        AtomicInteger n = counts.get(value);
        return n == null ? 0 : n.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String body;
            if (COUNT_PATH.equals(path)) {
                String value = formField(exchange, COUNT_FIELD);
                if (value == null || value.isEmpty()) {
                    body = "{\"status\":false}";
                } else {
                    int n = counts.computeIfAbsent(value, k -> new AtomicInteger()).incrementAndGet();
                    body = "{\"status\":true,\"count\":" + n + "}";
                }
            } else if (UPDATE_PATH.equals(path)) {
                body = "{\"version\":" + latestVersion + "}";
            } else {
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /** The field from the form body (or the query), with only the form encoding undone. */
    private static String formField(HttpExchange exchange, String name) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String query = exchange.getRequestURI().getRawQuery();
        for (String form : new String[] {body, query == null ? "" : query}) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (name.equals(URLDecoder.decode(key, StandardCharsets.UTF_8))) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** TLS context serving the key in dir (made first if missing). */
    public static SSLContext serverContext(Path dir) throws IOException, GeneralSecurityException {
        ensureKeys(dir);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve(KEY_STORE))) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The trust store (PKCS12, password {@link #PASSWORD}) holding only the server certificate. */
    public static Path trustStore(Path dir) throws IOException {
        ensureKeys(dir);
        return dir.resolve(TRUST_STORE);
    }

    /** Makes server.p12, server.pem and trust.p12 in dir unless all three are there. */
    public static synchronized void ensureKeys(Path dir) throws IOException {
        if (Files.exists(dir.resolve(KEY_STORE)) && Files.exists(dir.resolve(CERT_PEM))
                && Files.exists(dir.resolve(TRUST_STORE))) {
            return;
        }
        Files.createDirectories(dir);
        Path tmp = Files.createTempDirectory(dir, ".keys");
        try {
            Path key = tmp.resolve(KEY_STORE), pem = tmp.resolve(CERT_PEM), trust = tmp.resolve(TRUST_STORE);
            keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=appserver.example", "-ext", SAN,
                    "-storetype", "PKCS12", "-keystore", key.toString(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD);
            keytool("-exportcert", "-rfc", "-alias", ALIAS, "-keystore", key.toString(),
                    "-storetype", "PKCS12", "-storepass", PASSWORD, "-file", pem.toString());
            keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", pem.toString(),
                    "-storetype", "PKCS12", "-keystore", trust.toString(), "-storepass", PASSWORD);
            // the key store last, so a present server.p12 means a complete set
            for (Path p : new Path[] {pem, trust, key}) {
                Files.move(p, dir.resolve(p.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            try (var left = Files.list(tmp)) {
                for (Path p : (Iterable<Path>) left::iterator) Files.deleteIfExists(p);
            }
            Files.deleteIfExists(tmp);
        }
    }

    private static void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + " failed: " + output);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 443;
        int latestVersion = 1;
        Path dir = Path.of("target", "appserver");
        boolean keysOnly = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--latest-version" -> latestVersion = Integer.parseInt(args[++i]);
                case "--dir" -> dir = Path.of(args[++i]);
                case "--keys-only" -> keysOnly = true;
                default -> {
                    System.err.println("usage: java stubs/server/appserver/AppServerStandIn.java [--port 443]"
                            + " [--latest-version N] [--dir target/appserver] [--keys-only]");
                    System.exit(2);
                }
            }
        }
        if (keysOnly) {
            ensureKeys(dir);
            System.out.println("keys in " + dir.toAbsolutePath());
            return;
        }
        AppServerStandIn standIn = start(port, latestVersion, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("app server stand-in on https://127.0.0.1:" + standIn.port()
                + " (latest version " + latestVersion + ", keys in " + dir.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }
}
