// Stand-in for the NotificationCompat people helpers (b.h.b.m when minified) that the worker uses
// before API 28: the two people lists combined, and the legacy URIs of persons, as
// androidx.core.app.Person.resolveToLegacyUri gives them.
package b.h.b;

import androidx.core.app.Person;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The library's NotificationCompatBuilder builds the platform notification; this one keeps only
 * its two people-list helpers, made public and static.
 */
public final class NotificationCompatBuilder {

    private NotificationCompatBuilder() {
    }

    /** Both lists in order, each entry once; a null list counts as empty, two nulls give null. */
    public static List<String> combineLists(List<String> first, List<String> second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        LinkedHashSet<String> combined = new LinkedHashSet<>(first);
        combined.addAll(second);
        return new ArrayList<>(combined);
    }

    /** The URIs of the persons ("name:..." for one with a name only); null gives null. */
    public static List<String> getPeople(List<Person> persons) {
        if (persons == null) {
            return null;
        }
        ArrayList<String> uris = new ArrayList<>(persons.size());
        for (Person person : persons) {
            String uri = person == null ? null : person.resolveToLegacyUri();
            if (uri != null) {
                uris.add(uri);
            }
        }
        return uris;
    }
}
