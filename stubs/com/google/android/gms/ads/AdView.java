// Stand-in for the Google Mobile Ads SDK's AdView: an empty banner of its ad size that fetches and
// shows no ads, and only logs what it is asked to do.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View
{
	static final String TAG = "Ads";
	
	private AdSize mAdSize;
	
	public AdView(final Context pContext)
	{
		super(pContext);
	}
	
	public void setAdSize(final AdSize pAdSize)
	{
		this.mAdSize = pAdSize;
	}
	
	public void setAdUnitId(final String pAdUnitId)
	{
	}
	
	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec)
	{
		this.setMeasuredDimension(MeasureSpec.getSize(pWidthMeasureSpec), Math.round(this.mAdSize.mHeightDp * this.getResources().getDisplayMetrics().density));
	}
	
	public void loadAd(final AdRequest pAdRequest)
	{
		Log.d(TAG, "banner requested");
	}
	
	public void pause()
	{
		Log.d(TAG, "banner paused");
	}
	
	public void resume()
	{
		Log.d(TAG, "banner resumed");
	}
	
	public void destroy()
	{
		Log.d(TAG, "banner destroyed");
	}
}
