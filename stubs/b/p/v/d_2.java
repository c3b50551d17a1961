// Stand-in for navigation-ui's minified bottom-bar selection listener (b.p.v.d_2): a
// BottomNavigationView.OnNavigationItemSelectedListener that navigates to the chosen item's
// destination through androidx.navigation.ui.NavigationUI.onNavDestinationSelected.
package b.p.v;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class d_2 implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final NavController a;

    public d_2(NavController controller) {
        a = controller;
    }

    /** True when the navigation happened (the item is then shown as selected). */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return NavigationUI.onNavDestinationSelected(item, a);
    }
}
