/*
 * Wraps android.util.Log with a level gate and automatic tags. Each call logs only when its level
 * is at or above logLevel, tagged with the caller's simple class name, method and line.
 */
package com.torleno.zshotel.net;

import android.util.Log;

public class LogUtil
{  
  /**
   * Log.ASSERT (7) is above DEBUG (3) and ERROR (6), so nothing is logged until this is lowered.
   */
  public static int  logLevel  =  Log.ASSERT;
  
  // Builds a tag from the caller's class, method and line number
  private static String getCallerTag()
  {
    String result;
    try
    {
      Exception e = new TraceException();
      if((e.getStackTrace() != null)&&(e.getStackTrace().length > 2))
      {
        // Frame 0 is this method and frame 1 the logging method, so frame 2 is the code that
        // called logDebug or logError.
        StackTraceElement trace = e.getStackTrace()[2];
        String head = trace.getClassName();
        
        int loc = head.lastIndexOf(".");
        if(loc > 0)
          head = head.substring(loc+1);
        
        result = head+"_"+trace.getMethodName()+"_"+trace.getLineNumber();
      }
      else
      {
        result = "***";
      }
    }
    catch(Throwable ex)
    {
      ex.printStackTrace();
      result = "***";
    }
    return result;
  }
  
  public static void logDebug(String message)
  {
    if(Log.DEBUG>=logLevel)
    {
      Log.d(getCallerTag(),  message);
    }
  }
  
  public static void logErrorMessage(String message)
  {
    if(Log.ERROR>=logLevel)
    {
      Log.e(getCallerTag(), message);
    }
  }
  
  public static void logError(String message, Throwable er)
  {
   if( Log.ERROR >= logLevel )
   {
    Log.e(getCallerTag(),  message, er);
   }
  }
}
