/*
 * Shows one media type's duplicate groups either as a grid or as an expandable list, with a text
 * of total files, selected files and selected originals. The list arrives through the fragment
 * arguments in onCreate, and onCreateView builds both adapters over that list with one shared
 * color array. The grid adapter reports changes through the GroupListener callbacks, which adjust
 * the counts, while the two checkbox listeners change the DuplicateStruct flags and counts
 * directly. Switching back to the grid recounts from the flags, and the host activity, which must
 * implement DuplicatesUpdateListener, is told of new groups and of the view mode.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.brilatec.animation.GroupListener;
import com.brilatec.utils.DmrUtils;
import com.brilatec.utils.DuplicateStruct;

import java.util.ArrayList;

/**
 * A fragment containing a grid of duplicate files
 */
public class DuplicateFragment extends Fragment implements GroupListener {

    /**
     * Group colors are drawn at random from these ten entries, so two groups can share a color.
     */
    final static String[] colorPalette = {"#33B5E5", "#AA66CC", "#99CC00", "#FFBB33", "#FF4444",
            "#0099CC", "#9933CC", "#669900", "#FF8800", "#CC0000"};
    /**
     * One parsed color per group, same index as duplicates, handed to both adapters so a group has
     * the same color in grid and list.
     */
    private int[] colors;
    TextView numberText;
    private TextView detailsText;
    private View rootView, separatorView;
    private GridView gridView;
    private ExpandableListView listView;
    /**
     * Holds DuplicateStruct elements; the checkbox listeners read and change it, and onGroups can
     * replace it.
     */
    ArrayList duplicates;
    /**
     * Counts shown in numberText: totalCount is the sum of file counts, selectedCount the checked
     * files, selectedOriginalsCount the selected groups; the checkbox listeners write them
     * directly.
     */
    int selectedOriginalsCount, selectedCount, totalCount;
    private DuplicatesUpdateListener callbacks;
    private DuplicateGroupAdapter gridAdapter;
    DuplicateExpandableAdapter listAdapter;
    private CheckBox selectDuplicatesBox, selectOriginalsBox;

    /**
     * Puts the view in a throwaway FrameLayout so it has layout params, measures it, then detaches
     * it again; the measured width becomes the grid's column width.
     */
    private int measureWidth(View view){
        FrameLayout parent = new FrameLayout(getActivity());
        parent.addView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        view.forceLayout();
        view.measure(1000, 1000);
        int width = view.getMeasuredWidth();
        parent.removeAllViews();
        return width;
    }

