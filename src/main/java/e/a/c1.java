/*
 * Abstract d1 subclass that rejects a null job after passing it to d1's constructor.
 */
package e.a;

import kotlin.jvm.internal.Intrinsics;

public abstract class c1<J extends a1> extends d1<J> {
    public c1(J j) {
        super(j);
        if (j == null) {
            Intrinsics.checkNotNullParameter(null, "job");
            throw null;
        }
    }
}
