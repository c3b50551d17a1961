/*
 * Click listener that finishes the given MainActivity whatever view was clicked, closing that
 * screen.
 */
package app;

import android.view.View;

import nu.bi.binuvpn.MainActivity;

public final class FinishButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public FinishButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.finish();
    }
}
