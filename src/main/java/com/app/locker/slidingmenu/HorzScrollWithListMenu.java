/*
 * Hosts a sliding side menu beside a content panel inside one horizontal scroll view. onCreate
 * inflates the menu and the content panel and hands both to the scroll view. It also fills the
 * menu list from the parallel name and icon arrays. Tapping a menu row builds that screen by
 * calling a fragment's onCreateView directly, swaps the result into the content panel, then
 * scrolls the menu away. The static menuOut flag records whether the menu is showing. Swipes, tab
 * bar clicks, back presses and row taps all flip it, so each must keep it in step with the scroll
 * position.
 */
package com.app.locker.slidingmenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.locker.mobilelocker.R;
import com.app.locker.securemydata.ImageWallet;
import com.app.locker.securemydata.KeyStoreUtill;
import com.app.locker.securemydata.VideoWallet;

import java.io.File;
import java.util.ArrayList;

public class HorzScrollWithListMenu extends FragmentActivity {

	MyHorizontalScrollView scrollView;
	View menu;
	View app;
	ImageView btnSlide;
	/**
	 * True while the menu is scrolled into view. It is static so the static nested
	 * ClickListenerForScrolling can read and flip it. In this class every scroll is paired with a
	 * flip of this flag.
	 */
	static Boolean menuOut;
	ArrayList<FunctionList> funLists;
	LayoutInflater inflater;
	View pagerActivity;
	LinearLayout content;
	Activity mContext;
	ViewPager pager;
	TextView fragmentTitle;
	Bundle mBundle;
	/**
	 * Static so the screens this activity builds can show or hide the footer. It is assigned in
	 * onCreate, so it is null until then.
	 */
	public static ImageView mainFooter;
	OnSwipeTouchListener onSwipeTouchListener;
	VideoWallet videoWallet;
	ImageWallet imageWallet;
	
	/**
	 * Read together with funNames: menu row i shows icons[i] beside funNames[i].
	 */
	int icons[] = {
			R.drawable.applock_icon,
			R.drawable.settings_icon,
			R.drawable.settings_icon,
			R.drawable.photovalut_icon,
			R.drawable.videovault_icon,
			R.drawable.theme_icon,
			R.drawable.cover_icon,
			R.drawable.background_icon,
			R.drawable.switchlock_icon,
			R.drawable.randomkeyboard_icon,
			R.drawable.hide_icon,
			R.drawable.about_icon,
			R.drawable.applock_icon
			
	};
	
	/**
	 * A name's position here is also its case number in the row-click switch, so reordering names
	 * changes which screen each row opens.
	 */
	String[] funNames = {"App List",
			"Lock Settings",
			"Lock Types",
			"Photo Vallet",
			"Video Vallet",
			"Themes",
			"Cover",
			"Background",
			"Switch Lock",
			"Random Keyboard",
			"Hide Applock",
			"Advance Protection"
			};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the same saved state is passed to every screen built later from the menu.
		mBundle = savedInstanceState;
		inflater = LayoutInflater.from(this);
		
		scrollView = (MyHorizontalScrollView) inflater.inflate(R.layout.horz_scroll_with_list_menu, null);
		setContentView(scrollView);

		menuOut = false;
		mContext = this;
		// The two vault objects are created once and reused on every visit to their rows, unlike
		// the other screens, and onResume forwards to them.
		videoWallet = new VideoWallet(mContext);
		imageWallet = new ImageWallet(mContext);
		// Storage folders and the key are prepared before any vault view can be built.
		photoVideoWallet();
		
