// Stands in for the Kotlin stdlib's minified lambda base class; it is a real
// kotlin.jvm.internal.Lambda of the given arity.
package d.j.b;

public abstract class e_2 extends kotlin.jvm.internal.Lambda<Object> {
    private static final long serialVersionUID = 1L;

    public e_2(int arity) {
        super(arity);
    }
}
