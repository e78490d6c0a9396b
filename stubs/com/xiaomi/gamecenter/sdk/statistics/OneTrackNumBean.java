// Stand-in for the Xiaomi game-center SDK's statistics event (the SDK is not available here): holds the event number.
package com.xiaomi.gamecenter.sdk.statistics;

public class OneTrackNumBean {
    public int num;

    public static class Builder {
        private int num;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public OneTrackNumBean build() {
            OneTrackNumBean bean = new OneTrackNumBean();
            bean.num = num;
            return bean;
        }
    }
}
