// Stand-in for androidx Room's TableInfo: a table's columns, foreign keys and indices, as an entity expects them or as read from the database, compared to validate the schema.
package androidx.room.util;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TableInfo {
  public static final int CREATED_FROM_ENTITY = 1;
  public static final int CREATED_FROM_DATABASE = 2;

  public final String name;
  public final Map<String, Column> columns;
  public final Set<ForeignKey> foreignKeys;
  public final Set<Index> indices;

  public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
    this.name = name;
    this.columns = columns;
    this.foreignKeys = foreignKeys;
    this.indices = indices;
  }

  /** Reads the table as it stands in the database. Only indices made by CREATE INDEX count. */
  public static TableInfo read(SupportSQLiteDatabase db, String tableName) {
    Map<String, Column> columns = new HashMap<>();
    Cursor cursor = query(db, "SELECT name, type, \"notnull\", pk, dflt_value FROM pragma_table_info(?)", tableName);
    try {
      while (cursor.moveToNext()) {
        String column = cursor.getString(0);
        columns.put(column, new Column(column, cursor.getString(1), cursor.getInt(2) != 0, cursor.getInt(3),
            cursor.getString(4), CREATED_FROM_DATABASE));
      }
    } finally {
      cursor.close();
    }
    Map<Integer, ForeignKey> keys = new HashMap<>();
    cursor = query(db, "SELECT id, \"table\", on_delete, on_update, \"from\", \"to\" FROM pragma_foreign_key_list(?) ORDER BY id, seq", tableName);
    try {
      while (cursor.moveToNext()) {
        ForeignKey key = keys.get(cursor.getInt(0));
        if (key == null) {
          key = new ForeignKey(cursor.getString(1), cursor.getString(2), cursor.getString(3),
              new ArrayList<>(), new ArrayList<>());
          keys.put(cursor.getInt(0), key);
        }
        key.columnNames.add(cursor.getString(4));
        key.referenceColumnNames.add(cursor.getString(5));
      }
    } finally {
      cursor.close();
    }
    Set<Index> indices = new HashSet<>();
    cursor = query(db, "SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", tableName);
    try {
      while (cursor.moveToNext()) {
        List<String> indexColumns = new ArrayList<>();
        Cursor info = query(db, "SELECT name FROM pragma_index_info(?) ORDER BY seqno", cursor.getString(0));
        try {
          while (info.moveToNext()) {
            indexColumns.add(info.getString(0));
          }
        } finally {
          info.close();
        }
        indices.add(new Index(cursor.getString(0), cursor.getInt(1) != 0, indexColumns));
      }
    } finally {
      cursor.close();
    }
    return new TableInfo(tableName, columns, new HashSet<>(keys.values()), indices);
  }

  private static Cursor query(SupportSQLiteDatabase db, String sql, String arg) {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
    query.bindString(1, arg);
    return db.query(query);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TableInfo)) {
      return false;
    }
    TableInfo other = (TableInfo) o;
    // Room skips the index comparison when either side's indices are null; here a null on one side
    // makes the tables unequal.
    return Objects.equals(name, other.name) && Objects.equals(columns, other.columns)
        && Objects.equals(foreignKeys, other.foreignKeys) && Objects.equals(indices, other.indices);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, columns, foreignKeys);
  }

  @Override
  public String toString() {
    return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
        + ", indices=" + indices + "}";
  }

  public static final class Column {
    public final String name;
    public final String type;
    /** The SQLite type affinity of type; columns compare by affinity, not by the spelling of the type. */
    public final String affinity;
    public final boolean notNull;
    public final int primaryKeyPosition;
    public final String defaultValue;
    private final int mCreatedFrom;

    public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue,
                  int createdFrom) {
      this.name = name;
      this.type = type;
      this.affinity = affinityOf(type);
      this.notNull = notNull;
      this.primaryKeyPosition = primaryKeyPosition;
      this.defaultValue = defaultValue;
      mCreatedFrom = createdFrom;
    }

    private static String affinityOf(String type) {
      String upper = type == null ? "" : type.toUpperCase(Locale.US);
      if (upper.contains("INT")) {
        return "INTEGER";
      }
      if (upper.contains("CHAR") || upper.contains("CLOB") || upper.contains("TEXT")) {
        return "TEXT";
      }
      if (upper.isEmpty() || upper.contains("BLOB")) {
        return "BLOB";
      }
      if (upper.contains("REAL") || upper.contains("FLOA") || upper.contains("DOUB")) {
        return "REAL";
      }
      return "NUMERIC";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Column)) {
        return false;
      }
      Column other = (Column) o;
      // Below API level 20 Room compares only whether each column is part of the primary key; this
      // stub always compares the position.
      if (!name.equals(other.name) || notNull != other.notNull || primaryKeyPosition != other.primaryKeyPosition
          || !affinity.equals(other.affinity)) {
        return false;
      }
      // A default the entity declares must be in the database; one found only in the database is no mismatch.
      if (mCreatedFrom == other.mCreatedFrom) {
        return Objects.equals(defaultValue, other.defaultValue);
      }
      Column entity = mCreatedFrom == CREATED_FROM_ENTITY ? this : other;
      Column found = entity == this ? other : this;
      return entity.defaultValue == null || entity.defaultValue.equals(found.defaultValue);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, affinity, notNull, primaryKeyPosition);
    }

    @Override
    public String toString() {
      return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity + "', notNull=" + notNull
          + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
    }
  }

  public static final class ForeignKey {
    public final String referenceTable;
    public final String onDelete;
    public final String onUpdate;
    public final List<String> columnNames;
    public final List<String> referenceColumnNames;

    public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                      List<String> referenceColumnNames) {
      this.referenceTable = referenceTable;
      this.onDelete = onDelete;
      this.onUpdate = onUpdate;
      this.columnNames = columnNames;
      this.referenceColumnNames = referenceColumnNames;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ForeignKey)) {
        return false;
      }
      ForeignKey other = (ForeignKey) o;
      return referenceTable.equals(other.referenceTable) && onDelete.equals(other.onDelete)
          && onUpdate.equals(other.onUpdate) && columnNames.equals(other.columnNames)
          && referenceColumnNames.equals(other.referenceColumnNames);
    }

    @Override
    public int hashCode() {
      return Objects.hash(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
    }

    @Override
    public String toString() {
      return "ForeignKey{referenceTable='" + referenceTable + "', onDelete='" + onDelete + "', onUpdate='"
          + onUpdate + "', columnNames=" + columnNames + ", referenceColumnNames=" + referenceColumnNames + "}";
    }
  }

  public static final class Index {
    public final String name;
    public final boolean unique;
    public final List<String> columns;

    public Index(String name, boolean unique, List<String> columns) {
      this.name = name;
      this.unique = unique;
      this.columns = columns;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Index)) {
        return false;
      }
      Index other = (Index) o;
      // Room treats any two names that begin with index_ as matching, and hashes them alike; this
      // stub needs the names to be equal.
      return name.equals(other.name) && unique == other.unique && columns.equals(other.columns);
    }

    @Override
    public int hashCode() {
      return Objects.hash(name, unique, columns);
    }

    @Override
    public String toString() {
      return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + "}";
    }
  }
}
