// Stand-in for a minified runnable (b.h.k.d_2) that shows an
// androidx.core.widget.ContentLoadingProgressBar (its show()); posted to the bar's queue.
package b.h.k;

import androidx.core.widget.ContentLoadingProgressBar;

public final class d_2 implements Runnable {

    public final ContentLoadingProgressBar a;

    public d_2(ContentLoadingProgressBar progressBar) {
        a = progressBar;
    }

    @Override
    public void run() {
        a.show();
    }
}
