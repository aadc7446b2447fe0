package com.google.android.gms.ads;

/**
 * A plain stand-in for the ad SDK's request: it keeps the highest content rating asked for.
 */
public class AdRequest {
	final String maxAdContentRating;

	private AdRequest(Builder builder) {
		maxAdContentRating = builder.maxAdContentRating;
	}

	public static class Builder {
		private String maxAdContentRating;

		public Builder setMaxAdContentRating(String rating) {
			maxAdContentRating = rating;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
