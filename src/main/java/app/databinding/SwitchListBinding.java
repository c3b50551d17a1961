/*
 * Declares the binding for the app-list screen: a RecyclerView of apps and a connection switch,
 * both driven by the HomeViewModel held in list. Subclasses implement setList to store the model
 * and schedule a refresh.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.apps.HomeViewModel;

public abstract class SwitchListBinding extends ViewDataBinding {
  public static final int DEFAULT_ID = 0;

  public final RecyclerView recycler;
  
  public final SwitchCompat toggle;
  
  public HomeViewModel list;
  
  public SwitchListBinding(Object component, View view, int localFieldCount, RecyclerView recycler, SwitchCompat toggle) {
    super(component, view, localFieldCount);
    this.recycler = recycler;
    this.toggle = toggle;
  }
  
  public abstract void setList(HomeViewModel homeViewModel);
}
