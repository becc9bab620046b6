package com.branerix.android.eam.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Login values the app keeps while it runs (the password among them). Values set through the
 * "Enc" methods are held encrypted (AES, with a key of this app on this device) and read back
 * decrypted; the encrypted form is what LoginController keeps in the preferences.
 */
public class GlobalInfo
{
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final HashMap<String, Object> properties = new HashMap<String, Object>();

	public static synchronized Object getGlobalInfoProperty(String key)
	{
		return properties.get(key);
	}

	public static synchronized void setGlobalInfoProperty(String key, String value)
	{
		properties.put(key, value);
	}

	public static String getEncGlobalInfoProperty(String key)
	{
		Object value = getGlobalInfoProperty(key);
		return value == null ? null : getDecryptedString(value.toString());
	}

	public static void setEncGlobalInfoProperty(String key, String value)
	{
		setGlobalInfoProperty(key, value == null ? null : getEncryptedString(value));
	}

	/** The text of an encrypted value; "" for an empty or unreadable one. */
	public static String getDecryptedString(String encrypted)
	{
		if (GenericUtility.isStringBlank(encrypted))
			return "";
		try
		{
			byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
			return new String(cipher.doFinal(data, 16, data.length - 16), UTF8);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
			return "";
		}
	}

	private static String getEncryptedString(String value)
	{
		try
		{
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
			byte[] data = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, data, 0, iv.length);
			System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
			return Base64.encodeToString(data, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The key of this app on this device: from the package name and the device's Android id. */
	private static SecretKeySpec getKey() throws Exception
	{
		Context context = GenericUtility.getApplicationContext();
		String seed = "EAMMobile";
		if (context != null)
		{
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
		}
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(UTF8));
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}
}
