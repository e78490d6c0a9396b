/*
 * Concatenates strings around the fragment's string form; a null fragment becomes "null".
 */
package com.zendarix.ads;

import androidx.fragment.app.Fragment;

public final class FragmentStrings {
    public static String concat(String left, Fragment right, String suffix) {
        return left + right + suffix;
    }
}
