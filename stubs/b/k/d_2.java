// Stand-in for data binding's minified DataBindingComponent (b.k.d_2); it is a real
// androidx.databinding.DataBindingComponent (the interface the build generates).
package b.k;

import androidx.databinding.DataBindingComponent;

public interface d_2 extends DataBindingComponent {
}
