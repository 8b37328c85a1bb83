/*
 * Abstract Room database that declares two abstract accessors, one returning UsageQueries and one
 * returning WhitelistQueries, for a concrete subclass to implement.
 */
package com.jallevia.app.wisom.db;

import androidx.room.RoomDatabase;

import app.usage.store.UsageQueries;
import app.usage.store.WhitelistQueries;

public abstract class AppDb extends RoomDatabase{
    public abstract UsageQueries getUsageDao();
    public abstract WhitelistQueries getWhitelistDao();
}
