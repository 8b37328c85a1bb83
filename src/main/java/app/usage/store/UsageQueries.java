package app.usage.store;

import java.util.List;

/**
 * The usage queries callers reach through AppDb.getUsageDao(); UsageDao implements them.
 */
public interface UsageQueries {
  void insert(UsageEntity model);

  List<UsageEntity> getAll();

  List<UsageEntity> search(String query);
}
