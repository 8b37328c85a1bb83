package app.whitelist;

import app.indicator.model.WhitelistModel;
import app.usage.store.AppDbHolder;
import app.usage.store.WhitelistEntity;
import g.k;
import g.p.c.i;

/**
 * Deletes the whitelist row of one app; WhitelistActivity runs it on a background thread once both
 * of the app's flags are cleared.
 */
public final class DeleteWhitelistCoroutine extends i implements g.p.b.a_2 {
    public final WhitelistModel model;

    @Override
    public Object invoke() {
        AppDbHolder.db.getWhitelistDao().delete(WhitelistEntity.Companion.fromModel(this.model));
        return k.a;
    }

    public DeleteWhitelistCoroutine(WhitelistModel whitelistModel) {
        super(0);
        this.model = whitelistModel;
    }
}
