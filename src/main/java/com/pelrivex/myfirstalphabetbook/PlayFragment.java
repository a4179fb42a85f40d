/*
 * Shows the Play section and gives each of its eight tiles a click listener that starts one game
 * activity, with a TITLE extra naming the game. startOnClick holds the shared wiring, and
 * onActivityCreated supplies the tile, game class and title for each.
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
 * The Play section: one tile per game, each starting its activity.
 */
public class PlayFragment extends Fragment {

	Activity activity;

	public static PlayFragment newInstance() {
		return new PlayFragment();
	}

	/**
	 * Needs activity to be set first, since the tile is looked up in the activity's views;
	 * onActivityCreated calls it only after that assignment.
	 */
	private void startOnClick(int tileId, final Class<?> game, final String title) {
		activity.findViewById(tileId).setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, game);
				intent.putExtra("TITLE", title);
				startActivity(intent);
			}});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity=getActivity();

		// The titles passed here travel in the intent to the game screens, so a game's label comes
		// from this list.
		startOnClick(R.id.tv_p1, Activity_ChooseCorrect.class, "Choose Correct");
		startOnClick(R.id.tv_p2, Activity_arrange.class, "Arrange");
		startOnClick(R.id.tv_p3, Activity_crossword.class, "Crossword");
		startOnClick(R.id.tv_p4, Activity_khojo.class, "Find Word");
		startOnClick(R.id.tv_p5, Activity_milaan.class, "Match");
		startOnClick(R.id.tv_p6, Activity_shabdawali.class, "Pictionary");
		startOnClick(R.id.tv_p7, Activity_shabdbanai.class, "Make Words");
		startOnClick(R.id.tv_p8, Activity_sitewords.class, "Site Words");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_play, container, false);
	}
}
