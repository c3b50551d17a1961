// Stand-in for the NotificationCompat big-text style (b.h.b.j when minified); it is a real
// androidx.core.app.NotificationCompat.BigTextStyle. The worker reads and writes the fields:
// the builder it is attached to and the big text.
package b.h.b;

import androidx.core.app.NotificationCompat;

/**
 * The inherited bigText method does not fill the bigText field.
 */
public class BigTextStyle extends NotificationCompat.BigTextStyle {

    /** The builder this style is attached to (set by NotificationBuilder.setStyle). */
    public NotificationBuilder builder;

    /** The text shown when the notification is expanded. */
    public CharSequence bigText;

    public BigTextStyle() {
        super();
    }
}
