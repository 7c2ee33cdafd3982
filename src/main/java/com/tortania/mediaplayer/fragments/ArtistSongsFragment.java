package com.tortania.mediaplayer.fragments;

import android.os.Bundle;
import android.support.v4.b.bm;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortania.mediaplayer.MediaLibrary;
import com.tortania.mediaplayer.TrackAdapter;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class ArtistSongsFragment extends bm
{
	private String artist;
	private TrackAdapter adapter;
	private View rootView;
	ArrayList tracks;
	
	@Override
	public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		rootView = layoutInflater.inflate(R.layout.page_test, viewGroup, false);
		return rootView;
	}
	
	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		rootView = new View(i());
		Bundle extras = i().getIntent().getExtras();
		// A missing extra leaves artist null, and it is passed to the query as is.
		if (extras != null) {
			artist = extras.getString("Artist");
		}
		// Tracks are loaded synchronously during this call.
		tracks = MediaLibrary.getSongsByArtist(i(), artist);
		String.valueOf(tracks.size());
		adapter = new TrackAdapter(i(), 17367043, tracks);
		a(adapter);
	}
}
