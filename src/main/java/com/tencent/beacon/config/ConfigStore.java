/*
 * Lazily created singleton that answers config lookups: single values come through its
 * ConfigHolder, while the max count and the midnight check read a separately supplied key/value
 * map and use fixed defaults until that map is set.
 */
package com.tencent.beacon.config;

import apkmanager.stringen.v1.StringDecoder;
import com.tencent.beacon.base.util.LogUtil;

import java.util.Calendar;
import java.util.Map;

public class ConfigStore implements ConfigListener {
  public boolean enabled;

  private ConfigHolder holder;

  private static volatile ConfigStore sInstance;

  private String defaultValue;

  private int maxTotalNum;

  private int checkInterval;

  private Map<String, String> keyValuePairConfig;

  private boolean isConfigReady;


  private ConfigStore(){
    this.enabled = false;
    this.defaultValue = StringDecoder._se_v1("").intern();
    this.checkInterval = 360;
    this.maxTotalNum = 100;
    this.keyValuePairConfig = null;
    this.isConfigReady = false;
    this.holder = new ConfigHolder(1);
  }

  /**
   * Double-checked locking: the volatile field makes the constructed instance visible to other
   * threads once it is assigned.
   */
  public static ConfigStore getInstance(){
    if (sInstance == null) {
      synchronized (ConfigStore.class) {
        if (sInstance == null) {
          sInstance = new ConfigStore();
        }
      }
    }
    return sInstance;
  }

  public String getValue(String key){
    Map<String,String> configPair;
    // Returns null when there is no holder, when the holder has no values, or when the key is
    // absent.
    return (holder == null || (configPair = holder.getValues()) == null)? null: configPair.get(key);
  }


  public void setTimeout(int i){
    this.checkInterval = i;
  }

  public synchronized void setConfig(Map<String, String> map){
    this.keyValuePairConfig = map;
  }


  public int getTimeout(){
    return checkInterval;
  }


  public synchronized int getMaxCount() {
    int max = 100;
    Map<String,String> config;
    String maxCount;
    // A missing map, a missing entry or a blank entry all fall back to maxTotalNum, which starts
    // at 100.
    if ((config = this.keyValuePairConfig) == null || (maxCount = config.get(StringDecoder._se_v1("").intern())) == null || maxCount.trim().equals("")){
      return this.maxTotalNum;
    }
    try{
       max = Integer.parseInt(maxCount);
    }catch (Exception e){
      LogUtil.error(e);
    }
    return max;
  }

  public ConfigHolder getCache(){
    return holder;
  }

  public synchronized boolean isMidnight()  {
    Map<String,String> configPair;
    // True only when the map's entry for one decoded key equals a decoded constant, ignoring case,
    // and the local hour is 0.
    return ((configPair = this.keyValuePairConfig) != null) && StringDecoder._se_v1("").intern()
            .equalsIgnoreCase(configPair.get(StringDecoder._se_v1("").intern()))
            && (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0);
  }
}
