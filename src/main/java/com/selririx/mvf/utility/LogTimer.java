/*
 * Times steps and logs one PERF info line per finish. Each add records the time since the previous
 * add or construction. finish adds a last step, then adds the total to a per-class sum kept across
 * all timers.
 */
package com.selririx.mvf.utility;

import android.util.Log;

import java.util.HashMap;

public class LogTimer {

  /**
   * Static and keyed by class, so totals from every instance of one class add up.
   */
  private static HashMap<Object, Long> classTime = new HashMap<Object, Long>(); 
  private long start = System.currentTimeMillis();
  private long lastInterimTime = start;
  private StringBuilder completeMessage=null;
  private Class klass;
 
  public LogTimer(Object objectInstance, String logPrefix) {
	  this.klass=objectInstance.getClass();
	  this.completeMessage = new StringBuilder(objectInstance.getClass().getSimpleName()+" : "+logPrefix);
  }
  
  private void incrementTotalTime(long time) {
	  Long totalTime = classTime.get(klass);
	  if (totalTime == null) {
		  classTime.put(klass, time);
	  } else {
		  classTime.put(klass, totalTime+time);
	  }
  }
  
  
  public void add(String message) {
	  long interimTime = System.currentTimeMillis()-lastInterimTime;
	  lastInterimTime = System.currentTimeMillis();
	  completeMessage.append(" ("+interimTime+"ms) -> ").append(message);
  }
  
  public void finish() {
	  finish("");
  }
  
  public void finish(String message) {
	  add(message+" ");
	  long totalTime = System.currentTimeMillis()-start;
	  incrementTotalTime(totalTime);
	  // Class time is cut to whole seconds by integer division: 1999 ms shows as 1.
	  completeMessage.append("TOTAL ("+totalTime+(" ms)")).append(" / " + classTime.get(klass)/1000 + " secs class time");
	  
	  Log.i("PERF", completeMessage.toString()); 
  }
}
