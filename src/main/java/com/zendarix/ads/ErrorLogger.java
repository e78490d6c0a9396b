/*
 * Appends the exception message to the caller's builder, which changes it, and logs the result as
 * an error under tag.
 */
package com.zendarix.ads;

import com.tencent.mm.opensdk.utils.Log;

public final class ErrorLogger {
  public static void log(Exception ex, StringBuilder sb, String tag) {
    sb.append(ex.getMessage());
    Log.e(tag, sb.toString());
  }
}
