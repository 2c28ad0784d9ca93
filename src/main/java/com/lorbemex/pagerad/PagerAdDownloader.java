/*
 * Fetches the list of promoted apps for the pager in a background AsyncTask started by the
 * constructor, then reports to the listener on the main thread. The request carries the host
 * package, a stored request count, the connection type, the screen orientation, an ad type and a
 * developer id. Building the request also writes the connection mode code into ServerInteraction,
 * which AdFragment uses in its store links. The parsed width, height and app list are kept in a
 * static PagerAdInfo shared by all instances.
 */
package com.lorbemex.pagerad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;

import com.lorbemex.moreapp.Application;
import com.lorbemex.utility.ServerInteraction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagerAdDownloader {
	String developerid;
	Context context;
	public static final String Tag = "PagerAdDownloader";
	PagerAdLoadListener pagerAdLoadListener;
	/**
	 * Static, so the latest success from any instance overwrites it; onPostExecute reads it right
	 * after its own doInBackground has set it.
	 */
	private static PagerAdInfo pagerAdInfo;
	String adtype;
	public PagerAdDownloader(Context context, String developerid,
			PagerAdLoadListener pagerAdLoadListener) {
		Log.d("mobAd", "LeadAd()");
		adtype = "pagerad";

		this.context = context;
		this.pagerAdLoadListener = pagerAdLoadListener;

		this.developerid = developerid;
		new PagerAdRequest().execute("http://promo.example/promotion/interstitialad.php");
		System.gc();
	}

	String getInterstitialRequestUrl() {
		String connectionmode;

		// Runs on the background thread and sets the shared code to 1 for wifi and 2 otherwise.
		if (ServerInteraction.isConnectedToWIFI(context)) {
			connectionmode = "wifi";
			ServerInteraction.connectionmode = 1;
		} else {
			connectionmode = "mobile";
			ServerInteraction.connectionmode = 2;
		}

		String url = "http://promo.example/promotion/pagerad.php";

		// requestcount comes from shared preferences and is 1 when nothing has been stored yet.
		url += "?pkg_name=" + context.getPackageName() + "&requestcount="
				+ getRequestCount() + "&connectionmode=" + connectionmode
				+ "&version=" + "4.0" + "&adtype=" + adtype
				+ "&orientation=" + getScreenOrientation() + "&developerid="
				+ developerid;

		Log.d(Tag, "Pager Request Url " + url);
		return url;

	}
	
	public int getScreenOrientation(){

	    // Stays 0 (ORIENTATION_UNDEFINED) if both lookups fail.
	    int orientation = 0;

	    try {
	        orientation =  context.getResources().getConfiguration().orientation;

	    } catch (Exception e) {
	        
	        e.printStackTrace();
	        Display display = null;
	        try {
	            // This fallback needs an Activity context; a failed cast leaves display null and
	            // the orientation 0.
	            display = ((Activity) context).getWindowManager().getDefaultDisplay(); 
	        } catch (Exception e1) {
	            // Nothing 
	        }



	        if (display != null) {
	            // Compares the display sides, e.g. 720x1280 gives portrait and 1280x720 gives
	            // landscape.
	            if(display.getWidth()==display.getHeight()){
	                orientation = Configuration.ORIENTATION_SQUARE;
	            } else{ 
	                if(display.getWidth() < display.getHeight()){
	                    orientation = Configuration.ORIENTATION_PORTRAIT;
	                }else { 
	                     orientation = Configuration.ORIENTATION_LANDSCAPE;
	                }
	            }
	        }
	    }

	    return orientation;
	}

	private class PagerAdRequest extends AsyncTask<String, Integer, Boolean> {
		long time;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			time = System.currentTimeMillis();

		}

		@Override
		protected Boolean doInBackground(String... sUrl) {
			Log.d(Tag, "DownloadFile doInBackground()");

			try {
				String json = ServerInteraction.requestServer(context,
						getInterstitialRequestUrl());
				Log.d("mobAd", "json " + json);
				// Concatenating with "" turns a null response into the text "null", which fails to
				// parse and ends in the catch with false.
				JSONObject jObject = new JSONObject("" + json);
				Log.d("mobAd", "json object created");

				// Throws when "apps", "width" or "height" is missing, which fails the whole load.
				jObject.getString("apps");
 				int width = jObject.getInt("width");
				int height = jObject.getInt("height");
				// Parses the full response a second time; a null result means that some entry
				// failed to parse.
				ArrayList<Application> adList = parseAppJson(json);
				if (adList == null) {
					return false;
				}
				pagerAdInfo = new PagerAdInfo(width, height, adList);

			} catch (Exception e) {
				Log.d("mobAd", "fail to load pager " + e.getMessage());
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				// Runs on the main thread; on failure the listener gets null rather than the
				// caught exception.
				pagerAdLoadListener.onLoadComplete(pagerAdInfo);
			} else {
				pagerAdLoadListener.onLoadError(null);
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Starts from the default 1, so the first call stores 2, in the same preferences file and
	 * under the same key that getRequestCount reads.
	 */
	void incrementRequestCount() {
		SharedPreferences sp = context.getSharedPreferences("interstitial",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int count = sp.getInt("requestcount", 1);
		count++;
		editor.putInt("requestcount", count);
		editor.commit();

	}

	int getRequestCount() {
		SharedPreferences sp = context.getSharedPreferences("interstitial",
				Context.MODE_PRIVATE);

		return sp.getInt("requestcount", 1);

	}

	ArrayList<Application> parseAppJson(String appListJson) {
		JSONObject jObject, tempObject;
		JSONArray jsonarray;
		ArrayList<Application> adList;
		Application application;
		try {
			adList = new ArrayList<Application>();
			jObject = new JSONObject("" + appListJson);
			jsonarray = jObject.getJSONArray("apps");
			if (jsonarray.length() > 0)
				adList.clear();
			for (int i = 0; i < jsonarray.length(); i++) {
				tempObject = new JSONObject(jsonarray.getString(i));
				// Each entry needs the pkg_name and featureurl strings. featureurl is also set as
				// the feature graphic URL that AdFragment loads, and one bad entry discards the
				// whole list through the catch.
				application = new Application(tempObject.getString("pkg_name"),tempObject.getString("featureurl"));
				application.setFeaturegraphicUrl(tempObject
						.getString("featureurl"));
				adList.add(application);
			}
			return adList;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// null tells doInBackground that parsing failed.
		return null;
	}

}
