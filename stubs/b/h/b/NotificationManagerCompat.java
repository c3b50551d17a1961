// Stand-in for the NotificationManagerCompat (b.h.b.o when minified): the context, the platform
// android.app.NotificationManager that the worker notifies through, and the side-channel
// pieces (lock, lazily made manager, task). androidx.core.app.NotificationManagerCompat
// keeps its side channel private, and this app has no side-channel listener services, so the
// side-channel manager only logs and drops the tasks it is given.
package b.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * Unlike the library class, this one has no notify, cancel or from methods.
 */
public class NotificationManagerCompat {

    /** Lock for sideChannelManager. */
    public static final Object lock = new Object();

    /** The side-channel manager, made on first use by the caller (under lock). */
    public static SideChannelManager sideChannelManager;

    public final Context context;
    public final NotificationManager platformManager;

    public NotificationManagerCompat(Context context) {
        this.context = context;
        platformManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A notification to hand to the side channel. */
    public static class NotifyTask {
        public final String packageName;
        public final int id;
        public final String tag;

        /**
         * The notification argument is not kept, unlike the library's NotifyTask, which stores it
         * to pass on to a side-channel service.
         */
        public NotifyTask(String packageName, int id, String tag, Notification notification) {
            this.packageName = packageName;
            this.id = id;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "NotifyTask[packageName:" + packageName + ", id:" + id + ", tag:" + tag + "]";
        }
    }

    /**
     * The side-channel manager: handler is a Handler on a background thread that takes tasks
     * (what 0, obj a NotifyTask). There are no side-channel listener services here, so a task is only
     * logged and dropped.
     */
    public static class SideChannelManager implements Handler.Callback {
        public final HandlerThread handlerThread;
        public final Handler handler;

        public SideChannelManager(Context context) {
            handlerThread = new HandlerThread("NotificationManagerCompat");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0 && message.obj instanceof NotifyTask) {
                Log.d("NotifManCompat", "No side-channel listener service; dropping " + message.obj);
                return true;
            }
            return false;
        }
    }
}
