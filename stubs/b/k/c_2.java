// Stand-in for data binding's minified DataBinderMapper (b.k.c_2); it is a real
// androidx.databinding.DataBinderMapper whose abstract methods hand on to the minified ones the
// app's mapper implements: b (one view), c (several views), a (the mappers it depends on).
package b.k;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 extends DataBinderMapper {

    /** The binding of a layout inflated as one root view, or null when it is not this mapper's. */
    public abstract ViewDataBinding b(d_2 component, View view, int layoutId);

    /** The binding of a layout inflated (merged) as several views, or null. */
    public abstract ViewDataBinding c(d_2 component, View[] views, int layoutId);

    /** The mappers of the libraries this one depends on. */
    public abstract List<? extends DataBinderMapper> a();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return b((d_2) component, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return c((d_2) component, views, layoutId);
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

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<? extends DataBinderMapper> dependencies = a();
        return dependencies == null ? new ArrayList<DataBinderMapper>() : new ArrayList<DataBinderMapper>(dependencies);
    }
}
