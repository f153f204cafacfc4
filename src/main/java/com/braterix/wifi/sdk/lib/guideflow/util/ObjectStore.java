/*
 * Saves and loads objects with Java serialization in files named by key under the app's cache
 * directory. Both methods lock the class, so a read and a write never run at the same time.
 * readFromFile returns null when the file is absent or reading fails. writeToFile replaces the
 * file, and a value that is not Serializable only prints a NotSerializableException.
 */
package com.braterix.wifi.sdk.lib.guideflow.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStore {

	public static synchronized Object readFromFile(Context context, String key) {
		Object object = null;
		File f = new File(context.getCacheDir(), key);
		if (f.exists()) {
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(f));
				// Any exception, including a class that no longer matches the stored data, is
				// printed and the method returns null.
				object = ois.readObject();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return object;
	}

	public static synchronized void writeToFile(Context context, String key, Object value) {
		File f = new File(context.getCacheDir(), key);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(f));
			oos.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
