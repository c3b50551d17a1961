package nu.bi.binuvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {
    @Test
    public void startShowsMainScreen() {
        MainActivity activity = launchConnected().get();
        assertEquals(2, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(activity.binding.navigationBar);
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }
}
