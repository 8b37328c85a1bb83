package com.jallevia.app.wisom;

import a.b.a.a.b;
import a.b.a.a.g_2;

/**
 * Stateless shared instance, used where an acknowledgement callback is required but its result is
 * not used.
 */
public final class NoOpBillingListener implements b {
    public static final NoOpBillingListener INSTANCE = new NoOpBillingListener();

    @Override
    public final void a(g_2 result) {
        // The result of the retried acknowledgement is ignored.
    }
}
