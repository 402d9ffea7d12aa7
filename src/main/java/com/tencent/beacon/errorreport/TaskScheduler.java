/*
 * Abstract scheduler that the reporter posts its tasks to, with one lazily created shared
 * instance. getInstance creates a DefaultTaskScheduler on first use. initialize installs one built
 * with a given executor only if none exists yet, so it takes effect only before the first
 * getInstance. getDefault returns a separate holder instance that is never the same object as
 * instance. start runs its setup once per scheduler until setStarted clears the flag.
 */
package com.tencent.beacon.errorreport;

import android.os.Handler;
import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

public abstract class TaskScheduler
{

	protected int mode = 0;
	/**
	 * Written only inside the class-synchronized methods; volatile makes the written reference
	 * visible to other threads.
	 */
	protected static volatile TaskScheduler instance;

	public static synchronized TaskScheduler getInstance()
	{
	    if(instance == null){
	        instance = new DefaultTaskScheduler();
		}
		return instance;
	}

	/**
	 * If an instance already exists, the executor argument is ignored without notice.
	 */
	public static synchronized void initialize(@NonNull ScheduledExecutorService process){
	    if(instance == null){
	        instance = new DefaultTaskScheduler(process);
		}
	}

	private boolean started = false;

	/**
	 * Returns the argument it was given. Setting false lets start run its setup again.
	 */
	public static boolean setStarted(TaskScheduler scheduler, boolean started)
	{
		scheduler.started = started;
		return started;
	}

	/**
	 * Created on the first getDefault call through class initialization, independent of instance.
	 */
	public static class InstanceHolder{
		final static TaskScheduler INSTANCE = new DefaultTaskScheduler();
	}

	public static TaskScheduler getDefault()
	{
		return InstanceHolder.INSTANCE;
	}
	
	public abstract void scheduleDelayed(int actionId, long delaySeconds, int key);
    
    public abstract void scheduleRepeating(int actionId,  long initialDelay,long intervalSeconds,@NonNull Runnable r);

    public abstract void post(@NonNull Runnable r);

    public abstract void postDelayed(long delayMillis,@NonNull Runnable r);

    public abstract void scheduleWithId(long delayMillis, int hashCode);

    public abstract void postAction(int action, boolean isImmediate, int delayMillis);

    public abstract void setRunning(boolean running, int delay);
    
    public abstract Handler getHandler(int threadType);
    
  /**
   * Synchronized on the scheduler, so concurrent calls post the TaskProcess once. setRunning(true,
   * 1) runs before the post, and the int delay widens to postDelayed's long milliseconds. started
   * is set only after posting, so a throw above leaves it false.
   */
  public synchronized void start(int paramInt)
  {
    if (started) {
      return;
    }
    setRunning(true, 1);
    postDelayed(paramInt, new TaskProcess(this));
    started = true;
  }
}
