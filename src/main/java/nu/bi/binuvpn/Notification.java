/*
 * Fetches at most one pending message from a remote message API and turns it into a system
 * notification. The worker posts the app id and public key, reads a "message" object from the
 * reply, fills a compat builder, then copies its fields onto a platform Notification.Builder and
 * posts the result. A message may carry an action that opens a store page, opens the main
 * activity, or sends a broadcast to DownloadReceiver. DownloadReceiver queues a DownloadManager
 * download into the public Downloads folder, and DownloadManagerReceiver later reports how that
 * download ended with a toast. The application singleton supplies the resources, app id, key pair
 * and shared HTTP client.
 */
package nu.bi.binuvpn;

import TFGNew.mtn.TFGConnect.R;

import android.Manifest;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b.h.b.BigTextStyle;
import b.h.b.NotificationBuilder;
import b.h.b.NotificationCompatBuilder;
import b.h.b.NotificationManagerCompat;
import b.h.b.RemoteInputHolder;

import app.JsonRequestConstants;

import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class Notification {
    /**
     * Joins the two parts with a dot. It is used only as the action of the broadcast intent built
     * for http(s) update links in doWork, and DownloadReceiver never checks the action it
     * receives.
     */
    public static final String actionDownload = String.format("%s.%s", "TFGNew.mtn.TFGConnect", "ACTION_DOWNLOAD");

    /**
     * Background job that runs the whole fetch, build and post sequence inside doWork, on the
     * worker's own thread.
     */
    public static class NotificationWorker extends Worker {
        public NotificationWorker(Context context, WorkerParameters params) {
            super(context, params);
            // Logs the work request id, which helps match log lines to a scheduled run.
            Log.d("Notification", "NotificationWorker: params" + params.getId());
        }

        /**
         * Every return statement here yields success(), so an empty reply, a failed request or a
         * rejected message is not retried by WorkManager.
         */
        @Override
        public ListenableWorker.Result doWork() {
            Log.d("Notification", "doWork: " + BinuVpnApplication.instance.currentActivity);

            // The application singleton must already be initialised, because the app id, key pair,
            // HTTP client and resources are all read from it.
            BinuVpnApplication binuCtx = BinuVpnApplication.instance;
            final Resources res = binuCtx.getResources();

            // Ask the message API for a pending notification
            String appId = binuCtx.appId;
            // The Base64 public key is sent together with the app id so the API can pick the
            // message for this install.
            String publicKey = binuCtx.keyPair.publicKey.toBase64();
            JSONObject payload = new JSONObject();
            // Both values are strings, so put is not expected to fail here; if it does, the error
            // is only logged and a partial payload is sent.
            try {
                payload.put("appId", appId);
                payload.put("publicKey", publicKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String payloadText = payload.toString();
            Log.d("BinuRequest", "getNotification: payload=" + payloadText);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://vpnconfig.example/messageapi.php");
            // The body is sent as JSON, using the media type shared with the app's other JSON
            // requests.
            RequestBody body = RequestBody.create(payloadText, JsonRequestConstants.JSON_MEDIA_TYPE);
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            // The shared client is reused, so this request uses the same connection pool and
            // settings as the rest of the app.
            OkHttpClient client = BinuVpnApplication.instance.httpClient;
            Call call = client.newCall(request);
            JSONObject json;
            // execute() blocks, which is acceptable on a worker thread, and try-with-resources
            // closes the response on every path.
            try (Response response = call.execute()) {
                int code = response.code();
                // Only 2xx replies are parsed. For example, a 204 with an empty body gives "", and
                // new JSONObject("") throws; the catch below then leaves json empty.
                if (code >= 200 && code <= 299) {
                    ResponseBody responseBody = response.body();
                    String responseText = responseBody != null ? responseBody.string() : "";
                    Log.d("BinuRequest", String.format("getNotification: response [%s]", responseText));
                    json = new JSONObject(responseText);
                } else {
                    Log.e("BinuRequest", String.format("getNotification: request error [%d %s]", code, response.message()));
                    json = new JSONObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = new JSONObject();
            }
            String defaultAction = actionDownload;

            // The reply is expected to look like {"message": {...}}. A missing key, a non-object
            // value or an empty object all mean there is nothing to show.
            JSONObject msg = json.optJSONObject("message");
            if (msg == null || msg.length() == 0) {
                Log.d("Notification", "showNotification: no notification to show");
                return ListenableWorker.Result.success();
            }

            // The id arrives as a string and "-1" is the fallback for a missing id. The id is also
            // the notification id, so a later message with the same id replaces the one already
            // shown.
            int id = Integer.parseInt(msg.optString("id", "-1"));
            // The type is lower-cased, so "Warning" and "WARNING" both select the warning icon
            // below.
            String type = msg.optString("type").toLowerCase();
            String title = msg.optString("title");
            String text = msg.optString("text");
            String action = msg.optString("action");

            // All four fields are required; if any is missing or empty, the message is dropped
            // silently.
            if (id == -1 || type.isEmpty() || title.isEmpty() || text.isEmpty()) {
                return ListenableWorker.Result.success();
            }

            // Uses the channel id "app_Default". On Android O and later, the platform builder
            // below is created on this channel.
            NotificationBuilder builder = new NotificationBuilder(binuCtx, "app_Default");
            builder.color = ContextCompat.getColor(binuCtx, R.color.accentColor);

            Bitmap largeIcon = BitmapFactory.decodeResource(res, R.mipmap.logo);
            // Below O_MR1 the logo is shrunk to the compat large-icon limits while keeping its
            // aspect ratio. For example, a 200x100 bitmap with 100x100 limits gives a factor of
            // min(0.5, 1.0) = 0.5, so it becomes 100x50. Math.max(1, ...) prevents division by
            // zero, and ceil rounds partial pixels up.
            if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                final int largeIconWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                final int largeIconHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (largeIcon.getWidth() > largeIconWidth || largeIcon.getHeight() > largeIconHeight) {
                    double shrinkFactor = Math.min(
                            largeIconWidth / (double) Math.max(1, largeIcon.getWidth()),
                            largeIconHeight / (double) Math.max(1, largeIcon.getHeight()));
                    largeIcon = Bitmap.createScaledBitmap(largeIcon,
                            (int) Math.ceil(shrinkFactor * largeIcon.getWidth()),
                            (int) Math.ceil(shrinkFactor * largeIcon.getHeight()),
                            true);
                }
            }
            builder.largeIcon = largeIcon;

            // Title and text may contain HTML. They are parsed in legacy mode into styled text and
            // then passed through limitCharSequenceLength.
            builder.contentTitle = NotificationBuilder.limitCharSequenceLength(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY));
            builder.contentText = NotificationBuilder.limitCharSequenceLength(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // style
            BigTextStyle style = new BigTextStyle();
            // The expanded view shows the same text as the collapsed line, using the big-text
            // style.
            style.bigText = NotificationBuilder.limitCharSequenceLength(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Links the style and the builder in both directions. Each check skips work that is
            // already done, so the two never attach to each other twice.
            if (builder.style != style) {
                builder.style = style;
                if (style.builder != builder) {
                    style.builder = builder;
                    builder.setStyle(style);
                }
            }

            // The priority matters only below Android O; from O onwards the channel's importance
            // decides how the notification is shown.
            builder.priority = NotificationCompat.PRIORITY_DEFAULT;

            // icon
            int smallIcon = R.drawable.ic_notifications_black_24dp;
            // Only the type "warning" changes the icon; every other type uses the bell icon.
            if (type.equals("warning")) {
                smallIcon = R.drawable.ic_baseline_warning_24;
            }
            builder.baseNotification.icon = smallIcon;

            // action
            if (!action.isEmpty()) {
                PendingIntent resultPendingIntent;
                // Separate request codes keep the activity PendingIntent and the download
                // broadcast PendingIntent from replacing each other.
                final int PENDING_INTENT_TYPE_NOTIFICATION = 11000;
                final int PENDING_INTENT_TYPE_DOWNLOAD = 11001;

                switch (action) {
                    case "update":
                        String actionBody = msg.optString("actionBody");
                        // An "update" message without a target is dropped entirely, not shown
                        // without an action.
                        if (actionBody.isEmpty()) {
                            Log.d("Notification", "showNotification: no action body for 'update' - ignored");
                            return ListenableWorker.Result.success();
                        }
                        Uri actionBodyUri = Uri.parse(actionBody);
                        String scheme = actionBodyUri.getScheme();
                        // A market: URI opens the store app with ACTION_VIEW. NEW_TASK is required
                        // because the start comes from a non-activity context, and CLEAR_TASK
                        // starts that task fresh.
                        if ("market".equals(scheme)) {
                            Intent updateIntent = new Intent(Intent.ACTION_VIEW).setData(actionBodyUri);
                            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            resultPendingIntent = PendingIntent.getActivity(binuCtx, PENDING_INTENT_TYPE_NOTIFICATION, updateIntent, 0);
                            builder.contentIntent = resultPendingIntent;
                            builder.setAutoCancel(true);
                        } else if (scheme != null && scheme.matches("http[s]*")) {
                            // On API 23 to 28, saving to the public Downloads folder needs the
                            // runtime storage permission. Without it, the notification is not
                            // posted at all.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && Build.VERSION.SDK_INT <  Build.VERSION_CODES.Q
                                    && binuCtx.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                Log.w("Notification", "showNotification: skipping because of no permission to store downloaded apk");
                                return ListenableWorker.Result.success();
                            }
                            Log.d("Notification", String.format("showNotification: action=[%s] target=[%s]", defaultAction, actionBodyUri));
                            // Sends an explicit broadcast to DownloadReceiver with the download
                            // URL as the intent data. FLAG_UPDATE_CURRENT reuses any matching
                            // PendingIntent and updates its contents.
                            resultPendingIntent = PendingIntent.getBroadcast(
                                    binuCtx,
                                    PENDING_INTENT_TYPE_DOWNLOAD,
                                    new Intent(defaultAction, actionBodyUri, binuCtx, DownloadReceiver.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            builder.contentIntent = resultPendingIntent;
                            builder.setAutoCancel(true);
                        }
                        break;
                    case "app":
                        // Opens MainActivity in a new, cleared task, with request code 0.
                        Intent mainActIntent = new Intent(binuCtx, MainActivity.class);
                        mainActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        resultPendingIntent = PendingIntent.getActivity(binuCtx, 0, mainActIntent, 0);
                        builder.contentIntent = resultPendingIntent;
                        builder.setAutoCancel(true);
                        break;
                }
            }

            Log.d("Notification", "showNotification: showing notification");
            final NotificationManagerCompat notificationManager = new NotificationManagerCompat(binuCtx);

            // Copied into a final local so it can be used unchanged in both posting paths below.
            final int notificationId = id;

            // Build the platform notification from the compat builder
            Bundle extras = new Bundle();

            android.app.Notification.Builder notification;
            // From Android O, a notification must name a channel, so the channel id is passed to
            // the constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification = new android.app.Notification.Builder(builder.context, builder.channelId);
            } else {
                notification = new android.app.Notification.Builder(builder.context);
            }

            // Copies the compat base notification's fields onto the platform builder. Flag bits
            // such as ongoing, alert-once and auto-cancel are decoded from base.flags, and
            // setAutoCancel(true) above takes effect through that field.
            android.app.Notification base = builder.baseNotification;
            notification.setWhen(base.when)
                    .setSmallIcon(base.icon, base.iconLevel)
                    .setContent(base.contentView)
                    .setTicker(base.tickerText, null)
                    .setVibrate(base.vibrate)
                    .setLights(base.ledARGB, base.ledOnMS, base.ledOffMS)
                    .setOngoing((base.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((base.flags & android.app.Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((base.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0)
                    .setDefaults(base.defaults)
                    .setContentTitle(builder.contentTitle)
                    .setContentText(builder.contentText)
                    .setContentInfo(null)
                    .setContentIntent(builder.contentIntent)
                    .setDeleteIntent(base.deleteIntent)
                    .setFullScreenIntent(null,
                            (base.flags & android.app.Notification.FLAG_HIGH_PRIORITY) != 0)
                    .setLargeIcon(builder.largeIcon)
                    .setNumber(0)
                    .setProgress(0, 0, false);

            notification.setSubText(null)
                    .setUsesChronometer(false)
                    .setPriority(builder.priority);

            // Turns each compat action into a platform action, using the extras keys the support
            // library reads back. Version checks guard the setters that exist only on newer APIs.
            for (NotificationCompat.Action b : builder.actions) {
                android.app.Notification.Action.Builder actionBuilder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    actionBuilder = new android.app.Notification.Action.Builder(
                            null, null, null);
                } else {
                    actionBuilder = new android.app.Notification.Action.Builder(
                            0, null, null);
                }

                Bundle actionExtras = new Bundle();
                boolean allowGeneratedReplies = false;
                actionExtras.putBoolean("android.support.allowGeneratedReplies",
                        allowGeneratedReplies);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    actionBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
                }
                final int semanticAction = 0;
                actionExtras.putInt("android.support.action.semanticAction", semanticAction);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    actionBuilder.setSemanticAction(semanticAction);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    actionBuilder.setContextual(false);
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false);
                actionBuilder.addExtras(actionExtras);

                notification.addAction(actionBuilder.build());
            }

            // Merges builder.extras into the local bundle used below Android N.
            if (builder.extras != null) {
                extras.putAll(builder.extras);
            }

            notification.setShowWhen(builder.showWhen);
            notification.setLocalOnly(false)
                    .setGroup(null)
                    .setGroupSummary(false)
                    .setSortKey(null);
            notification.setCategory(null)
                    .setColor(builder.color)
                    .setVisibility(0)
                    .setPublicVersion(null)
                    .setSound(base.sound, base.audioAttributes);

            // Below Android P, Person entries are flattened into strings and merged with the plain
            // people list. From P onwards, persons are added as Person objects further down.
            List<String> people = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                    ? NotificationCompatBuilder.combineLists(NotificationCompatBuilder.getPeople(builder.persons),
                        builder.people)
                    : builder.people;
            if (people != null && !people.isEmpty()) {
                for (String person : people) {
                    notification.addPerson(person);
                }
            }

            // Invisible actions are written under the car extensions key as a bundle indexed "0",
            // "1", and so on. Each write goes both to builder.extras, used on N and later, and to
            // a copy in the local extras, used below N.
            if (builder.invisibleActions.size() > 0) {
                if (builder.extras == null) {
                    builder.extras = new Bundle();
                }
                Bundle carExtras = builder.extras.getBundle(
                        "android.car.EXTENSIONS");
                if (carExtras == null) {
                    carExtras = new Bundle();
                }
                Bundle myCarExtras = new Bundle(carExtras);
                Bundle invisibleActions = new Bundle();
                for (int i = 0; i < builder.invisibleActions.size(); i++) {
                    String actionKey = Integer.toString(i);
                    Bundle actionBundle = new Bundle();
                    actionBundle.putInt("icon", 0);
                    actionBundle.putCharSequence("title", null);
                    actionBundle.putParcelable("actionIntent", null);
                    Bundle actionBundleExtras = new Bundle();
                    actionBundleExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionBundle.putBundle("extras", actionBundleExtras);
                    actionBundle.putParcelableArray("remoteInputs", RemoteInputHolder.toBundleArray(null));
                    actionBundle.putBoolean("showsUserInterface", false);
                    actionBundle.putInt("semanticAction", 0);
                    invisibleActions.putBundle(actionKey, actionBundle);
                }
                carExtras.putBundle("invisible_actions",
                        invisibleActions);
                myCarExtras.putBundle("invisible_actions",
                        invisibleActions);
                if (builder.extras == null) {
                    builder.extras = new Bundle();
                }
                builder.extras.putBundle("android.car.EXTENSIONS",
                        carExtras);
                extras.putBundle("android.car.EXTENSIONS",
                        myCarExtras);
            }
            // From Android N, builder.extras becomes the notification's extras, including any car
            // extensions added above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notification.setExtras(builder.extras)
                        .setRemoteInputHistory((CharSequence[]) null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.setBadgeIconType(0)
                        .setSettingsText(null)
                        .setShortcutId(null)
                        .setTimeoutAfter(0)
                        .setGroupAlertBehavior(0);
                // When a channel is set on O or later, the channel controls sound, defaults,
                // lights and vibration, so the per-notification values are cleared.
                if (!TextUtils.isEmpty(builder.channelId)) {
                    notification.setSound(null)
                            .setDefaults(0)
                            .setLights(0, 0, 0)
                            .setVibrate(null);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                for (androidx.core.app.Person person : builder.persons) {
                    Person.Builder personBuilder = new Person.Builder();
                    notification.addPerson(personBuilder
                            .setName(null)
                            .setIcon(null)
                            .setUri(null)
                            .setKey(null)
                            .setBot(false)
                            .setImportant(false)
                            .build());
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notification.setAllowSystemGeneratedContextualActions(builder.allowSystemGeneratedContextualActions);
                notification.setBubbleMetadata(null);
            }
            // Creating the platform BigTextStyle attaches it to the builder, so the expanded
            // notification shows bigText.
            if (style != null) {
                new android.app.Notification.BigTextStyle(notification)
                        .setBigContentTitle(null)
                        .bigText(style.bigText);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                notification.setExtras(extras);
            }
            android.app.Notification builtNotification = notification.build();

            // Records which compat style was used, so that NotificationCompat can recognise the
            // big-text template when the notification is read back.
            if (style != null) {
                Bundle builtExtras = builtNotification.extras;
                if (builtExtras != null) {
                    builtExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE",
                            "androidx.core.app.NotificationCompat$BigTextStyle");
                }
            }

            // If the built extras ask for the side channel, the notification is handed to the
            // shared side-channel manager instead of being posted directly. The manager is created
            // lazily under the shared lock so that only one is ever made, and the platform copy
            // with this id is cancelled.
            Bundle sources = builtNotification.extras;
            boolean isCompatGroup = sources != null && sources.getBoolean("android.support.useSideChannel");
            if (isCompatGroup) {
                NotificationManagerCompat.NotifyTask task = new NotificationManagerCompat.NotifyTask(notificationManager.context.getPackageName(),
                        notificationId, null, builtNotification);
                synchronized (NotificationManagerCompat.lock) {
                    if (NotificationManagerCompat.sideChannelManager == null) {
                        NotificationManagerCompat.sideChannelManager = new NotificationManagerCompat.SideChannelManager(
                                notificationManager.context.getApplicationContext());
                    }
                    NotificationManagerCompat.sideChannelManager.handler.obtainMessage(0, task).sendToTarget();
                }
                // Remove the notification
                notificationManager.platformManager.cancel(null, notificationId);
            } else {
                // Otherwise the notification is posted with a null tag, so the id alone decides
                // whether it replaces an earlier one.
                notificationManager.platformManager.notify(null, notificationId, builtNotification);
            }

            return ListenableWorker.Result.success();
        }
    }

    /**
     * Handles taps on an http(s) update notification. The filename is guessed from the URL; for
     * example, a path ending in /app.apk gives app.apk. The file is then queued with
     * DownloadManager into the public Downloads folder, and a toast confirms the start.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String downloadDir = Environment.DIRECTORY_DOWNLOADS;
            Uri target = intent.getData();
            String contentDisposition = "attachment";
            String filename = URLUtil.guessFileName(target.toString(), contentDisposition, null);
            Log.d("Notification", String.format("[DownloadReceiver] onReceive: target=%s; filename=%s", target, filename));

            DownloadManager.Request request = new DownloadManager.Request(target)
                    .setDestinationInExternalPublicDir(downloadDir, filename)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Asks the media scanner to index the file once it is saved.
            request.allowScanningByMediaScanner();
            DownloadManager downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            // Signature: downloadId=enqueue(rq)
            downloadManager.enqueue(request);

            Toast.makeText(ctx, "Download started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports how a finished download ended. The download id comes from the broadcast extra, where
     * -1 means the extra is absent; the status is looked up by that id and shown in a toast.
     */
    public static class DownloadManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != -1) {
                Log.d("Notification", String.format("[DownloadManagerReceiver] onReceive: action=%s intent=%s",
                        intent.getAction(), intent.toString()));
                // handle completal in BroadcastReceiver
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // Signature: c=query(q)
                DownloadManager.Query query = new DownloadManager.Query();
                // Signatures: q=setFilterById(id...)
                query.setFilterById(downloadId);
                // Because the filter names a single id, the cursor holds at most one row.
                // moveToFirst() returns false if the download no longer exists, and then no toast
                // is shown.
                Cursor cursor = downloadManager.query(query);
                if(cursor.moveToFirst()){
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Any status other than STATUS_SUCCESSFUL, whether failed, paused or still
                    // running, is reported as "unsuccessfully".
                    String statusText = "unsuccessfully";
                    if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        statusText = "successfully";
                    }
                    Toast.makeText(context, HtmlCompat.fromHtml("Download completed <b>" + statusText + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                            Toast.LENGTH_SHORT).show();
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
    }
}
