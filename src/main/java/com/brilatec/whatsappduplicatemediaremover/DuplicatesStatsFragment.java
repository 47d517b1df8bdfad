/*
 * Shows before-and-after storage charts for a duplicate deletion run and lets the user share them
 * as an image or start a new scan. The duplicate lists arrive either in the arguments or, through
 * LoadDuplicatesTask, from serialized files on external storage. Either way they are passed to
 * ScanTask with this fragment as its StatsListener. ScanTask's progress feeds the circular bar,
 * and onStatsReady draws both pie charts, reports to the hosting activity and asks the media
 * scanner to rescan storage. onResume redraws from the stored stats so the charts come back after
 * the fragment resumes.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.animation.StatsListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.ScanTask;
import com.brilatec.utils.StatsStruct;
import com.brilatec.widgets.CircularProgressBar;
import com.brilatec.widgets.PieChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class DuplicatesStatsFragment extends Fragment implements View.OnClickListener, StatsListener {

	/**
	 * Default locale, set in onCreate before onCreateView uses it to upper-case the button labels.
	 */
	private Locale locale;
	/**
	 * Becomes true once stats arrive; onResume redraws the charts only when it is true.
	 */
	private boolean statsShown;
	private LinearLayout chartsContainer;
	private PieChart pieChart1;
	private PieChart pieChart2;
	private TextView deletingText;
	private CircularProgressBar progressBar;
	private Button shareButton;
	private Button scanAgainButton;
	/**
	 * Storage breakdown from before deletion, drawn in the first chart; currentStats holds the
	 * freed-memory figures from ScanTask so onResume can redraw them.
	 */
	private StatsStruct initialStats;
	private StatsStruct currentStats;

	/**
	 * Duplicate lists handed to ScanTask; LoadDuplicatesTask assigns them directly when the lists
	 * come from files.
	 */
	ArrayList audioDuplicates;
	ArrayList imageDuplicates;
	ArrayList videoDuplicates;

	/**
	 * The hosting activity, cast in onAttach and cleared in onDetach.
	 */
	private OnFragmentInteractionListener listener;
	
	/**
	 * Puts the three lists and the pre-deletion stats in the arguments; onCreate reads them back
	 * under the same keys, so the keys here and there must match.
	 */
	public static DuplicatesStatsFragment newInstance(ArrayList audio, ArrayList image, ArrayList video, StatsStruct stats) {
		DuplicatesStatsFragment fragment = new DuplicatesStatsFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("audio_duplicates", audio);
		args.putParcelableArrayList("image_duplicates", image);
		args.putParcelableArrayList("video_duplicates", video);
		args.putParcelable("intial_stats", stats);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Use this factory method to create a new instance of this fragment that
	 * reads the duplicate lists from the files stored on external storage.
	 *
	 * @param audio The storage stats at the launch of deletion.
	 * @return A new instance of fragment DuplicatesStatsFragment.
	 */
	public static DuplicatesStatsFragment newInstanceFromFile(StatsStruct audio
			)
	{
		DuplicatesStatsFragment fragment = new DuplicatesStatsFragment();
		Bundle args = new Bundle();
		// The flag makes onCreate load the lists from files instead of the arguments; the stats
		// are stored under the "audio_duplicates" key, which onCreate reads back as initialStats.
		args.putBoolean("key_storedasfile",true);
		args.putParcelable("audio_duplicates", audio);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_delete,container,false);
		pieChart1 = (PieChart)view.findViewById(R.id.pie_chart1);
		pieChart2 = (PieChart)view.findViewById(R.id.pie_chart2);
		chartsContainer = (LinearLayout)view.findViewById(R.id.pie_charts_container);
		progressBar = (CircularProgressBar)view.findViewById(R.id.circular_progress_bar);
		deletingText = (TextView)view.findViewById(R.id.deleting_duplicates_textview);
		shareButton = (Button)view.findViewById(R.id.share_stats);
		scanAgainButton = (Button)view.findViewById(R.id.scan_again);
		
		shareButton.setOnClickListener(this);
		shareButton.setText(getString(R.string.share_stats).toUpperCase(locale));
		scanAgainButton.setOnClickListener(this);
		scanAgainButton.setText(getString(R.string.scan_again).toUpperCase(locale));
		
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time rather than
			// at the first callback.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if(getArguments().getBoolean("key_storedasfile"))
			{
				// execute runs onPreExecute synchronously on this thread, so the lists are already
				// empty lists when it returns; the task's onPostExecute starts ScanTask once the
				// files are read.
				new LoadDuplicatesTask(this).execute();
				initialStats = (StatsStruct) getArguments().getParcelable("audio_duplicates");
			}
			else
			{
				audioDuplicates = getArguments().getParcelableArrayList("audio_duplicates");
				imageDuplicates = getArguments().getParcelableArrayList("image_duplicates");
				videoDuplicates = getArguments().getParcelableArrayList("video_duplicates");
				initialStats = (StatsStruct) getArguments().getParcelable("intial_stats");
			
				// Lists go in image, video, audio order, the same order LoadDuplicatesTask uses.
				new ScanTask(DuplicatesStatsFragment.this).execute(imageDuplicates,videoDuplicates,audioDuplicates,getActivity());
			}
		}

		locale = Locale.getDefault();
		statsShown = false;
	}
	
	@Override
	public void onStatsReady(StatsStruct stats) {
		// statsShown and currentStats are stored even while the fragment is being removed, so a
		// later onResume can still redraw.
		statsShown = true;
		currentStats = stats;
		// Skips touching the views and the activity while the fragment is being removed.
		if(!isRemoving())
		{
			drawChart(pieChart1, initialStats, false);
			drawChart(pieChart2, stats, true);
			listener.onStatsReady(stats);
			shareButton.setVisibility(View.VISIBLE);
		}
	
		// Rescans the external storage root once stats are in; MediaScanListener does nothing with
		// the result.
		MediaScannerConnection.scanFile(getActivity(), new String[] {Environment.getExternalStorageDirectory().toString() }, null,
    			new MediaScanListener(this));
	}

	/**
	 * Fills one pie chart and swaps the progress views for it. With memoryFreed false it shows
	 * five slices of the storage breakdown; with true it shows three slices of bytes freed per
	 * media type, each labelled with the count of removed files.
	 */
	public void drawChart(PieChart pieChart, StatsStruct stats, boolean memoryFreed)
	{
		long values[];
		String labels[];
	
		if(!memoryFreed)
		{
			// Each value is raised by one so a zero-byte category still gives a positive slice,
			// and the labels subtract it back: imageSize 0 is charted as 1 and labelled as
			// formatBytes(0).
			values = new long[]{stats.audioSize+1, stats.imageSize+1, stats.videoSize+1, stats.otherSize+1, stats.freeSpace+1};
			labels = new String[]{getString(R.string.audio)+": "+DmrUtils.formatBytes(values[0]-1), getString(R.string.images)+": "+DmrUtils.formatBytes(values[1]-1),
					getString(R.string.videos)+": "+DmrUtils.formatBytes(values[2]-1), getString(R.string.others)+": "+DmrUtils.formatBytes(values[3]-1),
					getString(R.string.free_space)+": "+DmrUtils.formatBytes(values[4]-1)};
		}
		else
		{
			values = new long[]{stats.audioSize+1, stats.imageSize+1, stats.videoSize+1};
			labels = new String[]{getString(R.string.memory_free_audio)+": "+stats.audioRemoved+" ["+DmrUtils.formatBytes(values[0]-1)+"]", getString(R.string.memory_free_images)+": "+stats.imageRemoved+" ["+DmrUtils.formatBytes(values[1]-1)+"]",
					getString(R.string.memory_free_videos)+": "+stats.videoRemoved+" ["+DmrUtils.formatBytes(values[2]-1)+"]"};
		}
	
		pieChart.setText(labels);
		// Because the progress bar and deleting text are hidden here, the first drawChart call
		// already ends the in-progress view.
		progressBar.setVisibility(View.GONE);
		deletingText.setVisibility(View.GONE);
		pieChart.setVisibility(View.VISIBLE);

		pieChart.setValues(values,values.length);
	}

	@Override
	public void onProgress(int progress) {
		// Called by ScanTask as deletion advances.
		progressBar.setProgress(progress);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped so the fragment keeps no reference to the detached activity.
		listener = null;
	}

	

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.share_stats)
		{
			// The white background is set only for the capture and is removed after the share
			// attempt, whether it succeeded or failed.
			chartsContainer.setBackgroundResource(android.R.color.white);
			try {
				File imagesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "DuplicateMediaRemover");
				if(!imagesFolder.exists())
					imagesFolder.mkdirs();
				// The timestamp filename gives each shared capture its own file.
				File image = new File(imagesFolder.getAbsolutePath(), System.currentTimeMillis() + ".jpg");

				if(!image.exists())
					image.createNewFile();
				
				OutputStream outStream = new FileOutputStream(image);
				chartsContainer.setDrawingCacheEnabled(true);
				chartsContainer.buildDrawingCache(true); 
				// getDrawingCache can return null; the fallback draws the container into a new
				// bitmap of its current size.
				Bitmap b = chartsContainer.getDrawingCache(true);
				if(b==null) {
					b = Bitmap.createBitmap(chartsContainer.getWidth(), chartsContainer.getHeight(), Bitmap.Config.ARGB_8888); 
					Canvas canvas = new Canvas(b);
					chartsContainer.draw(canvas);
				}
				// Quality 100 is the highest JPEG setting.
				b.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.flush();
			    outStream.close();
			    
			    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				ContentValues values = new ContentValues();
				values.put("title", "title");
				values.put("mime_type", "image/jpeg");
				// The chooser receives a file Uri pointing to the saved JPEG.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
				startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
				
				DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("share").setAction("user_share").setLabel("scan_stats_shared").setValue(0L).build());

				chartsContainer.setDrawingCacheEnabled(false);
			} catch (FileNotFoundException e) {
				// Failures are only logged; nothing is shared and the background is still reset
				// below.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			chartsContainer.setBackgroundResource(0);
		}
		
		else if (view.getId() == R.id.scan_again) {
			// The activity decides how a new scan starts.
			listener.onScanAgain();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DMR.getTracker().setScreenName(getClass().getSimpleName());
        DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		
		// Redraws from the stored stats, since onStatsReady may have run before the views were
		// last created.
		if(statsShown)
		{
			drawChart(pieChart1, initialStats, false);
			drawChart(pieChart2, currentStats, true);
			listener.onStatsReady(currentStats);
			shareButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
