// Stand-in for Play Services Ads' AdRequest (obfuscated a.c.b.a.a.e_2) with its Builder a_2.
package a.c.b.a.a;

public final class e_2 {
    e_2() {
    }

    public static final class a_2 {
        /** build */
        public e_2 a() {
            return new e_2();
        }
    }
}
