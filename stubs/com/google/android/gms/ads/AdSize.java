// Stand-in for the Google Mobile Ads SDK's AdSize; this stand-in fetches and shows no ads. A
// smart banner takes the full width and, here, 50 dp of height.
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize(50);
	
	final int mHeightDp;
	
	private AdSize(final int pHeightDp)
	{
		this.mHeightDp = pHeightDp;
	}
}
