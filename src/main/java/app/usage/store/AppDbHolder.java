/*
 * Exposes one static AppDb slot, null until a caller assigns it.
 */
package app.usage.store;

import com.jallevia.app.wisom.db.AppDb;

public final class AppDbHolder {

  public static AppDb db;
  public static final AppDbHolder INSTANCE = new AppDbHolder();
}
