/*
 * Enumerates the outcomes that an adapter passes to the host's listener.
 */
package com.zalvebex.as;

/**
 * Events that an adapter reports to the host.
 */
public enum AerServEvent {
	AD_LOADED,
	AD_FAILED,
	AD_IMPRESSION,
	AD_CLICKED,
	AD_DISMISSED,
	VIDEO_COMPLETED
}
