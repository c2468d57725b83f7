/*
 * Hosts the text color grid inside EditTextActivity. onCreateView wires the adapter, and
 * onActivityCreated later fills the activity and inflater fields that the adapter and its click
 * listeners read.
 */
package com.miberia.diywallpaper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miberia.diywallpaper.R;

public class TextColorFragment extends Fragment {

	LayoutInflater layoutInflater;
	
	private GridView gridView;
	EditTextActivity activity;
	
	public TextColorFragment(){
	}
	
	public static TextColorFragment newInstance() {
		return new TextColorFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_property, container, false);
		
		gridView = (GridView) view.findViewById(R.id.text_edit);
		gridView.setAdapter(new TextColorAdapter(this));
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Throws ClassCastException if the host is not an EditTextActivity.
        activity = (EditTextActivity)getActivity();
        // Inflater used for the grid's rows; it is null until this runs.
        layoutInflater = LayoutInflater.from(activity.getApplicationContext());
    }
}
