/*
 * Checks the connection path against the local server. The applied config and the tunnel are the
 * same objects in the application, the view model and the backend. The login dialog comes back
 * until the credentials are accepted, and resuming reuses the config already applied.
 */
package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import TFGNew.mtn.TFGConnect.R;

import androidx.appcompat.app.AlertDialog;

import app.VpnConfig;

import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends AppTestBase {
    @Test
    public void connectAppliesConfigBuiltForThisKey() {
        MainActivity activity = launchConnected().get();
        VpnConfig config = app().tunnelConfig;
        // assertSame checks that one object is shared, not just that an equal copy exists.
        assertSame(config, activity.viewModel.appsConfig.getValue());
        assertSame(app().tunnel, activity.viewModel.vpnStatus.getValue());
        assertSame(app().tunnel, app().backend.currentTunnel);
        Config wgConfig = app().tunnel.config;
        assertEquals(app().keyPair.privateKey, wgConfig.iface.privateKey);
        // The interface uses the app's own private key, while the peer key comes from the server.
        assertEquals(server.publicKey(), wgConfig.peers.get(0).publicKey.toBase64());
        assertTrue(wgConfig.iface.addresses.toString().matches("\\[10\\.8\\.0\\.\\d+/32]"));
        // The raw JSON of the applied config is what gets saved, and it is what the saved-config
        // fallback reads later.
        assertEquals(config.json.toString(), PreferenceManager.getDefaultSharedPreferences(app()).getString("config", null));
    }

    @Test
    public void loginDialogRetriesUntilTheRightLogin() {
        // With app id 1002, a login dialog appears before any config arrives.
        app().appId = "1002";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerVpnPrompt(controller, Activity.RESULT_OK);
        AlertDialog first = awaitDialog(null);
        submit(first, "alice", "wrong");
        // A rejected login opens a new dialog, so this waits for one that differs from the first.
        AlertDialog second = awaitDialog(first);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
        submit(second, "alice", "secret");
        idleUntil(() -> controller.get().viewModel.appsConfig.getValue() != null);
        assertEquals(Tunnel.State.UP, app().tunnel.state);
        // The tunnel name is binu followed by the app id.
        assertEquals("binu1002", app().tunnel.name);
    }

    @Test
    public void appliedConfigReusedOnResume() {
        ActivityController<MainActivity> controller = launchConnected();
        VpnConfig config = app().tunnelConfig;
        controller.pause().resume();
        // A reused config is reported at once; a new request would keep the bar hidden until it answers.
        assertEquals(View.VISIBLE, controller.get().binding.navigationBar.getVisibility());
        idleUntil(() -> true);
        assertSame(config, app().tunnelConfig);
        assertEquals(Tunnel.State.UP, app().tunnel.state);
    }

    /**
     * Waits until the latest dialog is non-null and is not the previous one; passing null accepts
     * any dialog.
     */
    private static AlertDialog awaitDialog(AlertDialog previous) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void submit(AlertDialog dialog, String username, String password) {
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs only the main-looper tasks already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
