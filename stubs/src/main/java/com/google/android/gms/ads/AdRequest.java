/*
 * Stand-in for the ad SDK's AdRequest (the SDK is not served here and no ad service is
 * rebuilt): only the members this app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