    /**
     * Returns a new instance of this fragment showing the given
     * duplicates.
     */
    public static DuplicateFragment newInstance(ArrayList duplicatesList) {
        DuplicateFragment fragment = new DuplicateFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments lets onCreate read it again when the framework
        // recreates the fragment.
        args.putParcelableArrayList("duplicates_list", duplicatesList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_duplicate, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        listView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view);
        selectDuplicatesBox = (CheckBox) rootView.findViewById(R.id.select_duplicates);
        selectOriginalsBox = (CheckBox) rootView.findViewById(R.id.select_originals);
        numberText = (TextView) rootView.findViewById(R.id.duplicate_number_textview);
        detailsText = (TextView) rootView.findViewById(R.id.details);
        separatorView = rootView.findViewById(R.id.separator1);
        // With an empty list no adapters are built, so listAdapter stays null, which is why other
        // code checks it before use.
        if (duplicates.size() > 0) {
            selectedCount = selectedOriginalsCount = totalCount = 0;
            for (int i = 0; i < duplicates.size(); i++)
                totalCount += ((DuplicateStruct) duplicates.get(i)).getFileCount();
            // Every file starts counted as selected and no original as selected; for groups of 3
            // and 2 files the text reads 5, 5 and 0.
            selectedCount = totalCount;
            numberText.setText(getString(R.string.duplicate_number_textview1) + ": " + totalCount + "\n" + getString(R.string.duplicate_number_textview2) +
                    ": " + selectedCount + "\n" + getString(R.string.duplicate_number_textview3) + ": " + selectedOriginalsCount);
            colors = new int[duplicates.size()];
            for (int i = 0; i < duplicates.size(); i++)
                colors[i] = Color.parseColor(colorPalette[(int) (Math.random() * colorPalette.length)]);
            // Only the grid adapter gets this fragment as its GroupListener, so only grid changes
            // arrive through onGroups, onCountChanged and onStepChanged.
            gridAdapter = new DuplicateGroupAdapter(getActivity(), this, duplicates, colors, ((DuplicateStruct) duplicates.get(0)).getGroupIndex());
            gridView.setAdapter(gridAdapter);
            listAdapter = new DuplicateExpandableAdapter(getActivity(), duplicates, colors, ((DuplicateStruct) duplicates.get(0)).getGroupIndex());
            listView.setAdapter(listAdapter);
            // Returning true from the blocker keeps group rows from collapsing or expanding on
            // tap.
            listView.setOnGroupClickListener(new GroupClickBlocker(this));
        } else {
            numberText.setText(R.string.no_duplicates_found);
            numberText.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
        }
        // The column width comes from a grid element that is inflated but never shown, and
        // AUTO_FIT then fits as many such columns as the width allows.
        View baseView = inflater.inflate(R.layout.grid_element, container, false);
        gridView.setColumnWidth(measureWidth(baseView));
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setHorizontalSpacing(DmrUtils.convertUnits(getActivity(), 1, 8));
        selectDuplicatesBox.setOnCheckedChangeListener(new SelectDuplicatesListener(this));
        selectOriginalsBox.setOnCheckedChangeListener(new SelectOriginalsListener(this));
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement DuplicatesUpdateListener.
        callbacks = (DuplicatesUpdateListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            duplicates = getArguments().getParcelableArrayList("duplicates_list");
    }

    /**
     * Takes the group list from the grid adapter as the fragment's own and passes it to the host
     * activity through setDuplicates.
     */
    @Override
    public void onGroups(ArrayList duplicates) {
        this.duplicates = duplicates;
        callbacks.setDuplicates(duplicates);
    }

    /**
     * Each choice of action_change_view flips between grid and list; any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_change_view:
                if (listView.getVisibility() == View.VISIBLE) {
                    DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("view").setAction("changed_duplicate_view").setLabel("changed_to_grid").setValue(1L).build());
                    if (listAdapter != null)
                        listAdapter.notifyDataSetChanged();
                    listView.setVisibility(View.GONE);
                    numberText.setVisibility(View.VISIBLE);
                    detailsText.setVisibility(View.VISIBLE);
                    separatorView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    callbacks.setAllSelected(true);
                    // List-view changes never reach the count callbacks, so all three counts are
                    // rebuilt from the flags: each selected group adds 1 to originals, each
                    // checked file adds 1 to selected. For groups of 3 files with 2 checked and 2
                    // files with 1 checked, one group selected, the text reads 5, 3 and 1.
                    selectedCount = selectedOriginalsCount = totalCount = 0;
                    if (duplicates.size() > 0) {
                        for (int i = 0; i < duplicates.size(); i++) {
                            selectedOriginalsCount += ((DuplicateStruct) duplicates.get(i)).isSelected() ? 1 : 0;
                            totalCount += ((DuplicateStruct) duplicates.get(i)).getFileCount();
                            for (int j = 0; j < ((DuplicateStruct) duplicates.get(i)).getFileCount(); j++)
                                selectedCount += ((DuplicateStruct) duplicates.get(i)).isChecked(j) ? 1 : 0;
                        }
                        numberText.setText(getString(R.string.duplicate_number_textview1) + ": " + totalCount + "\n" + getString(R.string.duplicate_number_textview2) +
                                ": " + selectedCount + "\n" + getString(R.string.duplicate_number_textview3) + ": " + selectedOriginalsCount);
                    } else {
                        detailsText.setVisibility(View.GONE);
                        numberText.setText(R.string.no_duplicates_found);
                        numberText.setVisibility(View.VISIBLE);
                        separatorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("view").setAction("changed_duplicate_view").setLabel("changed_to_list").setValue(0L).build());
                    if (listAdapter != null)
                        listAdapter.notifyDataSetChanged();
                    gridView.setVisibility(View.GONE);
                    numberText.setVisibility(View.GONE);
                    detailsText.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    callbacks.setAllSelected(false);
                    // The list view hides the count text, so an empty list needs the no-duplicates
                    // message shown again.
                    if (duplicates.size() <= 0){
                        detailsText.setVisibility(View.GONE);
                        numberText.setText(R.string.no_duplicates_found);
                        numberText.setVisibility(View.VISIBLE);
                        separatorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Adds step to the originals count and redraws the text; a negative step removes originals.
     */
    @Override
    public void onCountChanged(int step) {
        selectedOriginalsCount += step;
        numberText.setText(getString(R.string.duplicate_number_textview1) + ": " + totalCount + "\n" + getString(R.string.duplicate_number_textview2) +
                ": " + selectedCount + "\n" + getString(R.string.duplicate_number_textview3) + ": " + selectedOriginalsCount);
    }

    /**
     * Same for the selected-file count: selectedCount 5 with step -1 shows 4.
     */
    @Override
    public void onStepChanged(int step) {
        selectedCount += step;
        numberText.setText(getString(R.string.duplicate_number_textview1) + ": " + totalCount + "\n" + getString(R.string.duplicate_number_textview2) +
                ": " + selectedCount + "\n" + getString(R.string.duplicate_number_textview3) + ": " + selectedOriginalsCount);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once detached.
        callbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the options menu, so action_change_view reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a screen view named after this class to the tracker.
        DMR.getTracker().setScreenName(getClass().getSimpleName());
        DMR.getTracker().send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
