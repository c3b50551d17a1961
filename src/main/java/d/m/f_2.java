package d.m;

public final class f_2 extends d.j.b.e_2 implements d.j.a.c_2 {
    public final char[] b;
    public final boolean c;

    public f_2(char[] delimiters, boolean ignoreCase) {
        super(2);
        this.b = delimiters;
        this.c = ignoreCase;
    }

    /**
     * Returns null when e_2.k reports a negative position; otherwise pairs the found position with
     * 1.
     */
    @Override // d.j.a.c_2
    public Object a(Object text, Object start) {
        CharSequence receiver = (CharSequence) text;
        int index = ((Number) start).intValue();
        d.j.b.d_2.d(receiver, "$receiver");
        int found = e_2.k(receiver, this.b, index, this.c);
        if (found < 0) {
            return null;
        }
        return new d.b_2<>(Integer.valueOf(found), 1);
    }
}
