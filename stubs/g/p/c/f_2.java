// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker (obfuscated g.p.c.f_2): only ever passed as null.
package g.p.c;

public final class f_2 {
    private f_2() {
    }
}
