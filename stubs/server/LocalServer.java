// A small local HTTP server standing in for the outside config server (POST /api.php) and
// message server (POST /messageapi.php). The apps it knows come from a settings file
// (stubs/server/apps.json, relative to the working directory, or the path in the system property
// "stub.server.settings"). The tests and the start point the app's HTTP client at url()
// (AppTestBase.useServer).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.KeyAgreement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
    /** The system property that may name another settings file. */
    public static final String SETTINGS_PROPERTY = "stub.server.settings";
    /** The settings file, relative to the working directory. */
    public static final String DEFAULT_SETTINGS = "stubs/server/apps.json";

    private final HttpServer http;
    private final ExecutorService executor;
    private final JSONObject apps;
    private final String serverPublicKey;
    /** Address given to each client public key. Guarded by this. */
    private final Map<String, String> addresses = new HashMap<>();
    private int nextHost = 2;

    private LocalServer(JSONObject settings) throws IOException {
        JSONObject apps = settings.optJSONObject("apps");
        this.apps = apps != null ? apps : new JSONObject();
        this.serverPublicKey = publicKeyOf(serverPrivateKey(settings.optString("serverPrivateKey", "")));
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "LocalServer");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/api.php", exchange -> handle(exchange, true));
        http.createContext("/messageapi.php", exchange -> handle(exchange, false));
        http.start();
    }

    /** Starts a server with the default settings file (or the one "stub.server.settings" names). */
    public static LocalServer start() throws IOException {
        return start(Paths.get(System.getProperty(SETTINGS_PROPERTY, DEFAULT_SETTINGS)));
    }

    /** Starts a server on an ephemeral loopback port with the given settings file. */
    public static LocalServer start(Path settingsFile) throws IOException {
        String text = new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8);
        try {
            return new LocalServer(new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("unreadable settings file " + settingsFile, e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:PORT", that the app's HTTP client is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's own public key (base64), sent as the peer key. */
    public String publicKey() {
        return serverPublicKey;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- requests ----

    private void handle(HttpExchange exchange, boolean configApi) throws IOException {
        try {
            int code;
            JSONObject answer;
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
                answer = error("POST only");
            } else {
                JSONObject request = readJson(exchange.getRequestBody());
                if (request == null) {
                    code = 400;
                    answer = error("Bad request");
                } else {
                    Object[] reply = configApi ? config(request) : message(request);
                    code = (Integer) reply[0];
                    answer = (JSONObject) reply[1];
                }
            }
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** {appId, publicKey, version, credentials} -> the app's config, or 400/401/404. */
    private Object[] config(JSONObject request) throws JSONException {
        String appId = request.optString("appId", "");
        String publicKey = request.optString("publicKey", "");
        if (appId.isEmpty() || !isKey(publicKey)) {
            return reply(400, error("Bad request"));
        }
        JSONObject app = apps.optJSONObject(appId);
        if (app == null) {
            return reply(404, error("Unknown app"));
        }
        JSONObject login = app.optJSONObject("login");
        if (login != null) {
            JSONObject credentials = request.optJSONObject("credentials");
            String username = credentials == null ? "" : credentials.optString("username", "");
            String password = credentials == null ? "" : credentials.optString("password", "");
            if (username.isEmpty() && password.isEmpty()) {
                return reply(401, error("Login required"));
            }
            if (!username.equals(login.optString("username")) || !password.equals(login.optString("password"))) {
                return reply(401, error("Wrong username or password"));
            }
        }
        JSONObject iface = new JSONObject();
        iface.put("address", addressFor(publicKey));
        iface.put("dnsServers", app.optString("dnsServers", ""));
        JSONArray included = app.optJSONArray("includedApplications");
        iface.put("includedApplications", included != null ? included : new JSONArray());
        JSONObject peer = new JSONObject();
        peer.put("publicKey", serverPublicKey);
        peer.put("endPoint", app.optString("endPoint", ""));
        peer.put("allowedIPs", app.optString("allowedIPs", ""));
        JSONObject config = new JSONObject();
        config.put("interface", iface);
        config.put("peer", peer);
        config.put("notificationPollingIntervalMins", app.optInt("notificationPollingIntervalMins", 15));
        return reply(200, config);
    }

    /** {appId, publicKey} -> {"message": {...}} for the app, {} when none, 404 for an unknown app. */
    private Object[] message(JSONObject request) throws JSONException {
        String appId = request.optString("appId", "");
        if (appId.isEmpty()) {
            return reply(400, error("Bad request"));
        }
        JSONObject app = apps.optJSONObject(appId);
        if (app == null) {
            return reply(404, error("Unknown app"));
        }
        JSONObject waiting = app.optJSONObject("message");
        JSONObject answer = new JSONObject();
        if (waiting != null) {
            // Sent as stored: a key the settings leave out is left out here too.
            answer.put("message", waiting);
        }
        return reply(200, answer);
    }

    /** Each client key keeps the address it was first given: 10.8.0.2/32, 10.8.0.3/32, ... */
    private synchronized String addressFor(String publicKey) {
        String address = addresses.get(publicKey);
        if (address == null) {
            int host = nextHost++;
            address = "10.8." + (host >> 8) + "." + (host & 0xff) + "/32";
            addresses.put(publicKey, address);
        }
        return address;
    }

    // ---- helpers ----

    private static Object[] reply(int code, JSONObject body) {
        return new Object[] {code, body};
    }

    private static JSONObject error(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    private static JSONObject readJson(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean isKey(String base64) {
        try {
            return Base64.getDecoder().decode(base64).length == 32;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static byte[] serverPrivateKey(String base64) throws IOException {
        if (base64.isEmpty()) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            return key;
        }
        if (!isKey(base64)) {
            throw new IOException("serverPrivateKey must be base64 of 32 bytes");
        }
        return Base64.getDecoder().decode(base64);
    }

    /**
     * The X25519 public key of a private key, base64 of its little-endian encoding: the JDK's XDH
     * agreement of the private key with the base point (u = 9).
     */
    static String publicKeyOf(byte[] privateKey) throws IOException {
        try {
            Provider jdk = Security.getProvider("SunEC");
            KeyFactory factory = jdk != null ? KeyFactory.getInstance("XDH", jdk) : KeyFactory.getInstance("XDH");
            KeyAgreement agreement = jdk != null ? KeyAgreement.getInstance("XDH", jdk) : KeyAgreement.getInstance("XDH");
            PrivateKey secret = factory.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey));
            PublicKey basePoint = factory.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9)));
            agreement.init(secret);
            agreement.doPhase(basePoint, true);
            return Base64.getEncoder().encodeToString(agreement.generateSecret());
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot derive the server's X25519 public key", e);
        }
    }
}
