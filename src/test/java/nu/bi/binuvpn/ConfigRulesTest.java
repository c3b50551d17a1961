/*
 * Covers config parsing, the response callback's handling of HTTP statuses and network failures,
 * the saved-config fallback, login retry counting, clamping of the polling interval and key-pair
 * storage. Each listener call is recorded as "error <message>" or "success <message>", so a test
 * can compare the whole sequence at once.
 */
package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import app.ConfigResponseCallback;
import app.VpnConfig;
import app.ui.apps.HomeViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;

public class ConfigRulesTest extends AppTestBase {
    /**
     * answer clears it before each response; tests that call onFailure directly clear it
     * themselves.
     */
    private final List<String> calls = new ArrayList<>();

    private final VpnConfig.ConfigListener listener = new VpnConfig.ConfigListener() {
        @Override
        public void onError(String message) {
            calls.add("error " + message);
        }

        @Override
        public void onSuccess(String message) {
            calls.add("success " + message);
        }
    };

    /**
     * For example, config("", "k", "") gives {"interface": {}, "peer": {"publicKey": "k", ...}}
     * with the fixed endpoint and allowed IPs.
     */
    private static String config(String iface, String peerKey, String extra) {
        return "{\"interface\": {" + iface + "}, \"peer\": {\"publicKey\": \"" + peerKey
                + "\", \"endPoint\": \"vpn.example:51820\", \"allowedIPs\": \"0.0.0.0/0\"}" + extra + "}";
    }

    private static String goodConfig(String extra) {
        // The app's own public key serves as the peer key, so the key check always passes.
        return config("\"address\": \"10.8.0.9/32\", \"dnsServers\": \"1.1.1.1\"", app().keyPair.publicKey.toBase64(), extra);
    }

    /**
     * As the tests below show, a failure on a callback that allows retry reports an error instead
     * of falling back to the saved config.
     */
    private ConfigResponseCallback callback(boolean allowRetry) {
        return new ConfigResponseCallback(new VpnConfig.ConfigRequest(new HomeViewModel(), allowRetry, listener,
                "1001", app().keyPair.publicKey.toBase64(), new JSONObject()));
    }

    private List<String> answer(int code, String message, String body) {
        calls.clear();
        // The call argument is null, so the callback must not touch it on these paths.
        callback(false).onResponse(null, new Response.Builder()
                .request(new Request.Builder().url("https://settings.example/api.php").build())
                .protocol(Protocol.HTTP_1_1).code(code).message(message)
                .body(ResponseBody.create(body, null)).build());
        return calls;
    }

    @Test
    public void parseConfigRules() {
        // Each null case lacks one thing: valid JSON, an interface, a peer, or a readable peer
        // key.
        assertNull(VpnConfig.parseConfig("{"));
        assertNull(VpnConfig.parseConfig("{\"peer\": {}}"));
        assertNull(VpnConfig.parseConfig("{\"interface\": {\"address\": \"10.8.0.9/32\"}}"));
        assertNull(VpnConfig.parseConfig(config("\"address\": \"10.8.0.9/32\"", "not a key", "")));
        // Of the three entries, only the object with an id survives; the bare string and the
        // object with only a label are dropped.
        VpnConfig config = VpnConfig.parseConfig(goodConfig("").replace("\"dnsServers\"",
                "\"includedApplications\": [\"org.x\", {\"label\": \"no id\"}, {\"id\": \"org.a\"}], \"dnsServers\""));
        assertEquals(1, config.includedApps.size());
        // The id also serves as the label when none is given.
        assertEquals("org.a", config.includedApps.get(0).label);
        assertTrue(config.wgConfig.iface.includedApplications.contains("org.a"));
        // With no interval in the JSON, the default is 15 minutes.
        assertEquals(15, config.pollingIntervalMins);
    }

    @Test
    public void statusesWithoutUsableConfigEndInError() {
        // Even with a valid saved config, 404, 400 and 503 end in an error and apply nothing,
        // unlike the 500 and 200 cases in savedConfigFallbacks.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("config", goodConfig("")).commit();
        assertEquals(Arrays.asList("error Not Found"), answer(404, "Not Found", "{}"));
        assertEquals(Arrays.asList("error Bad Request"), answer(400, "Bad Request", "{}"));
        assertEquals(Arrays.asList("error Service Unavailable"), answer(503, "Service Unavailable", "{}"));
        assertNull(app().tunnelConfig);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        // With nothing saved, a 200 whose body is not JSON reports Invalid Config, and a 500
        // reports its status message.
        assertEquals(Arrays.asList("error Invalid Config"), answer(200, "OK", "no json"));
        assertEquals(Arrays.asList("error Internal Server Error"), answer(500, "Internal Server Error", "{}"));
    }

