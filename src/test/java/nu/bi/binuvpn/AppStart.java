/*
 * The run exits with status 1 when any JUnit failure occurs, after printing each trace, so a build
 * step can tell a broken start from a good one.
 */
package nu.bi.binuvpn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: it checks nothing. Under Robolectric, the app's host here, with the local
 * config and message server, it does what Android and the user would: creates the start-up provider,
 * launches MainActivity, answers the VPN prompt, lets the app connect and taps each bottom-bar tab.
 * For each tab it prints the visible texts and saves target/screen-&lt;tab&gt;.png.
 * Run: mvn -B -q process-test-classes exec:exec@start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {
    public static void main(String[] args) {
        // Running through JUnitCore keeps the Robolectric runner that AppTestBase declares with
        // @RunWith, which is inherited.
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launchConnected().get();
        Menu tabs = activity.binding.navigationBar.getMenu();
        for (int i = 0; i < tabs.size(); i++) {
            activity.findViewById(tabs.getItem(i).getItemId()).performClick();
            // A condition that already holds skips the wait loop but still gets the final 100 ms
            // idle, so the newly selected tab can lay out.
            idleUntil(() -> true);
            String tab = tabs.getItem(i).getTitle().toString();
            System.out.println("== " + tab);
            View screen = activity.getWindow().getDecorView();
            printTexts(screen);
            // The bitmap takes the decor view's size, which the w360dp-h640dp qualifiers fix.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The tab title is lower-cased into the file name; for example, a tab titled Home
            // writes target/screen-home.png. The target directory must already exist.
            try (OutputStream out = new FileOutputStream("target/screen-" + tab.toLowerCase() + ".png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Walks the view tree depth first, printing each shown switch with its state and each
     * non-empty text view, with continuation lines indented. Hidden views and everything under
     * them are skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // CompoundButton is checked before TextView because it is a subclass; otherwise switches
        // would print as plain text without their state.
        if (view instanceof CompoundButton) {
            System.out.println("  [switch " + (((CompoundButton) view).isChecked() ? "on" : "off") + "] "
                    + ((CompoundButton) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace("\n", "\n  "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
