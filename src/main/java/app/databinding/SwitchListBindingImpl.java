/*
 * Drives the connection switch and the app list from a HomeViewModel. The vpnStatus LiveData, the
 * appsConfig LiveData and the Tunnel inside vpnStatus are observed as fields 0, 1 and 2. Their
 * notifications, setList and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings then snapshots and clears the bits, reads and registers again only the sources
 * those bits touch, and updates the switch, the list, or both.
 */
package app.databinding;

import TFGNew.mtn.TFGConnect.R;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.VpnConfig;
import app.Tunnel;
import app.ui.apps.AppListAdapter;
import app.ui.apps.HomeViewModel;

import com.wireguard.android.backend.Tunnel.State;

import java.util.List;

public class SwitchListBindingImpl extends SwitchListBinding {
  public final ConstraintLayout root;
  
  /**
   * Bits are 0x1 vpnStatus value, 0x2 appsConfig value, 0x4 new Tunnel object, 0x8 new model, 0x10
   * tunnel property 2 and 0x20 full refresh. The switch uses mask 0x3D (all but 0x2); the list
   * uses mask 0x2A (0x2, 0x8 and 0x20).
   */
  public long dirtyFlags = -1L;
  
  public SwitchListBindingImpl(DataBindingComponent component, View view) {
    // The tagged views are the root at index 0, the toggle at 1 and the recycler at 2; the 3
    // passed to super below is the number of observed fields.
    this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, null));
  }

  private SwitchListBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
    super(component, view, 3, (RecyclerView) bindings[2], (SwitchCompat) bindings[1]);
    this.recycler.setTag(null);
    this.toggle.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    view.setTag(R.id.dataBinding, this);
    synchronized (this) {
      this.dirtyFlags = 32L;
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
    HomeViewModel homeViewModel = this.list;
    List<VpnConfig.IncludedApp> apps = null;
    boolean connected;
    String statusText;
    if ((flags & 0x3FL) != 0L) {
      long statusFlags = flags & 0x3DL;
      if (statusFlags != 0L) {
        LiveData<Tunnel> vpnStatus;
        if (homeViewModel != null) {
          vpnStatus = homeViewModel.vpnStatus;
        } else {
          vpnStatus = null;
        }
        // Field id 0 here must match the vpnStatus case in onFieldChange().
        updateLiveDataRegistration(0, vpnStatus);
        // Observing the current Tunnel lets the notifyPropertyChanged(2) from onStateChange arrive
        // as field 2, property 2, even when vpnStatus itself has not changed.
        Tunnel tunnel;
        if (vpnStatus != null) {
          tunnel = vpnStatus.getValue();
        } else {
          tunnel = null;
        }
        // Field id 2 must match the Tunnel case in onFieldChange().
        updateRegistration(2, tunnel);
        // A null view model, LiveData value or tunnel counts as disconnected. For example, state
        // UP gives a checked switch with "CONNECTED", and DOWN gives an unchecked switch with
        // empty text.
        if ((tunnel != null ? tunnel.state : null) == State.UP) {
          connected = true;
        } else {
          connected = false;
        }
        if (statusFlags != 0L) {
          flags |= connected ? 128L : 64L;
        }
        statusText = connected ? "CONNECTED" : "";
      } else {
        statusText = null;
        connected = false;
      }
      // A tunnel-only change such as flags 0x10 fails this mask, so the app list is neither read
      // again nor redrawn.
      if ((flags & 0x2AL) != 0L) {
        LiveData<VpnConfig> appsConfig;
        if (homeViewModel != null) {
          appsConfig = homeViewModel.appsConfig;
        } else {
          appsConfig = null;
        }
        updateLiveDataRegistration(1, appsConfig);
        VpnConfig config;
        if (appsConfig != null) {
          config = appsConfig.getValue();
        } else {
          config = null;
        }
        if (config != null) {
          apps = config.includedApps;
        }
      }
    } else {
      statusText = null;
      connected = false;
    }
    if ((flags & 0x2AL) != 0L) {
      AppListAdapter appListAdapter = (AppListAdapter) this.recycler.getAdapter();
      // With no adapter attached or no apps available, the list keeps its old contents; otherwise
      // the adapter's list is refilled in place and redrawn.
      if (appListAdapter != null && apps != null) {
        appListAdapter.apps.clear();
        appListAdapter.apps.addAll(apps);
        appListAdapter.notifyDataSetChanged();
      }
    }
    if ((flags & 0x3DL) != 0L) {
      CompoundButtonBindingAdapter.setChecked(this.toggle, connected);
      TextViewBindingAdapter.setText(this.toggle, statusText);
    }
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 32L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == 3) {
      setList((HomeViewModel) variable);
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
    // Fields 0 (vpnStatus) and 2 (Tunnel) accept property 0 or 2, while field 1 (appsConfig)
    // reacts only to property 0; any other pair sets no bit and returns false.
    boolean changed = false;
    if (fieldId != 0) {
      if (fieldId != 1) {
        if (fieldId != 2) {
          return false;
        }
        if (propertyId == 0) {
          synchronized (this) {
            this.dirtyFlags |= 4L;
          }
        } else {
          if (propertyId != 2) {
            return changed;
          }
          synchronized (this) {
            this.dirtyFlags |= 0x10L;
          }
        }
        return true;
      }
      if (propertyId == 0) {
        synchronized (this) {
          this.dirtyFlags |= 2L;
          changed = true;
        }
      }
      return changed;
    }
    if (propertyId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1L;
      }
    } else {
      if (propertyId != 2) {
        return changed;
      }
      synchronized (this) {
        this.dirtyFlags |= 0x10L;
      }
    }
    return true;
  }
  
  @Override
  public void setList(HomeViewModel homeViewModel) {
    this.list = homeViewModel;
    synchronized (this) {
      // Bit 0x8 falls inside both masks, so a new model refreshes the switch and the list
      // together.
      this.dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(3);
    requestRebind();
  }
}
