/*
 * Maps this module's layout resource ids to their data-binding classes. getDataBinder turns a
 * layout id into a local index of 1 to 3 through layoutIds, checks the root view's tag, and
 * constructs the matching binding. Layouts it does not know yield null, as do the tag and BR-name
 * lookups, so other mappers, including the base adapters mapper from collectDependencies, can
 * answer instead.
 */
package nu.bi.binuvpn;

import TFGNew.mtn.TFGConnect.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ItemRowBindingImpl;
import app.databinding.StatsBindingImpl;
import app.databinding.SwitchListBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so indexes start at 1 and 0 means the layout
   * is not handled here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.allowed_apps, 1);
    layoutIds.put(R.layout.fragment_home, 2);
    layoutIds.put(R.layout.fragment_notifications, 3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root must carry the layout's tag string. A missing tag throws a RuntimeException, and
      // a tag for another layout throws an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/allowed_apps_0".equals(tag)) {
            // The binding class names differ from the layout names, so this mapping has to be kept
            // in step by hand.
            return new ItemRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for allowed_apps is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new SwitchListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new StatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Registering the library's base-adapters mapper lets its layouts resolve too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * No layout is looked up by its tag here (the app inflates through DataBindingUtil.inflate,
   * which is given the layout id); 0 means unknown, so merged mappers ask the next one.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /** No BR names are known here; null lets merged mappers ask the next one. */
  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
