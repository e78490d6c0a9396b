/*
 * Holds nine lists of string values, each tied to a fixed key, and fills them by parsing one
 * configuration string. Keys and separators come from StringDecoder, the keys once during class
 * initialization. parseSections splits the input into sections, each section into a key and a
 * value part, and the value part into items, then replaces the contents of the list whose key
 * matches. One shared instance is created lazily through ConfigHolder and returned by getInstance.
 */
package com.zendarix.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListConfig {

    /**
     * Matched in parseSections in order from sectionKey1 to sectionKey9, so if two keys were equal
     * only the earlier list would ever be filled.
     */
    public static final String sectionKey1 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey2 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey3 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey4 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey5 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey6 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey7 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey8 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    public static final String sectionKey9 = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Assigned in the static block below rather than inline.
     */
    public static final String extraKey1;
    public static final String extraKey2;
    public static final String extraKey3;
    public static final String extraKey4;
    public static final String extraKey5;

    /**
     * The list references never change; parseSections clears and refills them in place, so a
     * caller holding a list sees later updates.
     */
    public final List<String> sectionValues1 = new ArrayList<>();
    public final List<String> sectionValues2 = new ArrayList<>();
    public final List<String> sectionValues3 = new ArrayList<>();
    public final List<String> sectionValues4 = new ArrayList<>();
    public final List<String> sectionValues5 = new ArrayList<>();
    public final List<String> sectionValues6 = new ArrayList<>();
    public final List<String> sectionValues7 = new ArrayList<>();
    public final List<String> sectionValues8 = new ArrayList<>();
    public final List<String> sectionValues9 = new ArrayList<>();

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Static initializers run in textual order, so the inline sectionKey fields are already
        // set when this block runs.
        extraKey1 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        extraKey2 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        extraKey3 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        extraKey4 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        extraKey5 = StringDecoder.decode(new byte[]{},
                new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * ConfigHolder is initialized by the JVM on its first access, so the instance is created once,
     * on the first call, without explicit locking.
     */
    public static ListConfig getInstance() {
        return ConfigHolder.instance;
    }

    // Each section holds a key and its values; a known key replaces the contents of its list.
    public void parseSections(String sectionConfig) {
        // Any Throwable is swallowed, so a failure midway leaves earlier sections applied and
        // later ones untouched.
        try {
            if (!TextUtils.isEmpty(sectionConfig)) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty strings.
                String[] sections = sectionConfig.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (sections != null && sections.length > 0) {
                    for (String section : sections) {
                        if (!TextUtils.isEmpty(section)) {
                            // A section without the separator splits into one part and is skipped;
                            // with more than one separator, only the part between the first two is
                            // used as values.
                            String[] sectionPair = section.split(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            if (sectionPair != null && sectionPair.length >= 2) {
                                String key = sectionPair[0];
                                String[] values = sectionPair[1]
                                        .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                // A value part made only of separators splits into zero items, so
                                // that section leaves its list unchanged instead of clearing it.
                                if (values != null && values.length > 0) {
                                    List<String> targetList = null;
                                    // Clearing before adding means a key repeated in one config
                                    // keeps only its last occurrence's values.
                                    if (sectionKey1.equals(key)) {
                                        sectionValues1.clear();
                                        targetList = sectionValues1;
                                    } else if (sectionKey2.equals(key)) {
                                        sectionValues2.clear();
                                        targetList = sectionValues2;
                                    } else if (sectionKey3.equals(key)) {
                                        sectionValues3.clear();
                                        targetList = sectionValues3;
                                    } else if (sectionKey4.equals(key)) {
                                        sectionValues4.clear();
                                        targetList = sectionValues4;
                                    } else if (sectionKey5.equals(key)) {
                                        sectionValues5.clear();
                                        targetList = sectionValues5;
                                    } else if (sectionKey6.equals(key)) {
                                        sectionValues6.clear();
                                        targetList = sectionValues6;
                                    } else if (sectionKey7.equals(key)) {
                                        sectionValues7.clear();
                                        targetList = sectionValues7;
                                    } else if (sectionKey8.equals(key)) {
                                        sectionValues8.clear();
                                        targetList = sectionValues8;
                                    } else if (sectionKey9.equals(key)) {
                                        sectionValues9.clear();
                                        targetList = sectionValues9;
                                    }
                                    // An unknown key leaves targetList null, so the section
                                    // changes nothing.
                                    if (targetList != null) {
                                        targetList.addAll(Arrays.asList(values));
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Lazy holder for the shared ListConfig.
     */
    public static class ConfigHolder {
        public static final ListConfig instance = new ListConfig();
    }
}
