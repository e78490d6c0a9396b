package com.zendarix.ads;

import com.xiaomi.onetrack.util.p;

public final class ExceptionLogger {
  public static void log(Exception ex, StringBuilder sb, String tag) {
    sb.append(ex.toString());
    p.b(tag, sb.toString());
  }
}
