// Stand-in for WireGuard's key format exception: a key string that is not a well-formed 32-byte
// key in the expected encoding.
package c.c.c;

public class c_2 extends Exception {

    public c_2(String message) {
        super(message);
    }

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
