// Stand-in for a minified runnable (b.h.k.b_2) that hides an
// androidx.core.widget.ContentLoadingProgressBar (its hide()); posted to the bar's queue.
package b.h.k;

import androidx.core.widget.ContentLoadingProgressBar;

public final class b_2 implements Runnable {

    public final ContentLoadingProgressBar a;

    public b_2(ContentLoadingProgressBar progressBar) {
        a = progressBar;
    }

    @Override
    public void run() {
        a.hide();
    }
}
