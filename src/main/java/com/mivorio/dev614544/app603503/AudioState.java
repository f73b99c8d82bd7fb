/*
 * Names the four states of audio playback, from preparing to stopped.
 */
package com.mivorio.dev614544.app603503;

public final class AudioState {
	public enum PlaybackState { Preparing, Playing, Paused, Stopped }
}
