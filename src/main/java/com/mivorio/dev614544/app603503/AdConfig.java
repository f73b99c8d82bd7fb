/*
 * Defines the ad placement kinds; CONTENT is the only one.
 */
package com.mivorio.dev614544.app603503;

public final class AdConfig {
	public enum AdPlacement { CONTENT }
}
