/*
 * Keeps string key/value pairs in a map and persists them to one encrypted file in a subdirectory
 * of the app's files directory. init builds the single instance, and its constructor loads the
 * file at once. get and put touch only the map until save, normally run through saveAsync, writes
 * it back. The file is named by CommonUtils.today(), and load deletes every other file in that
 * subdirectory. Load and save share one layout (magic bytes, a version byte, a short entry count,
 * then length-prefixed key and value strings), all passed through CipherUtils.crypt with the
 * secret key.
 */
package com.belsanex.common.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradatro.h2mgc.util.CommonUtils;
import com.belsanex.common.AppEnv;
import com.belsanex.common.AsyncTaskUtils;
import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带缓存的加密文件存储类.
 * 
 */
public final class EncryptedStore {
	private static volatile EncryptedStore instance;

	private int version = 1;
	private String dirName = "tinygame";
	private String secretKey = "SECRET_KEY_PLACEHOLDER";

	/**
	 * The constructor replaces this with the UTF-8 bytes of its magic string; load compares the
	 * first bytes of the decrypted file against it.
	 */
	private byte[] magic = new byte[] { 't', 'l', 'n', 'y', 'c', 'g', 'a', 'm', 'e' };
	private Context context;
	private ConcurrentHashMap entries = new ConcurrentHashMap(256);

	private EncryptedStore(Context context, String magic, String dirName, int version, String secretKey) {
		this.context = context;
		this.dirName = dirName;
		this.secretKey = secretKey;
		this.version = version;
		try {
			this.magic = magic.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		load();
	}

	/**
	 * Returns null until init has been called.
	 */
	public static EncryptedStore getInstance() {
		return instance;
	}

	/**
	 * Reads a two-byte length, then that many bytes decoded with the platform default charset,
	 * undoing what writeString wrote.
	 */
	private synchronized String readString(DataInputStream in) throws IOException {
		short len = in.readShort();
		byte[] data = new byte[len];
		in.read(data);
		return new String(data);
	}

	/**
	 * Each call replaces the instance and reads the file on the calling thread, because the
	 * constructor calls load.
	 */
	public static void init(Context context, String magic, String dirName, int version, String secretKey) {
		instance = new EncryptedStore(context, magic, dirName, version, secretKey);
	}

	private synchronized void writeString(DataOutputStream out, String value) throws IOException {
		byte[] data = value.getBytes();
		out.writeShort(data.length);
		out.write(data);
	}

	private void load() {
		entries.clear();

		if (context == null) {
			return;
		}

		File dataDir = context.getFilesDir();
		if (dataDir == null) {
			return;
		}

		String appName = CommonUtils.today();

		File dir = new File(dataDir, dirName);
		// A missing directory is created and loading stops with an empty map, since no file can
		// exist yet.
		if (!dir.exists()) {
			dir.mkdir();
			return;

		}
		String[] names = dir.list();

		// 删除目录中不属于当前文件名的旧文件
		for (String string : names) {
			if (!TextUtils.equals(string, appName)) {
				try {
					File file = new File(dir, string);
					file.delete();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		File file = new File(dir, appName);

		if (!file.exists())
			return;
		int len = (int) file.length();
		if (len == 0)
			return;

		byte[] data = new byte[len];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			in.read(data);
			in.close();
		} catch (Exception e) {
			return;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore...
				}
			}
		}

		// This is the same crypt call save used to encrypt; a mismatch in the leading magic bytes
		// leaves the map empty.
		byte[] result = CipherUtils.crypt(data, secretKey.getBytes());
		int i = 0;
		for (i = 0; i < magic.length; i++) {
			if (result[i] != magic[i]) {
				return;
			}
		}

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(result));
		try {
			dis.skip(magic.length);
			// The version byte is read and discarded, so files of any version are accepted.
			dis.readByte();
			int count = dis.readShort();
			for (i = 0; i < count; i++) {
				String key = readString(dis);
				String val = readString(dis);
				entries.put(key, val);
			}
		} catch (Exception e2) {
			// A truncated body stops the loop here, and entries read before the failure stay in
			// the map.
			Logger.error(e2);
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final synchronized String get(String key) {
		return (String) entries.get(key);
	}

	public final synchronized void put(String key, String value) {
		if ((key != null) && (value != null)) {
			entries.put(key, value);
		}
	}

	/**
	 * Writes the whole map over the previous file in one write; if the directory had to be
	 * created, it returns without writing anything.
	 */
	final synchronized void save() {
		if (context == null) {
			return;
		}

		File dataDir = context.getFilesDir();
		if (dataDir == null) {
			return;
		}

		File dir = new File(dataDir, dirName);
		if (!dir.exists()) {
			dir.mkdir();
			return;
		}

		String appName = CommonUtils.today();

		File file = new File(dir, appName);

		FileOutputStream out = null;
		// With one entry, key "a" and value "bc", the buffer holds the magic bytes plus 1 + 2 +
		// (2+1) + (2+2) = 10 bytes before encryption.
		ByteArrayOutputStream bufStream = new ByteArrayOutputStream(2048);
		DataOutputStream os = new DataOutputStream(bufStream);
		try {
			os.write(magic);
			os.writeByte(version);
			os.writeShort(entries.size());
			Set set = entries.entrySet();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				writeString(os, (String) entry.getKey());
				writeString(os, (String) entry.getValue());
			}

			byte[] result = CipherUtils.crypt(bufStream.toByteArray(), secretKey.getBytes());
			out = new FileOutputStream(file, false);
			out.write(result);
			out.flush();
			bufStream.close();
		} catch (Exception e) {
			Log.w(AppEnv.getChannel(), e);
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				// ignore.
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore.
				}
			}
		}
	}

	/**
	 * Only schedules the task; save then runs on a pool thread and waits for this object's lock
	 * like any other synchronized call.
	 */
	public final synchronized void saveAsync() {
		AsyncTaskUtils.executeOnPool(new EncryptedStoreSaveTask(this), new Void[0]);
	}
}
