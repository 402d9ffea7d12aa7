/*
 * Runs a chain of tasks over one message, where each task's start either runs it on the calling
 * thread or wraps it in an AsyncTaskRunner for the executor from ExecutorHelper. execute2 times
 * the subclass's execute and routes control by its result: zero starts the next task, any other
 * value stops the chain and goes to the callback's onResponse, and a successful last task hands
 * the data to onMessage. toJsonChain later walks the same next links to report each task's name,
 * result and timing.
 */
package com.vivo.push.restructure.dispatch;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.restructure.intent.IntentMessage;
import com.vivo.push.util.ExecutorHelper;
import com.vivo.push.util.PushLogger;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class ChainedTask<T>
{
  /**
   * Link to the following task; null marks this as the last link, whose success goes to onMessage
   * instead.
   */
  private ChainedTask next = null;
  private ChainCallback callback;
  protected T data;
  /**
   * Stays -1 until execute2 has run this task, so tasks after a failing one report -1 in toJson.
   */
  private long costTime = -1L;
  private String name;
  /**
   * -1 before running; after execute, 0 means continue down the chain and any other value stops
   * it.
   */
  private int result = -1;
  /**
   * When true, start submits this task to the executor instead of running it on the caller's
   * thread.
   */
  private boolean needAsync = false;
  
  public ChainedTask(String name, IntentMessage message, ChainCallback callback)
  {
    this.name = name;
    // Unchecked cast: the message is stored as T, so a subclass whose T is not an IntentMessage
    // type fails only where data is used.
    this.data = (T) message;
    this.callback = callback;
  }
  
  /**
   * Runs the task directly on the current thread, skipping the needAsync check in start.
   */
  public static void runTask(ChainedTask task)
  {
    task.execute2();
  }
  
  private void execute2()
  {
    // Timing covers only this task's execute, because the next task is started after costTime is
    // recorded.
    long startTime = System.currentTimeMillis();
    this.result = execute(this.data);
    this.costTime = (System.currentTimeMillis() - startTime);
    // For example, execute returning 2 sends this task, its data and 2 to onResponse, and no later
    // task runs.
    if (this.result != 0)
    {
      if (this.callback != null) {
        this.callback.onResponse(this, this.data, this.result);
      }
    }
    else if (this.next != null) {
      this.next.start();
    } else if (this.callback != null) {
      this.callback.onMessage(this.data);
    }
  }
  
  public abstract int execute(T data);
  
  public final void start()
  {
    if (this.needAsync)
    {
      ExecutorHelper.getExecutor().execute(new AsyncTaskRunner(this));
      return;
    }
    execute2();
  }
  
  public final void setCostTime(long costTime)
  {
    this.costTime = costTime;
  }
  
  public final void setNext(ChainedTask next)
  {
    // Refusing a self link keeps execute2 from restarting the same task and toJsonChain from
    // looping on one node.
    if (this != next) {
      this.next = next;
    }
  }
  
  public synchronized String toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put(StringDecoder._se_v1("").intern(), this.name);
      json.put(StringDecoder._se_v1("").intern(), this.result);
      json.put(StringDecoder._se_v1("").intern(), this.costTime);
    }
    catch (Exception e)
    {
      PushLogger.error(StringDecoder._se_v1("")
              .intern(), e);
    }
    return json.toString();
  }
  
  /**
   * Called on the head, this yields every task in run order; on the first exception it logs and
   * returns the entries collected so far.
   */
  public final JSONArray toJsonChain()
  {
    JSONArray chain = new JSONArray();
    ChainedTask task = this;
    while (task != null) {
      try
      {
        chain.put(task.toJson());
        ChainedTask nextTask = task.next;
        task = nextTask;
      }
      catch (Exception e)
      {
        PushLogger.error(StringDecoder._se_v1("").intern(), e);
        break;
      }
    }
    return chain;
  }
}
