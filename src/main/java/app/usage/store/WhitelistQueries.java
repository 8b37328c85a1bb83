package app.usage.store;

import java.util.List;

/**
 * The whitelist queries callers reach through AppDb.getWhitelistDao(); WhitelistDao implements them.
 */
public interface WhitelistQueries {
  WhitelistEntity getByPackageName(String packageName);

  List<WhitelistEntity> getAll();

  long insert(WhitelistEntity entity);

  int delete(WhitelistEntity entity);
}
