// Stand-in for the minified NotificationCompat action (b.h.b.i); it is a real
// androidx.core.app.NotificationCompat.Action.
package b.h.b;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

public class i extends NotificationCompat.Action {

    public i(int icon, CharSequence title, PendingIntent intent) {
        super(icon, title, intent);
    }
}
