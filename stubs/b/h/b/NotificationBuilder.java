// Stand-in for the NotificationCompat builder (b.h.b.k when minified); it is a real
// androidx.core.app.NotificationCompat.Builder, and keeps in public fields the values that
// Notification.NotificationWorker reads and writes to build the platform notification itself.
// setAutoCancel and setStyle also hand their values on to the library builder.
package b.h.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import java.util.ArrayList;

/**
 * Only setAutoCancel and setStyle reach both these public fields and the library builder;
 * inherited setters such as setContentTitle fill only the library's own state, and the inherited
 * build reads that state, not these fields.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    /** Longest text kept for a title, text or big text. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Context context;
    /** Actions. */
    public ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
    /** Persons. */
    public ArrayList<Person> persons = new ArrayList<>();
    /** Invisible actions. */
    public ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
    /** Content title. */
    public CharSequence contentTitle;
    /** Content text. */
    public CharSequence contentText;
    /** Content intent. */
    public PendingIntent contentIntent;
    /** Large icon. */
    public Bitmap largeIcon;
    /** Priority (0 = default). */
    public int priority;
    /** Whether the time is shown. */
    public boolean showWhen = true;
    /** The style. */
    public BigTextStyle style;
    /** Extras. */
    public Bundle extras;
    /** Accent colour (0 = default). */
    public int color = 0;
    /** Channel id. */
    public String channelId;
    /** Whether the system may add contextual actions. */
    public boolean allowSystemGeneratedContextualActions = true;
    /** The base notification: icon, flags, when, sound and so on. */
    public Notification baseNotification = new Notification();
    /** People URIs. */
    public ArrayList<String> people = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
        this.context = context;
        this.channelId = channelId;
        priority = 0;
        baseNotification.when = System.currentTimeMillis();
        baseNotification.audioStreamType = Notification.STREAM_DEFAULT;
    }

    /** Limits a text to 5120 characters; null stays null. */
    public static CharSequence limitCharSequenceLength(CharSequence text) {
        if (text == null) {
            return null;
        }
        if (text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Sets or clears the auto-cancel flag of the base notification. */
    @Override
    public NotificationCompat.Builder setAutoCancel(boolean autoCancel) {
        if (autoCancel) {
            baseNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        } else {
            baseNotification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }
        return super.setAutoCancel(autoCancel);
    }

    /** Sets the style and attaches it to this builder. */
    public void setStyle(BigTextStyle style) {
        if (this.style != style) {
            this.style = style;
            if (style != null && style.builder != this) {
                style.builder = this;
                setStyle(style);
            }
        }
        super.setStyle(style);
    }
}
