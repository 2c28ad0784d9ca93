/*
 * Supplies one AdFragment per downloaded app to a ViewPager, with the page count equal to the list
 * size. The same PageAdView goes to every fragment so that a tap on any page can advance the
 * pager.
 */
package com.lorbemex.pagerad;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorbemex.moreapp.Application;

import java.util.ArrayList;

public class AdPagerAdapter extends FragmentPagerAdapter{

	ArrayList<Application> applications;
	Context context;
	private PageAdView viewPager;
	public AdPagerAdapter(FragmentManager fm,Context context,ArrayList<Application> applications , PageAdView viewPager) { 
		super(fm);
		
		this.applications = applications;
		this.context = context;
		this.viewPager = viewPager;
	}

	@Override
	public Fragment getItem(int position) {
		 
		return new AdFragment(applications.get(position) , viewPager);
	}

	@Override
	public int getCount() {
		return applications.size();
	}

	 
	
	
}
