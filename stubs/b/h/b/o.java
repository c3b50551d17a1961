// Stand-in for the minified NotificationManagerCompat (b.h.b.o): the context (f), the platform
// android.app.NotificationManager (g) that the worker notifies through, and the side-channel
// pieces (lock d, lazily made manager e, task a_2). androidx.core.app.NotificationManagerCompat
// keeps its side channel private, and this app has no side-channel listener services, so the
// side-channel manager c_2 only logs and drops the tasks it is given.
package b.h.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

public class o {

    /** Lock for e. */
    public static final Object d = new Object();

    /** The side-channel manager, made on first use by the caller (under d). */
    public static c_2 e;

    public final Context f;
    public final NotificationManager g;

    public o(Context context) {
        f = context;
        g = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A notification to hand to the side channel. */
    public static class a_2 {
        public final String a;
        public final int b;
        public final String c;

        public a_2(String packageName, int id, String tag, Notification notification) {
            a = packageName;
            b = id;
            c = tag;
        }

        @Override
        public String toString() {
            return "NotifyTask[packageName:" + a + ", id:" + b + ", tag:" + c + "]";
        }
    }

    /**
     * The side-channel manager: c_4 is a Handler on a background thread that takes tasks
     * (what 0, obj an a_2). There are no side-channel listener services here, so a task is only
     * logged and dropped.
     */
    public static class c_2 implements Handler.Callback {
        public final HandlerThread b;
        public final Handler c_4;

        public c_2(Context context) {
            b = new HandlerThread("NotificationManagerCompat");
            b.start();
            c_4 = new Handler(b.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0 && message.obj instanceof a_2) {
                Log.d("NotifManCompat", "No side-channel listener service; dropping " + message.obj);
                return true;
            }
            return false;
        }
    }
}
