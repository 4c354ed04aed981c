/*
 * Implements TemplateDao against Room's `templatebean` table with one insert, one delete by
 * template id and three queries that turn rows back into TemplateBean objects. Writes run between
 * beginTransaction, setTransactionSuccessful and endTransaction, so a failure rolls the write
 * back. Reads acquire a pooled RoomSQLiteQuery, bind their arguments, walk a Cursor and release
 * both in a finally block. Each read looks up column positions by name once, builds a bean from
 * the five string columns, then assigns id separately because the constructor does not take it.
 */
package com.belbenor.baselib.business.background.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belbenor.baselib.business.background.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TemplateDaoImpl implements TemplateDao {
  /**
   * Database that every statement and query runs against; it also owns the transactions opened by
   * insert and deleteByTemplateId.
   */
  private final RoomDatabase __db;

  /**
   * Compiles and binds the INSERT for TemplateBean; insert() is its only caller.
   */
  private final EntityInsertionAdapter<TemplateBean> __insertionAdapterOfTemplateBean;

  /**
   * Reusable DELETE statement; each call must pair acquire() with release() so the next caller can
   * bind it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTemplateId;

  public TemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemplateBean = new EntityInsertionAdapter<TemplateBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL instead of storing 0 literally; OR ABORT makes a
        // constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `templatebean` (`id`,`templateid`,`backgroundsource`,`foregroundsource`,`cutoutsource`,`templateinfo`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateBean value) {
        // Parameter indexes follow the column order of the INSERT text, so adding or reordering
        // columns means renumbering every bind call below.
        stmt.bindLong(1, value.id);
        // Each nullable string goes through bindNull rather than bindString, so a missing field is
        // stored as SQL NULL.
        if (value.templateid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateid);
        }
        if (value.backgroundsource == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.backgroundsource);
        }
        if (value.foregroundsource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.foregroundsource);
        }
        if (value.cutoutsource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cutoutsource);
        }
        if (value.templateinfo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateinfo);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<TemplateBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `templatebean` SET `id` = ?,`templateid` = ?,`backgroundsource` = ?,`foregroundsource` = ?,`cutoutsource` = ?,`templateinfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplateBean value) {
        stmt.bindLong(1, value.id);
        if (value.templateid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.templateid);
        }
        if (value.backgroundsource == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.backgroundsource);
        }
        if (value.foregroundsource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.foregroundsource);
        }
        if (value.cutoutsource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cutoutsource);
        }
        if (value.templateinfo == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.templateinfo);
        }
        stmt.bindLong(7, value.id);
      }
    };
    this.__preparedStmtOfDeleteByTemplateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With `= ?`, a null template id binds NULL, and `templateid = NULL` never matches, so
        // nothing is deleted.
        final String _query = "delete  from TemplateBean Where templateid = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from TemplateBean";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TemplateBean... templateBean) {
    // All beans passed in one call share a single transaction: if the third of five rows aborts,
    // the exception skips setTransactionSuccessful and endTransaction rolls back the first two as
    // well.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplateBean.insert(templateBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TemplateBean findByBackgroundSource(final String source) {
    // Has no ORDER BY, so when several rows share a background source, whichever row SQLite
    // returns first is used.
    final String _sql = "select *  from TemplateBean where backgroundsource = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null source binds NULL, and `= NULL` never matches in SQL, so this method then returns
    // null.
    if (source == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, source);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the table lacks the named column, instead of returning -1
      // and failing later on a read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      final TemplateBean _result;
      // Only the first row is read; an empty result leaves the cursor unmoved and yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpTemplateid;
        _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        final String _tmpBackgroundsource;
        _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        final String _tmpForegroundsource;
        _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        final String _tmpCutoutsource;
        _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        final String _tmpTemplateinfo;
        _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        _result = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        // id is not a constructor argument, so it is copied onto the bean after construction.
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws; neither
      // object may be touched after this method returns.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TemplateBean> findBackgroundsWithoutTemplate() {
    // Selects rows that have a background but neither a template id nor a foreground, newest id
    // first: matching ids 3 and 7 come back as 7, then 3.
    final String _sql = "select *  from TemplateBean where backgroundsource  is not null and templateid is null and foregroundsource is null  order by id desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      // Presized to the row count; no matches give an empty list, never null.
      final List<TemplateBean> _result = new ArrayList<TemplateBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TemplateBean _item;
        final String _tmpTemplateid;
        _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        final String _tmpBackgroundsource;
        _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        final String _tmpForegroundsource;
        _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        final String _tmpCutoutsource;
        _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        final String _tmpTemplateinfo;
        _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        _item = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByTemplateId(final String templateId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens; the compiled statement may be the same
    // instance handed to earlier calls.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTemplateId.acquire();
    int _argIndex = 1;
    if (templateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, templateId);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that template id, not just the first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing inside finally, after endTransaction, returns the statement for reuse even when
      // the delete throws.
      __preparedStmtOfDeleteByTemplateId.release(_stmt);
    }
  }

  @Override
  public TemplateBean findByTemplateId(final String templateId) {
    // Same shape as findByBackgroundSource: without ORDER BY the first matching row is returned,
    // and a null or unmatched id gives null.
    final String _sql = "select *  from TemplateBean where templateid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemplateid = CursorUtil.getColumnIndexOrThrow(_cursor, "templateid");
      final int _cursorIndexOfBackgroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundsource");
      final int _cursorIndexOfForegroundsource = CursorUtil.getColumnIndexOrThrow(_cursor, "foregroundsource");
      final int _cursorIndexOfCutoutsource = CursorUtil.getColumnIndexOrThrow(_cursor, "cutoutsource");
      final int _cursorIndexOfTemplateinfo = CursorUtil.getColumnIndexOrThrow(_cursor, "templateinfo");
      final TemplateBean _result;
      if(_cursor.moveToFirst()) {
        final String _tmpTemplateid;
        _tmpTemplateid = _cursor.getString(_cursorIndexOfTemplateid);
        final String _tmpBackgroundsource;
        _tmpBackgroundsource = _cursor.getString(_cursorIndexOfBackgroundsource);
        final String _tmpForegroundsource;
        _tmpForegroundsource = _cursor.getString(_cursorIndexOfForegroundsource);
        final String _tmpCutoutsource;
        _tmpCutoutsource = _cursor.getString(_cursorIndexOfCutoutsource);
        final String _tmpTemplateinfo;
        _tmpTemplateinfo = _cursor.getString(_cursorIndexOfTemplateinfo);
        _result = new TemplateBean(_tmpTemplateid,_tmpBackgroundsource,_tmpForegroundsource,_tmpCutoutsource,_tmpTemplateinfo);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
