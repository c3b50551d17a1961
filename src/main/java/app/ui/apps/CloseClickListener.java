package app.ui.apps;

import android.view.View;

import b.l.b.s;

public final class CloseClickListener implements View.OnClickListener {

    public final s activity;

    public CloseClickListener(final s activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Any click finishes the whole held activity, not just this view.
        activity.finish();
    }
}
