package com.wc.ads;

import android.text.TextUtils;

import com.zendarix.ads.StringDecoder;

import java.util.ArrayList;
import java.util.List;

// A slot's ad list, parsed from the spec string of the slot config: items separated by one hidden
// delimiter, the fields of an item (id, type, param, flag, count) by another.
public class AdResponse {
    public static List<String> blockedSlots = new ArrayList<>();

    public String id = "";
    public String tag = "";
    public final List<AdItem> items = new ArrayList<>();

    public static class AdItem {
        public String posId;
        public String codeId;
        public String slotId;
        public String placementId;
        public String itemId;
        public String adId;
        public String adSourceId;
        public int type = -1;
        public int adType = -1;
        public int percent;
        public int price;
        public int weight;
        public int layoutMode;
        public int style;
        public int flag;
        public int maxCount;
        public int subType;
        public int count = 1;
        public int adCount = 1;

        public AdItem(String id, int type, int param, int flag, int count) {
            this.posId = this.codeId = this.slotId = this.placementId = this.itemId = this.adId = this.adSourceId = id;
            this.type = this.adType = type;
            this.percent = this.price = this.weight = this.layoutMode = this.style = param;
            this.flag = this.maxCount = this.subType = flag;
            this.count = this.adCount = count;
        }
    }

    public static String[] split(String text, String delimiter) {
        if (TextUtils.isEmpty(delimiter)) {
            return new String[]{text};
        }
        return TextUtils.split(text, delimiter);
    }

    public static int toInt(String[] fields, int index, int def) {
        try {
            return fields.length > index ? Integer.parseInt(fields[index].trim()) : def;
        } catch (Throwable e) {
            return def;
        }
    }

    public synchronized void parse(String spec, String tag) {
        this.id = spec == null ? "" : spec;
        this.tag = tag;
        items.clear();
        if (TextUtils.isEmpty(spec)) {
            return;
        }
        for (String part : split(spec, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String[] fields = split(part, StringDecoder.decode(new byte[]{}, new byte[]{}));
            String itemId = fields[0].trim();
            if (TextUtils.isEmpty(itemId) || blockedSlots.contains(itemId)) {
                continue;
            }
            items.add(new AdItem(itemId, toInt(fields, 1, -1), toInt(fields, 2, 0),
                    toInt(fields, 3, 0), toInt(fields, 4, 1)));
        }
    }

    public AdResponse load(String spec, String tag) {
        parse(spec, tag);
        return this;
    }

    public synchronized List<AdItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized ArrayList<AdItem> getAdList(int type) {
        ArrayList<AdItem> list = new ArrayList<>();
        for (AdItem item : items) {
            if (item.type == type) {
                list.add(item);
            }
        }
        return list;
    }

    public synchronized AdItem getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public String getId() {
        return id;
    }

    public void setAdId(String id) {
        this.id = id;
    }

    // Drops the items of the given types
    public synchronized void removeType(int... types) {
        for (int i = items.size() - 1; i >= 0; i--) {
            for (int type : types) {
                if (items.get(i).type == type) {
                    items.remove(i);
                    break;
                }
            }
        }
    }
}
