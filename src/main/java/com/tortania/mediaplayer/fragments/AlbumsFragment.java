/*
 * List page of albums filled by a loader with id 1. onCreate starts the loader and attaches an
 * empty album-art adapter, onLoadFinished passes the result to the adapter, and a loader reset
 * clears it. reloadAlbums restarts the same loader to query again. The inflated view is cached in
 * a field, so later onCreateView calls return it without inflating again. A row click first calls
 * the home activity's interstitial hook, then opens the album tracks screen with the album name as
 * an extra.
 */
package com.tortania.mediaplayer.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortania.mediaplayer.Activities.AlbumTracks;
import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayer.AlbumArtAdapter;
import com.tortania.mediaplayer.AlbumInfo;
import com.tortania.mediaplayer.AlbumLoader;
import com.tortania.mediaplayerpro.R;

import java.util.ArrayList;

public class AlbumsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList>
{
	private View rootView = null;
	private Uri[] contentUris = new Uri[] {null, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI};
	private AlbumArtAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		// Inflates only once; the help line is set up only on that first inflation.
		if(rootView == null)
		{
			rootView = layoutInflater.inflate(R.layout.page_test, viewGroup, false);
			// AppState.homeActivity is used without a null check, so it must be set before this
			// view is created.
			if(AppState.homeActivity.isShowFragmentsHelp())
			{
				TextView suggestionView = (TextView)rootView.findViewById(R.id.suggestion);
				suggestionView.setVisibility(View.VISIBLE);
				suggestionView.setText(getString(R.string.new_files_help));
			}
		}

		return rootView;
	}

	public void reloadAlbums()
	{
		try
		{
			// restartLoader drops the previous results and runs a new AlbumLoader; any exception
			// is printed and ignored.
			getLoaderManager().restartLoader(1, null, this);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Id 1 must match the id restarted in reloadAlbums so both reach the same loader.
		getLoaderManager().initLoader(1, null, this);
		adapter = new AlbumArtAdapter(getActivity(), android.R.layout.simple_list_item_1);
		setListAdapter(adapter);
	}

	@Override
	public Loader<ArrayList> onCreateLoader(int id, Bundle args)
	{
		return new AlbumLoader(getActivity());
	}

	@Override
	public void onLoaderReset(Loader<ArrayList> loader)
	{
		adapter.replaceItems(null);
	}

	public void onAlbumsLoaded(Loader<ArrayList> loader, ArrayList data)
	{
		// Expects non-null data; a null result would throw on size().
		System.out.println("Albums loaded " + data.size());
		adapter.replaceItems(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		AppState.homeActivity.showFirstClickInterstitial();
		Intent intent = new Intent(getActivity(), AlbumTracks.class);
		// The name comes from AlbumInfo by list position, so AlbumInfo's order must match the
		// adapter's rows.
		intent.putExtra("Album", AlbumInfo.getNameAt(position));
		startActivity(intent);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList> loader, ArrayList data) {
		onAlbumsLoaded(loader, data);
	}
}
