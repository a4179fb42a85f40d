/*
 * Shows the learning menu: onCreateView inflates fragment_learn, and onActivityCreated then ties
 * six text views to screen launches. Each click starts an activity with two string extras. CASE is
 * "ABC" or "abc" and TITLE is the heading text. tv_1 to tv_4 open the learn and write screens in
 * both cases. tv_5 and tv_6 always send "abc" to the word-reading and book-reading screens.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LearnFragment extends Fragment {

	/**
	 * Held so the click listeners can use it as the Intent context; it is set in onActivityCreated
	 * before any listener exists.
	 */
	Activity activity; 



	public LearnFragment() { 
	}

	public static LearnFragment newInstance() {


		return new LearnFragment();
	} 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// onCreateView has already inflated the layout by now, so the six ids below can be found
		// through the activity.
		activity=getActivity();


		TextView tv_1 = (TextView) activity.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) activity.findViewById(R.id.tv_2);
		TextView tv_3 = (TextView) activity.findViewById(R.id.tv_3);
		TextView tv_4 = (TextView) activity.findViewById(R.id.tv_4);
		TextView tv_5 = (TextView) activity.findViewById(R.id.tv_5);
		TextView tv_6 = (TextView) activity.findViewById(R.id.tv_6);

		tv_1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_Vyanzan.class); 
				intent.putExtra("CASE", "ABC"); 
				intent.putExtra("TITLE", "Learn ABC");
				startActivity(intent); 

			}});

		tv_2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_Vyanzan.class);

				intent.putExtra("CASE", "abc");
				intent.putExtra("TITLE", "Learn abc");
				startActivity(intent); 

			}});
		tv_3.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_likho.class);

				intent.putExtra("CASE", "ABC");
				intent.putExtra("TITLE", "Write ABC");
				startActivity(intent); 

			}});

		tv_4.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_likho.class);

				intent.putExtra("CASE", "abc");
				intent.putExtra("TITLE", "Write abc");
				startActivity(intent); 

			}});

		tv_5.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_ReadWords.class);

				intent.putExtra("CASE", "abc");
				intent.putExtra("TITLE", "Read Words");
				startActivity(intent); 

			}});

		tv_6.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) { 


				Intent intent = new Intent(activity, Activity_ReadBook.class);

				intent.putExtra("CASE", "abc");
				intent.putExtra("TITLE", "Let's Read");
				startActivity(intent); 

			}}); 


	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Passing false lets the framework attach the view to the container itself.
		return inflater.inflate(R.layout.fragment_learn, container, false);
	}

}
