/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.zendarix.ads;

public interface ImageAware {
}
