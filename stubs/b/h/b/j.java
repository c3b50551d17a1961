// Stand-in for the minified NotificationCompat big-text style (b.h.b.j); it is a real
// androidx.core.app.NotificationCompat.BigTextStyle. The worker reads and writes the fields:
// the builder it is attached to and the big text.
package b.h.b;

import androidx.core.app.NotificationCompat;

public class j extends NotificationCompat.BigTextStyle {

    /** The builder this style is attached to (set by k.setStyle). */
    public k builder;

    /** The text shown when the notification is expanded. */
    public CharSequence bigText;

    public j() {
        super();
    }
}
