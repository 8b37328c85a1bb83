// Stand-in for R8's outlined string helpers (obfuscated a.b.b.a.a_2).
package a.b.b.a;

public final class a_2 {
    private a_2() {
    }

    public static String a(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    /** A StringBuilder capacity: the text's length plus extra. */
    public static int a(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }
}
