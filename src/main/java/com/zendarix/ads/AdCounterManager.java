/*
 * Keeps per-SDK event counts for ad types 1, 4 and 10, and judges whether an SDK meets a threshold
 * rule. Counts are held in two places: in-memory maps, and three DailyCounter objects that are
 * created on first need from the application context. recordCount updates the map first and then
 * the matching counter. The percent methods divide type-4 by type-1 counts and type-10 by type-4
 * counts, using the counters first and the maps as a fallback. matchesTypeFour and matchesTypeTen
 * parse each rule string once into a cache keyed by that string, then test a count and a percent
 * against the rule for the given SDK type.
 */
package com.zendarix.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCounterManager {
    public Context appContext;
    /**
     * In-memory type-1 counts per SDK name. They are read only by percentOneFour's fallback, when
     * the DailyCounters give no usable ratio.
     */
    public final Map<String, Integer> typeOneCounts = new ConcurrentHashMap<>();
    /**
     * Created together with the type-4 and type-10 counters by initCounters. All three stay null
     * while no Context can be found.
     */
    public DailyCounter typeOneCounter;
    public DailyCounter typeFourCounter;
    public DailyCounter typeTenCounter;
    public final Map<String, Integer> typeFourCounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> typeTenCounts = new ConcurrentHashMap<>();

    // Parsed rule tables, keyed by the raw rule string
    public final Map<String, Map<Integer, Rule>> ruleCache = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to this class, so getInstance
     * is lazy without explicit locking.
     */
    public static class SingletonHolder {
        public static final AdCounterManager INSTANCE = new AdCounterManager();
    }
    public static AdCounterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds one to sdkName's count for ad type 1, 4 or 10; any other type is ignored. Each map
     * update holds that map's lock, so two callers cannot both read the same old value. The
     * DailyCounter increment comes afterwards and is skipped when no counter could be created.
     */
    public void recordCount(String sdkName, int adType) {
        if (1 == adType) {
            synchronized (typeOneCounts) {
                int n = 1;
                if (typeOneCounts.containsKey(sdkName)) {
                    n = typeOneCounts.get(sdkName) + 1;
                    // Wrap-around guard: MAX_VALUE + 1 turns negative, so the count restarts at 1.
                    if (n < 1) {
                        n = 1;
                    }
                }
                typeOneCounts.put(sdkName, n);
            }
            // Lazy creation. If getContext is still null, the counter stays null and only the map
            // records the event.
            if(typeOneCounter == null) {
                initCounters(getContext());
            }
            if (typeOneCounter == null) return;
            typeOneCounter.increment(getContext(), sdkName);
        } else if (4 == adType) {
            synchronized (typeFourCounts) {
                int n = 1;
                if (typeFourCounts.containsKey(sdkName)) {
                    n = typeFourCounts.get(sdkName) + 1;
                    if (n < 1) n = 1;
                }
                typeFourCounts.put(sdkName, n);
            }
            DailyCounter dailyCounter = getTypeFourCounter();
            if(dailyCounter == null)
                return;
            dailyCounter.increment(getContext(), sdkName);
        } else if(10 == adType) {
            synchronized (typeTenCounts) {
                int n = 1;
                if (typeTenCounts.containsKey(sdkName)) {
                    n = typeTenCounts.get(sdkName) + 1;
                    if (n < 1) n = 1;
                }
                typeTenCounts.put(sdkName, n);
            }
            DailyCounter dailyCounter = getTypeTenCounter();
            if(dailyCounter == null)
                return;
            dailyCounter.increment(getContext(), sdkName);
        }
    }

    /**
     * Returns true when the SDK's type-10 count reaches the rule's minCount and its
     * type-10-per-type-4 percent reaches minPercent. The rule used is the one whose key equals
     * sdkType. Any exception, such as a non-numeric field, gives false. Example: with minPercent
     * 20 and minCount 3, 10 type-4 and 3 type-10 events give percent 30 and count 3, so the result
     * is true.
     */
    public boolean matchesTypeTen(String rawRule, String sdkName, int sdkType) {
        try {
            Map<Integer, Rule> rules = ruleCache.get(rawRule);
            // The rule is parsed when the cache holds no table or an empty one. A null or empty
            // rawRule is never parsed, so rules stays null and the method returns false.
            if (rules == null || rules.size() <= 0) {
                if(!TextUtils.isEmpty(rawRule)) {
                    // Each entry holds key, minimum percent and optional minimum count
                    rules = new ConcurrentHashMap<Integer, Rule>();
                    String[] subs = rawRule.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (subs != null && subs.length > 0) {
                        for (String s : subs) {
                            String[] rs = s.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            // Entries with fewer than two fields are skipped. A missing third
                            // field leaves minCount at 0, so only the percent is tested.
                            if (rs == null || rs.length < 2) continue;
                            Rule r = new Rule();
                            r.key = Integer.valueOf(rs[0]);
                            if (rs.length >= 2) {
                                r.minPercent = Integer.valueOf(rs[1]);
                            }
                            if (rs.length >= 3) {
                                r.minCount = Integer.valueOf(rs[2]);
                            }
                            // A later entry with the same key replaces an earlier one.
                            rules.put(r.key, r);
                        }
                    }
                    ruleCache.put(rawRule, rules);
                }
            }
            if (rules == null || !rules.containsKey(sdkType)) return false;
            Rule rule = rules.get(sdkType);
            if(rule == null) return false;
            AdCounterManager manager = AdCounterManager.getInstance();
            int count = 0;
            // The daily counter is preferred; the in-memory map is read only when the counter
            // could not be created.
            DailyCounter tenCounter = manager.getTypeTenCounter();
            if(tenCounter != null) {
                count = tenCounter.getCount(manager.getContext(), sdkName);
            } else {
                Map<String, Integer> countMap = manager.typeTenCounts;
                if (countMap != null && countMap.get(sdkName)!=null) {
                    count = countMap.get(sdkName);
                }
            }
            int per = manager.percentFourTen(sdkName);
            return count >= rule.minCount && per >= rule.minPercent;
        } catch(Throwable e) {}
        return false;
    }

    /**
     * Returns the type-4 count as an integer percent of the type-1 count, truncated toward zero;
     * for example, 8 and 3 give 37. The DailyCounter values are used when both counters exist and
     * the type-1 count is positive. Otherwise the in-memory maps are used, and the result is 0 if
     * either value is missing or the type-1 count is not positive, which avoids division by zero.
     */
    public int percentOneFour(String sdkName) {

        if(typeOneCounter == null) {
            initCounters(getContext());
        }
        DailyCounter oneCounter = typeOneCounter;
        DailyCounter fourCounter = getTypeFourCounter();
        int numerator = 0;
        int denominator = 0;
        if (oneCounter != null && fourCounter != null) {
            Integer one = oneCounter.getCount(getContext(), sdkName);
            Integer four = fourCounter.getCount(getContext(), sdkName);
            if(one != null && four != null && one > 0) {
                numerator = four;
                denominator = one;
                // Float division keeps the fraction until the final cast; for example, 1 of 3
                // gives 33.33, which becomes 33.
                return (int)(Float.valueOf(numerator) * 100 / Float.valueOf(denominator));
            }
        }

        Map<String, Integer> oneCounts = typeOneCounts;
        Map<String, Integer> fourCounts = typeFourCounts;
        if (oneCounts == null || fourCounts == null) return 0;

        Integer one = oneCounts.get(sdkName);
        Integer four = fourCounts.get(sdkName);
        if(one == null || four == null) return 0;
        if(one <= 0) return 0;

        numerator = four;
        denominator = one;

        return (int)(Float.valueOf(numerator) * 100 / Float.valueOf(denominator));
    }

    /**
     * One parsed rule entry; key is matched against the sdkType argument. As an inner, non-static
     * class, each instance is tied to an enclosing manager.
     */
    public class Rule {
        public int key;
        public int minPercent = 0;
        public int minCount = 0;
    }

    /**
     * Uses the same parsing and cache as matchesTypeTen, but tests the type-4 count and
     * percentOneFour. Example: with minPercent 50, 4 type-1 and 2 type-4 events give 50, which
     * passes if the count also reaches minCount.
     */
    public boolean matchesTypeFour(String rawRule, String sdkName, int sdkType) {
        try {
            Map<Integer, Rule> rules = ruleCache.get(rawRule);
            if (rules == null || rules.size() <= 0) {
                if(!TextUtils.isEmpty(rawRule)) {
                    // Each entry holds key, minimum percent and optional minimum count
                    rules = new ConcurrentHashMap<Integer, Rule>();
                    String[] subs = rawRule.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (subs != null && subs.length > 0) {
                        for (String s : subs) {
                            String[] rs = s.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (rs == null || rs.length < 2) continue;
                            Rule r = new Rule();
                            r.key = Integer.valueOf(rs[0]);
                            if (rs.length >= 2) {
                                r.minPercent = Integer.valueOf(rs[1]);
                            }
                            if (rs.length >= 3) {
                                r.minCount = Integer.valueOf(rs[2]);
                            }
                            rules.put(r.key, r);
                        }
                    }
                    ruleCache.put(rawRule, rules);
                }
            }
            if (rules == null || !rules.containsKey(sdkType)) return false;
            Rule rule = rules.get(sdkType);
            if(rule == null) return false;
            AdCounterManager manager = AdCounterManager.getInstance();
            int count = 0;
            DailyCounter counter = manager.getTypeFourCounter();
            if(counter != null) {
                count = counter.getCount(manager.getContext(), sdkName);
            } else {
                Map<String, Integer> countMap = manager.typeFourCounts;
                if (countMap != null && countMap.get(sdkName)!=null) {
                    count = countMap.get(sdkName);
                }
            }
            int per = manager.percentOneFour(sdkName);
            return count >= rule.minCount && per >= rule.minPercent;
        } catch(Throwable e) {}
        return false;
    }

    /**
     * Stores the application context so getContext prefers it later, then creates all three
     * counters. Each call replaces any existing counters with new instances. A null context leaves
     * everything unchanged.
     */
    public void initCounters(Context context) {
        if(context == null) return;
        appContext = context.getApplicationContext();
        typeOneCounter = new DailyCounter(
                appContext,
                true,
                true,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        typeFourCounter = new DailyCounter(
                appContext,
                true,
                true,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        typeTenCounter = new DailyCounter(
                appContext,
                true,
                true,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Creates the counters on first need; the result may still be null if no Context is available.
     */
    public DailyCounter getTypeFourCounter() {
        if(typeFourCounter == null) {
            initCounters(getContext());
        }
        return typeFourCounter;
    }

    /**
     * Falls back to the context from AdActivityUtils until initCounters has stored one. The result
     * may be null.
     */
    public Context getContext() {
        Context context = appContext;
        if (context == null) {
            context = AdActivityUtils.getAppContext();
        }
        return context;
    }

    /**
     * Same lazy creation as getTypeFourCounter, for the type-10 counter.
     */
    public DailyCounter getTypeTenCounter() {
        if(typeTenCounter == null) {
            initCounters(getContext());
        }
        return typeTenCounter;
    }

    /**
     * Returns the type-10 count as a truncated percent of the type-4 count, with the same
     * counter-then-map fallback and zero cases as percentOneFour; for example, 5 type-4 and 2
     * type-10 give 40.
     */
    public int percentFourTen(String sdkName) {
        DailyCounter fourCounter = getTypeFourCounter();
        DailyCounter tenCounter = getTypeTenCounter();
        int numerator = 0;
        int denominator = 0;
        if (fourCounter != null && tenCounter != null) {
            Integer four = fourCounter.getCount(getContext(), sdkName);
            Integer ten = tenCounter.getCount(getContext(), sdkName);
            if(four != null && ten != null && four > 0) {
                numerator = ten;
                denominator = four;
                return (int)(Float.valueOf(numerator) * 100 / Float.valueOf(denominator));
            }
        }

        Map<String, Integer> fourCounts = typeFourCounts;
        Map<String, Integer> tenCounts = typeTenCounts;
        if (fourCounts == null || tenCounts == null) return 0;

        Integer four = fourCounts.get(sdkName);
        Integer ten = tenCounts.get(sdkName);
        if(four == null || ten == null) return 0;
        if(four <= 0) return 0;

        numerator = ten;
        denominator = four;

        return (int)(Float.valueOf(numerator) * 100 / Float.valueOf(denominator));
    }

}
