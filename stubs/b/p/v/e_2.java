// Stand-in for navigation-ui's minified bottom-bar destination listener (b.p.v.e_2): a
// androidx.navigation.NavController.OnDestinationChangedListener that checks the bottom bar's
// menu item of the current destination (the destination's id or one of its parent graphs'),
// and removes itself from the controller once the bar is gone.
package b.p.v;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

public final class e_2 implements NavController.OnDestinationChangedListener {

    public final WeakReference<BottomNavigationView> a;
    public final NavController b;

    public e_2(WeakReference<BottomNavigationView> viewReference, NavController controller) {
        a = viewReference;
        b = controller;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        BottomNavigationView view = a.get();
        if (view == null) {
            b.removeOnDestinationChangedListener(this);
            return;
        }
        Menu menu = view.getMenu();
        for (int index = 0; index < menu.size(); index++) {
            MenuItem item = menu.getItem(index);
            if (matches(destination, item.getItemId())) {
                item.setChecked(true);
            }
        }
    }

    /** Whether the destination or one of its parent graphs has this id. */
    static boolean matches(NavDestination destination, int id) {
        for (NavDestination current = destination; current != null; current = current.getParent()) {
            if (current.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
