/*
 * Marker interface with no methods, implemented by AVEvent and accepted by its handleEvent.
 */
package com.velvavio.camera.event;

public interface IAVEvent {
}
