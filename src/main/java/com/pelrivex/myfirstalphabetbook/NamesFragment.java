/*
 * Shows the Names section and wires its seven category tiles. The layout is inflated in
 * onCreateView, and the listeners are attached later in onActivityCreated, through the host
 * activity's view tree. Each tile, found by the resource name tv_n1 to tv_n7, starts
 * Activity_Names with the extra NAMESOF set to n1 to n7.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Names section: tiles tv_n1..tv_n7 start Activity_Names with the categories n1..n7.
 */
public class NamesFragment extends Fragment {

	Activity activity;

	public static NamesFragment newInstance() {
		return new NamesFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity=getActivity();

		for (int n = 1; n <= 7; n++) {
			// category is final and made fresh on each pass, so each listener keeps its own value:
			// tile tv_n3 sends n3.
			final String category = "n" + n;
			int id = getResources().getIdentifier("tv_n" + n, "id", activity.getPackageName());
			activity.findViewById(id).setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					Intent intent = new Intent(activity, Activity_Names.class);
					intent.putExtra("NAMESOF", category);
					startActivity(intent);
				}});
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_names, container, false);
	}
}
