// Stand-in for the GDT (Tencent) ad SDK's global settings (the SDK is not available here): keeps the channel.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static int channel;

    public static void setChannel(int ch) {
        channel = ch;
    }
}
