/*
 * Coroutine context element type. Its companion key a_2.a is exposed as d_3, so a context can be
 * searched for this element.
 */
package e.a;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public interface a1 extends CoroutineContext.Element {
    a1.a_2 d_3 = a1.a_2.a;

    boolean a();

    final class a_2 implements CoroutineContext.Key<a1> {
        public static final a1.a_2 a = new a1.a_2();

        static {
            CoroutineExceptionHandler.Key handlerKey = CoroutineExceptionHandler.Key;
        }
    }
}
