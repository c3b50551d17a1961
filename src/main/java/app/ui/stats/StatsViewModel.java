/*
 * Builds an HTML-styled traffic summary from the tunnel statistics, which are taken once at
 * construction. It sums the byte counts of all peers and formats each total with 1024-based units.
 */
package app.ui.stats;

import TFGNew.mtn.TFGConnect.R;

import android.text.Spanned;
import android.util.Pair;

import androidx.core.text.HtmlCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.wireguard.android.backend.Statistics;

import java.text.DecimalFormat;

import nu.bi.binuvpn.BinuVpnApplication;

public class StatsViewModel extends ViewModel {

    public static final String[] UNITS = {"Bytes", "KiB", "MiB", "GiB", "TiB"};

    public Statistics trafficStats;

    public MutableLiveData<Spanned> summary = new MutableLiveData<>();

    public StatsViewModel() {
        trafficStats = BinuVpnApplication.getTunnelStats();
        summary.setValue(formatSummary(trafficStats));
    }

    public static Spanned formatSummary(final Statistics stats) {
        long rx = 0L;
        long tx = 0L;
        // Null statistics leave both totals at zero, so the summary shows 0 Bytes in each
        // direction.
        if (stats != null)
            for (final Pair<Long, Long> pair : stats.peerBytes.values()) {
                rx += pair.second;
                tx += pair.first;
            }
        return HtmlCompat.fromHtml(
                BinuVpnApplication.instance.getString(R.string.statistics, "Prod", formatBytes(rx), formatBytes(tx)),
                HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String formatBytes(long bytes) {
        int scale;
        if (bytes > 0L) {
            // Index of the largest 1024-based unit not above the value
            scale = (int) (Math.log10(bytes) / Math.log10(1024.0));
        } else {
            scale = 0;
        }
        // Example: 1536 gives scale 1 (log ratio about 1.06), and 1536 / 1024 = 1.5, so the result
        // is "1.5 KiB"; 1023 stays at scale 0 as "1,023 Bytes". The pattern groups thousands and
        // keeps at most one decimal.
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, scale)) + " " + UNITS[scale];
    }
}
