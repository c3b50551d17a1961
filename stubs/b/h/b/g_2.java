// Stand-in for a minified androidx helper (b.h.b.g_2) that the app calls statically:
// q = androidx.navigation.Navigation.findNavController, answering null instead of throwing.
// No public navigation API answers null (Navigation's own lookup is private), so it stays.
package b.h.b;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class g_2 {

    private g_2() {
    }

    /** The NavController set on the view or one of its parents, or null when there is none. */
    public static NavController q(View view) {
        try {
            return Navigation.findNavController(view);
        } catch (IllegalStateException none) {
            return null;
        }
    }
}
