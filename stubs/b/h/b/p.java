// Stand-in for the minified NotificationCompat person (b.h.b.p); it holds a real
// androidx.core.app.Person, whose legacy URI m.b reads.
package b.h.b;

import androidx.core.app.Person;

public class p {

    /** The library's person. */
    public final Person a;

    public p(Person person) {
        a = person;
    }
}
