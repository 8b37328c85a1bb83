/*
 * Background task that removes one app's whitelist row by converting the given model to an entity
 * and deleting it through the whitelist DAO.
 */
package app.whitelist;

import app.indicator.model.WhitelistModel;
import app.usage.store.AppDbHolder;
import app.usage.store.WhitelistEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Deletes the whitelist row of one app; WhitelistActivity runs it on a background thread once both
 * of the app's flags are cleared.
 */
public final class DeleteWhitelistCoroutine extends Lambda implements Function0 {
    public final WhitelistModel model;

    @Override
    public Object invoke() {
        AppDbHolder.db.getWhitelistDao().delete(WhitelistEntity.Companion.fromModel(this.model));
        // Function0 must return an object, so Unit stands for no result.
        return Unit.INSTANCE;
    }

    public DeleteWhitelistCoroutine(WhitelistModel whitelistModel) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.model = whitelistModel;
    }
}
