package d.m;

public final class h extends d.j.b.e_2 implements d.j.a.b_2 {
    public final CharSequence b;

    public h(CharSequence input) {
        super(1);
        this.b = input;
    }

    /**
     * The argument must be a d.k.c_2; any other type throws ClassCastException.
     */
    @Override // d.j.a.b_2
    public Object c(Object range) {
        d.k.c_2 it = (d.k.c_2) range;
        d.j.b.d_2.d(it, "it");
        return e_2.y(this.b, it);
    }
}
