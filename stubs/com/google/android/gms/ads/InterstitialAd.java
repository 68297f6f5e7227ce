// Stand-in for the Google Mobile Ads SDK's InterstitialAd; it fetches and shows no ads. With no ad
// network, a requested ad is loaded at once; showing it only logs, uses it up and, as there is no
// ad screen for anyone to close, tells the listener it was closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd
{
	private AdListener mAdListener;
	private boolean mLoaded;
	
	public InterstitialAd(final Context pContext)
	{
	}
	
	public void setAdUnitId(final String pAdUnitId)
	{
	}
	
	public void setAdListener(final AdListener pAdListener)
	{
		this.mAdListener = pAdListener;
	}
	
	public void loadAd(final AdRequest pAdRequest)
	{
		this.mLoaded = true;
	}
	
	public boolean isLoaded()
	{
		return this.mLoaded;
	}
	
	public void show()
	{
		Log.d(AdView.TAG, "interstitial would show");
		
		this.mLoaded = false;
		this.mAdListener.onAdClosed();
	}
}
