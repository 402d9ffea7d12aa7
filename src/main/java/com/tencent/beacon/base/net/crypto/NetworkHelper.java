/*
 * Builds outgoing request packages and header maps, checks and flattens caller-supplied parameter
 * maps, and applies values read from server responses. buildRequest fills a RequestPackage from
 * device and context singletons and flattens the reserved map through joinParams. getHeaders and
 * getFallbackParams write fresh entries into two static maps and return those same instances on
 * every call. sanitizeParams trims, truncates and escapes entries and reports each problem through
 * BeaconDataManager. Connectivity checks all go through getActiveNetworkInfo, which StrategyConfig
 * can switch off.
 */
package com.tencent.beacon.base.net.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.AppInfoUtil;
import com.tencent.beacon.base.util.PushManager;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.ServerAddress;
import com.tencent.beacon.config.StrategyConfig;
import com.tencent.beacon.appinfo.AppInfoHelper;
import com.tencent.beacon.appinfo.BeaconContext;
import com.tencent.beacon.appinfo.DeviceIdentity;
import com.tencent.beacon.appinfo.DeviceInfo;
import com.tencent.beacon.errorreport.BeaconDataManager;
import com.tencent.beacon.pack.RequestPackage;

import album.compress.MiscHelpers;
import outline.StringOutline;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NetworkHelper
{
  /**
   * A copy of the five initial commonParams entries taken at class load; later puts to either map
   * do not reach the other.
   */
  private static final Map<String, String> fallbackParams = new HashMap<>(7);
  /**
   * Filled at class load, then updated in place by getHeaders and fillCommonParams and handed to
   * callers directly.
   */
  private static final Map<String, String> commonParams = new HashMap<>(8);
  
  static
  {
    commonParams.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String two = String.valueOf(2);
    commonParams.put(StringDecoder._se_v1("").intern(), two);
    commonParams.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    commonParams.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    // Read once at class load, so this entry keeps the event count from that moment.
    String eventCount = String.valueOf(StrategyConfig.getInstance().getEventCount());
    commonParams.put(StringDecoder._se_v1("").intern(), eventCount);
    fallbackParams.putAll(commonParams);
  }
  
  /**
   * encryType and zipType are fixed at 3 and 2, and a null reserved map becomes an empty reserved
   * string via joinParams.
   */
  public static RequestPackage buildRequest(int cmd, byte[] sBuffer, Map<String, String> reserved, String appkey)
  {
    BeaconContext beaconContext = BeaconContext.getInstance();
    DeviceInfo deviceInfo = DeviceInfo.getInstance();
    RequestPackage requestPackage = new RequestPackage();
    requestPackage.model = DeviceIdentity.getInstance().getOsVersion();
    requestPackage.osVersion = deviceInfo.getOsVersion();
    requestPackage.platformId = beaconContext.getStatus();
    requestPackage.appkey = appkey;
    requestPackage.appVersion = AppInfoHelper.getAppVersion();
    requestPackage.sdkId = beaconContext.getAppKey();
    requestPackage.sdkVersion = beaconContext.getConstantKey();
    requestPackage.cmd = cmd;
    requestPackage.encryType = 3;
    requestPackage.zipType = 2;
    requestPackage.sBuffer = sBuffer;
    requestPackage.reserved = joinParams(reserved);
    return requestPackage;
  }
  
  /**
   * Class-level lock, shared with getFallbackParams; network info is refreshed only when the
   * encoded data is empty.
   */
  public static synchronized Map<String, String> getHeaders()
  {
    ServerAddress serverAddress = ServerAddress.getInstance();
    if (TextUtils.isEmpty(serverAddress.getEncodedData()))
    {
      LogUtil.debug(StringDecoder._se_v1("").intern(), new Object[0]);
      serverAddress.refreshNetInfo();
    }
    Map<String, String> params = commonParams;
    String encodedData = serverAddress.getEncodedData();
    // Written on every call, so the entry tracks the latest value even if the refresh left it
    // empty.
    params.put(StringDecoder._se_v1("").intern(), encodedData);
    // Added only at queue level 1, but once added it stays in the shared map on later calls
    // whatever the level.
    if (StrategyConfig.getInstance().getQueueLevel() == 1) {
      params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
    if (!StrategyConfig.getInstance().isCommonIdDisabled()) {
      fillCommonParams();
    }
    return params;
  }
  
  @Nullable
  public static Map<String, String> sanitizeParams(String source, Map<String, String> params)
  {
    // Returns null for null input and also, at the end, when the combined size is too large;
    // otherwise a new map.
    if (params == null) {
      return null;
    }
    HashMap<String, String> result = new HashMap<>();
    Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    int totalLength = 0;
    String errorPrefix = StringDecoder._se_v1("").intern();
    while (iterator.hasNext())
    {
      Map.Entry<String, String> entry = iterator.next();
      // Null keys are only logged, not reported, and are dropped.
      if (entry.getKey() == null)
      {
        LogUtil.error(StringDecoder._se_v1("").intern(), new Object[0]);
        continue;
      }
      String key = String.valueOf(entry.getKey());
      // Length is measured after trimming, so a whitespace-only key counts as empty.
      int keyLength = key.trim().length();
      String errorCode = StringDecoder._se_v1("").intern();
      String errorSource = StringDecoder._se_v1("").intern();
      if ((keyLength <= 0) || (!isPrintable(key)))
      {
        LogUtil.warn(StringDecoder._se_v1("").intern(), new Object[] { key });
        BeaconDataManager.getInstance().reportError(errorCode,
            MiscHelpers.newBuilder5(errorPrefix, source, errorSource, key, StringDecoder._se_v1("").intern()).toString());
        continue;
      }
      String cleanKey = key.trim();
      // Keys longer than 64 characters after trimming are kept but cut to the first 64, and the
      // cut is reported to both BeaconDataManager and PushManager.
      if (keyLength > 64)
      {
        cleanKey = cleanKey.substring(0, 64);
        String message = MiscHelpers.newBuilder5(errorPrefix, source, errorSource, cleanKey,
            StringDecoder._se_v1("").intern()).toString();
        BeaconDataManager.getInstance().reportError(errorCode, message);
        PushManager.record(message);
      }
      String firstTarget = StringDecoder._se_v1("").intern();
      String firstReplacement = StringDecoder._se_v1("").intern();
      cleanKey = cleanKey.replace(firstTarget, firstReplacement);
      String secondTarget = StringDecoder._se_v1("").intern();
      String secondReplacement = StringDecoder._se_v1("").intern();
      cleanKey = cleanKey.replace(secondTarget, secondReplacement);
      String thirdTarget = StringDecoder._se_v1("").intern();
      String thirdReplacement = StringDecoder._se_v1("").intern();
      cleanKey = cleanKey.replace(thirdTarget, thirdReplacement);
      String value;
      // A null value keeps its entry with an empty string.
      if (entry.getValue() == null) {
        value = "";
      } else {
        value = String.valueOf(entry.getValue()).trim();
      }
      // The limit is checked after trimming but before the newline and replacement steps; a
      // 25000-character value is reported and cut to 20480.
      if (value.length() > 20480)
      {
        String message = MiscHelpers.newBuilder5(errorPrefix, source, errorSource, cleanKey,
            StringDecoder._se_v1("").intern()).toString();
        BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), message);
        PushManager.record(message);
        value = value.substring(0, 20480);
      }
      value = value.replace('\n', ' ').replace('\r', ' ').replace(firstTarget, firstReplacement)
          .replace(secondTarget, secondReplacement).replace(thirdTarget, thirdReplacement);
      result.put(cleanKey, value);
      // Counts the cleaned key plus the final value length for every accepted entry.
      totalLength = totalLength + value.length() + cleanKey.length();
    }
    // Exceeding the limit drops the whole map; for example, three 20480-character values give
    // 61440 > 46080, so null is returned.
    if (totalLength > 46080)
    {
      String message = MiscHelpers.concat3(errorPrefix, source, StringDecoder._se_v1("").intern());
      BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), message);
      PushManager.record(message);
      return null;
    }
    return result;
  }
  
  public static void syncServerTime(long requestTime, long serverTime, String deviceId)
  {
    // Uses serverTime and deviceId only for logging here; the stored values follow.
    String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(serverTime)
        .append(StringDecoder._se_v1("").intern()).append(deviceId).toString();
    LogUtil.debugTagged(StringDecoder._se_v1("").intern(), message, new Object[0]);
    BeaconContext beaconContext = BeaconContext.getInstance();
    // Offset example: a request at 1000, a current time of 1200 and serverTime 1500 give a
    // midpoint of 1100 and an offset of 400.
    beaconContext.setDeviceId(deviceId);
    // offset between the server time and the midpoint of the request round trip
    beaconContext.setTimestamp(serverTime - (AppInfoUtil.getCurrentTime() + requestTime) / 2L);
  }
  
  /**
   * Only the first value of the domain header is used. A cookie value must contain a given name
   * and is cut at its first ';'. Any throwable, such as substring on a value without ';', is
   * logged and reported, and the remaining cookies are skipped.
   */
  public static void processResponseHeaders(Map<String, List<String>> headers)
  {
    String cookieHeader = StringDecoder._se_v1("").intern();
    String domainHeader = StringDecoder._se_v1("").intern();
    if (headers == null) {
      return;
    }
    try
    {
      if (headers.containsKey(domainHeader))
      {
        List<String> values = headers.get(domainHeader);
        if (values != null) {
          // String.valueOf turns a null first element into the text "null"; an empty list throws
          // and lands in the catch.
          storeDomain(String.valueOf(values.get(0)));
        }
      }
      if (!headers.containsKey(cookieHeader)) {
        return;
      }
      Iterator<String> iterator = headers.get(cookieHeader).iterator();
      while (iterator.hasNext())
      {
        String cookie = iterator.next();
        String cookieName = StringDecoder._se_v1("").intern();
        if (cookie.contains(cookieName)) {
          // cut the cookie at the first ';'
          storeCookie(cookie.substring(0, cookie.indexOf(59)));
        }
      }
    }
    catch (Throwable throwable)
    {
      String message = StringOutline.appendThrowable(throwable,
          new StringBuilder(StringDecoder._se_v1("").intern()));
      LogUtil.error(message, new Object[0]);
      BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), message);
    }
  }
  
  /**
   * Returns true only if every character lies in 0x20 to 0x7E; an empty string is printable, and
   * the scan always covers the whole string.
   */
  public static boolean isPrintable(String text)
  {
    int i = text.length();
    boolean printable = true;
    while (--i >= 0)
    {
      char c = text.charAt(i);
      if ((c < ' ') || (c >= 127)) {
        printable = false;
      }
    }
    return printable;
  }
  
  @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
  public static NetworkInfo getActiveNetworkInfo()
  {
    // Returns null when the strategy disables network use, when no ConnectivityManager is
    // available, or when any throwable occurs; callers treat null as no network.
    if (!StrategyConfig.getInstance().isNetworkEnabled()) {
      return null;
    }
    Context context = BeaconContext.getInstance().getContext();
    String service = StringDecoder._se_v1("").intern();
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(service);
      if (connectivityManager == null) {
        return null;
      }
      return connectivityManager.getActiveNetworkInfo();
    }
    catch (Throwable throwable)
    {
      LogUtil.logThrowable(throwable);
      return null;
    }
  }
  
  /**
   * Writes the separator before each valid entry, then the escaped key, the key/value separator
   * and the escaped value. A null value still leaves the key and its separator, and keys that are
   * empty or not printable are skipped with a warning.
   */
  public static String joinParams(Map<String, String> params)
  {
    if (params == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet())
    {
      String key = entry.getKey();
      if ((key.trim().length() <= 0) || (!isPrintable(key)))
      {
        LogUtil.warn(StringDecoder._se_v1("").intern(), new Object[] { key });
        continue;
      }
      String trimmedKey = key.trim();
      String separator = StringDecoder._se_v1("").intern();
      builder.append(separator);
      String firstTarget = StringDecoder._se_v1("").intern();
      String firstReplacement = StringDecoder._se_v1("").intern();
      // Keys are escaped in a fixed order: the first pair, then the entry separator, then the
      // key/value separator. The value goes through the same order after newline and
      // carriage-return replacement.
      String escapedKey = trimmedKey.replace(firstTarget, firstReplacement);
      String separatorReplacement = StringDecoder._se_v1("").intern();
      escapedKey = escapedKey.replace(separator, separatorReplacement);
      String keyValueSeparator = StringDecoder._se_v1("").intern();
      String keyValueSeparatorReplacement = StringDecoder._se_v1("").intern();
      builder.append(escapedKey.replace(keyValueSeparator, keyValueSeparatorReplacement));
      builder.append(keyValueSeparator);
      String value = entry.getValue();
      if (value == null) {
        continue;
      }
      builder.append(value.trim().replace('\n', ' ').replace('\r', ' ').replace(firstTarget, firstReplacement)
          .replace(separator, separatorReplacement).replace(keyValueSeparator, keyValueSeparatorReplacement));
    }
    if (builder.length() > 0) {
      // substring(1) drops one leading character, the separator written before the first entry.
      return builder.substring(1);
    }
    return "";
  }
  
  /**
   * Hands the cut cookie string to ServerAddress.updateHost.
   */
  private static void storeCookie(String cookie)
  {
    if (cookie == null) {
      return;
    }
    LogUtil.debug(StringDecoder._se_v1("").intern(), new Object[] { StringDecoder._se_v1("").intern(), cookie });
    ServerAddress.getInstance().updateHost(cookie);
  }
  
  public static String getNetworkType()
  {
    NetworkInfo networkInfo = getActiveNetworkInfo();
    if (networkInfo == null) {
      return StringDecoder._se_v1("").intern();
    }
    // Type 1 is ConnectivityManager.TYPE_WIFI; every other connected type yields an empty string.
    if (networkInfo.getType() == 1) {
      return StringDecoder._se_v1("").intern();
    }
    return "";
  }
  
  private static void storeDomain(String domain)
  {
    if (domain == null) {
      return;
    }
    LogUtil.debugTagged(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[] { domain });
    // Stores the domain as the server IP in ServerAddress.
    ServerAddress.getInstance().setIp(domain);
  }
  
  /**
   * Single-valued form of the domain handling in processResponseHeaders. String.valueOf turns a
   * null map value into the text "null" rather than skipping it.
   */
  public static void handleDomainHeader(Map<String, String> headers)
  {
    String domainHeader = StringDecoder._se_v1("").intern();
    if (headers == null) {
      return;
    }
    try
    {
      if (headers.containsKey(domainHeader)) {
        storeDomain(String.valueOf(headers.get(domainHeader)));
      }
    }
    catch (Throwable throwable)
    {
      String message = StringOutline.appendThrowable(throwable,
          new StringBuilder(StringDecoder._se_v1("").intern()));
      LogUtil.error(message, new Object[0]);
      BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), message);
    }
  }
  
  public static boolean isNetworkConnected()
  {
    NetworkInfo networkInfo = getActiveNetworkInfo();
    // True only when active network info exists and reports isConnected.
    return (networkInfo != null) && (networkInfo.isConnected());
  }
  
  /**
   * Overwrites three entries in fallbackParams on each call and returns that same shared instance.
   */
  public static synchronized Map<String, String> getFallbackParams()
  {
    Map<String, String> params = fallbackParams;
    params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    String two = String.valueOf(2);
    params.put(StringDecoder._se_v1("").intern(), two);
    return params;
  }
  
  /**
   * Adds the host to commonParams when it is non-null; otherwise the missing host is logged and
   * reported, and the map is left unchanged.
   */
  private static void fillCommonParams()
  {
    ServerAddress serverAddress = ServerAddress.getInstance();
    if (serverAddress == null) {
      return;
    }
    String host = serverAddress.getHost();
    if (host != null)
    {
      commonParams.put(StringDecoder._se_v1("").intern(), host);
      return;
    }
    String message = StringDecoder._se_v1("").intern();
    LogUtil.debug(message, new Object[0]);
    BeaconDataManager.getInstance().reportError(StringDecoder._se_v1("").intern(), message);
  }
}
