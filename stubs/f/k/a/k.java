// Stand-in for androidx FragmentManagerImpl under its obfuscated name f.k.a.k: the manager over an activity's platform fragment manager.
package f.k.a;

public class k extends j {
    public k(android.app.FragmentManager platform) {
        super(platform);
    }
}
