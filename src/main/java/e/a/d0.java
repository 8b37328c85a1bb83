/*
 * Error that always carries both a message and a cause. The constructor throws through Intrinsics
 * if either is null.
 */
package e.a;

import kotlin.jvm.internal.Intrinsics;

public final class d0 extends Error {
    public d0(String str, Throwable th) {
        super(str, th);
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "message");
            throw null;
        } else if (th == null) {
            Intrinsics.checkNotNullParameter(null, "cause");
            throw null;
        }
    }
}
