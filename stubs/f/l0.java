// Stands in for OkHttp's minified Route: only the type is used here, as a parameter of the
// authenticator f.c_2.
package f;

public final class l0 {
}
