/*
 * List page of artists filled by a loader with id 2. onCreate starts the loader and attaches an
 * adapter with no items, onLoadFinished passes the loaded list to it, and a loader reset clears
 * it. reloadArtists restarts the same loader to query again. The view is inflated once and cached,
 * and a help line is shown on that first inflation if the home activity asks for it. A row click
 * calls the home activity's interstitial hook, then opens the artist screen with the artist name
 * as an extra.
 */
package com.tortania.mediaplayer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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

public class ArtistsFragment extends ListFragment implements LoaderManager.LoaderCallbacks<ArrayList>
{
	private ArtistAdapter adapter;
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = layoutInflater.inflate(R.layout.page_test, viewGroup, false);
			// AppState.homeActivity must already be set here, because it is used without a check.
			if(AppState.homeActivity.isShowFragmentsHelp())
			{
				TextView suggestionView = (TextView)rootView.findViewById(R.id.suggestion);
				suggestionView.setVisibility(View.VISIBLE);
				suggestionView.setText(getString(R.string.new_files_help));
			}
		}

		return rootView;
	}
	
	public void reloadArtists()
	{
		try
		{
			// Throws away the old results and runs a new ArtistLoader; failures are printed and
			// otherwise ignored.
			getLoaderManager().restartLoader(2, null, this);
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
		// Id 2 is the id reloadArtists restarts, so both act on the same loader.
		getLoaderManager().initLoader(2, null, this);
		// Starts empty; rows appear only after the loader delivers and notifyDataSetChanged runs.
		adapter = new ArtistAdapter(getActivity(), android.R.layout.simple_list_item_1, null);
		setListAdapter(adapter);
	}

	@Override
	public Loader<ArrayList> onCreateLoader(int id, Bundle args)
	{
		return new ArtistLoader(getActivity());
	}

	@Override
	public void onLoaderReset(Loader<ArrayList> loader)
	{
		adapter.replaceItems(null);
	}
	
	public void onArtistsLoaded(Loader<ArrayList> loader, ArrayList data)
	{
		// A null result would throw here on size().
		System.out.println("Artists loaded " + data.size());
		adapter.replaceItems(data);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		AppState.homeActivity.showFirstClickInterstitial();
		Intent intent = new Intent(getActivity(), ArtistActivity.class);
		// The name comes from ArtistInfo by list position, so its order must match the adapter's
		// rows.
		intent.putExtra("Artist", ArtistInfo.getNameAt(position));
		startActivity(intent);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList> loader, ArrayList data)
	{
		onArtistsLoaded(loader, data);
	}
}
