// Stands in for the Kotlin stdlib's minified two-argument function type; it is a real
// kotlin.jvm.functions.Function2 whose invoke hands on to a.
package d.j.a;

public interface c_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object a(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return a(first, second);
    }
}
