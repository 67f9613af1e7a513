// Stand-in for the Metasys server (and an HTTP proxy): serves stubs/server/ over HTTP and HTTPS.
//
// java stubs/MetasysServer.java [--http 80] [--https 443] [--root stubs/server]
//        [--keystore /tmp/rennovio-stub/localhost.jks] [--proxy-user U --proxy-password P]
// A port of 0 disables that listener. GET and HEAD only, always with Content-Length.
// A request for X.zip or X.jar whose folder X/ exists gets that folder zipped at that moment.
// Requests in absolute-URI form ("GET http://any-host/path", i.e. through a proxy) are answered
// from the same folder; with proxy credentials set they need a matching Proxy-Authorization.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MetasysServer {

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final long MAX_ARCHIVE = 64L * 1024 * 1024;

    private static Path root;
    private static String proxyAuthorization; // expected "Basic ..." value, null when no credentials are asked

    public static void main(String[] args) throws Exception {
        int httpPort = 80, httpsPort = 443;
        String rootArg = null, user = null, password = null;
        Path keystore = Path.of(System.getProperty("java.io.tmpdir"), "rennovio-stub", "localhost.jks");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--http": httpPort = Integer.parseInt(args[i + 1]); break;
                case "--https": httpsPort = Integer.parseInt(args[i + 1]); break;
                case "--root": rootArg = args[i + 1]; break;
                case "--keystore": keystore = Path.of(args[i + 1]); break;
                case "--proxy-user": user = args[i + 1]; break;
                case "--proxy-password": password = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("option without value: " + args[args.length - 1]);
        }
        if (rootArg == null) {
            rootArg = Files.isDirectory(Path.of("stubs", "server")) ? "stubs/server" : "server";
        }
        root = Path.of(rootArg).toAbsolutePath().normalize();
        if (!Files.isDirectory(root)) {
            throw new IllegalArgumentException("no folder " + root);
        }
        if (user != null || password != null) {
            String pair = (user == null ? "" : user) + ":" + (password == null ? "" : password);
            proxyAuthorization = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        }

        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<HttpServer> servers = new ArrayList<>();
        if (httpPort > 0) {
            HttpServer http = HttpServer.create(new InetSocketAddress(httpPort), 50);
            servers.add(http);
        }
        if (httpsPort > 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            servers.add(https);
        }
        for (HttpServer server : servers) {
            server.createContext("/", MetasysServer::handle);
            server.setExecutor(pool);
            server.start();
        }
        System.out.println("Serving " + root);
        if (httpPort > 0) System.out.println("  http://localhost:" + httpPort + "/");
        if (httpsPort > 0) System.out.println("  https://localhost:" + httpsPort + "/  (trust: -Djavax.net.ssl.trustStore="
                + keystore + ", curl --cacert " + keystore + ".pem)");
        if (proxyAuthorization != null) System.out.println("  proxy requests need user " + user);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            servers.forEach(s -> s.stop(0));
            pool.shutdownNow();
        }));
    }

    /** Makes a new self-signed key for localhost with keytool, plus a PEM copy of its certificate. */
    private static SSLContext sslContext(Path keystore) throws Exception {
        Files.createDirectories(keystore.toAbsolutePath().getParent());
        Files.deleteIfExists(keystore);
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        String pass = new String(STORE_PASSWORD);
        keytool(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "JKS", "-keystore", keystore.toString(), "-storepass", pass, "-keypass", pass);
        keytool(keytool, "-exportcert", "-rfc", "-alias", "localhost", "-keystore", keystore.toString(),
                "-storepass", pass, "-file", keystore + ".pem");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void keytool(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            boolean head = method.equals("HEAD");
            if (!head && !method.equals("GET")) {
                ex.getResponseHeaders().set("Allow", "GET, HEAD");
                reply(ex, 405, text("method not allowed"), false);
                return;
            }
            if (uri.getScheme() != null && proxyAuthorization != null
                    && !proxyAuthorization.equals(ex.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                ex.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"Rennovio stand-in proxy\"");
                reply(ex, 407, text("proxy authentication required"), head);
                return;
            }
            byte[] body = find(uri.getPath());
            if (body == null) {
                reply(ex, 404, text("not found"), head);
            } else {
                ex.getResponseHeaders().set("Content-Type", contentType(uri.getPath()));
                reply(ex, 200, body, head);
            }
        }
    }

    /** The bytes for a request path: a plain file, or a folder zipped on the fly; null if missing. */
    private static byte[] find(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            return null;
        }
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root)) {
            return null;
        }
        if (Files.isRegularFile(file)) {
            return Files.readAllBytes(file);
        }
        String name = file.getFileName() == null ? "" : file.getFileName().toString();
        if (name.endsWith(".zip") || name.endsWith(".jar")) {
            Path folder = file.resolveSibling(name.substring(0, name.length() - 4));
            if (Files.isDirectory(folder)) {
                return archive(folder, name.endsWith(".jar"));
            }
        }
        return null;
    }

    /** Zips a folder's content (entries relative to the folder, directories first), as a jar if asked. */
    private static byte[] archive(Path folder, boolean jar) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(folder)) {
            paths = walk.filter(p -> !p.equals(folder)).sorted().toList();
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        try (ZipOutputStream zip = jar ? new JarOutputStream(bytes, manifest) : new ZipOutputStream(bytes)) {
            for (Path p : paths) {
                String entry = folder.relativize(p).toString().replace('\\', '/');
                boolean dir = Files.isDirectory(p);
                ZipEntry e = new ZipEntry(dir ? entry + "/" : entry);
                e.setTime(Files.getLastModifiedTime(p).toMillis());
                zip.putNextEntry(e);
                if (!dir) {
                    Files.copy(p, zip);
                }
                zip.closeEntry();
                if (bytes.size() > MAX_ARCHIVE) {
                    throw new IOException("archive of " + folder + " is too large");
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Sends a status with an exact Content-Length (never chunked); HEAD gets the length and no body. */
    private static void reply(HttpExchange ex, int status, byte[] body, boolean head) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " (" + body.length + " bytes)");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", Integer.toString(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        // 0 would mean chunked for com.sun.net.httpserver; -1 sends "Content-Length: 0"
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] text(String s) {
        return (s + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        if (path.endsWith(".zip")) return "application/zip";
        if (path.endsWith(".jar")) return "application/java-archive";
        if (path.endsWith(".pac")) return "application/x-ns-proxy-autoconfig";
        if (path.endsWith(".properties") || path.endsWith("/cloudproperties")) return "text/plain; charset=ISO-8859-1";
        if (path.endsWith(".htm") || path.endsWith(".html")) return "text/html";
        if (path.endsWith(".js")) return "application/javascript";
        return "application/octet-stream";
    }
}
