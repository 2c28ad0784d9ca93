/*
 * Shows one promoted app as a full-page image inside the ad pager and sends a tap to that app's
 * store listing. The fragment gets its Application either from the two-argument constructor or,
 * when the framework rebuilds it through the empty constructor, from its arguments bundle.
 * onCreateView then loads the feature graphic into an ImageView and attaches a click listener that
 * opens the store page and asks the owning PageAdView to move to the next page.
 */
package com.lorbemex.pagerad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.moreapp.Application;
import com.lorbemex.utility.ServerInteraction;

public class AdFragment extends Fragment {
	private Application application;
	private PageAdView viewPager;

	public AdFragment() {
	}
	
	
	
	/**
	 * Only the app goes into the bundle, so a fragment rebuilt by the system has a null viewPager
	 * and its taps open the store without advancing the pager.
	 */
	public AdFragment(Application application, PageAdView viewPager) {
		super();
		this.application = application;
		this.viewPager = viewPager;
		// kept for the empty constructor that rebuilds this page
		Bundle args = new Bundle();
		args.putSerializable("application", application);
		setArguments(args);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ImageView imageView = new ImageView(getActivity());
		imageView.setVisibility(View.VISIBLE);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		Log.d("mobAd", "AdFragment getActivity " + getActivity());
		// After a rebuild through the empty constructor the field is null, so the app is read back
		// from the serialized arguments.
		if (application == null) {
			application = (Application) getArguments().getSerializable("application");
		}
		if (application != null) {
			// With no feature graphic URL the returned ImageView stays empty and has no click
			// handler.
			if (application.getFeaturegraphicUrl() != null) {
				ImageLoader.getLoader(getActivity()).loadImage(
						application.getFeaturegraphicUrl(), imageView);
				// The app is kept on the view's tag so the listener reads it from the clicked view
				// rather than from the fragment field.
				imageView.setTag(application);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Application app = (Application) v.getTag();
						if (app != null) {
							String packageName = app.getPkgname();
							if (packageName != null) {
								// The package name is URI-encoded, and the referrer carries the
								// host app's package and ServerInteraction.connectionmode, which
								// PagerAdDownloader sets to 1 on wifi or 2 otherwise while
								// building its request.
								Uri uri = Uri
										.parse("market://details?id="
												+ Uri.encode(packageName)
												+ "&referrer=utm_source%3Dpager%26utm_medium%3Dappredirect%26utm_term%3D"
												+ getActivity().getPackageName()
												+ "%26utm_content%3Dinhouse%26utm_campaign%3D"
												+ ServerInteraction.connectionmode);
								getActivity().startActivity(
										new Intent(Intent.ACTION_VIEW, uri));

								if (viewPager!=null) {
									viewPager.showNext();
								}
								
								
							}
						}
					}
				});
			}
		}
		return imageView;
	}
}
