/*
 * Typed settings store that keeps string values in memory and persists them to one encrypted file,
 * named dirName, directly inside the app's files directory. init only builds the instance; load
 * must be called afterwards to fill the map. The ignore prefix affects only loads that run after
 * setIgnorePrefix. The get methods parse stored strings on demand and fall back to a default. put,
 * putBoolean and remove change memory only, until save or saveAsync writes the whole map. The file
 * layout is shared by load and save: magic, a version byte, a short count, then length-prefixed
 * strings.
 */
package com.belsanex.common.cache;

import android.content.Context;
import android.util.Log;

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

public final class PreferenceStore {

	private static volatile PreferenceStore instance;

	private Context context;

	private int version = 1;
	private String dirName = "tinygame";
	private String secretKey = "SECRET_KEY_PLACEHOLDER";

	private byte[] magic = new byte[] { 't', 'l', 'n', 'y', 'c', 'g', 'a', 'm', 'e' };

	/**
	 * Keys starting with this prefix are dropped while loading, so they vanish from the file at
	 * the next save.
	 */
	private String ignorePrefix;
	private ConcurrentHashMap entries = new ConcurrentHashMap(256);

	/**
	 * Does not read the file; the map stays empty until load is called.
	 */
	private PreferenceStore(Context context, String magic, String dirName, int version, String secretKey) {
		this.context = context;
		this.dirName = dirName;
		this.secretKey = secretKey;
		this.version = version;
		try {
			this.magic = magic.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static PreferenceStore getInstance() {
		return instance;
	}

	private synchronized String readString(DataInputStream in) throws IOException {
		short len = in.readShort();
		byte[] data = new byte[len];
		in.read(data);
		return new String(data);
	}

	public static void init(Context context, String magic, String dirName, int version, String secretKey) {
		instance = new PreferenceStore(context, magic, dirName, version, secretKey);
	}

	private synchronized void writeString(DataOutputStream out, String value) throws IOException {
		byte[] data = value.getBytes();
		out.writeShort(data.length);
		out.write(data);
	}

	/**
	 * Tries an integer first, then a decimal truncated toward zero: "42" gives 42, "3.9" gives 3,
	 * and "abc" gives defaultValue.
	 */
	public final synchronized int getInt(String key, int defaultValue) {
		String str = (String) entries.get(key);
		if (str == null) {
			return defaultValue;
		}

		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
		}

		try {
			return (int) Double.parseDouble(str);
		} catch (Exception e) {
		}

		return defaultValue;
	}

	/**
	 * Stored as the text "true" or "false", which getBoolean reads back.
	 */
	public final synchronized void putBoolean(String key, boolean value) {
		entries.put(key, value + "");
	}

	public final synchronized String getValue(String key) {
		return (String) entries.get(key);
	}

	/**
	 * A missing value gives defaultValue; any other text than "true", in any letter case, gives
	 * false.
	 */
	public final synchronized boolean getBoolean(String key, boolean defaultValue) {
		String str = (String) entries.get(key);
		if (str == null) {
			return defaultValue;
		}

		try {
			return Boolean.parseBoolean(str);
		} catch (Exception e) {
		}

		return false;
	}

	public final synchronized String getString(String key, String defaultValue) {
		String str = (String) entries.get(key);
		if (str == null)
			return defaultValue;
		return str;
	}

	/**
	 * Uses the same parsing order as getInt: "7" gives 7, "-2.5" gives -2 because the cast drops
	 * the fraction, and anything unparsable gives defaultValue.
	 */
	public final synchronized long getLong(String key, long defaultValue) {
		String str = (String) entries.get(key);
		if (str == null)
			return defaultValue;

		try {
			return Long.parseLong(str);
		} catch (Exception e) {
		}

		try {
			return (long) Double.parseDouble(str);
		} catch (Exception e) {
		}

		return defaultValue;
	}

	public final void setIgnorePrefix(String prefix) {
		ignorePrefix = prefix;
	}

	/**
	 * Clears the map first, so a missing, empty or non-matching file leaves the store empty rather
	 * than keeping old values.
	 */
	public final void load() {
		entries.clear();

		if (context == null) {
			return;
		}

		File dataDir = context.getFilesDir();
		if (dataDir == null) {
			return;
		}

		// Here dirName names the data file itself, not a directory.
		File file = new File(dataDir.getAbsoluteFile() + File.separator + dirName);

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

		// Reverses the crypt call in save with the same key; a mismatch in the leading magic bytes
		// ends the load with an empty map.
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
			// The version byte is skipped without any comparison.
			dis.readByte();
			int count = dis.readShort();
			for (i = 0; i < count; i++) {
				String key = readString(dis);
				String val = readString(dis);
				// 跳过空键、空值以及带忽略前缀的键
				if (key.length() > 0 && !key.startsWith(ignorePrefix)) {
					if (val.length() > 0)
						entries.put(key, val);
				}
			}
		} catch (Exception e2) {
			// A failure part-way through the body keeps the entries read up to that point.
			Logger.error(e2);
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final synchronized void put(String key, String value) {
		if ((key != null) && (value != null)) {
			entries.put(key, value);
		}
	}

	/**
	 * Serializes every current entry in the layout load expects, encrypts it and overwrites the
	 * file; errors are only logged and leave memory unchanged.
	 */
	final synchronized void save() {
		if (context == null) {
			return;
		}

		File dataDir = context.getFilesDir();
		if (dataDir == null) {
			return;
		}

		File file = new File(dataDir.getAbsoluteFile() + File.separator + dirName);

		FileOutputStream out = null;
		ByteArrayOutputStream bufStream = new ByteArrayOutputStream(2048);
		DataOutputStream os = new DataOutputStream(bufStream);
		try {
			os.write(magic);
			os.writeByte(version);
			// The count is written as a short, matching the readShort in load.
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
	 * remove and removeEntry both change memory only, so the key stays in the file until the next
	 * save.
	 */
	public final synchronized void remove(String key) {
		entries.remove(key);

	}

	public final synchronized void removeEntry(String key) {
		entries.remove(key);

	}

	/**
	 * Schedules save on a pool thread, so the call returns before the file is written.
	 */
	public final synchronized void saveAsync() {
		AsyncTaskUtils.executeOnPool(new PreferenceStoreSaveTask(this), new Void[0]);
	}
}
