/*
 * Shows an app list page in a WebView. onCreateView builds the WebView with JavaScript on, and
 * onActivityCreated starts a background download of a text file. When the download finishes, the
 * fourth "|"-separated field replaces the default page address if it passes simple length checks.
 * The chosen address is then loaded.
 */
package com.pelrivex.myfirstalphabetbook;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class MoreAppsFragment extends Fragment {
	WebView wv;
	String url = "https://apps.example/view/sample-studio/more-apps";
	String getUrl = "http://downloads.example/Hindi_Varnmala/eng_abc.txt";
	/**
	 * Collects the downloaded lines joined with no separator; it is shared between the background
	 * and UI threads of LoadDataTask.
	 */
	String stringread = "";
	String nextLine = "";
	public MoreAppsFragment() {

	}

	public static MoreAppsFragment newInstance() { 
		return new MoreAppsFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		new LoadDataTask().execute();



	}

	public class LoadDataTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// try-with-resources closes the stream on both success and failure.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(getUrl).openStream())))
			{

				while ((nextLine = reader.readLine()) != null)
				{
					stringread = stringread + nextLine;
				}
				return null;
			}
			catch (MalformedURLException e)
			{ 
				e.printStackTrace();
			}
			catch (IOException e)
			{ 
				e.printStackTrace();
			}

			// marks a failed download
			stringread = "X";
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			Boolean err = false;


			// The failure marker "X" has length 1, so a failed download always keeps the default
			// url.
			if (stringread.length() < 3) {err = true;}
			if (stringread == null) {err = true;}

			// For "a|b|c|d-page" the fields are a, b, c and d-page. The fourth is used only if
			// trimmed it has at least 5 characters; the untrimmed value is loaded.
			String fields[] = stringread.split("\\|");
			if (fields.length < 4) { err = true; }
			else if (fields[3].trim().length() < 5) {
				err = true;}
			if (!err) url = fields[3];
			
		

			// wv was set in onCreateView, which runs before onActivityCreated starts this task.
			wv.getSettings().setPluginState(WebSettings.PluginState.ON);
			wv.loadUrl(url);

			super.onPostExecute(result);
		}


	}
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_webview,
				container, false);

		wv=(WebView)rootView.findViewById(R.id.webView1);
		wv.getSettings().setJavaScriptEnabled(true);


		return rootView;
	}

}
