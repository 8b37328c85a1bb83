// Stand-in for kotlinx.coroutines.CompletableJob (obfuscated e.a.o).
package e.a;

public interface o extends a1 {
}
