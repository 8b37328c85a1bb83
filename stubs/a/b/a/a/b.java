// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated a.b.a.a.b).
package a.b.a.a;

public interface b {
    void a(g_2 result);
}
