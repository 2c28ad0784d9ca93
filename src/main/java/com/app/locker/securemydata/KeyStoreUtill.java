package com.app.locker.securemydata;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps one AES key per install in the app's private files and encrypts or decrypts a stream
 * with it.
 */
public class KeyStoreUtill {

	static final String TAG = "com.app.locker.securemydata";
	static final String KEY_FILE = "secure_my_data.key";
	static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Makes the key on the first call and saves it; later calls read the saved key back. Returns
	 * null when the key can be neither read nor made.
	 */
	public static SecretKey generateSecretKey(Context context) {
		File keyFile = new File(context.getFilesDir(), KEY_FILE);
		try {
			if (keyFile.exists()) {
				byte[] raw = new byte[(int) keyFile.length()];
				DataInputStream in = new DataInputStream(context.openFileInput(KEY_FILE));
				in.readFully(raw);
				in.close();
				return new SecretKeySpec(raw, "AES");
			}
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(128);
			SecretKey key = generator.generateKey();
			FileOutputStream out = context.openFileOutput(KEY_FILE, Context.MODE_PRIVATE);
			out.write(key.getEncoded());
			out.close();
			Log.i(TAG, "secret key created");
			return key;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void encrypt(SecretKey key, AlgorithmParameterSpec paramSpec,
			InputStream in, OutputStream out) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IOException {
		crypt(Cipher.ENCRYPT_MODE, key, paramSpec, in, out);
	}

	/**
	 * A wrong key or a damaged file ends in an IOException, so callers keep the encrypted file.
	 */
	public static void decrypt(SecretKey key, AlgorithmParameterSpec paramSpec,
			InputStream in, OutputStream out) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IOException {
		crypt(Cipher.DECRYPT_MODE, key, paramSpec, in, out);
	}

	// Streams in through the cipher into out, then closes both streams.
	private static void crypt(int mode, SecretKey key,
			AlgorithmParameterSpec paramSpec, InputStream in, OutputStream out)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException,
			IOException {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key, paramSpec);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				byte[] part = cipher.update(buffer, 0, length);
				if (part != null) {
					out.write(part);
				}
			}
			out.write(cipher.doFinal());
		} catch (IllegalBlockSizeException | BadPaddingException e) {
			throw new IOException(e);
		} finally {
			in.close();
			out.close();
		}
	}
}
