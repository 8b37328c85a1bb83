// Stand-in for kotlinx.coroutines.NotCompleted (obfuscated e.a.l1): a marker.
package e.a;

public interface l1 {
}
