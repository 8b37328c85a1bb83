// Stand-in for kotlin.jvm.internal.Intrinsics (obfuscated g.p.c.h): hands on to the served Intrinsics.
package g.p.c;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    private h() {
    }

    /** A non-null parameter was given null: throws. */
    public static void a(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }

    /** throwNpe. */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** checkExpressionValueIsNotNull. */
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** areEqual. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
