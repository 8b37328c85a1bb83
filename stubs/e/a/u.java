// Stand-in for kotlinx.coroutines.CopyableThrowable (obfuscated e.a.u).
package e.a;

public interface u<T extends Throwable> {
    /** createCopy. */
    T a();
}
