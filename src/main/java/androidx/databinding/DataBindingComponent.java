package androidx.databinding;

/**
 * The component that DataBindingUtil hands to the bindings. A Gradle build generates it; this app
 * uses no binding adapters of its own, so it declares none.
 */
public interface DataBindingComponent {
}
