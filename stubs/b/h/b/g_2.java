// Stand-in for minified androidx helpers (b.h.b.g_2) that the app calls statically:
// r = androidx.core.text.HtmlCompat.fromHtml, Q = data binding's
// androidx.databinding.adapters.TextViewBindingAdapter.setText (set only when changed),
// q = androidx.navigation.Navigation.findNavController, answering null instead of throwing.
package b.h.b;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class g_2 {

    private g_2() {
    }

    /** The styled text of an HTML string; flags as HtmlCompat.FROM_HTML_* (0 = legacy mode). */
    public static Spanned r(String html, int flags) {
        return HtmlCompat.fromHtml(html, flags);
    }

    /** Sets the view's text only when it differs from what it shows. */
    public static void Q(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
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
