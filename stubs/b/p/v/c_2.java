// Stand-in for navigation-ui's minified AppBarConfiguration (b.p.v.c_2) and its builder
// (c_2.b_2): the top-level destination ids (a), for which the action bar shows no Up button.
// The real androidx.navigation.ui.AppBarConfiguration constructor is package-private, so this
// keeps the same values itself; b.p.v.b_2 reads a.
package b.p.v;

import androidx.customview.widget.Openable;
import androidx.navigation.ui.AppBarConfiguration;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class c_2 {

    /** Top-level destination ids. */
    public final Set<Integer> a;

    /** Only the top-level ids are kept; the other arguments are unused (callers pass null). */
    public c_2(Set<Integer> topLevelIds, Openable openable,
            AppBarConfiguration.OnNavigateUpListener fallback, Object unused) {
        a = Collections.unmodifiableSet(new HashSet<>(topLevelIds));
    }

    /** Collects the top-level destination ids. */
    public static final class b_2 {

        public final Set<Integer> a = new HashSet<>();

        public b_2(int... topLevelIds) {
            for (int id : topLevelIds) {
                a.add(id);
            }
        }
    }
}
