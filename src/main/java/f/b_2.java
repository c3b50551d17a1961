package f;

import app.net.f0;
import app.net.i0;
import d.j.b.d_2;

public final class b_2 implements c_2 {

    @Override
    public f0 a(final l0 chain, final i0 response) {
        d_2.d(response, "response");
        return null;
    }
}
