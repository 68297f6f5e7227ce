// Stand-in for the Google Mobile Ads SDK's AdListener; this stand-in fetches and shows no ads.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
