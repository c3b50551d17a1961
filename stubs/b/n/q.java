// Stand-in for lifecycle's minified MutableLiveData (b.n.q); it is a real
// androidx.lifecycle.MutableLiveData: i = setValue (main thread), j = postValue (any thread).
package b.n;

import androidx.lifecycle.MutableLiveData;

public class q<T> extends MutableLiveData<T> {

    public q() {
        super();
    }

    /** Sets the value now; must be called on the main thread. */
    public void i(T value) {
        setValue(value);
    }

    /** Posts the value to the main thread; callable from any thread. */
    public void j(T value) {
        postValue(value);
    }
}
