// Stand-in for kotlinx.coroutines.EventLoopImplBase (obfuscated e.a.r0): only the thread getter e.a.d overrides.
package e.a;

public abstract class r0 {
    /** getThread. */
    public abstract Thread f();
}
