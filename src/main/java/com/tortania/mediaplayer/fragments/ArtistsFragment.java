package com.tortania.mediaplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.bm;
import android.support.v4.b.bq;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayer.Activities.ArtistActivity;
import com.tortania.mediaplayer.ArtistAdapter;
import com.tortania.mediaplayer.ArtistInfo;
import com.tortania.mediaplayer.ArtistLoader;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class ArtistsFragment extends bm implements bq
{
	private ArtistAdapter adapter;
	private View rootView = null;

	@Override
	public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// The view is inflated once and reused, so the help text check runs only on first
		// creation.
		if(rootView == null)
		{
			rootView = layoutInflater.inflate(R.layout.page_test, viewGroup, false);
			// AppState.homeActivity must already be set when this view is first built.
			if(AppState.homeActivity.isShowFragmentsHelp())
			{
				TextView suggestionView = (TextView)rootView.findViewById(R.id.suggestion);
				suggestionView.setVisibility(View.VISIBLE);
				suggestionView.setText(a(R.string.new_files_help));
			}
		}

		return rootView;
	}
	
	public void reloadArtists()
	{
		try
		{
			// Failures are printed and swallowed, so the list keeps its current items.
			r().b(2, null, this);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		r().a(2, (Bundle)null, this);
		// Starts with no items until the loaded data arrives.
		adapter = new ArtistAdapter(i(), 17367043, null);
		a(adapter);
	}

	@Override
	public android.support.v4.c.m a(int id, Bundle args)
	{
		return new ArtistLoader(i());
	}

	@Override
	public void a(android.support.v4.c.m loader)
	{
		adapter.replaceItems(null);
	}
	
	public void onArtistsLoaded(android.support.v4.c.m loader, ArrayList data)
	{
		System.out.println("Artists loaded " + data.size());
		// Replaces the items and then notifies; without the notify the list would keep showing the
		// old rows.
		adapter.replaceItems(data);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void a(ListView listView, View view, int position, long id)
	{
		AppState.homeActivity.showFirstClickInterstitial();
		Intent intent = new Intent(i(), ArtistActivity.class);
		// The artist name is looked up by position through ArtistInfo, not through this adapter.
		intent.putExtra("Artist", ArtistInfo.getNameAt(position));
		a(intent);
	}

	@Override
	public void a(android.support.v4.c.m loader, Object data)
	{
		onArtistsLoaded(loader, (ArrayList)data);
	}
}