		menu = inflater.inflate(R.layout.mainfunctionlist, null);
		app = inflater.inflate(R.layout.changing_layout, null);
		content = (LinearLayout) app.findViewById(R.id.content);
		mainFooter = (ImageView) app.findViewById(R.id.main_footer);
		ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.tabBar);
		// The first screen is the app list. It is built by calling the fragment's onCreateView
		// directly; the fragment is not added through a FragmentManager here, and only its
		// returned view is placed in content.
		content.addView(new ApplicationListFragment(mContext).onCreateView(inflater, scrollView, savedInstanceState));
		
		LinearLayout exit = (LinearLayout)menu.findViewById(R.id.Exit_Btn);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
				
		
		
		pagerActivity = inflater.inflate(R.layout.pager_activity_main, null);
		pager = (ViewPager) app.findViewById(R.id.jazzy_pager);
		
		
		
		
		funLists = new ArrayList<FunctionList>();
		// The loop is bounded by funNames, so icons must have at least as many entries.
		for (int i = 0; i < funNames.length; i++) {
			funLists.add(new FunctionList(icons[i], funNames[i]));
		}
		
		// A right swipe opens the menu and a left swipe closes it. Each checks menuOut first, so a
		// second swipe in the same direction does nothing.
		onSwipeTouchListener =  new OnSwipeTouchListener() {
			
			@Override
			public void onSwipeTop() {
			}
			
			@Override
			public void onSwipeRight() {
				if(!menuOut){
					scrollView.smoothScrollTo(0, 0);
					menuOut = !menuOut;
				}
			}
			
			@Override
			public void onSwipeLeft() {
				if (menuOut){
					scrollView.smoothScrollTo(menu.getMeasuredWidth(), 0);
					menuOut = !menuOut;
				}
			}
			
			@Override
			public void onSwipeBottom() {
			}
		};
		content.setOnTouchListener(onSwipeTouchListener);
		
		btnSlide = (ImageView) tabBar.findViewById(R.id.BtnSlide);
		tabBar.setOnClickListener(new ClickListenerForScrolling(scrollView, menu));
		fragmentTitle = (TextView)tabBar.findViewById(R.id.fragment_title);
		
		
		final View[] children = new View[] { menu, app };
		// Scroll to app (view[1]) when layout finished.
		int scrollToViewIdx = 1;
		// SizeCallbackForMenu narrows the menu so that the slide button stays visible beside it.
		scrollView.initViews(children, scrollToViewIdx, new HorzScrollWithListMenu.SizeCallbackForMenu(btnSlide));
		
		final WindowScrollView fun_view = (WindowScrollView) menu.findViewById(R.id.function_list);
		FunctionAppAdapter adapter = new FunctionAppAdapter(funLists, this);
		fun_view.setAdapter(adapter);
		
		fun_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes funNames directly, so the title matches the row tapped.
				fragmentTitle.setText(funNames[position]);
				
				switch(position){
				case 0:
					content.removeAllViews();
					content.addView(new ApplicationListFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 1:		
					content.removeAllViews();
					content.addView(new ApplockerSettingsFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 2:
					content.removeAllViews();
					content.addView(new PatternSettingsFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 3:
					content.removeAllViews();
					content.addView(imageWallet.onCreateView(inflater, scrollView, mBundle));
					break;
				case 4:
					content.removeAllViews();
					content.addView(videoWallet.onCreateView(inflater, scrollView, mBundle));
					break;
				case 5:
					content.removeAllViews();
					content.addView(new ThemesSelectionFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 6:
					content.removeAllViews();
					content.addView(new AppLockCoverFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 7:
					content.removeAllViews();
					content.addView(new ChangeBackgroundFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 8:
					content.removeAllViews();
					content.addView(new LockSwitchFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 9:
					content.removeAllViews();
					content.addView(new RandomKeyboardFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 10:
					content.removeAllViews();
					content.addView(new HideAppFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				case 11:
					content.removeAllViews();
					content.addView(new UninstallApplockFragment(mContext).onCreateView(inflater, scrollView, mBundle));
					break;
				default:
					break;
				}
				// After any row tap the menu is scrolled off and the flag flipped, which assumes
				// the menu was showing when the row was tapped.
				scrollView.smoothScrollTo(menu.getMeasuredWidth(), 0);
				menuOut = !menuOut;
			}
		});
		
	}

	
	// photo and video vault related
	private void photoVideoWallet() {
		
		// Creates UnHideFiles on external storage and records its path under "newPath" in the
		// "settings" preferences. The path is stored only on the run that creates the folder, and
		// a failed mkdir only logs.
		String newPath = Environment.getExternalStorageDirectory() + "/UnHideFiles";
        File fileNewPath = new File(newPath);

        if (!fileNewPath.exists()) {
            if (fileNewPath.mkdir()) {
                Log.i("check", "Directory Created = " + fileNewPath.getPath());                

                SharedPreferences settings = getSharedPreferences("settings",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("newPath", fileNewPath.getPath());
                editor.commit();
            } else {
                Log.i("check", "Directory Not Created");
            }
        }


        // The hidden .SecureMyData folder is created if missing; the result of this mkdir is not
        // checked.
        File securemydata = new File(Environment.getExternalStorageDirectory() + "/.SecureMyData");

        if (securemydata.exists()) {
            Log.i("com.app.locker.securemydata", "Secure Directory Exist.");
        } else {
            securemydata.mkdir();
        }
		
		// Runs on every onCreate, after both folders are handled.
		KeyStoreUtill.generateSecretKey(mContext);
        
		
	}
	
	
	@Override
	public void onBackPressed() {
		Log.d("check", "onBackPressed");
		Log.d("check", "menuOut"+menuOut);
		// Back first reveals a hidden menu. Only when the menu is already showing does it ask to
		// exit, and Cancel leaves everything as it was.
		if(!menuOut){
			scrollView.smoothScrollTo(0, 0);
			menuOut = !menuOut;
		}else{
			AlertDialog.Builder alert = new AlertDialog.Builder(HorzScrollWithListMenu.this);
            alert.setTitle("Exit");
            alert.setMessage("Do you really want to exit");
            alert.setIcon(R.drawable.exit);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();

                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            alert.show();
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("check", "HorzScrollWithListMenu onResume");
		
		// The vaults get the resume event here because their views live in this activity rather
		// than in attached fragments.
		if(videoWallet != null){
			videoWallet.onResume();
		}
		
		if(imageWallet != null){
			imageWallet.onResume();
		}
	}
	

	/**
	 * Click handler for the tab bar. It toggles between scroll offset 0 (menu shown) and the
	 * menu's measured width (menu hidden).
	 */
	static class ClickListenerForScrolling implements View.OnClickListener {
		HorizontalScrollView scrollView;
		View menu;

		public ClickListenerForScrolling(HorizontalScrollView scrollView, View menu) {
			super();
			this.scrollView = scrollView;
			this.menu = menu;
		}

		@Override
		public void onClick(View v) {
			int menuWidth = menu.getMeasuredWidth();
			// Ensure menu is visible
			menu.setVisibility(View.VISIBLE);
			
			if (!menuOut) {
				// Scroll to 0 to reveal menu
				int left = 0;	
				scrollView.smoothScrollTo(left, 0);
			} else {
				// Scroll to menuWidth so menu isn't on screen.
				int left = menuWidth;
				scrollView.smoothScrollTo(left, 0);
			}
			menuOut = !menuOut;
		}
	}

	
	/**
	 * Gives MyHorizontalScrollView the size of each child; only the menu, at index 0, is resized.
	 */
	static class SizeCallbackForMenu implements MyHorizontalScrollView.SizeCallback {
		int btnWidth;
		View btnSlide;

		public SizeCallbackForMenu(View btnSlide) {
			super();
			this.btnSlide = btnSlide;
		}

		@Override
		public void onGlobalLayout() {
			// btnWidth stays 0 until this runs, and until then the menu gets the full width.
			btnWidth = btnSlide.getMeasuredWidth();
			System.out.println("btnWidth=" + btnWidth);
		}

		@Override
		public void getViewSize(int idx, int w, int h, int[] dims) {
			dims[0] = w;
			dims[1] = h;
			final int menuIdx = 0;
			if (idx == menuIdx) {
				// Example: with w = 480 and a 60-pixel slide button, the menu is 420 wide, leaving
				// 60 pixels of the content panel in view beside it.
				dims[0] = w - btnWidth;
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every window touch goes to the swipe detector first and is then dispatched normally.
		// Swipes are therefore seen even over child views that consume the touch, and the
		// detector's result does not stop dispatch.
		onSwipeTouchListener.getGestureDetector().onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
