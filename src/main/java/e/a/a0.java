package e.a;

public interface a0 {
    /**
     * Returns the coroutine context; WhitelistActivity builds it from its scope.
     */
    g.n.f_2 d();
}
