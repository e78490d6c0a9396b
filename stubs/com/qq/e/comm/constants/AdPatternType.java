// Stand-in for the GDT (Tencent) ad SDK's native-ad pattern types (the SDK is not available here).
package com.qq.e.comm.constants;

public class AdPatternType {
    public static final int NATIVE_VIDEO = 2;
}
