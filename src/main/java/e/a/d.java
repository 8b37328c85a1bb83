/*
 * Event loop bound to the thread given at construction, which getThread reports back. A null
 * thread is rejected with a NullPointerException naming the parameter.
 */
package e.a;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.EventLoopImplBase;

public final class d extends EventLoopImplBase {
    public final Thread j;

    public d(Thread thread) {
        super();
        if (thread != null) {
            this.j = thread;
        } else {
            Intrinsics.checkNotNullParameter(null, "thread");
            throw null;
        }
    }

    @Override
    public Thread getThread() {
        return this.j;
    }
}
