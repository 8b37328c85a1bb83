package e.a;

public final class d0 extends Error {
    /**
     * Both message and cause are required; a null for either throws.
     */
    public d0(String str, Throwable th) {
        super(str, th);
        if (str == null) {
            g.p.c.h.a("message");
            throw null;
        } else if (th == null) {
            g.p.c.h.a("cause");
            throw null;
        }
    }
}
