package e.a;

import kotlin.jvm.internal.Intrinsics;

public final class d extends r0 {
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

    /**
     * Returns the thread given at construction, which is never null.
     */
    @Override
    public Thread f() {
        return this.j;
    }
}
