// Stand-in for lifecycle's minified ViewModelProvider (b.n.a0); it is a real
// androidx.lifecycle.ViewModelProvider, a hands on to get.
package b.n;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class a0 extends ViewModelProvider {

    public a0(ViewModelStoreOwner owner) {
        super(owner);
    }

    /** The owner's view model of this class, made on first request. */
    public <T extends ViewModel> T a(Class<T> modelClass) {
        return get(modelClass);
    }
}
