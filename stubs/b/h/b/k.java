// Stand-in for the minified NotificationCompat builder (b.h.b.k); it is a real
// androidx.core.app.NotificationCompat.Builder, and keeps in public fields the values that
// Notification.NotificationWorker reads and writes to build the platform notification itself.
// b and c also hand their values on to the library builder (setAutoCancel, setStyle).
package b.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import java.util.ArrayList;

public class k extends NotificationCompat.Builder {

    /** Longest text kept for a title, text or big text. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Context a;
    /** Actions. */
    public ArrayList<NotificationCompat.Action> b = new ArrayList<>();
    /** Persons. */
    public ArrayList<Person> c = new ArrayList<>();
    /** Invisible actions. */
    public ArrayList<NotificationCompat.Action> d = new ArrayList<>();
    /** Content title. */
    public CharSequence e;
    /** Content text. */
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Large icon. */
    public Bitmap h;
    /** Priority (0 = default). */
    public int i;
    /** Whether the time is shown. */
    public boolean j = true;
    /** The style. */
    public j k;
    /** Extras. */
    public Bundle l;
    /** Accent colour (0 = default). */
    public int m = 0;
    /** Channel id. */
    public String n;
    /** Whether the system may add contextual actions. */
    public boolean o = true;
    /** The base notification: icon, flags, when, sound and so on. */
    public Notification p = new Notification();
    /** People URIs. */
    public ArrayList<String> q = new ArrayList<>();

    public k(Context context, String channelId) {
        super(context, channelId);
        a = context;
        n = channelId;
        i = 0;
        p.when = System.currentTimeMillis();
        p.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /** Limits a text to 5120 characters; null stays null. */
    public static CharSequence a(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Sets or clears the auto-cancel flag of the base notification. */
    public void b(boolean autoCancel) {
        if (autoCancel) {
            p.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            p.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        super.setAutoCancel(autoCancel);
    }

    /** Sets the style and attaches it to this builder. */
    public void c(j style) {
        if (k != style) {
            k = style;
            if (style != null && style.a != this) {
                style.a = this;
                c(style);
            }
        }
        super.setStyle(style);
    }
}