    @Test
    public void savedConfigFallbacks() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        // With no saved config, a network failure is reported as Request Timeout.
        callback(false).onFailure(null, new IOException("no route"));
        assertEquals(Arrays.asList("error Request Timeout"), calls);

        preferences.edit().putString("config", "{\"interface\": {}}").commit();
        // An unusable saved config is refused and removed from preferences.
        assertFalse(VpnConfig.useStoredConfig(new HomeViewModel()));
        assertFalse(preferences.contains("config"));

        preferences.edit().putString("config", goodConfig("")).commit();
        // With a valid saved config, both a 500 and a 200 whose body holds no config fall back to
        // it and apply it.
        assertEquals(Arrays.asList("success Using saved config!"), answer(500, "Internal Server Error", "{}"));
        assertEquals("[10.8.0.9/32]", app().tunnelConfig.wgConfig.iface.addresses.toString());
        assertEquals(Arrays.asList("success Using saved config!"), answer(200, "OK", "{}"));
        calls.clear();
        // The same failure reports an error when retry is allowed and falls back to the saved
        // config when it is not.
        callback(true).onFailure(null, new IOException("no route"));
        assertEquals(Arrays.asList("error Request Timeout"), calls);
        calls.clear();
        callback(false).onFailure(null, new IOException("no route"));
        assertEquals(Arrays.asList("success Using saved config!"), calls);
    }

    @Test
    public void unauthorizedPromptsCountDownToError() {
        // Each 401 with retries left reports nothing to the listener and uses up one retry;
        // starting from 2, two 401s reach 0 and the third ends in an error.
        VpnConfig.retriesLeft = 2;
        assertTrue(answer(401, "Unauthorized", "{}").isEmpty());
        assertTrue(answer(401, "Unauthorized", "{}").isEmpty());
        assertEquals(0, VpnConfig.retriesLeft);
        assertEquals(Arrays.asList("error Unauthorized"), answer(401, "Unauthorized", "{}"));
    }

    @Test
    public void pollingIntervalClampedTo15To180() throws Exception {
        // An interval of 5 is raised to the 15-minute minimum.
        BinuVpnApplication.applyConfig(VpnConfig.parseConfig(goodConfig(", \"notificationPollingIntervalMins\": 5")));
        assertEquals(TimeUnit.MINUTES.toMillis(15), pollingInterval());
        // Waiting for the cancel to finish leaves the old work finished, so pollingInterval can
        // only find the newly enqueued one.
        WorkManager.getInstance(app()).cancelUniqueWork("pollNotifications").getResult().get();
        BinuVpnApplication.applyConfig(VpnConfig.parseConfig(goodConfig(", \"notificationPollingIntervalMins\": 500")));
        // An interval of 500 is lowered to the 180-minute maximum; the new work can appear after
        // applyConfig returns, so this waits for it.
        idleUntil(() -> pollingInterval() == TimeUnit.MINUTES.toMillis(180));
    }

    /** The interval of the enqueued (not cancelled) polling work, or 0; Room refuses the main thread. */
    private static long pollingInterval() {
        WorkSpecDao dao = WorkManagerImpl.getInstance(app()).getWorkDatabase().workSpecDao();
        // Takes the first unfinished work spec under the unique name and reads its interval in
        // milliseconds.
        Callable<Long> query = () -> dao.getWorkSpecIdAndStatesForName("pollNotifications").stream()
                .filter(spec -> !spec.state.isFinished())
                .mapToLong(spec -> dao.getWorkSpec(spec.id).intervalDuration).findFirst().orElse(0L);
        try {
            long interval = 0;
            // Retries up to 100 times, 20 ms apart, which is about two seconds, while no
            // unfinished work is found.
            for (int i = 0; i < 100 && interval == 0; i++, Thread.sleep(20)) {
                interval = Executors.newSingleThreadExecutor().submit(query).get();
            }
            return interval;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void storedKeyPairReusedAndUnreadableOneReplaced() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        String stored = preferences.getString("privateKey", null);
        // Start-up has already stored the key as base64 under privateKey.
        assertEquals(stored, app().keyPair.privateKey.toBase64());
        // Running onCreate again reads the stored key rather than making a new one.
        app().onCreate();
        assertEquals(stored, app().keyPair.privateKey.toBase64());
        preferences.edit().putString("privateKey", "unreadable").commit();
        // A value that cannot be read as a key is replaced by a fresh key pair, which is then
        // stored in its place.
        app().onCreate();
        assertNotEquals(stored, app().keyPair.privateKey.toBase64());
        assertEquals(app().keyPair.privateKey.toBase64(), preferences.getString("privateKey", null));
    }
}
