/*
 * Drives the home screen through a scan in stages: a folder chooser, then a media listing whose
 * ScanResult fills a pie chart, then a duplicate search whose progress animates two counters and
 * ends in a results dialog. The find button's upper-cased text decides what a click does, and its
 * enabled state tells the options menu whether a stage is still running. Runnables posted on the
 * shared handler read and write the package-private counter, target and flag fields, and
 * PreviousScanAdapter reads statLabels and statValues. Lifecycle methods pause counter updates
 * while hidden and redraw the chart once a scan has finished.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.brilatec.animation.ItemListener;
import com.brilatec.animation.MessageListener;
import com.brilatec.animation.PairListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.DuplicateSearchTask;
import com.brilatec.utils.MediaScanTask;
import com.brilatec.utils.ScanResult;
import com.brilatec.widgets.FancyProgressBar;
import com.brilatec.widgets.PieChart;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The interface methods below (onItem, onPairs, showMessage, showMessages, onResultsReady) are the
 * entry points for each scan stage. Nothing in this class calls them itself.
 */
public class DuplicateSearchFragment extends Fragment implements
        View.OnClickListener, ItemListener, PairListener, MessageListener {

    /**
     * Static so dismissDialog and RescanClickListener can close whichever results dialog was shown
     * last. Each show method overwrites it.
     */
    static AlertDialog alertDialog;
    /*package*/ Handler handler;

    /*package*/ SharedPreferences prefs;

    /**
     * Its text (find or show duplicates) selects the click action. It is enabled only after
     * onItem, showMessage or onResultsReady, and disabled while choosing, listing or searching.
     */
    private Button findButton;
    /*package*/ ScanCallbacks listener;
    /**
     * Visible during folder choice and media listing. It is hidden once results or the chart are
     * shown.
     */
    private FancyProgressBar progressBar;

    /**
     * Status line: the listing message, then search progress text from showMessages, then
     * instructions for showing duplicates.
     */
    private TextView topTextView;
    /**
     * Holds the two counters during a duplicate search. onClick shows it, and a no-duplicates
     * result hides it.
     */
    private LinearLayout progressLayout;
    /**
     * Shows the file total. onResume and onPause compare comparedCountView's text against it to
     * tell whether the search is still counting.
     */
    private TextView totalFilesOne;

    private TextView totalFilesTwo;
    /*package*/ TextView hashedCountView;
    /*package*/ TextView comparedCountView;

    /**
     * Shows space per media type plus free space, filled by showResults.
     */
    private PieChart pieChart;
    private View separator;

    /**
     * The title, separator and list are shown and hidden together with the pie chart.
     */
    private TextView previousScanTitle;
    private ListView previousScanList;

    /**
     * Set once onItem delivers a ScanResult. After that, onAttach, onCreate and onResume redraw the
     * chart instead of restarting.
     */
    private boolean scanFinished = false;
    /*package*/ boolean duplicatesFound = false;

    /**
     * Cleared in onPause() and set in onResume(). showMessages only starts the counter
     * animations while this is true.
     */
    private boolean resumed = true;

    /*package*/ boolean hashedAnimating = false;
    /*package*/ boolean comparedAnimating = false;

    /*package*/ int hashedAnimCount;
    /*package*/ int comparedAnimCount;

    /*package*/ int hashedTarget;
    /*package*/ int comparedTarget;

    /*package*/ ScanResult scanResult;

    /*package*/ ArrayList statLabels;
    /*package*/ ArrayList statValues;

    /**
     * Non-null once a search has started. onResume() and onPause() use it to resume or pause
     * progress updates.
     */
    private DuplicateSearchTask scanTask;
    /**
     * Set in onCreate, so onCreateView and every later upper-casing depend on onCreate having run
     * first.
     */
    private Locale locale;

    /*package*/ Runnable startScanRunnable = new FolderChooserRunnable(this);
    /*package*/ Runnable versionCheckRunnable = new VersionCheckRunnable(this);

    /**
     * Posted only by showMessages. It is removed when a search ends or the fragment pauses, and
     * hashedAnimating prevents a second concurrent post.
     */
    private Runnable hashedCounterRunnable = new HashedCounterRunnable(this);

    /**
     * Same lifecycle as the hashed counter, guarded by comparedAnimating.
     */
    private Runnable comparedCounterRunnable = new ComparedCounterRunnable(this);

    /**
     * Attaches an empty arguments Bundle. No state is passed in, and everything arrives later
     * through the scan callbacks.
     */
    public static DuplicateSearchFragment newInstance() {
        DuplicateSearchFragment duplicateSearchFragment = new DuplicateSearchFragment();
        Bundle args = new Bundle();
        duplicateSearchFragment.setArguments(args);
        return duplicateSearchFragment;
    }

    /*package*/ final void showFolderChooser() {
        // Clearing scanFinished stops onAttach, onCreate and onResume from redrawing an old chart.
        // The disabled button makes the menu refuse to reopen the chooser.
        scanFinished = false;
        findButton.setText(getString(R.string.find_duplicates).toUpperCase(locale));
        findButton.setOnClickListener(this);
        findButton.setEnabled(false);
        previousScanTitle.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);
        previousScanList.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        topTextView.setVisibility(View.VISIBLE);
        FolderSelectionDialog folderSelectionDialog = new FolderSelectionDialog();
        folderSelectionDialog.show(getChildFragmentManager(), "ChooseFoldersDialog");
        // Made non-cancelable so back or an outside touch cannot dismiss the chooser.
        folderSelectionDialog.setCancelable(false);
    }

    /**
     * Needs scanResult set. It fills the chart from the stats and swaps the progress views for the
     * chart and the previous-scan list.
     */
    private void showResults() {
        // space used by audio, images, videos, others and free space
        long values[] = {scanResult.stats.audioSize + 1,
                scanResult.stats.imageSize + 1,
                scanResult.stats.videoSize + 1,
                scanResult.stats.otherSize + 1,
                scanResult.stats.freeSpace + 1
        };

        // ensuring that all values are greater than 0
        String[] labels = {
                getString(R.string.audio) + ": " + DmrUtils.formatBytes(values[0] - 1),
                getString(R.string.images) + ": " + DmrUtils.formatBytes(values[1] - 1),
                getString(R.string.videos) + ": " + DmrUtils.formatBytes(values[2] - 1),
                getString(R.string.others) + ": " + DmrUtils.formatBytes(values[3] - 1),
                getString(R.string.free_space) + ": " + DmrUtils.formatBytes(values[4] - 1)
        };
        // Example: an audioSize of 0 becomes slice value 1, while its label formats 1 - 1 = 0
        // bytes, so the text stays exact.
        pieChart.setText(labels);
        // Labels and values must stay in the same order, since slice i pairs with label i.
        pieChart.setValues(values, values.length);
        progressBar.setVisibility(View.GONE);
        topTextView.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);
        previousScanTitle.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        previousScanList.setVisibility(View.VISIBLE);
    }

    /**
     * Static so callers without the fragment instance can close the last results dialog. It does
     * nothing if none was ever shown.
     */
    public static void dismissDialog() {
        if (alertDialog != null) alertDialog.dismiss();
    }

    /**
     * Shown when a search finds nothing. Its OK button reopens the folder chooser through
     * RescanClickListener.
     */
    private void showNoDuplicatesDialog(String summary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.search_complete_title);
        builder.setMessage(getString(R.string.no_duplicates_found) + "\n\n" + summary)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok).toUpperCase(locale), new RescanClickListener(this));
        // Stored in the static field so RescanClickListener can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Used by showMessage, and by onResultsReady when any list is non-empty. Its button opens the
     * duplicate list.
     */
    private void showDuplicatesDialog(String summary) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.search_complete_title);
        builder.setMessage(summary)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.show_duplicates).
                        toUpperCase(locale), new ShowDuplicatesClickListener(this));
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Binds the views and puts the button in its disabled find state until onItem delivers the
        // first ScanResult.
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        findButton = (Button) v.findViewById(R.id.find_duplicates);
        pieChart = (PieChart) v.findViewById(R.id.pie_chart);
        progressBar = (FancyProgressBar) v.findViewById(R.id.fancy_progress_bar);
        topTextView = (TextView) v.findViewById(R.id.top_textview);
        totalFilesOne = (TextView) v.findViewById(R.id.total_files_1);
        totalFilesTwo = (TextView) v.findViewById(R.id.total_files_2);
        comparedCountView = (TextView) v.findViewById(R.id.compared_file_count);
        hashedCountView = (TextView) v.findViewById(R.id.hashed_file_count);
        previousScanList = (ListView) v.findViewById(R.id.previous_scan_details);
        previousScanTitle = (TextView) v.findViewById(R.id.previous_scan_title);
        progressLayout = (LinearLayout) v.findViewById(R.id.duplicate_search_progress);
        separator = v.findViewById(R.id.separator);

        // The adapter reads statLabels and statValues, which onCreate fills before this runs.
        PreviousScanAdapter previousScanAdapter = new PreviousScanAdapter(this);
        previousScanList.setAdapter(previousScanAdapter);

        // The text is upper-cased with the locale from onCreate. This is why onClick and the
        // other checks compare it ignoring case.
        findButton.setText(getString(R.string.find_duplicates).toUpperCase(locale));
        findButton.setOnClickListener(this);
        findButton.setEnabled(false);

        previousScanTitle.setText(getString(R.string.previous_scan_title).toUpperCase(locale));
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ScanCallbacks, so a wrong host fails at attach
            // rather than at the first callback.
            listener = (ScanCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // On the first attach scanFinished is false, so findButton, which is still unset before
        // onCreateView, is never read here.
        if (scanFinished && findButton.getText().toString().
                equalsIgnoreCase(getString(R.string.find_duplicates)))
            showResults();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once for the fragment's life. Every upper-cased label uses it.
        locale = Locale.getDefault();

        prefs = getActivity().getSharedPreferences("key_dmrsharedpref",
                Context.MODE_APPEND);
        // Handler bound to the looper of the thread running onCreate, the main thread, so posted
        // runnables may touch views.
        handler = new Handler();

        // A first creation schedules the folder chooser after 150 ms. FolderChooserRunnable then
        // queues the version check.
        if (!scanFinished)
            handler.postDelayed(startScanRunnable, 150);
        else if (scanFinished && findButton.getText().toString().
                equalsIgnoreCase(getString(R.string.find_duplicates)))
            showResults();

        // Removes the DuplicateMediaRemover folder on external storage. File.delete only removes
        // an empty directory, so its entries are deleted first.
        File cacheDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "DuplicateMediaRemover");
        // listFiles returns null when the folder is missing or unreadable, hence the check.
        File[] tempFiles = cacheDir.listFiles();
        if (tempFiles != null) {
            for (File tempFile : tempFiles) {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        if (cacheDir.exists()) {
            cacheDir.delete();
        }

        // Parallel lists read by PreviousScanAdapter, where index i of each forms one row.
        statLabels = new ArrayList<>();
        statValues = new ArrayList();

        statLabels.add(getString(R.string.date).toUpperCase(locale));
        Calendar calendar = Calendar.getInstance();
        // A stored time of 0 means no saved scan, which gives one DATE row holding the no-scans
        // text. Otherwise there are four rows: date, audio, images and videos.
        long timeSinceEpoch = prefs.getLong("key_dateprevscan", 0);
        if (timeSinceEpoch != 0) {
            calendar.setTimeInMillis(timeSinceEpoch);
            DateFormatSymbols symbols = new DateFormatSymbols(locale);
            // The day is zero-padded to two digits and the year to four. Calendar.MONTH is
            // zero-based, matching the getShortMonths array index.
            String dateString = String.format("%02d %s, %04d", calendar.get(Calendar.DAY_OF_MONTH),
                    symbols.getShortMonths()[calendar.get(Calendar.MONTH)],
                    calendar.get(Calendar.YEAR));
            statValues.add(dateString);

            statLabels.add(getString(R.string.num_audio_label).toUpperCase(locale));
            // Each row shows the removed count and, in brackets, the freed size from
            // DmrUtils.formatBytes. Missing keys read as 0.
            String audioStats = String.format("%d [%s]",
                    prefs.getInt("key_audioremovedprevscan", 0),
                    DmrUtils.formatBytes(prefs.getLong("key_audiosizeprevscan", 0)));
            statValues.add(audioStats);

            statLabels.add(getString(R.string.num_images_label).toUpperCase(locale));
            String imageStats = String.format("%d [%s]",
                    prefs.getInt("key_imageremovedprevscan", 0),
                    DmrUtils.formatBytes(prefs.getLong("key_imagesizeprevscan", 0)));
            statValues.add(imageStats);

            statLabels.add(getString(R.string.num_videos_label).toUpperCase(locale));
            String videoStats = String.format("%d [%s]",
                    prefs.getInt("key_videoremovedprevscan", 0),
                    DmrUtils.formatBytes(prefs.getLong("key_videosizeprevscan", 0)));
            statValues.add(videoStats);
        } else {
            statValues.add(getString(R.string.no_scans_yet));
        }
    }

    /**
     * Receives the listing result: it stores it, marks the scan finished and re-enables the
     * button, which now means find duplicates.
     */
    @Override
    public void onItem(ScanResult result) {
        topTextView.setVisibility(View.GONE);
        scanResult = result;
        scanFinished = true;
        // When this check fails, the chart is drawn later by onAttach or onResume, since
        // scanFinished is already set.
        if (!isRemoving() && isAdded()) {
            progressBar.setVisibility(View.GONE);
            showResults();
        }
        findButton.setEnabled(true);
        // Skips reporting when onDetach has cleared listener.
        if (listener != null) listener.onScanStatsReady(result.stats);
    }

    /**
     * Ends a search with a summary message, switching the button to show duplicates and setting
     * duplicatesFound. It returns early when detached, because getString needs an attached
     * activity.
     */
    @Override
    public void showMessage(String message) {
        if (getActivity() == null)
            return;
        findButton.setEnabled(true);
        findButton.setText(getString(R.string.show_duplicates).toUpperCase(locale));
        topTextView.setText(getString(R.string.mark_duplicates1) + " " +
                getString(R.string.show_duplicates).toUpperCase(locale) + " " +
                getString(R.string.mark_duplicates2));

        // Stops both counter animations and clears their flags before the delayed reset, so no
        // pending step overwrites the final totals.
        handler.removeCallbacks(hashedCounterRunnable);
        handler.removeCallbacks(comparedCounterRunnable);
        hashedAnimating = false;
        comparedAnimating = false;
        // One second later CountsResetRunnable writes the total file count into both counters.
        handler.postDelayed(new CountsResetRunnable(this), 1000);
        duplicatesFound = true;
        showDuplicatesDialog(message);
    }

    /**
     * Receives the chosen folders and storage paths and starts MediaScanTask with this fragment,
     * passing the activity as the third argument.
     */
    @Override
    public void onPairs(List selectedFolders, List storagePaths) {
        topTextView.setText(R.string.listing_media_files);
        new MediaScanTask(this).execute(selectedFolders, storagePaths, getActivity());
    }

    /**
     * Ends a search with three duplicate lists. It hands them to the activity, switches the button
     * to show duplicates, and picks a dialog by whether any list is non-empty.
     */
    @Override
    public void onResultsReady(List audioDuplicates, List imageDuplicates, List videoDuplicates,
                               String totalSummary) {
        // listener is set to null in onDetach(), so fall back to casting getActivity() directly.
        // Once detached there is no activity either, and the finished notification still leads
        // to the results.
        if (listener == null)
            listener = (ScanCallbacks) getActivity();
        if (listener == null)
            return;
        listener.onResultsReady(audioDuplicates, imageDuplicates, videoDuplicates);
        findButton.setEnabled(true);
        findButton.setText(getString(R.string.show_duplicates).toUpperCase(locale));
        topTextView.setText(getString(R.string.mark_duplicates1) + " " +
                getString(R.string.show_duplicates).toUpperCase(locale) + " " +
                getString(R.string.mark_duplicates2));

        handler.removeCallbacks(hashedCounterRunnable);
        handler.removeCallbacks(comparedCounterRunnable);
        hashedAnimating = false;
        comparedAnimating = false;
        handler.postDelayed(new FinalCountsRunnable(this), 1000);
        // Only showMessage sets duplicatesFound. This path always clears it, whatever the list
        // sizes.
        duplicatesFound = false;

        // Example: 0 audio, 2 image and 0 video entries sum to 2, so the duplicates dialog is
        // shown.
        if (audioDuplicates.size() + imageDuplicates.size() + videoDuplicates.size() > 0) {
            showDuplicatesDialog(totalSummary);
        } else {
            showNoDuplicatesDialog(totalSummary);
            NotificationManager notificationManager = (NotificationManager)
                    getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notifications are cancelled after the same one-second delay as the final counts.
            handler.postDelayed(new NotificationCancelRunnable(this, notificationManager), 1000);

            // With nothing to show, the layout returns to the chart and the button back to find
            // duplicates, ready for another search over the same ScanResult.
            pieChart.setVisibility(View.VISIBLE);
            previousScanTitle.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            previousScanList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            topTextView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            findButton.setEnabled(true);
            findButton.setText(getString(R.string.find_duplicates).toUpperCase(locale));
        }
    }

    /**
     * Expects at least three strings: status text, hashed count and compared count. A null count
     * skips the target update, and a non-numeric count makes parseInt throw NumberFormatException.
     */
    @Override
    public void showMessages(String... strings) {
        if (strings[0] != null)
            topTextView.setText(strings[0]);

        if (strings[1] != null && strings[2] != null) {
            hashedTarget = Integer.parseInt(strings[1]);
            comparedTarget = Integer.parseInt(strings[2]);
            // A running counter rereads its target on every step, so only idle counters are
            // posted. While paused the targets still update, and onResume jumps to them.
            if (resumed) {
                if (!hashedAnimating) {
                    handler.post(hashedCounterRunnable);
                }
                if (!comparedAnimating) {
                    handler.post(comparedCounterRunnable);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_choose_folder:
                // An enabled button means no chooser, listing or search is active, so starting
                // over is allowed.
                if (findButton.isEnabled()) {
                    showFolderChooser();
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), R.string.scan_in_progress,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks must null-check listener. onResultsReady refetches it from getActivity.
        listener = null;
        // The folder chooser and the version check need the activity, so neither runs after this.
        handler.removeCallbacks(startScanRunnable);
        handler.removeCallbacks(versionCheckRunnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_duplicates) {
            // Find: hides the chart, shows zeroed counters with the total, starts
            // DuplicateSearchTask over the three file lists and disables the button until a result
            // callback. scanResult is set, since this text and an enabled button only follow
            // onItem.
            if (findButton.getText().toString().equalsIgnoreCase(getString(R.string.find_duplicates))) {
                pieChart.setVisibility(View.GONE);
                previousScanTitle.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                previousScanList.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                topTextView.setText("");
                hashedCountView.setText("0");
                comparedCountView.setText("0");
                topTextView.setVisibility(View.VISIBLE);
                totalFilesOne.setText(scanResult.stats.fileCount + "");
                totalFilesTwo.setText(scanResult.stats.fileCount + "");
                scanTask = new DuplicateSearchTask(this, scanResult.stats.fileCount);
                scanTask.execute(scanResult.audioFiles, scanResult.imageFiles, scanResult.videoFiles);
                findButton.setEnabled(false);
            } else if (findButton.getText().toString().equalsIgnoreCase(getString(R.string.show_duplicates))) {
                listener.onShowDuplicates(false, duplicatesFound);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // The compared counter differing from the total means the search is still counting, e.g.
        // 350 shown against 800.
        if (scanTask != null && !comparedCountView.getText().toString().
                equals(totalFilesOne.getText().toString())) {
            // The counters jump straight to the latest targets instead of animating the gap built
            // up while paused.
            scanTask.startProgressUpdates();
            hashedAnimCount = hashedTarget;
            comparedAnimCount = comparedTarget;
            hashedCountView.setText(hashedTarget + "");
            comparedCountView.setText(comparedTarget + "");
        }

        // Redraws the chart only when the scan finished, the button reads find and the button is
        // enabled, so a running stage is not hidden.
        if (scanFinished && findButton.getText().toString().
                equalsIgnoreCase(getString(R.string.find_duplicates)) && findButton.isEnabled()) {
            showResults();
        }

        // report this screen to analytics
        DMR.getTracker().setScreenName(getClass().getSimpleName());
        DMR.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        // Same still-counting test as onResume. A finished search leaves nothing to stop.
        if (scanTask != null && !comparedCountView.getText().toString().
                equals(totalFilesOne.getText().toString())) {
            // Stop the animations and progress updates while resumed is false. onResume() picks them up
            // again.
            handler.removeCallbacks(hashedCounterRunnable);
            handler.removeCallbacks(comparedCounterRunnable);
            comparedAnimating = false;
            hashedAnimating = false;
            scanTask.stopProgressUpdates();
        }
    }
}
