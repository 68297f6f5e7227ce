// Stand-in for the Google Mobile Ads SDK's AdRequest; this stand-in fetches and shows no ads, so a
// request carries nothing.
package com.google.android.gms.ads;

public class AdRequest
{
	public static final String DEVICE_ID_EMULATOR = "emulator";
	
	public static class Builder
	{
		public Builder addTestDevice(final String pDeviceId)
		{
			return this;
		}
		
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
