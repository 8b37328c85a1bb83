/*
 * Tables mapping each c0 constant's ordinal to a fixed case number from 1 to 4, for switch
 * statements over c0. Both arrays get identical contents.
 */
package e.a;

public final class b0 {
    /**
     * Sized from c0.values() so every ordinal has a slot. The numbering differs from declaration
     * order: LAZY has ordinal 1 but maps to 4.
     */
    public static final int[] $SwitchMap$e$a$c0 = new int[c0.values().length];
    public static final int[] $SwitchMap$e$a$c0$;

    static {
        $SwitchMap$e$a$c0[c0.DEFAULT.ordinal()] = 1;
        $SwitchMap$e$a$c0[c0.ATOMIC.ordinal()] = 2;
        $SwitchMap$e$a$c0[c0.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$e$a$c0[c0.LAZY.ordinal()] = 4;
        $SwitchMap$e$a$c0$ = new int[c0.values().length];
        $SwitchMap$e$a$c0$[c0.DEFAULT.ordinal()] = 1;
        $SwitchMap$e$a$c0$[c0.ATOMIC.ordinal()] = 2;
        $SwitchMap$e$a$c0$[c0.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$e$a$c0$[c0.LAZY.ordinal()] = 4;
    }
}
