/*
 * Declares the statistics screen binding: title, subtitle, info and status text views, plus the
 * StatsViewModel they display. Subclasses implement setModel to store the model and mark the views
 * for refresh.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.ui.stats.StatsViewModel;

public abstract class StatsBinding extends ViewDataBinding {
  public static final int DEFAULT_ID = 0;

  public final TextView infoView;
  
  /**
   * Assign through setModel so that the change is flagged and a rebind is requested.
   */
  public StatsViewModel model;
  
  public final TextView statusView;
  
  public final TextView subtitleView;
  
  public final TextView titleView;
  
  public StatsBinding(Object component, View view, int localFieldCount, TextView titleView, TextView subtitleView, TextView infoView, TextView statusView) {
    super(component, view, localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.infoView = infoView;
    this.statusView = statusView;
  }
  
  public abstract void setModel(StatsViewModel statsViewModel);
}
