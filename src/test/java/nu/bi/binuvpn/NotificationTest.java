/*
 * Robolectric tests of the app's Notification code: the worker that turns server messages into
 * notifications, the receiver that starts a download from a notification's broadcast, and the
 * handling of DownloadManager's completion broadcast. Each test drives the app through AppTestBase
 * helpers, then reads the results from Robolectric shadows of the notification manager, download
 * manager, pending intents and toasts. Broadcasts are delivered only when the main looper is
 * idled, so every send is followed by an idle before the asserts. The worker cases call doWork
 * through work, with the app pointed at a LocalServer that serves messages.json.
 */
package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

public class NotificationTest extends AppTestBase {
    @Test
    public void workerShowsWaitingMessage() {
        launchConnected();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // getNotification gives null until id 7 is posted, so this wait keeps the extras reads
        // below from throwing.
        idleUntil(() -> notifications.getNotification(7) != null);
        android.app.Notification shown = notifications.getNotification(7);
        assertEquals("Welcome", shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Your connection is ready", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        ShadowPendingIntent open = shadowOf(shown.contentIntent);
        assertTrue(open.isActivityIntent());
        // The content intent must open MainActivity, checked by the component's class name.
        assertEquals(MainActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void downloadReceiverStartsDownload() {
        // The broadcast that the worker's PendingIntent for an http(s) "update" sends.
        Uri target = Uri.parse("https://dl.example/binu.apk");
        // An explicit intent, so only DownloadReceiver gets it, with the file URI as its data.
        app().sendBroadcast(new Intent(Notification.actionDownload, target, app(), Notification.DownloadReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The request the receiver enqueued must carry the same URI that the broadcast had.
        assertEquals(target, shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadCompleteShowsStatus() {
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://dl.example/binu.apk"));
        // The id that enqueue returns is what the completion broadcasts carry back in
        // EXTRA_DOWNLOAD_ID.
        long id = downloads.enqueue(request);
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The shadow's cursor gives status 0 until one is set: not STATUS_SUCCESSFUL.
        app().sendBroadcast(new Intent(complete).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download completed unsuccessfully", ShadowToast.getTextOfLatestToast());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(complete).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download completed successfully", ShadowToast.getTextOfLatestToast());
        // Sent without EXTRA_DOWNLOAD_ID, this broadcast adds no toast, so the count stays at the
        // two shown above.
        app().sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void workerChecksMessage() throws Exception {
        LocalServer messages = LocalServer.start(Paths.get("src/test/resources/messages.json"));
        // The server is stopped in finally, so a failed assert does not leave it running.
        useServer(messages.url());
        try {
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
            for (String app : new String[] {"noId", "noType", "noTitle", "noText", "noBody"}) {
                work(app);
                // Each of these ids must post nothing; the id is the assert's message, naming the
                // case that failed.
                assertEquals(app, 0, notifications.size());
            }
            work("market");
            // The market message posts notification 2, whose content intent opens the store page
            // directly.
            ShadowPendingIntent market = shadowOf(notifications.getNotification(2).contentIntent);
            assertTrue(market.isActivityIntent());
            assertEquals(Intent.ACTION_VIEW, market.getSavedIntent().getAction());
            assertEquals("market://details?id=TFGNew.mtn.TFGConnect", market.getSavedIntent().getDataString());
            work("http");
            // The http message posts notification 3 as a broadcast to DownloadReceiver, the same
            // intent that downloadReceiverStartsDownload sends by hand.
            ShadowPendingIntent http = shadowOf(notifications.getNotification(3).contentIntent);
            assertTrue(http.isBroadcastIntent());
            assertEquals(Notification.actionDownload, http.getSavedIntent().getAction());
            assertEquals(Notification.DownloadReceiver.class.getName(), http.getSavedIntent().getComponent().getClassName());
            assertEquals("https://dl.example/binu.apk", http.getSavedIntent().getDataString());
        } finally {
            messages.stop();
        }
    }

    /**
     * Sets the id the worker reads from the app, then calls doWork on this thread without
     * WorkManager, so the asserts right after it see its notifications without idling.
     */
    private static void work(String appId) {
        app().appId = appId;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                null, 0, null, null, null, null, null);
        new Notification.NotificationWorker(app(), params).doWork();
    }
}
