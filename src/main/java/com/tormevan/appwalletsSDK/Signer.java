/*
 * Builds and checks the signatures exchanged with the rewards center. Each signature is a
 * lowercase hex SHA-1 of a string joined from the shared key, the app's anum meta-data value and a
 * per-install UUID.
 */
package com.tormevan.appwalletsSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import java.security.MessageDigest;
import java.util.UUID;

public class Signer {
	//the secret shared with the rewards center
	private static final String KEY = "appwallets-shared-key";

	public static int getAnum(Context context) {
		try {
			// Returns 0 when the package lookup fails, and Bundle.getInt also gives 0 when no anum
			// entry exists.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("anum");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appwallets", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		// The first call generates and persists the UUID, so later calls and restarts get the same
		// value.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}

	public static String getKey() {
		return KEY;
	}

	public static String sign(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			// %02x pads each byte to two digits and prints negative bytes as unsigned, so the hex
			// string is 40 characters.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean verify(Context context, String hash) {
		return sign(getKey() + getAnum(context) + getUuid(context)).equals(hash);
	}
}
