/*
 * Receives adapter events with optional data; the shown base code always sends null.
 */
package com.zalvebex.as;

/**
 * The host's listener, handed to an adapter in its info.
 */
public interface AerServEventListener {

	void onAerServEvent(AerServEvent event, Object data);
}
