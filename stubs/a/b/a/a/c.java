// Stand-in for Play Billing's BillingClient (obfuscated a.b.a.a.c).
package a.b.a.a;

public abstract class c {
    /** acknowledgePurchase */
    public abstract void a(a_2 params, b listener);
}
