package e.a;

import kotlin.coroutines.CoroutineContext;

public interface a0 {
    /**
     * Returns the coroutine context.
     */
    CoroutineContext d();
}
