/*
 * Stores encoded events in a SQLite database, keeping realtime and normal events apart, and holds
 * an in-memory row count for each kind so capacity checks need no query. One lazily created
 * instance opens the database, compiles one insert statement per kind and seeds both counters from
 * the stored rows. insert encodes a bean and binds it to the statement for its kind. queryEvents
 * and readEvents turn rows back into beans, and delete removes rows by a built where clause.
 * insert and delete adjust the matching counter under that kind's lock, and isFull compares a
 * counter with the configured maximum.
 */
package com.tencent.beacon.event.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringDecoder;

import album.compress.MiscHelpers;

import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.base.store.DatabaseHelper;
import com.tencent.beacon.base.store.RecordStore;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.convert.EventCodec;
import com.tencent.beacon.event.convert.EventRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventStore
  implements RecordStore<EventBean>
{
  /**
   * Guards realtimeCount; every read or change of that counter goes through this lock.
   */
  private final Object realtimeLock = new Object();
  /**
   * Guards normalCount in the same way, so the two kinds never block each other.
   */
  private final Object normalLock = new Object();
  /**
   * Compiled once in the constructor and reused by every insert; each call overwrites the four
   * bound values.
   */
  private final SQLiteStatement realtimeInsertStatement;
  private final SQLiteStatement normalInsertStatement;
  private SQLiteDatabase readableDb;
  private SQLiteDatabase writableDb;
  /**
   * Cached row count, moved by insert and delete instead of being re-queried. It is seeded by
   * queryCount, so it starts at -1 if that count failed.
   */
  private long realtimeCount;
  private long normalCount;
  private EventCodec codec = EventCodec.getInstance();
  /**
   * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
   * object.
   */
  private static volatile EventStore instance;
  
  private EventStore()
  {
    String str = AppInfoHelper.getProcessName(BeaconContext.getInstance().getContext());
    DatabaseHelper localDatabaseHelper = new DatabaseHelper(str);
    this.writableDb = localDatabaseHelper.getWritableDatabase();
    this.readableDb = localDatabaseHelper.getReadableDatabase();
    // Both insert statements are prepared here, so a database that fails to open or compile makes
    // the constructor, and so getInstance, throw.
    this.realtimeInsertStatement = this.readableDb.compileStatement(StringDecoder._se_v1("").intern());
    this.normalInsertStatement = this.readableDb.compileStatement(StringDecoder._se_v1("").intern());
    // Seeds both counters from the rows already stored when the process starts.
    this.realtimeCount = queryCount(StringDecoder._se_v1("").intern());
    this.normalCount = queryCount(StringDecoder._se_v1("").intern());
    // Rows left from an earlier run are logged and also sent to the error reporter, together with
    // both counts.
    if ((this.realtimeCount != 0L) || (this.normalCount != 0L))
    {
      final String errMsg = StringDecoder._se_v1("").intern() + this.realtimeCount + StringDecoder._se_v1("").intern() + this.normalCount;
      String tag = StringDecoder._se_v1("").intern();
      LogUtil.debug(tag, errMsg, new Object[0]);
      BeaconDataManager.getErrorReporter().reportError(StringDecoder._se_v1("").intern(), tag + errMsg);
    }
  }
  
  /**
   * Double-checked locking: the class lock is only taken while instance is still null, and the
   * second check stops two racing threads from both constructing.
   */
  public static EventStore getInstance()
  {
    if (instance == null)
    {
      synchronized (EventStore.class)
      {
        if (instance == null) {
          instance = new EventStore();
        }
      }
    }
    return instance;
  }
  
  /**
   * Returns null only for a null or closed cursor, and an empty list when there are no rows.
   * Columns are read by position as id, key, version, timestamp, payload, so the query in
   * queryEvents must select them in that order. The cursor is closed after the loop.
   */
  private List<EventBean> readEvents(String paramString, Cursor paramCursor)
  {
    if ((paramCursor == null) || (paramCursor.isClosed())) {
      return null;
    }
    List<EventBean> localList = new ArrayList<EventBean>();
    while (paramCursor.moveToNext())
    {
      EventRecord localEventRecord = new EventRecord();
      localEventRecord.id = paramCursor.getLong(0);
      localEventRecord.key = paramCursor.getString(1);
      localEventRecord.version = paramCursor.getInt(2);
      localEventRecord.timestamp = paramCursor.getLong(3);
      localEventRecord.payload = paramCursor.getBlob(4);
      EventBean localEventBean = (EventBean)this.codec.getDecoder().convert(localEventRecord);
      if (localEventBean == null)
      {
        // records that can no longer be decoded are dropped
        delete(paramString, String.valueOf(localEventRecord.id));
        LogUtil.warn(StringDecoder._se_v1("").intern(), new Object[0]);
      }
      else
      {
        localList.add(localEventBean);
      }
    }
    if (!paramCursor.isClosed()) {
      paramCursor.close();
    }
    return localList;
  }
  
  /**
   * The first flag picks realtime or normal, the second picks add or subtract. Example: delete
   * removing 3 normal rows calls updateCount(false, false, 3), taking normalCount from 10 to 7.
   */
  private void updateCount(boolean paramBoolean1, boolean paramBoolean2, long paramLong)
  {
    if (paramBoolean1)
    {
      synchronized (this.realtimeLock)
      {
        if (paramBoolean2) {
          this.realtimeCount += paramLong;
        } else {
          this.realtimeCount -= paramLong;
        }
        LogUtil.debug("", "", new Object[] { Long.valueOf(this.realtimeCount) });
      }
      return;
    }
    synchronized (this.normalLock)
    {
      if (paramBoolean2) {
        this.normalCount += paramLong;
      } else {
        this.normalCount -= paramLong;
      }
      LogUtil.debug("", "", new Object[] { Long.valueOf(this.normalCount) });
    }
  }
  
  /**
   * Picks the count query by matching the table name against two known names; any other name gets
   * an empty query string. Returns the first column of the first row, or -1 after reporting any
   * exception.
   */
  public long queryCount(String paramString)
  {
    String str1 = StringDecoder._se_v1("").intern();
    Cursor localCursor = null;
    try
    {
      String str2;
      if (paramString.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else if (paramString.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else {
        str2 = "";
      }
      String str3 = StringDecoder._se_v1("").intern();
      localCursor = this.readableDb.rawQuery(str2, new String[] { str3 });
      localCursor.moveToFirst();
      return localCursor.getLong(0);
    }
    catch (Exception localException)
    {
      BeaconDataManager.getErrorReporter().reportException(StringDecoder._se_v1("").intern(), str1 + paramString + StringDecoder._se_v1("").intern() + localException.getMessage(), localException);
      LogUtil.printError(localException);
      return -1L;
    }
    finally
    {
      // Runs on both the return and the exception path, so the cursor is released either way.
      if ((localCursor != null) && (!localCursor.isClosed())) {
        localCursor.close();
      }
    }
  }
  
  /**
   * The caller's selection value and row limit fill the second and fourth bind slots, with two
   * fixed values between them; the limit is bound as text. Returns null on failure, so callers
   * must check it.
   */
  public List<EventBean> queryEvents(@NonNull String paramString1, String paramString2, int paramInt)
  {
    List<EventBean> localList;
    try
    {
      String str2;
      if (paramString1.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else if (paramString1.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else {
        str2 = "";
      }
      SQLiteDatabase localSQLiteDatabase = this.readableDb;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = StringDecoder._se_v1("").intern();
      arrayOfString[1] = paramString2;
      arrayOfString[2] = StringDecoder._se_v1("").intern();
      arrayOfString[3] = "" + paramInt;
      localList = readEvents(paramString1, localSQLiteDatabase.rawQuery(str2, arrayOfString));
    }
    catch (Exception localException)
    {
      LogUtil.printError(localException);
      String str3 = MiscHelpers.newBuilder3(StringDecoder._se_v1("").intern(), paramString1, StringDecoder._se_v1("").intern()).append(localException.getMessage()).toString();
      BeaconDataManager.getErrorReporter().reportException(StringDecoder._se_v1("").intern(), str3, localException);
      localList = null;
    }
    // Runs after both the success path and the failure path.
    LogUtil.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[] { paramString1, paramString2 });
    return localList;
  }
  
  /**
   * A type of 1 checks the realtime counter; any other value checks the normal one. Example: with
   * a maximum of 10000, a count of 10000 gives true and 9999 gives false. A counter left at -1 by
   * a failed seed reads as not full.
   */
  public boolean isFull(int paramInt)
  {
    boolean bool = false;
    if (paramInt == 1) {
      synchronized (this.realtimeLock)
      {
        if (this.realtimeCount >= StrategyConfig.getInstance().getMaxEvents()) {
          bool = true;
        }
        return bool;
      }
    }
    synchronized (this.normalLock)
    {
      if (this.normalCount >= StrategyConfig.getInstance().getMaxEvents()) {
        bool = true;
      }
      return bool;
    }
  }
  
  /**
   * A null bean returns false without touching the database. The event type decides realtime or
   * normal, and the counter for that kind rises only when the row was written.
   */
  public boolean insert(EventBean paramEventBean)
  {
    String str1 = StringDecoder._se_v1("").intern();
    String str2 = StringDecoder._se_v1("").intern();
    String str3 = StringDecoder._se_v1("").intern();
    boolean bool = false;
    if (paramEventBean == null) {
      return false;
    }
    EventRecord localEventRecord = (EventRecord)this.codec.getEncoder().convert(paramEventBean);
    // 是否实时事件
    boolean bool2 = EventRequestHelper.isNonZero(paramEventBean.getEventType());
    try
    {
      this.writableDb.beginTransactionNonExclusive();
      this.realtimeInsertStatement.clearBindings();
      if (bool2)
      {
        this.realtimeInsertStatement.bindString(1, localEventRecord.key);
        this.realtimeInsertStatement.bindLong(2, localEventRecord.version);
        this.realtimeInsertStatement.bindLong(3, localEventRecord.timestamp);
        this.realtimeInsertStatement.bindBlob(4, localEventRecord.payload);
      }
      else
      {
        //普通事件
        this.normalInsertStatement.bindString(1, localEventRecord.key);
        this.normalInsertStatement.bindLong(2, localEventRecord.version);
        this.normalInsertStatement.bindLong(3, localEventRecord.timestamp);
        this.normalInsertStatement.bindBlob(4, localEventRecord.payload);
      }
      // executeInsert gives the new row id, or -1 when nothing was inserted, so a result of zero
      // or more counts as success.
      if (bool2 ? this.realtimeInsertStatement.executeInsert() >= 0L : this.normalInsertStatement.executeInsert() >= 0L) {
        bool = true;
      }
    }
    catch (Exception localException)
    {
      BeaconDataManager.getErrorReporter().reportException(str2, str3 + bool2 + str1 + localException.getMessage(), localException);
      LogUtil.printError(localException);
    }
    finally
    {
      // The transaction is ended in finally, so it closes even when binding or inserting threw. A
      // failure here is reported with the same tag and realtime flag as an insert failure.
      try
      {
        this.writableDb.setTransactionSuccessful();
        this.writableDb.endTransaction();
      }
      catch (Exception localException2)
      {
        BeaconDataManager.getErrorReporter().reportException(str2, str3 + bool2 + str1 + localException2.getMessage(), localException2);
        LogUtil.printError(localException2);
      }
    }
    // Raising the counter only on success keeps it in step with the rows actually written; a
    // failed insert is reported instead.
    if (bool) {
      updateCount(bool2, true, 1L);
    } else {
      BeaconDataManager.getErrorReporter().reportError(str2, str3 + bool2 + "");
    }
    return bool;
  }
  
  /**
   * paramString1 is the table name, and paramString2 is placed between two fixed fragments to form
   * the where clause. readEvents passes a single row id here. Returns true whenever no exception
   * occurs, even if no row matched.
   */
  public boolean delete(@NonNull String paramString1, String paramString2)
  {
    try
    {
      String str1 = StringDecoder._se_v1("").intern() + paramString2 + StringDecoder._se_v1("").intern();
      int i = this.writableDb.delete(paramString1, str1, null);
      // The realtime counter is chosen only when the table name matches; any other table lowers
      // the normal counter by the number of rows removed.
      updateCount(paramString1.equals(StringDecoder._se_v1("").intern()), false, i);
      return i >= 0;
    }
    catch (Exception localException)
    {
      // On failure the counter is left unchanged, and the table name, message and filter are
      // reported.
      BeaconDataManager.getErrorReporter().reportException("", MiscHelpers.newBuilder3(StringDecoder._se_v1("").intern(), paramString1, StringDecoder._se_v1("").intern()).append(localException.getMessage()).append(StringDecoder._se_v1("").intern()).append(paramString2).toString(), localException);
      LogUtil.printError(localException);
      return false;
    }
  }
  
  /**
   * Maps column 0 of each result row to the integer in column 1; a key seen twice keeps its last
   * value. The same fixed value is bound to all three query parameters. Returns an empty map,
   * never null, when there are no rows or an error occurs.
   */
  public Map<String, Integer> countByType(String paramString)
  {
    String str1 = StringDecoder._se_v1("").intern();
    HashMap<String, Integer> localHashMap = new HashMap<String, Integer>();
    Cursor localCursor = null;
    try
    {
      String str2;
      if (paramString.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else if (paramString.equals(StringDecoder._se_v1("").intern())) {
        str2 = StringDecoder._se_v1("").intern();
      } else {
        str2 = "";
      }
      localCursor = this.readableDb.rawQuery(str2, new String[] { str1, str1, str1 });
      if (localCursor.moveToFirst()) {
        do
        {
          localHashMap.put(localCursor.getString(0), Integer.valueOf(localCursor.getInt(1)));
        } while (localCursor.moveToNext());
      }
    }
    catch (Exception localException)
    {
      BeaconDataManager.getErrorReporter().reportException(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + paramString + StringDecoder._se_v1("").intern() + localException.getMessage(), localException);
      LogUtil.printError(localException);
    }
    finally
    {
      if ((localCursor != null) && (!localCursor.isClosed())) {
        localCursor.close();
      }
    }
    return localHashMap;
  }
}
