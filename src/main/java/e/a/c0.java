/*
 * Four coroutine start modes. a() is true only for LAZY.
 */
package e.a;

public enum c0 {
    DEFAULT,
    LAZY,
    ATOMIC,
    UNDISPATCHED;

    public final boolean a() {
        return this == LAZY;
    }
}
