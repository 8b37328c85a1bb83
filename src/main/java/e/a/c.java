/*
 * Shared singleton e, a NotCompleted state whose text is "Active".
 */
package e.a;

import kotlinx.coroutines.NotCompleted;

public final class c implements NotCompleted {
    public static final c e = new c();

    @Override
    public String toString() {
        return "Active";
    }
}
