/*
 * Lets the user pick folders under each storage root. The roots fill a spinner, and each root gets
 * its own FileBrowserAdapter; the single list swaps to the matching adapter when the spinner
 * changes. selectedFolders is created empty in onCreate and is package-visible, like the other
 * fields, so helper listeners constructed with this dialog can use it. On every dismissal,
 * onDismiss logs how many folders were chosen and passes selectedFolders and the full root list to
 * the parent fragment's PairListener.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.brilatec.animation.PairListener;
import com.brilatec.utils.DmrUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FolderSelectionDialog extends android.support.v4.app.DialogFragment implements AdapterView.OnItemSelectedListener {
	/**
	 * Created empty in onCreate; this class itself only reads it, for its size and in the callback
	 * in onDismiss.
	 */
	LinkedList selectedFolders;
	List folders;
	CheckBox selectAllBox;
	/**
	 * One adapter per storage root, aligned by index with folders, so a spinner position selects
	 * its adapter directly.
	 */
	FileBrowserAdapter[] folderAdapters;
	/**
	 * Index into folders and folderAdapters of the root whose contents the list currently shows.
	 */
	int selectedIndex;
	private PairListener callback;
	private ListView foldersList;
	Locale locale;
	/**
	 * Kept in a field so onItemSelected can detach and reattach this same instance around a
	 * programmatic setChecked.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new SelectAllCheckListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_select_folders, container, false);
		foldersList = (ListView)rootView.findViewById(R.id.folders_list);
		selectAllBox = (CheckBox)rootView.findViewById(R.id.select_all);
		Button doneButton = (Button)rootView.findViewById(R.id.done_button);
		Spinner spinner = (Spinner)rootView.findViewById(R.id.spinner);

		// The spinner entries and the adapters are both built from this one list, which keeps
		// their positions aligned.
		folders = DmrUtils.findStorageRoots();

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, folders);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedListener(this);

		getDialog().setTitle(R.string.choose_folders);
		getDialog().setCanceledOnTouchOutside(false);

		// Each root's adapter is created once here, and the same object is reattached on every
		// spinner change.
		folderAdapters = new FileBrowserAdapter[folders.size()];
		for(int i = 0; i < folders.size(); ++i) {
			folderAdapters[i] = new FileBrowserAdapter(this, getActivity(), (String)folders.get(i));
		}

		// Needs at least one storage root: with none, folderAdapters has length zero and this
		// index throws.
		selectedIndex = 0;
		foldersList.setAdapter(folderAdapters[selectedIndex]);

		foldersList.setOnItemClickListener(new PageItemClickListener(this));
		// locale was set in onCreate, which runs before onCreateView.
		doneButton.setText(getString(R.string.done).toUpperCase(locale));
		doneButton.setOnClickListener(new DeleteClickListener(this));
		selectAllBox.setOnCheckedChangeListener(checkListener);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The parent fragment must implement PairListener, or this cast throws ClassCastException;
		// onCreate repeats the same lookup.
		callback = (PairListener)getParentFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locale = Locale.getDefault();
		selectedFolders = new LinkedList<String>();
		callback = (PairListener)getParentFragment();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Runs on every dismissal, including the one from confirmSelection, so the event and the
		// callback fire once per closing.
		DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
				.setCategory("selection")
				.setAction("folders_selected")
				.setLabel("number_of_folders")
				.setValue(selectedFolders.size())
				.build());
		// Passes both the chosen folders and every storage root.
		callback.onPairs(selectedFolders, folders);
	}

	/**
	 * Closes the dialog; onDismiss hands the chosen folders on.
	 */
	void confirmSelection() {
		dismiss();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		foldersList.setAdapter(folderAdapters[selectedIndex]);
		// The listener is removed first so that setting the box to match the new adapter does not
		// run checkListener as if the user had ticked it.
		selectAllBox.setOnCheckedChangeListener(null);
		selectAllBox.setChecked(folderAdapters[selectedIndex].allSelected());
		selectAllBox.setText(selectAllBox.isChecked() ? R.string.deselect_all : R.string.select_all);
		selectAllBox.setOnCheckedChangeListener(checkListener);

	}

	/**
	 * No action; the current adapter stays attached.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
