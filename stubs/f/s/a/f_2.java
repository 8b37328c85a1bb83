// Stand-in for androidx.sqlite's SupportSQLiteStatement under its obfuscated name f.s.a.f_2 (what f.q.l lends out).
package f.s.a;

import androidx.sqlite.db.SupportSQLiteStatement;

public interface f_2 extends SupportSQLiteStatement {
}
