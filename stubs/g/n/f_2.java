// Stand-in for kotlin.coroutines.CoroutineContext (obfuscated g.n.f_2): each one wraps a served CoroutineContext.
package g.n;

import kotlin.coroutines.CoroutineContext;

public interface f_2 {
    /** The served context this one stands for. */
    CoroutineContext context();

    /** The two contexts joined, the right-hand elements replacing those with the same key. */
    default f_2 plus(f_2 other) {
        CoroutineContext joined = context().plus(other.context());
        return () -> joined;
    }

    /** Stand-in for CoroutineContext.Element. */
    interface a_2 extends f_2 {
    }

    /** Stand-in for CoroutineContext.Key. */
    interface b<E extends a_2> {
    }
}
