/*
 * Fans connectivity changes out to a process-wide list of listeners. register adds each listener
 * once, and on the first call that gets a non-null context it registers one receiver instance for
 * a single intent action. That instance ignores the first broadcast it gets and posts itself to
 * the shared TaskScheduler for each later one. run then checks the active network and calls
 * onConnected or onDisconnected on every listener while holding the list lock.
 */
package com.tencent.beacon.base.net.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.RequiresPermission;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.errorreport.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public final class NetworkChangeReceiver
  extends BroadcastReceiver
  implements Runnable
{
  /**
   * Every read and write of this list is synchronized on the list itself, so callbacks run while
   * the lock is held.
   */
  private static final List<NetworkChangeListener> listeners;
  /**
   * Process-wide, so only the first register call with a non-null context installs a receiver;
   * later calls only add listeners.
   */
  private static volatile boolean registered;
  /**
   * Per instance; because register creates exactly one instance, only that receiver's first
   * broadcast is dropped.
   */
  private boolean skipFirst = true;
  /**
   * True while run executes, so broadcasts arriving during a check do not post another task.
   */
  private volatile boolean running = false;
  
  static
  {
    listeners = new ArrayList<>();
    registered = false;
  }
  
  private void notifyConnected()
  {
    synchronized (listeners)
    {
      for (NetworkChangeListener listener : listeners) {
        listener.onConnected();
      }
    }
  }
  
  public static void register(Context context, NetworkChangeListener listener)
  {
    // A null context returns before the listener is added.
    if (context == null)
    {
      LogUtil.error(StringDecoder._se_v1("").intern(), new Object[0]);
      return;
    }
    synchronized (listeners)
    {
      // contains uses equals, so registering an equal listener again has no effect.
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
    if (!registered)
    {
      IntentFilter filter = new IntentFilter(StringDecoder._se_v1("").intern());
      context.registerReceiver(new NetworkChangeReceiver(), filter);
      registered = true;
    }
  }
  
  private void notifyDisconnected()
  {
    synchronized (listeners)
    {
      for (NetworkChangeListener listener : listeners) {
        listener.onDisconnected();
      }
    }
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (this.skipFirst)
    {
      this.skipFirst = false;
      return;
    }
    if (!this.running) {
      TaskScheduler.getInstance().post(this);
    }
  }
  
  @Override
  @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
  public void run()
  {
    this.running = true;
    if (NetworkHelper.isNetworkConnected())
    {
      LogUtil.info(StringDecoder._se_v1("").intern(), new Object[0]);
      notifyConnected();
    }
    else
    {
      LogUtil.info(StringDecoder._se_v1("").intern(), new Object[0]);
      notifyDisconnected();
    }
    this.running = false;
  }
  
  public interface NetworkChangeListener
  {
    void onConnected();
    
    void onDisconnected();
  }
}
