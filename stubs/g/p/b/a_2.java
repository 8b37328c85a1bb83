// Stand-in for kotlin.jvm.functions.Function0 (obfuscated g.p.b.a_2): is the served Function0.
package g.p.b;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
}
