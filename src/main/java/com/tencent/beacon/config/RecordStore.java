/*
 * Reads one cached record per type from a local SQLite database and keeps per-version counters in
 * shared preferences that decide whether uploads are held back. loadRecord opens the database
 * through RecordDbHelper, parses the first matching row with parseRecord and closes everything.
 * getVersion supplies the stored app version, which checkAndIncrementCount and shouldSkipAtNight
 * compare with the running version to restart their counts after an update.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.store.PrefsStore;
import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.module.ModuleName;
import com.tencent.beacon.module.StrategyModule;

import album.compress.MiscHelpers;

/**
 * 缓存记录读取及上报次数统计
 */
public final class RecordStore {

	private static String cachedVersion; // 缓存去内存里面

	/**
	 * Returns null when context is null, the database can't be opened or no row matches. Only the
	 * first matching row is read. After an exception it returns whatever was parsed before the
	 * failure.
	 */
	public static synchronized CacheRecord loadRecord(Context context,
			int type) {
		if (context == null) {
			LogUtil.error(StringDecoder._se_v1("").intern());
			return null;
		}

		String dbName = BeaconContext.getInstance().getDbSuffix();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		CacheRecord record = null;
		try {

			db = new RecordDbHelper(context, dbName).getWritableDatabase();

			if (db == null) {
				LogUtil.error(StringDecoder._se_v1("").intern());
				return null;
			}

			// The type number is placed between two fixed parts to form the selection, and no
			// selection arguments are passed.
			String whereClause = StringDecoder._se_v1("").intern() + type + StringDecoder._se_v1("").intern();

			cursor = db.query(StringDecoder._se_v1("").intern(), null, whereClause,
					null, null, null, null);

			if (cursor != null && cursor.moveToNext()) {
				record = parseRecord(cursor);
				if (record != null) {
					LogUtil.debug(StringDecoder._se_v1("").intern(), record.count);
				}
			}
			return record;
		} catch (Exception e) {
			BeaconDataManager.getReporter().reportError(
					StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
			LogUtil.logException(e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		// 解析成功后出错时仍返回已读到的记录
		return record;
	}

	private static CacheRecord parseRecord(Cursor cursor) {
		// Returns null unless the cursor sits on a real row.
		if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
			return null;
		}
		LogUtil.debug(StringDecoder._se_v1("").intern());

		CacheRecord record = new CacheRecord();
		record.timestamp = cursor.getLong(cursor
				.getColumnIndex(StringDecoder._se_v1("").intern()));
		record.count = cursor.getInt(cursor
				.getColumnIndex(StringDecoder._se_v1("").intern()));
		record.payload = cursor.getBlob(cursor
				.getColumnIndex(StringDecoder._se_v1("").intern()));
		return record;
	}

	public static class RecordDbHelper extends SQLiteOpenHelper {

		public RecordDbHelper(@Nullable Context context,
				@Nullable String dbName) {
			// An empty or null suffix selects the base name, and any other suffix is appended to
			// it, so each suffix gets its own database file at schema version 30.
			super(context, TextUtils.isEmpty(dbName) ? StringDecoder._se_v1("").intern()
					: MiscHelpers.concat2(StringDecoder._se_v1("").intern(), dbName), null, 30);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(StringDecoder._se_v1("").intern());

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only logs the two versions, and the schema is left unchanged.
			LogUtil.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), oldVersion, newVersion);
		}

	}

	/**
	 * On a cache miss, the stored version is cached. If it differs from the running version, the
	 * running one is written back, but the old value is still returned, so callers see a mismatch
	 * for the rest of this process. An empty stored value makes the next call read preferences
	 * again.
	 */
	public static String getVersion() {
		if (!TextUtils.isEmpty(cachedVersion)) {
			return cachedVersion;
		} else {
			PrefsStore pre = PrefsStore.getInstance();
			cachedVersion = pre.getString(StringDecoder._se_v1("").intern(), "");

			String versionName = AppInfoHelper.getAppVersion();
			if (!versionName.equals(cachedVersion)) {
				SharedPreferences.Editor e = pre.edit();
				if (AppInfoUtil.isValidEditor(e)) {
					e.putString(StringDecoder._se_v1("").intern(),
							AppInfoHelper.getAppVersion()).apply();
				}
			}
			return cachedVersion;
		}
	}
	/**
	 * Returns true when the count is over ConfigStore's max. Otherwise it stores count+1 and
	 * returns false. With max 3, a stored 3 passes and becomes 4, and the next call returns true.
	 */
	public static boolean checkAndIncrementCount() {
		PrefsStore pre = PrefsStore.getInstance();
		String versionName = AppInfoHelper.getAppVersion();

		String currentVersion = getVersion();
		int timestamp = versionName.equals(currentVersion) ? pre.getInt(StringDecoder._se_v1("").intern(), 0) : 0;
		if (timestamp <= ConfigStore.getInstance().getMaxCount()) {
			timestamp++;
			SharedPreferences.Editor e = pre.edit();
			if (AppInfoUtil.isValidEditor(e)) {
				e.putInt(StringDecoder._se_v1("").intern(), timestamp).apply();
			}
			return false;
		} else {
			LogUtil.warn(StringDecoder._se_v1("").intern());
			return true;
		}
	}

	/**
	 * Returns false whenever the strategy's upload limit is off.
	 */
	public static boolean shouldSkipAtNight() {
		StrategyModule strategyModule = (StrategyModule) BeaconContext.getInstance()
				.getModule(ModuleName.STRATEGY);
		StrategyConfig chan = strategyModule.getConfig();
		boolean chargeUp = chan.isUploadLimitEnabled();
		if (chargeUp) {
			PrefsStore store = PrefsStore.getInstance();
			long timstamp = System.currentTimeMillis();
			// 东八区当天已过的分钟数
			long btime = ((timstamp / 60000) + 480) % 1440;
			// Skips the first 30 minutes after midnight if the stored time is within 90,000,000 ms
			// (25 hours) of now.
			if (btime >= 0 && btime <= 30
					&& (timstamp - store.getLong(StringDecoder._se_v1("").intern(), 0)) <= 90000000L) {
				return true;
			}

			String versionName = AppInfoHelper.getAppVersion();
			String currentVersion = getVersion();
			if (versionName.equals(currentVersion)) {
				return store.getInt(StringDecoder._se_v1("").intern(), 0) >= chan.getUploadLimit();
			}

			// After a version change, the count is set to 0 and this call does not skip.
			SharedPreferences.Editor editor = store.edit();
			if (AppInfoUtil.isValidEditor(editor)) {
				// 版本号不等，重置计数
				editor.putInt(StringDecoder._se_v1("").intern(), 0).apply();
			}
			return false;
		} else {
			return false;
		}

	}

	/**
	 * Does nothing when the config is null or the limit is off. Otherwise it writes the
	 * incremented count and the current time in one apply.
	 */
	public static void recordUpload() {
		StrategyModule strategyModule = (StrategyModule) BeaconContext.getInstance()
				.getModule(ModuleName.STRATEGY);
		StrategyConfig cfg = strategyModule.getConfig();
		boolean chargeUp = null != cfg && cfg.isUploadLimitEnabled();
		if (chargeUp) {
			PrefsStore store = PrefsStore.getInstance();
			int uploadCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
			uploadCount++;
			SharedPreferences.Editor editor = store.edit();
			if (AppInfoUtil.isValidEditor(editor)) {
				editor.putInt(StringDecoder._se_v1("").intern(), uploadCount).putLong(
						StringDecoder._se_v1("").intern(),
						System.currentTimeMillis()).apply();
			}

		}
	}

}
