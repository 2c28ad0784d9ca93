/*
 * Shows the encrypted videos recorded in the EncryptedFiles table as a selectable grid and unlocks
 * them back to disk. updateListContent loads the rows whose encrypted file still exists into list,
 * which the grid adapter displays; taps toggle selection and Select All flips every item.
 * Unlocking decrypts each chosen file on a worker thread through decryptFile, which deletes the
 * encrypted copy, its thumbnail and its table row. The items that succeeded are then handed back
 * to the UI thread and dropped from list.
 */
package com.app.locker.securemydata;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class VideoWallet extends Fragment{

	static final String ARG_POSITION = "position";
	GridView gridView;
	/**
	 * Null until updateListContent finds at least one row; shared by the UI thread and the unlock
	 * worker threads, which read it by index.
	 */
	List<ModelEncryptedFile> list;
	Button btnSelectAll;
	AdapterEncryptedVideoFiles adapter;
	Activity activity;
	final String TAG = "com.app.locker.securemydata";
	/**
	 * Set by the Unlock button on the UI thread and read by its worker thread.
	 */
	SecretKey key;
	ProgressDialog progressDialog;
	// ImageWallet sets these two and overrides queryEncryptedFiles for the photo vault.
	GalleryScreen.EnumGallery enumGallery = GalleryScreen.EnumGallery.VIDEO;
	String unlockTitle = "UnLocking Video ...";
    
	/**
	 * Created with the fragment, so it posts to the looper of the constructing thread, the main
	 * thread when the pager adapter builds the fragment.
	 */
	final MyHandler myHandler = new MyHandler();
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// msg.obj carries the list of items the worker unlocked; the message code is not
			// inspected.
			progressDialog.dismiss();
			// the files the worker unlocked leave the list here, on the UI thread the grid reads it on
			list.removeAll((List<?>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	}    
	
	/**
	 * The position is stored in the argument bundle; the context must be an Activity or the
	 * constructor's cast throws ClassCastException.
	 */
	public static VideoWallet newInstance(Context ctx,int position) {
        VideoWallet f = new VideoWallet(ctx);
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);

        return f;
    }
	public VideoWallet(Context context) {
		this.activity = (Activity)context;
	}
	// The system recreates a fragment through this constructor and then attaches it.
	public VideoWallet() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reassigned on every attach, replacing the Activity passed to the constructor, so later
		// callbacks use the current host.
		this.activity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_encrypted_files, null);

		AdView adView = (AdView) view.findViewById(R.id.adViewbanner);
		if (adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.relativeFooter);
		
		TextView textView= (TextView) view.findViewById(R.id.sdcard_missing);
		// On first creation list is still null, so a mounted card shows "Add items to wallet"
		// until the check after updateListContent hides it.
		if(!externalMemoryAvailable())
		{
			Log.d("check", "externalMemory not Available");
			textView.setText("SD card Not Present");
		}
		else{
			Log.d("check", "externalMemory Available");
		if(list!=null && list.size()>0)
			textView.setVisibility(View.INVISIBLE);
		else
			textView.setText("Add items to wallet");}
		 // Built once per view; both unlock paths show it and dismiss it again from the UI thread.
		 progressDialog = new ProgressDialog(activity);
			progressDialog
					.setTitle(unlockTitle);
			progressDialog
					.setMessage("UnLocking in progress ...");
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		view.findViewById(R.id.imageViewGallery).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								GalleryScreen.class);
						intent.putExtra("enum",
								enumGallery);
						activity
								.startActivity(intent);

					}
				});

		gridView = (GridView) view.findViewById(R.id.gridView1);
		// The footer of a HorzScrollWithListMenu host is hidden when this view is created.
		if (activity instanceof HorzScrollWithListMenu)
			HorzScrollWithListMenu.mainFooter.setVisibility(View.GONE);
		updateListContent();
		// the list is loaded only now: locked items hide the empty-wallet message
		if (list != null && list.size() > 0)
			textView.setVisibility(View.INVISIBLE);
		view.findViewById(R.id.buttonDecrypt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "Decryption Started");
						// Nothing happens for an empty or missing list; a null key only shows a
						// toast.
						if (list != null && list.size() > 0) {
							key = KeyStoreUtill.generateSecretKey(activity);
							if (key != null) {
								
								progressDialog.show();
								
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										Looper.prepare();
										int i = 0;
										List<ModelEncryptedFile> unlocked = new ArrayList<ModelEncryptedFile>();
										// The worker walks list by index without changing it,
										// collecting each selected item that decrypts
										// successfully; every branch advances i. With three items
										// where 0 and 2 are selected and 2 fails, unlocked holds
										// only item 0, and the handler removes just that one.
										while (list.size() > i) {
											boolean flag = list
													.get(i)
													.isSelected();
											if (flag) {
												boolean isSuccess = decryptFile(
														key,
														new File(
																list.get(
																		i)
																		.getToPath()),
														new File(
																list.get(
																		i)
																		.getFromPath()),
														list.get(
																i)
																.getFileName(),
														list.get(
																i)
																.getFileThumbnail());
												if(isSuccess)
												{
													Log.i(TAG, "File successfully saved.");
													unlocked.add(list.get(i));
													i++;
													}
												else
												{
													
													Log.i(TAG, "Some exception occured.");
													i++;
												}
											}
											else{
											i++;}
										}
										
										// Removal happens in MyHandler on the UI thread, which
										// also closes the progress dialog and refreshes the grid.
										myHandler.obtainMessage(1, unlocked).sendToTarget();
									}
								}).start();
								
							} else {
								Toast.makeText(activity,
										"Key not found.",
										Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});

		btnSelectAll = (Button) view.findViewById(R.id.buttonSelectAll);

		btnSelectAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "Select All Images");
				if (list != null) {

					// The button's own label holds the toggle state: "Select All" in any case
					// selects every item and relabels to "RejectAll"; any other label clears every
					// selection.
					if (btnSelectAll.getText().toString()
							.equalsIgnoreCase("Select All")) {
						btnSelectAll.setText("RejectAll");

						int i = 0;
						while (list.size() > i) {
							list.get(i).setSelected(true);
							i++;
						}
					} else {
						btnSelectAll.setText("Select All");
						int i = 0;
						while (list.size() > i) {
							list.get(i).setSelected(false);
							i++;
						}
					}
					if (adapter != null)
						adapter.notifyDataSetChanged();

				} else {
					Toast.makeText(activity, "No File Selected.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String toPath = list.get(position).getToPath();
				Log.i(TAG, "toPath =" + toPath);
				String fromPath = list.get(position).getFromPath();
				Log.i(TAG, "fromPath =" + fromPath);

				// A tap only toggles selection and redraws; unlocking happens through the buttons
				// or the long-press dialog.
				if (list.get(position).isSelected()) {
					list.get(position).setSelected(false);
					adapter.notifyDataSetChanged();
				} else {
					list.get(position).setSelected(true);
					adapter.notifyDataSetChanged();
				}
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			Dialog dialog;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_encrypt_file);

				TextView txtViewEncrypt = (TextView) dialog
						.findViewById(R.id.textViewEncrypt);

				dialog.show();
				txtViewEncrypt
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i(TAG, "show Dialog");
								dialog.dismiss();
								
								// a large file takes a while: unlock it off the UI thread, as Unlock does
								final ModelEncryptedFile file = list.get(position);
								progressDialog.show();
								new Thread(new Runnable() {

									@Override
									public void run() {
										// This path fetches its own key locally and leaves the key
										// field alone.
										SecretKey key = KeyStoreUtill.generateSecretKey(activity);
										final boolean isSuccess = decryptFile(key,
												new File(file.getToPath()),
												new File(file.getFromPath()),
												file.getFileName(), file.getFileThumbnail());
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												progressDialog.dismiss();
												// On failure the dialog closes and the item stays in
												// the list with no message.
												if(isSuccess)
												{
													Toast.makeText(activity,
															"File successfully saved.", Toast.LENGTH_SHORT)
															.show();
													list.remove(file);
													adapter.notifyDataSetChanged();
												}
											}
										});
									}
								}).start();
								

								}
						});
				// Returning true consumes the long press, so the tap listener does not also toggle
				// the item.
				return true;
			}
		});

		return view;
	}
	
	/**
	 * fileInput is the encrypted copy at ToPath and fileOutput the original FromPath location; a
	 * missing fileInput returns false without touching anything.
	 */
	public boolean decryptFile(SecretKey key, File fileInput,
			File fileOutput,String fileName,String thumbnailPath) {
		
		Log.i(TAG,"decrypt file");
		boolean isSuccess = false;
		if (fileInput.exists()) {
			String previousFileFolder = fileOutput.getParent();
			// original folder is gone: restore into the configured unhide folder (UnHideFiles if none is saved) instead
			if(!new File(previousFileFolder).exists()){
			// For a FromPath of <storage root>/Old/clip.mp4 whose Old folder was deleted, the file
			// is written to <newPath>/clip.mp4, by default <storage root>/UnHideFiles/clip.mp4.
			SharedPreferences settings = activity.getSharedPreferences("settings",0);
			String defaultPath = settings.getString("newPath", Environment.getExternalStorageDirectory().toString()+ "/UnHideFiles");
			fileOutput = new File(defaultPath+"/"+fileName);
			
			}
			else
			{
				Log.i(TAG,"file previous path exist. Saving this file to previous path");
			}
			byte[] iv = new byte[16];
			try {

				AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
				
				Log.i(TAG,"calling KeyStoreUtill.decrypt");
				
				FileInputStream fis = new FileInputStream(fileInput);
				FileOutputStream fos = new FileOutputStream(fileOutput);
				KeyStoreUtill.decrypt(key, paramSpec, fis, fos);
				
				// The encrypted file and thumbnail are deleted only after decrypt returns without
				// throwing; any exception from here on makes the result false.
				fileInput.delete();
				try {
					File fileThumnail = new File(thumbnailPath);
					fileThumnail.delete();
				} catch (Exception e) {

					Log.i(TAG,"Exception in deleting thumbnail");
					e.printStackTrace();
				}

				SQLiteDatabase sqldb = new MyDatabase(activity,true).getWritableDatabase();
				// fileInput.getPath() still yields the ToPath after the file is deleted, so the
				// row keyed by it is removed.
				sqldb.execSQL("Delete from EncryptedFiles where ToPath=?",
						new Object[] { fileInput.getPath() });
				sqldb.close();

				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}

		return isSuccess;

	}
	@Override
	public void onResume() {

		super.onResume();
		// adapter is null until onCreateView has run, which keeps this from reaching a gridView
		// that does not exist yet.
		if (adapter != null) {
			updateListContent();

		}
	}
	
	private void updateListContent(){
		
		SQLiteDatabase sqldb = new MyDatabase(activity,true).getReadableDatabase();
		Cursor data = queryEncryptedFiles(sqldb);
		if (data != null) {
			
			if (data.getCount() > 0) {	
				// Each reload builds a new list object, so MyHandler's removeAll acts on whichever
				// list is current when the message arrives.
				list = new ArrayList<ModelEncryptedFile>();
				Log.i(TAG, "no of video encrypted files =" + data.getCount());
				while (data.moveToNext()) {
					String fileToPath = data
							.getString(data.getColumnIndex("ToPath"));

					// Rows whose encrypted file is missing are skipped here, but unlike in
					// checkFilesListedInSQLiteDB they stay in the table.
					if (new File(fileToPath).exists()) {
						// Every item starts unselected, so a reload clears any selection.
						ModelEncryptedFile me = new ModelEncryptedFile(
								data.getString(data
										.getColumnIndex("FileName")),
								data.getString(data.getColumnIndex("ToPath")),
								data.getString(data
										.getColumnIndex("DateTime")),
								data.getString(data
										.getColumnIndex("FromPath")),
								data.getInt(data.getColumnIndex("FileType")),
								data.getString(data
										.getColumnIndex("ThumbnailPath")), false);
						list.add(me);
					}

				}

			}
			data.close();
		}
		sqldb.close();
		
		adapter = new AdapterEncryptedVideoFiles(activity, list);
		// The adapter is created even for a null list but is attached to the grid only when list
		// exists.
		if (list != null) {
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	Cursor queryEncryptedFiles(SQLiteDatabase sqldb) {
		// Selects the rows this wallet lists by their fileType column; ImageWallet supplies its
		// own query.
		return sqldb.rawQuery(
				"SELECT * FROM EncryptedFiles where fileType=1", null);
	}

	public static boolean externalMemoryAvailable() {
		// Only the MEDIA_MOUNTED state counts, so read-only or absent storage reports unavailable.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
}
