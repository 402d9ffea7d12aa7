/*
 * Builds report records from the current play flow and the report configuration, then sends
 * reports to the registered channel listeners and, when reporting is enabled, to CommonReporter.
 * init must run first: it stores the context and config, creates the listener list, opens the
 * cache store that is shared by every instance in the process, and replays any reports left in it.
 * setPlayFlow and setInfoGetter supply the sources that fillReportInfo and fillExtendInfo read.
 * Reports stored with cacheEvent are keyed by a prefix plus an event id, and the next init
 * recovers each one's report key by matching the key's ending against the ReportKeys constants.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.tcmedia.api.reportv2.TPExtendCommonKey;
import com.tencent.thumbplayer.tcmedia.common.report.CommonReporter;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyHelper;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.flow.LivePlayFlow;
import com.tencent.thumbplayer.tcmedia.event.flow.PlayerEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.SeekEvent;
import com.tencent.thumbplayer.tcmedia.event.flow.VodPlayFlow;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.cache.CachedReport;
import com.tencent.thumbplayer.tcmedia.tplayer.handler.flow.PlayFlow;
import com.tencent.thumbplayer.tcmedia.utils.CacheStore;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReportManager implements ReportApi {
   /**
    * Listeners are held weakly, so registering here does not keep them alive. The copy-on-write
    * list lets notifyListeners walk the list while addListener appends. It is null until init and
    * becomes null again after clear.
    */
   protected CopyOnWriteArrayList<WeakReference<ITPReportChannelListener>> listeners;
   protected Context context;
   protected ReportConfig config;
   protected DeviceInfoReporter storage = null;
   protected int channelId = 0;
   /**
    * Shared across fillReportInfo calls: each call overwrites the same nine keys before
    * serialising the map to JSON.
    */
   protected Map<String, Object> extraParams = new HashMap();
   protected PlayFlow playerInfo;
   protected ITPReportInfoGetter infoGetter;
   /**
    * Static, so every ReportManager uses one store; the first init to run creates it.
    */
   private static CacheStore cache;

   public ReportManager() {
   }

   @Override
   public void init(Context context, ReportConfig config) {
      this.context = context;
      this.listeners = new CopyOnWriteArrayList();
      this.config = config;
      this.storage = new DeviceInfoReporter(context);
      // initCache creates a store only when none exists, so later instances reuse it. The listener
      // list was just created empty, so the replay in flushCache reaches CommonReporter but no
      // channel listener.
      this.initCache(context, StringDecoder._se_v1("").intern());
      this.flushCache();
   }

   @Override
   public void clear() {
      // After this, addListener only logs a warning and notifyListeners does nothing until init
      // creates a new list.
      if (this.listeners != null) {
         this.listeners.clear();
         this.listeners = null;
      }

   }

   @Override
   public void addListener(ITPReportChannelListener listener) {
      if (this.listeners == null) {
         TPLogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      } else {
         boolean exists = false;
         // Compares by identity against each referent. A cleared reference returns null and
         // matches nothing but a null listener. Registering the same listener twice leaves one
         // entry and logs a warning.
         Iterator<WeakReference<ITPReportChannelListener>> iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            WeakReference<ITPReportChannelListener> reference = iterator.next();
            if ((ITPReportChannelListener)reference.get() == listener) {
               exists = true;
               break;
            }
         }

         if (!exists) {
            this.listeners.add(new WeakReference(listener));
         } else {
            TPLogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         }

      }
   }

   @Override
   public void onPlayFlowEvent(int eventId, PlayerEvent data) {
   }

   @Override
   public void setInfoGetter(ITPReportInfoGetter getter) {
      this.infoGetter = getter;
   }

   @Override
   public void setPlayFlow(PlayFlow playFlow) {
      this.playerInfo = playFlow;
   }

   public void fillReportInfo(ReportData reportData) {
      // Without a play flow this only logs and leaves reportData unchanged. Otherwise config must
      // be set, which init does.
      if (this.playerInfo == null) {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), "");
      } else {
         TPGeneralPlayFlowParams flowParam = this.playerInfo.getPlayFlowParams();
         reportData.reportInfo.setFlowId(this.config.flowId);
         reportData.reportInfo.setDurationMs(flowParam.mPlayerBaseMediaParams.mDurationMs);
         reportData.reportInfo.setHlsSourceType(flowParam.mPlayerBaseMediaParams.mHlsSourceType);
         reportData.reportInfo.setPlayerType(this.config.playerType);
         reportData.reportInfo.setPlatform(this.config.platform);
         reportData.reportInfo.setContainerFormat(flowParam.mPlayerBaseMediaParams.mFormatContainer);
         reportData.reportInfo.setVideoEncodeFmt(flowParam.mPlayerBaseMediaParams.mVideoEncodeFormat);
         reportData.reportInfo.setAudioEncodeFmt(flowParam.mPlayerBaseMediaParams.mAudioEncodeFormat);
         reportData.reportInfo.setSubtitleEncodeFmt(flowParam.mPlayerBaseMediaParams.mSubtitleEncodeFormat);
         reportData.reportInfo.setStreamBitrateKbps(flowParam.mPlayerBaseMediaParams.mVideoStreamBitrateKbps);
         reportData.reportInfo.setVideoFrameRate(flowParam.mPlayerBaseMediaParams.mVideoFrameRate);
         reportData.reportInfo.setAppVer(this.config.appVersion);
         // Joins width and height with a fixed separator, so a 1920 by 1080 stream gives 1920, the
         // separator, then 1080.
         String resolution = flowParam.mPlayerBaseMediaParams.mVideoWidth + StringDecoder._se_v1("").intern() + flowParam.mPlayerBaseMediaParams.mVideoHeight;
         reportData.reportInfo.setResolution(resolution);
         reportData.reportInfo.setDownloadProxyVersion(TPDownloadProxyHelper.getNativeLibVersion());
         reportData.reportInfo.setEventId(reportData.eventId);
         reportData.reportInfo.setEventDetail(reportData.eventDetail);
         reportData.reportInfo.setEventCode(reportData.eventCode);
         reportData.reportInfo.setEventResult(reportData.eventResult);
         reportData.reportInfo.setAppId(this.config.appId);
         // Nine buffering and latency settings from the player config go into extraParams under
         // fixed keys and are then serialised together as the player-config field.
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mBufferMinTotalDurationMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mBufferMaxTotalDurationMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mPreloadTotalDurationMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mMinBufferingDurationMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mMinBufferingTimeMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mMaxBufferingTimeMs);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mReduceLatencyAction);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mReduceLatencyPlaySpeed);
         this.extraParams.put(StringDecoder._se_v1("").intern(), flowParam.mPlayerConfigParams.mBufferType);

         // If building the JSON throws a NullPointerException, it is logged and the player-config
         // field stays unset, while the fields set above remain.
         try {
            JSONObject reportRes = new JSONObject(this.extraParams);
            reportData.reportInfo.setPlayerConfig(reportRes.toString());
         } catch (NullPointerException npException) {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), npException);
         }

      }
   }

   public void fillExtendInfo(ReportData reportData) {
      // Without a getter, the extras are left untouched and nothing is logged. A null map from the
      // getter is logged as an error.
      if (this.infoGetter == null) {
         return;
      }
      Map<String, String> initExtendInfo = this.infoGetter.getInitExtendReportInfo();
      if (initExtendInfo == null) {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      } else {
         Map<String, String> extendCommonInfo = new HashMap();
         Map<String, String> additionReportInfo = new HashMap();
         // Sorts the getter's entries into base extras and report extras; see splitReportInfo for
         // how each key is placed.
         splitReportInfo(initExtendInfo, extendCommonInfo, additionReportInfo);
         reportData.reportInfo.setBaseExtras(extendCommonInfo);
         reportData.reportInfo.setReportExtras(additionReportInfo);
      }
   }

   public void notifyListeners(String key, Map<String, String> data) {
      // Reads size on every pass and skips entries whose listener has already been collected.
      // Stale references stay in the list.
      if (this.listeners != null && this.listeners.size() != 0) {
         for(int i = 0; i < this.listeners.size(); ++i) {
            WeakReference<ITPReportChannelListener> weakReference = this.listeners.get(i);
            ITPReportChannelListener listener = weakReference.get();
            if (listener != null) {
               listener.reportEvent(key, data);
            }
         }
      }

   }

   public void reportEvent(Map<String, String> event) {
      // Listeners always get the event; CommonReporter gets it only when config.reportEnabled is
      // true.
      this.notifyListeners(ReportKeys.REPORT_EVENT, event);
      this.reportCommonEvent(ReportKeys.REPORT_EVENT, event);
   }

   public void reportCommonEvent(String key, Map<String, String> data) {
      if (this.config.reportEnabled) {
         CommonReporter.report(key, data);
      }
   }

   private synchronized void initCache(Context context, String cacheFileName) {
      // The store is created only once per process, whatever file name later callers pass.
      if (cache == null) {
         cache = new CacheStore(this.context, cacheFileName);
      }
   }

   // Sends out every report that was cached earlier and empties the cache.
   private synchronized void flushCache() {
      if (cache == null) {
         return;
      }

      // Each key is matched to a ReportKeys constant by its ending. Entries with no matching
      // constant or no stored value are not sent, yet cache.clear() below still removes them. The
      // resend here does not check config.reportEnabled.
      ArrayList<String> keys = cache.getKeys();
      Iterator<String> iterator = keys.iterator();

      while(iterator.hasNext()) {
         String key = iterator.next();
         String suffix = findKeySuffix(key);
         CachedReport data = (CachedReport)cache.get(key);
         if (suffix != null && data != null) {
            Map<String, String> reportLogMap = data.getReportMap();
            this.notifyListeners(suffix, reportLogMap);
            CommonReporter.report(suffix, reportLogMap);
         }
      }

      cache.clear();
   }

   public synchronized void removeCachedPrefix(String prefixFirstAppLaunch) {
      if (cache == null) {
         return;
      }

      // Gets the key list once, then removes every entry whose key starts with the given prefix
      // and logs each key removed.
      ArrayList<String> keys = cache.getKeys();
      int size = keys.size();

      for(int index = 0; index < size; ++index) {
         String key = keys.get(index);
         if (key.startsWith(prefixFirstAppLaunch)) {
            cache.remove(key);
            TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + key);
         }
      }

   }

   public synchronized void cacheEvent(String eventId, CachedReport data) {
      // Stores only when the cache exists and reporting is enabled; otherwise it only logs. The
      // key is the data's prefix followed by eventId, so prefix "abc" and event "start" give
      // "abcstart". flushCache can replay the entry only if that key ends with a ReportKeys
      // constant.
      if (cache != null && this.config.reportEnabled) {
         cache.put(data.getKeyPrefix() + eventId, data);
         TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + data.getKeyPrefix() + StringDecoder._se_v1("").intern() + eventId);
      } else {
         TPLogUtil.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      }

   }

   public static boolean isExtendCommonKey(String key) {
      if (key == null) {
         return false;
      } else {
         // Reads each declared field of TPExtendCommonKey by reflection and compares its value to
         // the key, so each call scans every field. A null key returns false.
         Field[] declaredFields = TPExtendCommonKey.class.getDeclaredFields();

         for(Field field : declaredFields) {
            try {
               field.setAccessible(true);
               String value = (String)field.get(TPExtendCommonKey.class);
               if (value != null && value.equals(key)) {
                  return true;
               }
            } catch (IllegalAccessException exception) {
               TPLogUtil.e(StringDecoder._se_v1("").intern(), exception);
            }
         }

         return false;
      }
   }

   public static boolean isPrefixedKey(String key) {
      // Keys that start with a fixed prefix count as additional report entries; a null key returns
      // false.
      return key == null ? false : key.startsWith(StringDecoder._se_v1("").intern());
   }

   public static void splitReportInfo(Map<String, String> initExtendInfo, Map<String, String> extendCommonInfo, Map<String, String> additionReportInfo) {
      // Each entry goes into at most one output map. The common-key test runs first, so a key that
      // passes both tests lands in extendCommonInfo. Keys that pass neither test are logged and
      // dropped.
      Iterator<Map.Entry<String, String>> iterator = initExtendInfo.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, String> entry = iterator.next();
         if (isExtendCommonKey(entry.getKey())) {
            extendCommonInfo.put(entry.getKey(), entry.getValue());
         } else if (isPrefixedKey(entry.getKey())) {
            additionReportInfo.put(entry.getKey(), entry.getValue());
         } else {
            TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + entry.getKey() + StringDecoder._se_v1("").intern() + entry.getValue() + StringDecoder._se_v1("").intern());
         }
      }

   }

   // Returns the ReportKeys constant that the cache key ends with, or null.
   private static String findKeySuffix(String key) {
      // Fields are checked in declared order and the first constant the key ends with is returned.
      // If one constant is a suffix of another, that order decides the match. Fields that are not
      // Strings are skipped, and a field that cannot be read is logged and skipped.
      Field[] declaredFields = ReportKeys.class.getDeclaredFields();

      for(Field field : declaredFields) {
         field.setAccessible(true);
         if (field.getType() == String.class) {
            String value;
            try {
               value = (String)field.get(ReportKeys.class);
            } catch (IllegalAccessException exception) {
               TPLogUtil.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + field.getName() + StringDecoder._se_v1("").intern());
               continue;
            }

            if (value != null && key.endsWith(value)) {
               return value;
            }
         }
      }

      return null;
   }

   public void logReportMap(String tag, Map<String, String> map) {
      Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
      // Builds a single log line: the tag, then each key and value with separators in the map's
      // iteration order, then a closing string.
      StringBuilder sb = new StringBuilder(tag + StringDecoder._se_v1("").intern());

      while(iterator.hasNext()) {
         Map.Entry<String, String> entry = iterator.next();
         String key = entry.getKey();
         String value = entry.getValue();
         sb.append(key).append(StringDecoder._se_v1("").intern()).append(value).append(StringDecoder._se_v1("").intern());
      }

      sb.append(StringDecoder._se_v1("").intern());
      TPLogUtil.i(StringDecoder._se_v1("").intern(), sb.toString());
   }

   public TPDynamicStatisticParams getDynamicStatisticParams(boolean isNeedAllInfo) {
      // Returns an empty params object rather than null when no play flow is set, so callers can
      // read fields without a null check.
      if (this.playerInfo == null) {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         return new TPDynamicStatisticParams();
      }
      return this.playerInfo.getDynamicStatisticParams(isNeedAllInfo);
   }

   public TPDynamicStatisticParams extractDynamicParams(PlayerEvent data) {
      TPDynamicStatisticParams dynamicStatisticParams = null;
      // Only VodPlayFlow, LivePlayFlow and SeekEvent carry dynamic params. Any other event is
      // logged, and a null result becomes a new empty object.
      if (data instanceof VodPlayFlow) {
         dynamicStatisticParams = ((VodPlayFlow)data).getDynamicStatisticParams();
      } else if (data instanceof LivePlayFlow) {
         dynamicStatisticParams = ((LivePlayFlow)data).getDynamicStatisticParams();
      } else if (data instanceof SeekEvent) {
         dynamicStatisticParams = ((SeekEvent)data).getDynamicStatisticParams();
      } else {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      }

      return dynamicStatisticParams == null ? new TPDynamicStatisticParams() : dynamicStatisticParams;
   }

   public TPGeneralPlayFlowParams getPlayFlowParams() {
      // As with getDynamicStatisticParams, a missing play flow gives a fresh empty params object
      // instead of null.
      if (this.playerInfo == null) {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
         return new TPGeneralPlayFlowParams();
      }
      return this.playerInfo.getPlayFlowParams();
   }

   public TPGeneralPlayFlowParams getPlayFlowParams(PlayerEvent data) {
      TPGeneralPlayFlowParams mVodPlayFlowParam = null;
      // Same type dispatch as extractDynamicParams. Unsupported events, or a null from the event,
      // give a new empty TPGeneralPlayFlowParams.
      if (data instanceof VodPlayFlow) {
         mVodPlayFlowParam = ((VodPlayFlow)data).getPlayFlowParams();
      } else if (data instanceof LivePlayFlow) {
         mVodPlayFlowParam = ((LivePlayFlow)data).getPlayFlowParams();
      } else if (data instanceof SeekEvent) {
         mVodPlayFlowParam = ((SeekEvent)data).getPlayFlowParams();
      } else {
         TPLogUtil.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
      }

      return mVodPlayFlowParam == null ? new TPGeneralPlayFlowParams() : mVodPlayFlowParam;
   }
}
