package com.mivorio.dev614544.app603503;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class AdState {
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_SUCCESS = 2;
	public static final int ON_COMPLETION = 3;
}
