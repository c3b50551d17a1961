// Stand-in for appcompat's minified AppCompatDelegate statics (b.b.c.m): the default night mode
// (b_4), the lock (d) and the set of live delegates (c_4) that BinuVpnApplication.onCreate walks.
// The real AppCompatDelegate keeps these private, so this class hands the mode on to
// androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode: c_4 holds one live stand-in
// delegate whose d() passes b_4 on, so the caller's loop ends with the library's default night
// mode set to b_4.
package b.b.c;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class m {

    /** The default night mode as the callers see it; starts as the library's own. */
    public static int b_4 = AppCompatDelegate.getDefaultNightMode();

    /** Lock held while the delegates are walked. */
    public static final Object d = new Object();

    /** The one stand-in delegate, held strongly so that its weak reference in c_4 never clears. */
    private static final m e = new m();

    /** The live delegates; here the single stand-in that applies b_4 to AppCompatDelegate. */
    public static final List<WeakReference<m>> c_4 = new ArrayList<>();

    static {
        c_4.add(new WeakReference<>(e));
    }

    /** Applies the default night mode b_4 through the library (which updates its own delegates). */
    public boolean d() {
        AppCompatDelegate.setDefaultNightMode(b_4);
        return AppCompatDelegate.getDefaultNightMode() == b_4;
    }
}
