// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated a.b.a.a.a_2).
package a.b.a.a;

public final class a_2 {
    /** Purchase token. */
    public String a;

    public a_2(Object marker) {
    }
}
