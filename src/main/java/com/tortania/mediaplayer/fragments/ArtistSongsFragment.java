/*
 * List page of one artist's songs. onCreate takes the artist name from the host activity's intent
 * extras, loads that artist's tracks through MediaLibrary, and shows them with a track adapter. No
 * click handling is defined.
 */
package com.tortania.mediaplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortania.mediaplayer.MediaLibrary;
import com.tortania.mediaplayer.TrackAdapter;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class ArtistSongsFragment extends ListFragment
{
	private String artist;
	private TrackAdapter adapter;
	private View rootView;
	ArrayList tracks;
	
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		rootView = layoutInflater.inflate(R.layout.page_test, viewGroup, false);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = new View(getActivity());
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			// Stays null when the intent has no extras, and null is then passed to the song query.
			artist = extras.getString("Artist");
		}
		tracks = MediaLibrary.getSongsByArtist(getActivity(), artist);
		String.valueOf(tracks.size());
		adapter = new TrackAdapter(getActivity(), android.R.layout.simple_list_item_1, tracks);
		setListAdapter(adapter);
	}
}
