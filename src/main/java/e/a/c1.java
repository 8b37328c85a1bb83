package e.a;

public abstract class c1<J extends a1> extends d1<J> {
    /**
     * super(j) runs first, so d1 receives j before the null check.
     */
    public c1(J j) {
        super(j);
        if (j == null) {
            g.p.c.h.a("job");
            throw null;
        }
    }
}
