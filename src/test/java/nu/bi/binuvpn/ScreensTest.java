/*
 * Robolectric tests of the main activity's screens: the home fragment's connect switch and app
 * tile grid, the Stats and Dashboard tabs, and the helpers that format byte counts and parse UAPI
 * text into Statistics. They run on the GoBackend from stubs, whose public currentTunnel,
 * currentTunnelHandle and addTraffic let the tests check the tunnel and inject traffic. One test
 * shadows wgGetConfig instead, to feed in fixed UAPI text. The helpers home, tile and text reach
 * into the current fragment's binding and the activity's views.
 */
package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import TFGNew.mtn.TFGConnect.R;

import app.Tunnel;
import app.ui.apps.AppListAdapter;
import app.ui.stats.StatsViewModel;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel.State;
import com.wireguard.crypto.Key;

import nu.bi.binuvpn.ui.home.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class ScreensTest extends AppTestBase {
    @Test
    public void homeSwitchTakesTunnelDownAndUpOverAppGrid() throws Exception {
        HomeFragment home = home(launchConnected().get());
        // tile throws when no such tile is on screen, so these calls check that the grid shows
        // both tiles before the switch is used.
        tile(home, "Wikipedia");
        tile(home, "News");
        SwitchCompat toggle = home.binding.toggle;
        assertTrue(toggle.isChecked());
        assertEquals("CONNECTED", toggle.getText().toString());
        // Kept so the asserts below can tell that a new Tunnel object came up rather than the old
        // one.
        Tunnel first = app().tunnel;

        toggle.performClick();
        // An empty switch label marks that the binding saw the tunnel down; by then the backend
        // holds no tunnel and handle -1, as its turnOff leaves them.
        idleUntil(() -> toggle.getText().length() == 0);
        assertNull(app().backend.currentTunnel);
        assertEquals(-1, app().backend.currentTunnelHandle);
        assertFalse(toggle.isChecked());

        toggle.performClick();
        // The new tunnel comes up on other threads; the main looper stands still until it is up. A
        // binding pass that saw it still down would uncheck the switch, and the switch's listener
        // would take the tunnel down again if it came up in between.
        for (int i = 0; i < 2000 && (app().tunnel == first || app().tunnel.state != State.UP); i++) {
            Thread.sleep(10);
        }
        idleUntil(() -> "CONNECTED".contentEquals(toggle.getText()));
        assertNotSame(first, app().tunnel);
        assertEquals(State.UP, app().tunnel.state);
        assertSame(app().tunnel, app().backend.currentTunnel);
        assertTrue(toggle.isChecked());
    }

    @Test
    public void tileOpensInstalledAppOrOffersMarketPage() throws Exception {
        MainActivity activity = launchConnected().get();
        HomeFragment home = home(activity);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName wikipedia = new ComponentName("org.wikipedia", "org.wikipedia.MainActivity");
        packages.addActivityIfNotPresent(wikipedia);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN/LAUNCHER filter lets the package manager find a launch intent for org.wikipedia;
        // News gets none, so it counts as not installed.
        packages.addIntentFilterForActivity(wikipedia, launcher);
        // Drops the activities started during launch, so the next one read is the tile's.
        shadowOf(activity).clearNextStartedActivities();

        tile(home, "Wikipedia").performClick();
        assertEquals(wikipedia, shadowOf(activity).getNextStartedActivity().getComponent());

        tile(home, "News").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News is not installed. Get it from Play Store?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        // The store page is started for a result, so it shows up here and not under
        // getNextStartedActivity.
        Intent market = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.news", market.getDataString());
    }

    @Test
    public void statsTabShowsTrafficAndConfig() throws Exception {
        MainActivity activity = launchConnected().get();
        // addTraffic is true only when the connected tunnel has a peer with the server's key; 1536
        // bytes received and 2048 sent show below as 1.5 KiB and 2 KiB.
        assertTrue(app().backend.addTraffic(Key.fromBase64(server.publicKey()), 1536, 2048));
        activity.findViewById(R.id.navigation_notifications).performClick();
        idleUntil(() -> true);
        assertEquals("Stats", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Prod\nReceived: 1.5 KiB\nSent: 2 KiB", text(activity, R.id.stats_status));
        assertTrue(text(activity, R.id.stats_subtitle).matches("\\[0\\.1\\.0 2 1001\\]\\[10\\.8\\.\\d+\\.\\d+/32\\]"));
    }

    @Test
    public void dashboardTabShowsItsText() {
        MainActivity activity = launchConnected().get();
        activity.findViewById(R.id.navigation_dashboard).performClick();
        idleUntil(() -> true);
        assertEquals("This is dashboard fragment", text(activity, R.id.text_dashboard));
    }

    @Test
    public void formatBytesAtUnitBoundaries() {
        assertEquals("0 Bytes", StatsViewModel.formatBytes(0));
        assertEquals("1,023 Bytes", StatsViewModel.formatBytes(1023));
        assertEquals("1 KiB", StatsViewModel.formatBytes(1024));
        // From 1024 on the unit is KiB, with a decimal only when needed: 1536 / 1024 = 1.5, while
        // 1024 gives 1.
        assertEquals("1.5 KiB", StatsViewModel.formatBytes(1536));
        // 1048575 bytes is one short of 1 MiB, so the unit stays KiB and 1023.999 rounds up to
        // 1,024.
        assertEquals("1,024 KiB", StatsViewModel.formatBytes(1048575));
        assertEquals("1 MiB", StatsViewModel.formatBytes(1048576));
    }

    @Test
    @Config(shadows = UapiGoBackend.class)
    public void tunnelStatsParseUapiText() throws Exception {
        assertNull(BinuVpnApplication.getTunnelStats());
        app().tunnel = new Tunnel("binu1001", null);
        app().backend.currentTunnel = app().tunnel;
        // The handle is set by hand with no device behind it; the shadow's wgGetConfig ignores it
        // anyway.
        app().backend.currentTunnelHandle = 7;
        String a = "0a".repeat(32);
        String b = "0b".repeat(32);
        // Three peers: the first parses, 0c0c is too short for a key and is dropped, and b's
        // rx_bytes=x1 counts as 0, which leaves b at tx 7.
        UapiGoBackend.uapi = "public_key=" + a + "\nrx_bytes=100\ntx_bytes=200\n"
                + "public_key=0c0c\nrx_bytes=5\ntx_bytes=6\n"
                + "public_key=" + b + "\nrx_bytes=x1\ntx_bytes=7";
        Statistics stats = BinuVpnApplication.getTunnelStats();
        assertEquals(2, stats.peerBytes.size());
        // Pairs are (tx, rx), so rx_bytes=100 and tx_bytes=200 give (200, 100).
        assertEquals(new Pair<>(200L, 100L), stats.peerBytes.get(Key.fromHex(a)));
        assertEquals(new Pair<>(7L, 0L), stats.peerBytes.get(Key.fromHex(b)));
    }

    @Implements(GoBackend.class)
    public static class UapiGoBackend {
        static String uapi;

        @Implementation
        public static String wgGetConfig(int handle) {
            return uapi;
        }
    }

    /**
     * The nav host's primary navigation fragment is the screen being shown; the cast holds only
     * while home is that screen.
     */
    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Only rows the RecyclerView has laid out as children are searched, so an off-screen tile is
     * not found.
     */
    private static View tile(HomeFragment home, String label) {
        RecyclerView grid = home.binding.recycler;
        for (int i = 0; i < grid.getChildCount(); i++) {
            AppListAdapter.AppViewHolder row = (AppListAdapter.AppViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
            if (label.contentEquals(row.binding.label.getText())) {
                return row.itemView;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
