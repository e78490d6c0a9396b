/*
 * Returns a new builder holding start, first, middle, second and separator in order; for example,
 * "(", 1, ",", 2, ")" give "(1,2)".
 */
package com.zendarix.ads;

public final class MessageBuilder {
    public static StringBuilder build(String start, int first, String middle, int second, String separator) {
        return new StringBuilder().append(start).append(first).append(middle).append(second).append(separator);
    }
}
