// Stand-in for kotlinx.android.extensions.LayoutContainer (obfuscated e.b.a.a_2): the holders that implement it
// keep their container view themselves.
package e.b.a;

public interface a_2 {
}
