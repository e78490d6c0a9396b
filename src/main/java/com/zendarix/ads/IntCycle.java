package com.zendarix.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IntCycle {
    public Object values;

    public IntCycle(int mode) {
        if (mode != 1) {
            values = new ArrayList<Integer>();
        }
    }

    public synchronized void parse(String config) {
        try {
            if (TextUtils.isEmpty(config)) {
                return;
            }
            String split = StringDecoder.decode(new byte[] { -57 }, new byte[] { });
            final String[] items = config.split(split);
            if (items == null || items.length <= 0) {
                return;
            }
            ArrayList<Integer> tmp = new ArrayList<Integer>();
            for (String item : items) {
                int id = Integer.parseInt(item);
                tmp.add(id);
            }
            if (tmp.size() > 0) {
                ((List) values).clear();
                ((List) values).addAll(tmp);
            }
        } catch (Throwable t) {
        }
    }
    public synchronized int next() {
        try {
            if (((List) values).size() > 0) {
                int id = ((Integer) ((List) values).remove(0));
                ((List) values).add(id); // 把使用的id放到list的后面
                return id;
            }
        } catch (Throwable t) {
        }
        return -1;
    }
}
