// Stand-in for navigation-ui's minified action-bar listener (b.p.v.b_2): a
// androidx.navigation.NavController.OnDestinationChangedListener that makes an AppCompatActivity's
// support action bar follow the destination: its label becomes the title, and Up shows away from
// the top-level ids of the b.p.v.c_2 configuration. navigation-ui's own listener for this is
// package-private, so it is written here.
package b.p.v;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import java.util.Set;

public final class b_2 implements NavController.OnDestinationChangedListener {

    public final AppCompatActivity a;
    public final c_2 b;

    public b_2(AppCompatActivity activity, c_2 configuration) {
        a = activity;
        b = configuration;
    }

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        ActionBar actionBar = a.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        CharSequence label = destination.getLabel();
        if (label != null) {
            actionBar.setTitle(label);
        }
        actionBar.setDisplayHomeAsUpEnabled(!isTopLevel(destination, b.a));
    }

    /** Whether the destination or one of its parent graphs has a top-level id. */
    private static boolean isTopLevel(NavDestination destination, Set<Integer> topLevelIds) {
        for (int id : topLevelIds) {
            if (e_2.matches(destination, id)) {
                return true;
            }
        }
        return false;
    }
}
