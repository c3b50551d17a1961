/*
 * Fills an app row's icon and label from an IncludedApp. setItem and invalidateAll set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock, and writes the views only if any bit was set.
 */
package app.databinding;

import TFGNew.mtn.TFGConnect.R;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.VpnConfig;

public class ItemRowBindingImpl extends ItemRowBinding {
  public final ConstraintLayout root;
  
  /**
   * Bit 1 marks a new item and bit 2 a full refresh; the constructor replaces the initial -1 with
   * 2.
   */
  public long dirtyFlags = -1L;
  
  public ItemRowBindingImpl(DataBindingComponent component, View view) {
    // The three tagged views are the root layout at index 0, the icon at 1 and the label at 2.
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
  }

  private ItemRowBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
    super(component, view, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    this.icon.setTag(null);
    this.label.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      // Forcing bit 2 makes the first bind write both views even before any item is set, which
      // leaves them empty.
      this.dirtyFlags = 2L;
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
    VpnConfig.IncludedApp item = this.item;
    Drawable drawable = null;
    long changed = flags & 3L;
    String text;
    // With a null item both views are cleared rather than left showing an earlier row.
    if (changed != 0L && item != null) {
      text = item.label;
      drawable = item.icon;
    } else {
      text = null;
    }
    if (changed != 0L) {
      this.icon.setImageDrawable(drawable);
      TextViewBindingAdapter.setText(this.label, text);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 1) {
      setItem((VpnConfig.IncludedApp) variable);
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
    // No observable fields are registered here (the count passed to super is 0), so field changes
    // never cause a rebind.
    return false;
  }

  @Override
  public void setItem(VpnConfig.IncludedApp item) {
    this.item = item;
    synchronized (this) {
      this.dirtyFlags |= 1L;
    }
    notifyPropertyChanged(1);
    requestRebind();
  }
}
