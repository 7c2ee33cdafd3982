/*
 * File browser rooted at the public Music directory. listDirectory fills three lists and shows the
 * display names. A click either opens a readable folder or builds a playlist from the current
 * folder's audio files and starts playback at the clicked one. paths has one entry per row,
 * including a ../ row below the root, and musicPaths holds only the audio files in the same order.
 * onCreate also queries the artists table and starts a cursor loader with id 0 that feeds an
 * artist cursor adapter. listDirectory then replaces that adapter as the list adapter. Every
 * resume lists the root again.
 */
package com.tortania.mediaplayer.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortania.mediaplayer.Activities.AppState;
import com.tortania.mediaplayer.TaggedCursorAdapter;
import com.tortania.mediaplayer.TrackItem;
import com.tortania.mediaplayerpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FolderBrowserFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>
{
	private View rootView = null;
	private TextView pathView;
	/**
	 * Row labels, parallel to paths: directories end in "/", and the parent row is "../".
	 */
	private List displayNames = null;
	private List paths = null;
	/**
	 * Only the audio rows' paths, in row order; its index differs from the row position by the
	 * number of rows before the first audio row.
	 */
	private List musicPaths = null;
	private Cursor cursor;
	/**
	 * The browsing root; the ../ row is left out only when the listed path equals this string
	 * exactly.
	 */
	private String musicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();
	private TaggedCursorAdapter cursorAdapter;
	/**
	 * Only index 1 is read, by onCreateLoader.
	 */
	private Uri[] contentUris = new Uri[] {null, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
										   MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI};
	private ArrayList tracks;

	private void listDirectory(String directoryPath)
	{
		pathView.setText("Location: ");
		File directory = new File(directoryPath);
		// New lists on each call, so a click always refers to the latest listing.
		this.displayNames = new ArrayList();
		this.paths = new ArrayList();
		this.musicPaths = new ArrayList();

		File[] files = directory.listFiles();
		// listFiles returns null for a missing or unreadable directory, which is treated as empty
		// here.
		if(files == null)
		{
			files = new File[0];
		}
		// Below the root, a ../ row pointing to the parent comes first; it is not added to
		// musicPaths.
		if(!directoryPath.equals(musicDirectory))
		{
			this.displayNames.add("../");
			paths.add(directory.getParent());
		}

		// Rows follow FileComparator's order, and the click mapping relies on that order.
		Arrays.sort(files, new FileComparator(this));
			
		for(int i = 0; i < files.length; i++)
		{
			File node = files[i];
			if (node.isDirectory())
			{
				paths.add(node.getPath());
				this.displayNames.add(node.getName() + "/");
			}
			else
			{
				String filePath = node.getAbsolutePath();
				// Text after the last dot, lowercased. For example, /Music/Song.MP3 gives "mp3",
				// while a name without a dot yields the whole path, which matches no extension.
				String extension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
				// Files with any other extension get no row.
				if ((extension.equals("mp3")) || (extension.equals("ogg")) || (extension.equals("3gp"))
						|| (extension.equals("m4a")) || (extension.equals("aac")) 
						|| (extension.equals("flac")) || (extension.equals("wav")))
				{
					paths.add(node.getPath());
					this.displayNames.add(node.getName());
					musicPaths.add(node.getPath());
				}
			}
		}
		
			// Replaces whatever adapter was set, including the cursor adapter from onCreate.
			setListAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, this.displayNames));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		// Queries the whole artists table; the id and args are ignored.
		return new CursorLoader(getActivity(), contentUris[1], null, null, null, null);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		if(rootView == null)
		{
			rootView = layoutInflater.inflate(R.layout.page_three, viewGroup, false);
			pathView = (TextView)rootView.findViewById(R.id.path);
			// The first view creation lists the root.
			listDirectory(musicDirectory);
		}

		return rootView;
	}
	
	public void refresh()
	{
		try
		{
			listDirectory(musicDirectory);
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
		String[] projection = new String[] {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST};
		// Kept in a field so onDestroy can close it.
		cursor = getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, null);
		cursorAdapter = new TaggedCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null, 
												new String[] {MediaStore.Audio.Artists.ARTIST}, new int[] {android.R.id.text1}, 0);
		setListAdapter(cursorAdapter);
		// Results reach onLoadFinished, which swaps them into cursorAdapter.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// Drops the adapter's cursor when the loader's data is no longer valid.
		cursorAdapter.swapCursor(null);
	}
	
	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor)
	{
		cursorAdapter.swapCursor(cursor);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		onCursorLoaded(loader, data);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		AppState.homeActivity.showFirstClickInterstitial();
		// The position indexes paths, which is parallel to the shown names.
		File clickedNode = new File((String)this.paths.get(position));
		if (clickedNode.isDirectory())
		{
			// Unreadable folders are not opened; a toast is shown instead.
			if (clickedNode.canRead())
				listDirectory((String)this.paths.get(position));
			else
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.folder_error), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Find the index of the first playable file to map the list position onto musicPaths
			String extension = ((String)paths.get(0)).substring(((String)paths.get(0)).lastIndexOf(".") + 1).
					toLowerCase(Locale.ENGLISH);
			// i ends as the count of rows before the first audio row, so position - i indexes
			// musicPaths. For example, rows ../, A/, B/, x.mp3, y.mp3 give i = 3, and clicking
			// y.mp3 at position 4 picks musicPaths[1].
			int i = 0;
			// This holds only if every non-audio row comes before the first audio row, which
			// depends on the sort order.
			while ((i < this.paths.size()) && (!extension.equals("mp3")) && (!extension.equals("ogg"))
					&& (!extension.equals("3gp")) && (!extension.equals("m4a")) && (!extension.equals("aac"))
					&& (!extension.equals("flac")) && (!extension.equals("wav")))
			{
				i++;
				extension = ((String)paths.get(i)).substring(((String)paths.get(i)).lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
			}
				
			File selectedFile = new File((String)this.musicPaths.get(position - i));
			// Rebuilt on each file click from all the audio files in the current folder.
			this.tracks = new ArrayList();
				
			Iterator iterator = this.musicPaths.iterator();
			while(iterator.hasNext())
			{
				String trackPath = (String)iterator.next();
				// The title is the file name after the last slash; artist and album get a fixed
				// label and the duration is "0:00".
				TrackItem song = new TrackItem(trackPath.substring(trackPath.lastIndexOf("/") + 1),
													"Descargas", "Descargas", "0:00");
				song.setPath(trackPath);
				tracks.add(song);
			}
				
			if (!tracks.isEmpty())
			{
				System.out.println("Number of songs: " + tracks.size());
				int j = 0;
				// j becomes the selected file's index in musicPaths, which is also its index in
				// tracks, since both are built in the same order.
				while ((j < tracks.size()) && (!selectedFile.getAbsolutePath().equals(musicPaths.get(j))))
				{
					j++;
					System.out.println("file.getName(): " + selectedFile.getAbsolutePath());
					System.out.println("trackList: " + (String)musicPaths.get(j));
				}
				
				// Playback changes only when the selected path was found.
				if (j < tracks.size())
				{
					// The playlist is set before the index, and the index before playTrack, so the
					// service plays the chosen entry of the new list.
					AppState.homeActivity.setPlaylist(tracks);
					AppState.homeActivity.getMusicService().setTrackIndex(j);
					AppState.homeActivity.getMusicService().playTrack();
					if (AppState.homeActivity.resumePending)
						AppState.homeActivity.resumePending = false;
					AppState.homeActivity.updatePlaybackUi();
					AppState.homeActivity.tickLongCounter();
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume goes back to the Music root, leaving whatever subfolder was shown.
		listDirectory(musicDirectory);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the artist cursor that onCreate opened.
		if (cursor != null)
		{
			cursor.close();
		}
	}
}
