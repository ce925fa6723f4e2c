package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest, which the registries here don't serve: a request that no
 * ad answers.
 */
public class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	/**
	 * Unlike the SDK's Builder, this one has no setters.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
