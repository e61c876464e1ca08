/*
 * Static helpers that resolve a color resource through ContextCompat, and a dimension resource to
 * a float pixel value through the context's Resources.
 */
package com.andrognito.patternlockview.f;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class b_2
{


	public static int getColor(Context context, int colorId)
	{
		return ContextCompat.getColor(context, colorId);
	}

	public static float getDimensionInPixels(Context context, int dimenId)
	{
		return context.getResources().getDimension(dimenId);
	}
}
