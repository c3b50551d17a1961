/*
 * Shows the tunnel's traffic summary, an info headline, a version line and a powered-by note.
 * setModel, invalidateAll and changes to the summary LiveData set bits in dirtyFlags and request a
 * rebind. executeBindings snapshots and clears the bits and updates only the views tied to them.
 * While binding, it also refreshes stale cached statistics and registers the summary LiveData
 * again as observed field 0.
 */
package app.databinding;

import TFGNew.mtn.TFGConnect.R;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.VpnConfig;
import app.ui.stats.StatsViewModel;

import com.wireguard.android.backend.Statistics;

import nu.bi.binuvpn.BinuVpnApplication;

public class StatsBindingImpl extends StatsBinding {
  public final ConstraintLayout root;
  
  /**
   * Bit 1 means the summary LiveData changed, bit 2 a new model and bit 4 a full refresh; the
   * constructor swaps the initial -1 for 4.
   */
  public long dirtyFlags = -1L;
  
  public StatsBindingImpl(DataBindingComponent component, View view) {
    this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
  }

  private StatsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
    // The array holds the root at 0, infoView at 1, statusView at 2, titleView at 3 and
    // subtitleView at 4, so these arguments are not in index order.
    super(component, view, 1, (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[2]);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    this.infoView.setTag(null);
    this.statusView.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  public void executeBindings() {
      long flags;
      synchronized (this) {
          flags = this.dirtyFlags;
          this.dirtyFlags = 0L;
      }
      StatsViewModel statsViewModel = this.model;
      // Mask 0x7 covers every bit, so any pending change reads the summary again.
      boolean summaryChanged = (flags & 0x7L) != 0L;
      String versionText;
      Spanned infoText;
      Spanned summaryText;
      if (summaryChanged) {
          LiveData<Spanned> summary;
          if (statsViewModel != null) {
              // Example: stats touched at 10,000 ms with the clock at 10,950 ms gives 950 > 900,
              // so they are fetched again; at 10,800 ms the cached copy is reused.
              Statistics peerStats = statsViewModel.trafficStats;
              // Refresh the cached statistics when they are missing or older than 900 ms.
              if (peerStats == null || SystemClock.elapsedRealtime() - peerStats.lastTouched > 900L) {
                  Statistics latestStats = statsViewModel.trafficStats = BinuVpnApplication.getTunnelStats();
                  // Storing the new text in the LiveData means the value read just below is the
                  // fresh one.
                  statsViewModel.summary.setValue(StatsViewModel.formatSummary(latestStats));
              }
              summary = statsViewModel.summary;
          } else {
              summary = null;
          }
          // Field id 0 here must match the only case onFieldChange() accepts.
          updateLiveDataRegistration(0, summary);
          if (summary != null) {
              summaryText = summary.getValue();
          } else {
              summaryText = null;
          }
          // Headline and version text are built only for a new model or a full refresh; a bare
          // summary change (flags 0x1) skips this work.
          if ((flags & 0x6L) != 0L && statsViewModel != null) {
              Context context = BinuVpnApplication.instance;
              infoText = HtmlCompat.fromHtml(context.getString(R.string.info, context.getString(R.string.market_name)), HtmlCompat.FROM_HTML_MODE_LEGACY);
              VpnConfig tunnelConfig = BinuVpnApplication.instance.tunnelConfig;
              // Before any tunnel config exists the subtitle is blank; after that it shows
              // bracketed build details, the app id and the interface addresses.
              versionText = tunnelConfig != null
                      ? String.format("[%s %s %s]%s", "0.1.0", 2, BinuVpnApplication.instance.appId,
                      tunnelConfig.wgConfig.iface.addresses.toString()) : "";
          } else {
              infoText = null;
              versionText = null;
          }
      } else {
          summaryText = null;
          infoText = null;
          versionText = null;
      }
      if ((flags & 0x6L) != 0L) {
          // With a null model and bit 2 set, the title and subtitle are cleared to null.
          TextViewBindingAdapter.setText(this.titleView, infoText);
          TextViewBindingAdapter.setText(this.subtitleView, versionText);
      }
      // The powered-by note depends on no model data, so it is written only on a full refresh: at
      // construction or after invalidateAll.
      if ((flags & 0x4L) != 0L) {
          TextView infoView = this.infoView;
          TextViewBindingAdapter.setText(infoView, Html.fromHtml(infoView.getResources().getString(R.string.powered_by)));
      }
      if (summaryChanged)
          TextViewBindingAdapter.setText(this.statusView, summaryText);
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 3) {
      setModel((StatsViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  public boolean onFieldChange(int fieldId, Object object, int propertyId) {
    boolean changed = false;
    if (fieldId != 0)
      return false;
    // Only property 0 of field 0, the summary LiveData, sets bit 1 and returns true; every other
    // notification is ignored.
    if (propertyId == 0)
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        changed = true;
      }
    return changed;
  }
  
  @Override
  public void setModel(StatsViewModel statsViewModel) {
    this.model = statsViewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }
}
