/*
 * Exercises the photo and video vaults on mounted external storage with native graphics. Test
 * files are written into a Pics folder, picked in the gallery screen and locked, then unlocked one
 * at a time, by selection or all at once. A locked file moves into .SecureMyData with changed
 * bytes and one EncryptedFiles row. Unlocking must restore the exact bytes kept in originals,
 * remove the locked file and its thumbnail, and drop the row. openGallery and lock chain the menu,
 * gallery and vault screens and keep the menu controller and vault view in fields for later steps,
 * and a last test covers database backup, restore and the check of listed files.
 */
package com.app.locker.securemydata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.locker.Screens;
import com.app.locker.mobilelocker.R;
import com.app.locker.slidingmenu.HorzScrollWithListMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultTest {

	/**
	 * The external root, the Pics source folder and the .SecureMyData folder where locked files
	 * are expected.
	 */
	File ext, pics, secure;
	ActivityController<HorzScrollWithListMenu> menu;
	View vault;
	/**
	 * Bytes of each file as written, keyed by name, so unlock checks can compare them. Names must
	 * be unique within a test, because a later write replaces the entry.
	 */
	Map<String, byte[]> originals = new HashMap<String, byte[]>();

	@Before
	public void setUp() {
		// The state is set before anything touches external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ext = Environment.getExternalStorageDirectory();
		pics = new File(ext, "Pics");
		secure = new File(ext, ".SecureMyData");
		pics.mkdirs();
	}

	/** Writes a small PNG (or JPEG, by its name) into Pics and keeps its bytes. */
	File image(String name, int color) throws Exception {
		// Each image is 60 by 40 pixels of one color, so files given different colors have
		// different bytes.
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		File f = new File(pics, name);
		FileOutputStream out = new FileOutputStream(f);
		// The quality of 90 only affects JPEG; PNG output is lossless.
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The bytes are read back from disk, so they are exactly what a restored file must match.
		originals.put(name, Files.readAllBytes(f.toPath()));
		return f;
	}

	/** Runs the main looper until the dialog is gone (the worker thread posts its dismissal). */
	static void waitDismissed(Dialog d) throws InterruptedException {
		// Polls up to 400 times at 25 ms, about ten seconds, and runs the main looper each time so
		// that the worker's posted dismissal can run.
		for (int i = 0; i < 400 && d.isShowing(); i++) {
			Thread.sleep(25);
			Screens.idle();
		}
		assertFalse("still working", d.isShowing());
	}

	/** Taps the gallery cell of that name; returns its position. */
	static int tap(GridView grid, String name) {
		for (int p = 0; p < grid.getCount(); p++) {
			// Folders and files in the gallery are both matched by getFolderName.
			if (((PhotoModel) grid.getItemAtPosition(p)).getFolderName().equals(name)) {
				// The child view at p is used, so the named cell must be among the grid's laid-out
				// children.
				grid.performItemClick(grid.getChildAt(p), p, p);
				Screens.idle();
				return p;
			}
		}
		fail("no " + name + " in the gallery");
		// This line cannot be reached after fail, but the method still needs a return value.
		return -1;
	}

	static boolean marked(GridView grid, int p) {
		// A cell counts as selected when its selection overlay is visible.
		return grid.getChildAt(p).findViewById(R.id.imageViewSelected).getVisibility() == View.VISIBLE;
	}

	static int rows(Activity a, int type) {
		SQLiteDatabase db = new MyDatabase(a, true).getReadableDatabase();
		// Counts rows by the FileType column; these tests lock images with type 0 and videos with
		// type 1.
		int n = (int) DatabaseUtils.queryNumEntries(db, "EncryptedFiles", "FileType=" + type);
		db.close();
		return n;
	}

	/** Menu row -> Add: the gallery, in the Pics folder. */
	GalleryScreen openGallery(int row, GalleryScreen.EnumGallery type) {
		menu = Robolectric.buildActivity(HorzScrollWithListMenu.class).setup();
		vault = Screens.openMenuRow(menu.get(), row);
		// Opening a vault row must hide the menu footer, which is a static field of the menu
		// class.
		assertEquals(View.GONE, HorzScrollWithListMenu.mainFooter.getVisibility());
		vault.findViewById(R.id.imageViewGallery).performClick();
		GalleryScreen gallery = Screens.startNext(GalleryScreen.class);
		// The gallery learns its kind from the serializable "enum" extra.
		assertEquals(type, gallery.getIntent().getSerializableExtra("enum"));
		// The gallery starts inside Pics, where the test files were written.
		tap((GridView) gallery.findViewById(R.id.gridView), "Pics");
		return gallery;
	}

	/** Selects the files, Lock; returns the vault grid once the menu is back. */
	GridView lock(GalleryScreen gallery, int type, String... names) throws Exception {
		for (String name : names) {
			tap((GridView) gallery.findViewById(R.id.gridView), name);
		}
		// Each tapped file must appear once in the strip of chosen files.
		assertEquals(names.length, ((Gallery) gallery.findViewById(R.id.gallery)).getCount());
		gallery.findViewById(R.id.buttonLock).performClick();
		// Locking runs while the latest dialog shows, so the file checks wait until it is gone.
		waitDismissed(ShadowDialog.getLatestDialog());
		assertTrue(gallery.isFinishing());
		for (String name : names) {
			assertFalse(name, new File(pics, name).exists());
			File locked = new File(secure, name);
			assertTrue(locked.length() > 0);
			// The locked bytes must differ from the original ones, so a plain copy or move would
			// fail here.
			assertFalse(Arrays.equals(originals.get(name), Files.readAllBytes(locked.toPath())));
		}
		assertEquals(names.length, rows(gallery, type));
		// The vault grid is read only after the menu is paused and resumed, and the count check
		// relies on that to show the new rows.
		menu.pause().resume();
		Screens.idle();
		GridView grid = (GridView) vault.findViewById(R.id.gridView1);
		assertEquals(names.length, grid.getCount());
		return grid;
	}

	@Test
	public void photoVaultLocksSelectedImages() throws Exception {
		image("a.png", Color.RED);
		image("b.jpg", Color.BLUE);
		image("c.png", Color.GREEN);
		// removing c from the strip clears its mark in the grid
		GalleryScreen gallery = openGallery(3, GalleryScreen.EnumGallery.IMAGES);
		GridView grid = (GridView) gallery.findViewById(R.id.gridView);
		Gallery strip = (Gallery) gallery.findViewById(R.id.gallery);
		int c = tap(grid, "c.png");
		assertTrue(marked(grid, c));
		assertEquals(1, strip.getCount());
		// Clicking the overlay on the only strip item takes it out of the strip.
		strip.getChildAt(0).findViewById(R.id.imageViewSelected).performClick();
		Screens.idle();
		assertEquals(0, strip.getCount());
		assertFalse("mark left in the grid", marked(grid, c));

		// a and b are locked as images with type 0; c was deselected, so it stays in Pics.
		GridView grid2 = lock(gallery, 0, "a.png", "b.jpg");
		assertTrue(new File(pics, "c.png").exists());
		for (int i = 0; i < 2; i++) {
			// Each vault cell must show a thumbnail.
			assertNotNull(((ImageView) grid2.getChildAt(i).findViewById(R.id.image)).getDrawable());
		}
	}

	@Test
	public void videoVaultLocksAVideo() throws Exception {
		// Any bytes will do for the video, since the test only compares them.
		FileOutputStream out = new FileOutputStream(new File(pics, "m.mp4"));
		out.write("not really a video".getBytes());
		out.close();
		originals.put("m.mp4", Files.readAllBytes(new File(pics, "m.mp4").toPath()));
		// Row 4 is the video vault, and its rows are counted with type 1.
		lock(openGallery(4, GalleryScreen.EnumGallery.VIDEO), 1, "m.mp4");
	}

	/** Two files of one name from two folders: both are locked apart, and each comes back. */
	@Test
	public void sameNameFromTwoFolders() throws Exception {
		File other = new File(ext, "Other");
		other.mkdirs();
		String[] names = { "a.png", "m.mp4" };
		for (int type = 0; type < 2; type++) {
			// The copy named one sits in Other and two in Pics, with different contents, so a swap
			// on restore would show.
			File one = new File(other, names[type]), two = new File(pics, names[type]);
			Files.write(one.toPath(), "one".getBytes());
			Files.write(two.toPath(), "two".getBytes());
			// Rows 3 and 4 open the photo and video vaults, matching types 0 and 1.
			GalleryScreen gallery = openGallery(3 + type,
					type == 0 ? GalleryScreen.EnumGallery.IMAGES : GalleryScreen.EnumGallery.VIDEO);
			GridView grid = (GridView) gallery.findViewById(R.id.gridView);
			// Picks the Pics copy, goes back to the folder list and picks the Other copy, so both
			// files with the same name are queued for one lock.
			tap(grid, names[type]);
			gallery.onBackPressed();
			Screens.idle();
			tap(grid, "Other");
			tap(grid, names[type]);
			gallery.findViewById(R.id.buttonLock).performClick();
			waitDismissed(ShadowDialog.getLatestDialog());
			menu.pause().resume();
			Screens.idle();
			// one unlocked: the other stays listed
			GridView vaultGrid = (GridView) vault.findViewById(R.id.gridView1);
			// A long press on the first vault cell opens the item dialog, where textViewEncrypt
			// unlocks that one file.
			vaultGrid.getChildAt(0).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.textViewEncrypt).performClick();
			waitDismissed(ShadowDialog.getLatestDialog());
			// One row left for this type shows that the two files had separate rows.
			assertEquals(1, rows(menu.get(), type));
			vault.findViewById(R.id.buttonSelectAll).performClick();
			vault.findViewById(R.id.buttonDecrypt).performClick();
			waitDismissed(ShadowDialog.getLatestDialog());
			// Each file must come back to its own folder with its own content.
			assertEquals("one", new String(Files.readAllBytes(one.toPath())));
			assertEquals("two", new String(Files.readAllBytes(two.toPath())));
			assertEquals(0, rows(menu.get(), type));
		}
	}

	@Test
	public void unlockSelectedAllAndOne() throws Exception {
		// left by an earlier install, so no unhide folder is saved in the settings
		new File(ext, "UnHideFiles").mkdirs();
		String[] names = { "a.png", "b.png", "c.jpg", "d.png" };
		for (int i = 0; i < names.length; i++) {
			// Colors differ per file: red grows by 40 and blue shrinks by 40 with each index, from
			// (0,0,255) to (120,0,135).
			image(names[i], Color.rgb(40 * i, 0, 255 - 40 * i));
		}
		GridView grid = lock(openGallery(3, GalleryScreen.EnumGallery.IMAGES), 0, names);

		// long-press -> Unlock, behind a progress dialog: back in its folder, row and thumbnail gone
		ModelEncryptedFile one = (ModelEncryptedFile) grid.getItemAtPosition(0);
		grid.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textViewEncrypt).performClick();
		// The unlock runs behind a ProgressDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitDismissed(ShadowDialog.getLatestDialog());
		assertUnlocked(one, pics);
		// Four were locked and one is unlocked, so three cells remain.
		assertEquals(3, grid.getCount());

		// select one, Unlock: only that one
		ModelEncryptedFile two = (ModelEncryptedFile) grid.getItemAtPosition(1);
		// A plain tap only toggles the selection, which shows as the overlay; it does not unlock.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Screens.idle();
		assertTrue(marked(grid, 1));
		vault.findViewById(R.id.buttonDecrypt).performClick();
		waitDismissed(ShadowDialog.getLatestDialog());
		assertUnlocked(two, pics);
		assertEquals(2, grid.getCount());
		// Two rows of type 0 remain in the database.
		assertEquals(2, rows(menu.get(), 0));

		// the folder is gone: Select All, Unlock into UnHideFiles
		ModelEncryptedFile three = (ModelEncryptedFile) grid.getItemAtPosition(0);
		ModelEncryptedFile four = (ModelEncryptedFile) grid.getItemAtPosition(1);
		// With Pics deleted there is no source folder left to return the files to, so they are
		// expected in UnHideFiles.
		for (File f : pics.listFiles()) {
			f.delete();
		}
		assertTrue(pics.delete());
		vault.findViewById(R.id.buttonSelectAll).performClick();
		vault.findViewById(R.id.buttonDecrypt).performClick();
		// the worker is past the last file, yet the list the grid reads is left to the UI thread
		while (new File(four.getToPath()).exists()) {
			Thread.sleep(5);
		}
		// After a further 200 ms without running the main looper, the adapter must still count 2.
		Thread.sleep(200);
		assertEquals(2, grid.getAdapter().getCount());
		waitDismissed(ShadowDialog.getLatestDialog());
		assertUnlocked(three, new File(ext, "UnHideFiles"));
		assertUnlocked(four, new File(ext, "UnHideFiles"));
		// Once the dialog is gone, the UI thread has emptied the grid.
		assertEquals(0, grid.getCount());
		assertEquals(0, rows(menu.get(), 0));
	}

	/**
	 * Compares the restored bytes with the written ones, and checks that the locked file and the
	 * thumbnail paths held by the model are both gone.
	 */
	void assertUnlocked(ModelEncryptedFile m, File dir) throws Exception {
		File back = new File(dir, m.getFileName());
		assertArrayEquals(m.getFileName(), originals.get(m.getFileName()), Files.readAllBytes(back.toPath()));
		assertFalse(new File(m.getToPath()).exists());
		assertFalse(new File(m.getFileThumbnail()).exists());
	}

	@Test
	public void backupRestoreAndCheck() throws Exception {
		// opened by its own intent as the first screen: no menu in this process (statics outlive a test)
		HorzScrollWithListMenu.mainFooter = null;
		// the system may recreate it, with its vault pages
		Activity activity = Robolectric.buildActivity(MyFragmentActivity.class).setup().recreate().get();
		// two rows: a locked image whose thumbnail is lost, and one whose file is gone
		File kept = new File(secure, "k.png");
		// k.png is encrypted into the secure folder with KeyStoreUtill directly, not through the
		// gallery, so its row has a real locked file behind it.
		KeyStoreUtill.encrypt(KeyStoreUtill.generateSecretKey(activity), new IvParameterSpec(new byte[16]),
				new FileInputStream(image("k.png", Color.YELLOW)), new FileOutputStream(kept));
		// Both rows point to one thumbnail path, and no file exists there yet.
		File thumb = new File(activity.getFilesDir(), "lost.jpg");
		SQLiteDatabase db = new MyDatabase(activity, true).getWritableDatabase();
		for (String name : new String[] { "k.png", "gone.png" }) {
			ContentValues v = new ContentValues();
			v.put("FileName", name);
			v.put("ToPath", new File(secure, name).getPath());
			v.put("FileType", 0);
			v.put("FromPath", new File(pics, name).getPath());
			v.put("ThumbnailPath", thumb.getPath());
			db.insert("EncryptedFiles", null, v);
		}
		db.close();

		// no backup yet: nothing to restore
		assertFalse(SQLiteDatabaseBackUp.copySQLiteFromSDCard(activity));
		// Taking a backup copies the database file into the secure folder byte for byte.
		activity.findViewById(R.id.buttonTakeBackUp).performClick();
		File dbFile = activity.getDatabasePath("DatabaseSecureMyData");
		assertArrayEquals(Files.readAllBytes(dbFile.toPath()),
				Files.readAllBytes(new File(secure, "DatabaseSecureMyData").toPath()));

		// With the live database deleted, the restore can only come from the backup.
		assertTrue(activity.deleteDatabase("DatabaseSecureMyData"));
		assertTrue(SQLiteDatabaseBackUp.copySQLiteFromSDCard(activity));
		assertEquals(2, rows(activity, 0));

		// The check drops the row for gone.png, whose file is missing, and leaves a decodable
		// thumbnail at the path the kept row names.
		SQLiteDatabaseBackUp.checkFilesListedInSQLiteDB(activity);
		assertEquals(1, rows(activity, 0));
		assertNotNull(BitmapFactory.decodeFile(thumb.getPath()));
	}
}
