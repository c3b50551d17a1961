// Stands in for the Kotlin stdlib's minified one-argument function type; it is a real
// kotlin.jvm.functions.Function1 whose invoke hands on to c.
package d.j.a;

public interface b_2 extends kotlin.jvm.functions.Function1<Object, Object> {
    Object c(Object argument);

    @Override
    default Object invoke(Object argument) {
        return c(argument);
    }
}
