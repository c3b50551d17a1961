// Stand-in for lifecycle's minified ViewModel (b.n.z); it is a real androidx.lifecycle.ViewModel.
package b.n;

import androidx.lifecycle.ViewModel;

public abstract class z extends ViewModel {
}
