/*
 * Prepares every Robolectric test the same way. One local server is shared by all test classes in
 * the JVM, start-up and WorkManager statics are reset, and the application's HTTP client is
 * rerouted to that server. The helpers then drive MainActivity through the VPN prompt and pump the
 * main looper while background threads work.
 */
package nu.bi.binuvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.wireguard.android.backend.Tunnel;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/**
 * The app as Android joins it: the application, the start-up provider (WorkManager), a device whose
 * networks have link properties, and the local config and message server that the app's client talks to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so it is created once per JVM by the first class to run and reused by every later
     * one.
     */
    public static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LocalServer.start();
        }
    }

    @Before
    public void setUpDevice() {
        // Each test's application is created just before this, and nothing has made a request yet.
        useServer(server.url());
        // androidx.startup and WorkManager keep their instances in statics, which outlive each test's application.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        // Both WorkManager statics are cleared; otherwise getInstance could hand back the instance
        // bound to the previous test's application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        // Creating the provider by hand runs androidx.startup against this test's application;
        // this must come after the statics are cleared.
        Robolectric.setupContentProvider(InitializationProvider.class, "TFGNew.mtn.TFGConnect.androidx-startup");
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the device reports gets a LinkProperties object, so code that reads them
        // finds one for each network.
        for (Network network : manager.getAllNetworks()) {
            shadowOf(manager).setLinkProperties(network, new LinkProperties());
        }
    }

    public static BinuVpnApplication app() {
        return (BinuVpnApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the application a client that sends every request to the local server at baseUrl (e.g.
     * "http://127.0.0.1:PORT"), keeping its path and query. A later call wins over an earlier one.
     */
    public static void useServer(String baseUrl) {
        HttpUrl target = HttpUrl.get(baseUrl);
        // Each call wraps the current client, so interceptors pile up over a test.
        app().httpClient = app().httpClient.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
    }

    /** Runs the main looper, letting the HTTP and tunnel threads work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The 20-second limit is wall-clock time, not looper time, so a stuck background thread
        // still ends the wait with an AssertionError.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the main looper's clock by 20 ms so delayed posts come due, then sleeps 10
            // ms of real time so other threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final 100 ms idle runs what the step that satisfied the condition posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Answers the system's VPN prompt that the activity started: the activity pauses under it, gets the
     * result and resumes. A granted prompt is not shown again.
     */
    public static void answerVpnPrompt(ActivityController<MainActivity> controller, int resultCode) {
        ShadowActivity activity = shadowOf(controller.get());
        // If nothing was started for result, this lookup yields null and the field access throws.
        Intent prompt = activity.getNextStartedActivityForResult().intent;
        controller.pause();
        if (resultCode == Activity.RESULT_OK) {
            // The shadow then makes VpnService.prepare return null, which is how the platform
            // reports that permission is already held.
            ShadowVpnService.setPrepareResult(null);
        }
        activity.receiveResult(prompt, resultCode, null);
        controller.resume();
    }

    /** Launches MainActivity, grants the VPN and waits until the server's config is applied and the tunnel is up. */
    public static ActivityController<MainActivity> launchConnected() {
        // setup drives the activity through create, start, resume and visible, so the prompt has
        // been started before it is answered.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerVpnPrompt(controller, Activity.RESULT_OK);
        // Both a view-model config and a tunnel in the UP state are needed; either one alone can
        // come first.
        idleUntil(() -> controller.get().viewModel.appsConfig.getValue() != null
                && app().tunnel.state == Tunnel.State.UP);
        return controller;
    }
}
