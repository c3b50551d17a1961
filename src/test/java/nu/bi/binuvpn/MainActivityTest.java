/*
 * Checks the main screen's initial state, the notice and exit after the VPN permission is refused,
 * the storage-permission rationale on API 28, and that a second launch does not register another
 * VPN network callback.
 */
package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsMainScreen() {
        MainActivity activity = launchConnected().get();
        // 2 is AppCompatDelegate.MODE_NIGHT_YES.
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
        assertEquals(View.VISIBLE, activity.binding.navigationBar.getVisibility());
        assertEquals(3, activity.binding.navigationBar.getMenu().size());
        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void refusedVpnPermissionShowsNotice() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        answerVpnPrompt(controller, Activity.RESULT_CANCELED);
        // The snackbar appears only after the refused result is handled, so this waits for its
        // text view.
        idleUntil(() -> controller.get().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        MainActivity activity = controller.get();
        TextView notice = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertTrue(notice.getText().toString().contains("VPN permission"));
        assertNull(app().tunnelConfig);
        // Tapping the snackbar action finishes the activity.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionOnApi28() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Making the rationale show means a dialog is opened before any permission request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        // SDK_INT is forced to 28 only after setup, so only the prompt answer and what follows run
        // as API 28. The finally block sets it to 35 so later tests do not inherit 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            answerVpnPrompt(controller, Activity.RESULT_OK);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(rationale.isShowing());
            rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // onRequestPermissionsResult below is given the same code that the request used.
            assertEquals(22489, shadowOf(activity).getLastRequestedPermission().requestCode);
            activity.onRequestPermissionsResult(22489, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
            // A denial is remembered in the activity's private preferences, and no config has been
            // applied yet.
            assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("rejectedStoragePermission", false));
            assertNull(app().tunnelConfig);

            // Back from the system prompt, the rationale shows again; No, Thanks connects without it.
            controller.pause().resume();
            AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
            again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("rejectedStoragePermission", false));
            // Declining the rationale lets the connection go ahead without storage permission.
            idleUntil(() -> activity.viewModel.appsConfig.getValue() != null);
            assertEquals("binu1001", app().tunnel.name);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void vpnNetworkCallbackRegisteredOnce() {
        launchConnected();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = app().vpnNetworkCallback;
        // A second activity in the same application must reuse the callback already registered.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
        // The one registered callback is the same object the application stored after the first
        // launch.
        assertTrue(shadowOf(manager).getNetworkCallbacks().contains(callback));
        assertFalse(callback == null);
    }
}
