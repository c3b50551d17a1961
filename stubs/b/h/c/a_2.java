// Stand-in for the minified ContextCompat / resources helpers (b.h.c.a_2): b = a colour, hands
// on to androidx.core.content.ContextCompat.getColor; b_2.b = a drawable, hands on to
// androidx.appcompat.content.res.AppCompatResources.getDrawable.
package b.h.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public class a_2 {

    /** The colour of a colour resource, for the context's theme. */
    public static int b(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static class b_2 {

        /** The drawable of a drawable resource (vector drawables included), or null. */
        public static Drawable b(Context context, int drawableRes) {
            return AppCompatResources.getDrawable(context, drawableRes);
        }
    }
}
