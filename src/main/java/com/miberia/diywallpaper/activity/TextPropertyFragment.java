/*
 * Fragment that shows a grid of typefaces. onCreateView inflates the layout and attaches a
 * TypefaceAdapter built on this fragment. onActivityCreated runs after onCreateView and fills the
 * inflater, the host activity and the typefaces list, all of which are visible to that adapter.
 */
package com.miberia.diywallpaper.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miberia.diywallpaper.R;
import com.miberia.diywallpaper.support.AppConstants;

import java.util.ArrayList;

public class TextPropertyFragment extends Fragment {
	private GridView propertyGrid;
	ArrayList<Typeface> typefaces = new ArrayList<Typeface>();
	LayoutInflater layoutInflater;
	EditTextActivity activity;

	public static TextPropertyFragment newInstance() {
		return new TextPropertyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_text_property, container, false);
		propertyGrid = (GridView) view.findViewById(R.id.text_edit);
		propertyGrid.setAdapter(new TypefaceAdapter(this));
		return view;
	}

	/**
	 * The host returned by getActivity() must be an EditTextActivity, or the cast throws.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		layoutInflater = LayoutInflater.from(getActivity().getApplicationContext());
		activity = (EditTextActivity) getActivity();
		// Creates one Typeface per asset in AppConstants.fontFiles, in order, so typefaces index i
		// matches fontFiles index i; the list is appended to and never cleared.
		for(int i = 0; i < AppConstants.fontFiles.length; i ++){
			Typeface font = Typeface.createFromAsset(activity.getAssets(), AppConstants.fontFiles[i]);
			typefaces.add(font);
		}
	}
}
