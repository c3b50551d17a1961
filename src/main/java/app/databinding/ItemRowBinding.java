/*
 * Declares the binding for one app row: an icon view, a label view and the IncludedApp item they
 * show. Subclasses supply setItem to store the item and schedule the refresh.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.VpnConfig;

public abstract class ItemRowBinding extends ViewDataBinding {
  public static final int DEFAULT_ID = 0;

  public final ImageView icon;
  
  public final TextView label;

  public VpnConfig.IncludedApp item;
  
  public ItemRowBinding(Object component, View view, int localFieldCount, ImageView icon, TextView label) {
    super(component, view, localFieldCount);
    this.icon = icon;
    this.label = label;
  }
  
  public abstract void setItem(VpnConfig.IncludedApp item);
}
