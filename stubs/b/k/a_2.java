// Stand-in for data binding's minified BaseObservable (b.k.a_2); it is a real
// androidx.databinding.BaseObservable, c hands on to notifyPropertyChanged.
package b.k;

import androidx.databinding.BaseObservable;

public class a_2 extends BaseObservable {

    /** Tells the registered callbacks that the property with this BR id changed. */
    public void c(int fieldId) {
        notifyPropertyChanged(fieldId);
    }
}
