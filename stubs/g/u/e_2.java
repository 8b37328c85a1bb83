// Stand-in for kotlin.text.StringsKt (obfuscated g.u.e_2): hands on to the served StringsKt; mask bits mark defaulted arguments.
package g.u;

import java.util.List;
import kotlin.text.StringsKt;

public final class e_2 {
    private e_2() {
    }

    /** split with defaults (mask 2: ignoreCase, 4: limit). */
    public static List<String> a(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        if ((mask & 4) != 0) {
            limit = 0;
        }
        return StringsKt.split(text, delimiters, ignoreCase, limit);
    }

    /** toIntOrNull. */
    public static Integer a(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** indexOf with defaults (mask 2: startIndex, 4: ignoreCase). */
    public static int a(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }
}
