/*
 * Fetches banner ads from a server in a background task, downloads each ad's images and keeps the
 * received ads in a static list that every loader instance shares. The listener gets onAdReceived
 * on the main thread as soon as an ad's first image decodes, then onRefreshAd when the task ends
 * with an ad, so the view can rebuild with all the images. Construction either replays the cached
 * ad at showIndex or starts the first request. Once MAX_BANNER_AD_CACHE ads are held, loadNextAd
 * rotates through them; until then it fetches another ad.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lorbemex.utility.ServerInteraction;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerAdLoader {
	BannerAdListener bannerAdListener;
	Context context;
	private String developerid;
	/**
	 * Sent as the requestcount parameter and raised after each response that parses without an
	 * exception.
	 */
	private static int requestCount = 1;
	/**
	 * Static, so a new loader (one per Banner) reuses ads an earlier instance fetched; it stays
	 * null until the first constructor runs.
	 */
	private static ArrayList<AdInventory> adList;
	private static int showIndex;
	public static final int MAX_BANNER_AD_CACHE = 3;
	public BannerAdLoader(Context context,String developerid, BannerAdListener bannerAdListener)
	{
		this.context = context;
		this.developerid = developerid;
		this.bannerAdListener = bannerAdListener;
		// An existing list means an earlier loader ran. Its ad at showIndex is shown at once,
		// clamped into range, with no network request. If the list is empty, nothing is shown and
		// no request starts here.
		if(adList!=null)
		{
			Log.d("mobAd", "BannerAdLoader adLIst not empty");
			if(adList.size()>0)
			{
				if(showIndex<0)
					showIndex=0;
				else if(showIndex>adList.size()-1)
					showIndex = adList.size()-1;
				AdInventory inventory = adList.get(showIndex);
				bannerAdListener.onAdReceived(inventory);
			}
		}
		else
		{
			Log.d("mobAd", "BannerAdLoader adLIst  empty requsting ad");
			adList = new ArrayList<AdInventory>();
			new RequestBannerAd().execute(getBannerRequestUrl());
		}
		
	}
	public BannerAdListener getBannerAdListener() {
		return bannerAdListener;
	}
	public void setBannerAdListener(BannerAdListener bannerAdListener) {
		this.bannerAdListener = bannerAdListener;
	}
	String getBannerRequestUrl()
	{
		String connection;
		if(ServerInteraction.isConnectedToWIFI(context))
			connection = "wifi";
		else
			connection = "mobile";
		String url = "http://adserver.example/promotion/banner.php";
		 // The connection mode comes from the Wi-Fi check, and requestCount tells the server how
		 // many responses came before.
		 url = url+"?pkg_name="+context.getPackageName()+"&connectionmode="+connection+"&version=4.0&developerid="+developerid+"&requestcount="+requestCount;
		return url;
	}
	void loadNextAd()
	{
		// With a maximum of 3, showIndex goes 0, 1, 2, 0, and so on. For example, at 2 the test 2
		// >= 2 resets it to 0, so only indices 0 to 2 are shown.
		if(adList.size()>=MAX_BANNER_AD_CACHE)
		{
			if(showIndex<0||showIndex>=(MAX_BANNER_AD_CACHE-1))
				showIndex=0;
			else showIndex++;
			Log.d("mobAd", "BannerAdLoader loadNextAd showIndex "+showIndex+ " of total "+adList.size());
			AdInventory inventory = adList.get(showIndex);
			bannerAdListener.onAdReceived(inventory);
		}	
		else
		{
			Log.d("mobAd", "BannerAdLoader loadNextAd requestNewAd  total "+adList.size());
			// The fetched ad is appended and shown from onProgressUpdate when it arrives.
			new RequestBannerAd().execute(getBannerRequestUrl());
		}
	}
	/**
	 * Returns null when the URL, the connection or the decoding fails, and try-with-resources
	 * closes the stream in every case.
	 */
	Bitmap downloadImage(String imageUrl)
	{
	    Bitmap bitmap = null;
	    try (InputStream in = new URL(imageUrl).openConnection().getInputStream()) {
	           bitmap = BitmapFactory.decodeStream(in);
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
	       return bitmap;
	}
	
 private class RequestBannerAd extends AsyncTask<String, AdInventory, AdInventory> {
	   /**
	    * Allows at most one publish per task, so each request adds at most one entry to adList.
	    */
	   boolean adLoaded;
	   @Override
	  protected AdInventory doInBackground(String... sUrl) {
		   Log.d("mobAd", "RequestBannerAd request Url "+sUrl[0]);
		   String json = ServerInteraction.requestServer(context, sUrl[0]);
		   Log.d("mobAd", "RequestBannerAd json "+json);
		   // A null response ends the task with null, so onPostExecute triggers no refresh.
		   if(json==null)
		   {
			  return null; 
		   }
		   AdInventory result = null;
		   try{
			   JSONObject jsonObj = new JSONObject(json);
			    String adtype = jsonObj.getString("adtype");
			    int interval = jsonObj.getInt("interval");
				String packagename = jsonObj.getString("package");
				Log.d("mobAd", "BannerADLoader json interval  "+interval+" "+packagename);
				// the main thread shows these while more are added here
				List<Image> images = new CopyOnWriteArrayList<Image>();
				// Only image ads are parsed; any other adtype leaves the result null.
				if(adtype.equals(AdType.IMAGE.getValue()))
				{
					JSONArray jarray = jsonObj.getJSONArray("images");
					for(int a=0;a<jarray.length();a++)
					{
						final String url  = jarray.getString(a);
						// Images download one after another on the background thread, and any that
						// fail to decode are skipped.
						Bitmap bImage = downloadImage(url); 
						if(bImage!=null)
						{
							final Image image = new Image(url, bImage);
							images.add(image);
							Log.d("mobAd", "BannerAdLoader json url "+a+" "+url+" Bimtap "+image.getBitmap());
							
							// The ad is built and published on the first decoded image. Later
							// images join the same list, and the refresh in onPostExecute lets the
							// view rebuild with them.
							if(!adLoaded)
							{
								result = new ImageAd(AdType.IMAGE,packagename, images, jsonObj.getInt("width"), jsonObj.getInt("height"), interval);
								publishProgress(result);
								adLoaded = true;
							}
							
						}
					}
				}
				requestCount++;
		   }catch(Exception e){
			   e.printStackTrace();
		   }
		    
		    
	   	return result;
	  }

	  @Override
	  protected void onProgressUpdate(AdInventory... result) {
	  super.onProgressUpdate(result);
	  // Runs on the main thread. It appends the ad, points showIndex at it so the next rotation
	  // continues from there, and notifies the listener.
	  if(result[0]!=null){
		  adList.add(result[0]);
		  showIndex = adList.lastIndexOf(result[0]);
		  if(bannerAdListener!=null)
		  bannerAdListener.onAdReceived(result[0]);
		  adLoaded = true;
	  }
	  else
	  {
		  if(bannerAdListener!=null)
		  bannerAdListener.onAdFailedToLoad();
		  Log.d("mobAd", "BAnnerAdLoader onProgressUpdate result null");
	  }
	  }
	  @Override
	  protected void onPostExecute(AdInventory result) {
	  super.onPostExecute(result);
	  // A non-null result means an ad was already published, so the view is asked to rebuild it
	  // with every image downloaded by now.
	  if(result!=null)
	  {
		  if(bannerAdListener!=null)
		  bannerAdListener.onRefreshAd();
		  Log.d("mobAd", "BAnner onPostExecute refresh"); 
	  }
	  }
	 }

}
