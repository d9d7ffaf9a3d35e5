/*
 * Computes the MD5 digest of a byte array and renders it as a lowercase hex string of 32
 * characters, two per digest byte, or null if no MD5 provider exists.
 */
package com.peltera.CaringStar.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制字符串）
 */
public class MD5
{
	public static String getMessageDigest(byte[] buffer)
	{
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try
		{
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			char[] result = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++)
			{
				// The byte is sign-extended to int before the shift, so the mask is needed: byte
				// 0xAB becomes 0xFFFFFFAB, shifted and masked gives 10 ('a'), and the next line's
				// mask gives 11 ('b').
				result[i * 2] = hexDigits[(digest[i] >>> 4) & 0x0f];
				result[i * 2 + 1] = hexDigits[digest[i] & 0x0f];
			}
			return new String(result);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
