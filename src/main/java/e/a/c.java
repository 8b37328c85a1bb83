package e.a;

public final class c implements l1 {
    /**
     * Single shared instance; toString reports "Active".
     */
    public static final c e = new c();

    @Override
    public String toString() {
        return "Active";
    }
}
