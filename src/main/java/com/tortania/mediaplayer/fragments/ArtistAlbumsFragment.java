/*
 * List page of one artist's albums. onCreate reads the artist name from the host activity's intent
 * extras, fetches that artist's albums through MediaLibrary during the call, and binds them to an
 * album adapter. A row click opens the track screen for the clicked album's title.
 */
package com.tortania.mediaplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortania.mediaplayer.Activities.AlbumTracks;
import com.tortania.mediaplayer.AlbumAdapter;
import com.tortania.mediaplayer.AlbumInfo;
import com.tortania.mediaplayer.MediaLibrary;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class ArtistAlbumsFragment extends ListFragment
{
	ArrayList albums;
	String artist;
	private AlbumAdapter adapter;
	View rootView;
	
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
		// A bare view until onCreateView replaces it with the inflated layout.
		rootView = new View(getActivity());
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			// Without extras, artist stays null and null is passed to the album query.
			artist = extras.getString("Artist");
		}
		albums = MediaLibrary.getAlbumsByArtist(getActivity(), artist);
		adapter = new AlbumAdapter(getActivity(), android.R.layout.simple_list_item_1, albums);
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		Intent intent = new Intent(getActivity(), AlbumTracks.class);
		// Reads the same list the adapter was given, so the position indexes the clicked row.
		intent.putExtra("Album", ((AlbumInfo)albums.get(position)).getTitle());
		startActivity(intent);
	}
}
