// Stand-in for appcompat's minified AppCompatActivity (b.b.c.k); it is a real
// androidx.appcompat.app.AppCompatActivity, so the activity work is the library's own.
package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

public class k extends AppCompatActivity {

    /**
     * MainActivity.onCreate calls this once, right after super.onCreate. The callers give no
     * sign of what it did; AppCompatActivity.onCreate has already installed the delegate and
     * its theme, which is all the activity's start needs at that point, so this deliberately
     * does nothing.
     */
    public void u() {
    }
}
