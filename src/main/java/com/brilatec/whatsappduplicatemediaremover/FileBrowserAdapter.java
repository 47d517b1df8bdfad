/*
 * Lists the subfolders of a current directory, with a ".." row first, and keeps the dialog's
 * selectedFolders in step as the user browses. A selection is held either as a folder itself or as
 * all of its subfolders. Entering a selected folder pushes the selection down to its children, and
 * leaving a folder whose children are all selected folds them back into the folder. The dialog's
 * listeners call changeDirectory, deselectDirectory and the select-all methods. getView tags each
 * checkbox with its row index for FileCheckedListener.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

class FileBrowserAdapter extends BaseAdapter
{
	final FolderSelectionDialog outer;
	
	Context context;
	DirectoryState currentState;
	File root;
	/**
	 * Row labels: ".." at position 0, then the child names in sorted order, so row i maps to
	 * children[i-1].
	 */
	LinkedList names;
	/**
	 * Holder of the row bound most recently in getView.
	 */
	FileRowHolder holder;
	CompoundButton.OnCheckedChangeListener checkListener = new FileCheckedListener(this);
	FileFilter fileFilter = new DirectoryFileFilter(this);
	Comparator comparator = new FileNameComparator(this);
	
	public FileBrowserAdapter(FolderSelectionDialog d, Context context, String root)
	{
		super();
		
		outer = d;
		this.context = context;
		
		this.root = new File(root);
		currentState = new DirectoryState(outer);
		currentState.current = this.root;
		currentState.parent = currentState.current.getParentFile();
		currentState.children = currentState.current.listFiles(fileFilter);
		// A folder that cannot be listed is shown as one without subfolders.
		if ( currentState.children == null )
			currentState.children = new File[0];
		
		Arrays.sort(currentState.children, comparator);
		
		names = new LinkedList();
		names.add("..");
		for ( File child: currentState.children )
		{
			names.add(child.getName());
		}
		
		// A freshly opened browser starts with every subfolder of the root selected.
		selectAllFiles();
	}
	final void selectAllFiles()
	{
		for ( File child: currentState.children )
		{
			// Adds each child only once.
			if ( !outer.selectedFolders.contains(child) )
			{
				outer.selectedFolders.add(child);
			}
		}
		notifyDataSetChanged();
	}
	final void changeDirectory(File newDirectory)
	{
		// Blocks moving above the root: for a root of /sdcard/WhatsApp, pressing ".." at the root
		// asks for /sdcard, which only shows a toast.
		if ( newDirectory.getAbsolutePath().equals(root.getParentFile().getAbsolutePath()) )
		{
			Toast.makeText(context, R.string.already_root, Toast.LENGTH_SHORT).show();
		}
		else
		{
			currentState.current = newDirectory;
			currentState.parent = newDirectory.getParentFile();
			currentState.children = newDirectory.listFiles(fileFilter);
			if ( currentState.children == null )
				currentState.children = new File[0];
			names.clear();
			names.add("..");
			if ( currentState.children != null )
			{
				Arrays.sort(currentState.children, comparator);
				for (File child : currentState.children)
				{
					names.add(child.getName());
				}
			}
			// Entering a selected folder replaces it with all of its children, so the selection is
			// now held one level down.
			if (outer.selectedFolders.contains(newDirectory))
			{
				selectAllFiles();
				outer.selectedFolders.remove(newDirectory);
			}
			notifyDataSetChanged();
		}
	}
	final void deselectAllFiles()
	{
		for ( File child: currentState.children )
		{
			outer.selectedFolders.remove(child);
		}
		notifyDataSetChanged();
	}
	/**
	 * Called before leaving a directory. It first drops the directory, then adds it back in place
	 * of its children only if every child is selected; one unselected child leaves the children as
	 * they are. With no subfolders nothing is missing, so the directory itself ends up selected.
	 */
	final void deselectDirectory(File directory)
	{
		File[] children = directory.listFiles(fileFilter);
		if ( children == null )
			children = new File[0];
		outer.selectedFolders.remove(directory);
		
		for ( File child: children )
		{
			if ( !outer.selectedFolders.contains(child) )
			{
				return;
			}
		}
		
		for ( File child: children )
		{
			outer.selectedFolders.remove(child);
		}
		
		outer.selectedFolders.add(directory);
	}
	final boolean allSelected()
	{
		// An empty folder never counts as all selected, so the select-all box stays unchecked
		// there.
		if ( currentState.children.length < 1 )
			return false;
		for ( File child: currentState.children )
		{
			if ( !outer.selectedFolders.contains(child) )
			{
				return false;
			}
		}
		return true;
	}
	@Override
	public int getCount()
	{
		// "..", or "..", "child" ,"child" ...
		return (currentState.children != null && currentState.children.length > 0)?(currentState.children.length+1):1;
	}
	@Override
	public Object getItem(int index)
	{
		// Every row returns the same state object; callers use the row index to pick the parent or
		// a child from it.
		return currentState;
	}
	@Override
	public long getItemId(int index)
	{
		return index-1;
	}
	@Override
	public View getView(int index, View view, ViewGroup container)
	{
		if ( view == null )
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.list_dir_element, container, false);
			holder = new FileRowHolder();
			holder.checkBox = (CheckBox) view.findViewById(R.id.selected_file);
			holder.nameView = (TextView) view.findViewById(R.id.file_name);
			
			view.setTag(holder);
		}
		else
		{
			holder = (FileRowHolder) view.getTag();
			// A recycled row may come from the ".." row, where the checkbox was hidden.
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
		}
		
		holder.nameView.setText((String)names.get(index));
		if ( ((String)names.get(index)).equalsIgnoreCase("..") )
		{
			holder.checkBox.setVisibility(CheckBox.INVISIBLE);
		}
		if (currentState.children != null && currentState.children.length > 0 && index > 0)
		{
			// The listener is detached while the box is set from selectedFolders, so binding a row
			// adds or removes no folders.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(outer.selectedFolders.contains(currentState.children[index-1]));
			// The row index travels in the tag; FileCheckedListener parses it and uses
			// children[index-1].
			holder.checkBox.setTag(String.valueOf(index));
		}
		holder.checkBox.setOnCheckedChangeListener(checkListener);
		
		return view;
	}
}
