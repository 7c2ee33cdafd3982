/*
 * Help page whose view is inflated once and cached. On each onCreateView, if the home activity has
 * a non-empty native ad id and the layout has the ad holder, it asks the home activity to load a
 * 120-high native ad into that holder.
 */
package com.tortania.mediaplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdView;
import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayerpro.R;

public class HelpFragment extends Fragment
{
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		if (rootView == null)
		{
			rootView = layoutInflater.inflate(R.layout.help, viewGroup, false);
		}
		// Checked on every view creation, not only the first, so each return to the page requests
		// an ad again.
		if((AppState.homeActivity.getNativeId() != null) && !AppState.homeActivity.getNativeId().isEmpty())
		{
			ViewGroup nativeHolder = (ViewGroup) rootView.findViewById(R.id.native_ad_help);
			if(nativeHolder != null)
			{
				System.out.println("Cargando nativo");
				AppState.homeActivity.loadNativeAd(nativeHolder, NativeAdView.Type.HEIGHT_120);
			}
		}

		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
