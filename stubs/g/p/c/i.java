// Stand-in for kotlin.jvm.internal.Lambda (obfuscated g.p.c.i): is the served Lambda.
package g.p.c;

import kotlin.jvm.internal.Lambda;

public abstract class i<R> extends Lambda<R> {
    public i(int arity) {
        super(arity);
    }
}
