// Stand-in for Play Billing's SKU query timeout task (obfuscated a.b.a.a.b0): reports the timeout.
package a.b.a.a;

public final class b0 implements Runnable {
    private final k listener;

    public b0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.m, null);
    }
}
