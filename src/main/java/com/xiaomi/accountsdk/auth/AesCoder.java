/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, wrapping the ciphertext
 * in Base64 without line breaks. Two static helpers sit alongside the cipher. One masks IPv4-like
 * substrings by RSA-encrypting them with a public key read from an embedded certificate. The other
 * returns the user space id only when it differs from the default. Each encrypt or decrypt call
 * builds a fresh Cipher with the IV from getIv, so instances keep no cipher state and subclasses
 * can override the IV. Logger passes every formatted stack trace through maskIpAddresses.
 */
package com.xiaomi.accountsdk.auth;

import android.text.TextUtils;
import android.util.Base64;

import com.bradatro.h2mgc.util.CommonUtils;
import com.xiaomi.accountsdk.account.AccountSettings;
import com.xiaomi.accountsdk.account.exception.EncryptionException;
import com.xiaomi.accountsdk.common.CipherException;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCoder
  implements StringCoder
{
  /**
   * Parsed from the certificate on first use and cached for later calls; volatile makes the cached
   * key visible across threads, though two threads racing at first use may each parse it once.
   */
  private static volatile PublicKey certificatePublicKey;
  private SecretKeySpec keySpec;

  public AesCoder(String aesKeyInBase64)
  {
    this(aesKeyInBase64 == null ? null : Base64.decode(aesKeyInBase64, Base64.NO_WRAP));
  }

  /**
   * A null key throws SecurityException. A key whose length is not 16 is only logged and is still
   * kept. Lengths AES cannot use fail later, when init runs inside encryptBytes or decryptBytes,
   * and surface as CipherException.
   */
  public AesCoder(byte[] aeskey)
  {
    if (aeskey == null)
    {
      throw new SecurityException("aes key is null");
    }
    if (aeskey.length != 16)
    {
      Logger.error("AESCoder", "aesKey is invalid");
    }
    this.keySpec = new SecretKeySpec(aeskey, "AES");
  }

  private byte[] decryptBytes(byte[] data)
    throws CipherException
  {
    try
    {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivSpec = new IvParameterSpec(getIv());
      // Mode 2 is Cipher.DECRYPT_MODE. Because the null check comes inside the try, null data is
      // reported through the same CipherException path as cipher failures.
      cipher.init(2, this.keySpec, ivSpec);
      if (data == null)
      {
        throw new IllegalBlockSizeException("no block data");
      }
      return cipher.doFinal(data);
    }
    catch (Exception e)
    {
      throw new CipherException("fail to decrypt by aescoder", e);
    }
  }

  /**
   * Returns null when the current id is empty or equals the default id, so callers such as
   * UserSpaceIdCookieSync see null instead of the default.
   */
  public static String getUserSpaceId()
  {
    String uid = AccountSettings.getUserSpaceId();
    String uid2 = AccountSettings.getDefaultUserSpaceId();
    if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, uid2))
    {
      return null;
    }
    return uid;
  }

  private byte[] encryptBytes(byte[] data)
    throws CipherException
  {
    try
    {
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      IvParameterSpec ivSpec = new IvParameterSpec(getIv());
      // Mode 1 is Cipher.ENCRYPT_MODE, with the IV taken from getIv on each call.
      cipher.init(1, this.keySpec, ivSpec);
      byte[] result = cipher.doFinal(data);
      return result;
    }
    catch (Exception e)
    {
      throw new CipherException("fail to encrypt by aescoder", e);
    }
  }

  // replaces every "/a.b.c.d" address with its public-key encrypted form
  static String maskIpAddresses(String text)
  {
    if (!TextUtils.isEmpty(text))
    {
      Pattern pattern = Pattern.compile("\\/\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
      Matcher matcher = pattern.matcher(text);
      while (matcher.find())
      {
        String word = matcher.group();
        String result = encryptWithPublicKey(word);
        text = text.replace(word, "(" + result + ")");
      }
    }

    return text;
  }

  /**
   * Returns null after logging a warning under the IpFilterHelper tag when RSA encryption or UTF-8
   * encoding fails.
   */
  private static String encryptWithPublicKey(String text)
  {
    try
    {
      if (certificatePublicKey == null)
      {
        certificatePublicKey = CommonUtils.certificatePublicKey("-----BEGIN CERTIFICATE-----\nMIICDzCCAXigAwIBAgIEWBw0IzANBgkqhkiG9w0BAQUFADBMMQswCQYDVQQGEwJD\nTjEPMA0GA1UEChMGeGlhb21pMQ8wDQYDVQQLEwZ4aWFvbWkxGzAZBgNVBAMTEmFj\nY291bnQueGlhb21pLmNvbTAeFw0xNjExMDQwNzA5MjNaFw0xNzExMDQwNzA5MjNa\nMEwxCzAJBgNVBAYTAkNOMQ8wDQYDVQQKEwZ4aWFvbWkxDzANBgNVBAsTBnhpYW9t\naTEbMBkGA1UEAxMSYWNjb3VudC54aWFvbWkuY29tMIGfMA0GCSqGSIb3DQEBAQUA\nA4GNADCBiQKBgQCHcPEm9Wo8/LWHL8mohOV5YalTgZLzng+nWCEkIRP//6GohYlI\nh3dvGpueJvQ3Sany/3dLx0x6MQKA34NxRyoO37R/LgPZUfe6eWzHQeColBBHxTED\nbCqDh46Gv5vogjqHRl4+q2WGCmZOIfmPjNHQWG8sMIZyTqFCLc6gk9vSewIDAQAB\nMA0GCSqGSIb3DQEBBQUAA4GBAHaPnscaxSPh0N0Z5OgQ6PcWr5uYPLMweatYGZRH\nSFxwSqYXpqIowuRxmrBj+oE5rG5rzFCtNjCBoeMVy/7JXZr9Juaw9NCWaTaqrmIV\nP4nK/0kizCvkx3088OOCGextGeZUC9/PCbVUEcRvGLwSrvgqiC1KG4ufeIdQWBaJ\n8ZlG\n-----END CERTIFICATE-----\n");
      }
      return Base64.encodeToString(CommonUtils.rsaEncrypt(text.getBytes("UTF-8"), certificatePublicKey), Base64.DEFAULT);

    }
    catch (EncryptionException e)
    {
      Logger.warnWithThrowable("IpFilterHelper", e);
      return null;
    }
    catch (UnsupportedEncodingException e)
    {
      Logger.warnWithThrowable("IpFilterHelper", e);
    }
    return null;
  }

  @Override
  public final String decrypt(String text)
    throws CipherException
  {
    // Null input is logged and yields null instead of an exception. Any Base64, cipher or charset
    // failure is rethrown wrapped in a CipherException.
    if (text == null)
    {
      Logger.error("AESCoder", "decrypt failed for empty data");
      return null;
    }
    try
    {
      byte[] decrypted = decryptBytes(Base64.decode(text, Base64.NO_WRAP));
      return new String(decrypted, "UTF-8");
    }
    catch (Exception e)
    {
      throw new CipherException("fail to decrypt by aescoder", e);
    }
  }

  /**
   * Returns the bytes of a 16-character ASCII string, which matches the 16-byte block size an AES
   * IV needs.
   */
  protected byte[] getIv()
  {
    return "0102030405060708".getBytes();
  }

  @Override
  public final String encrypt(String text)
    throws CipherException
  {
    try
    {
      // A null text raises NullPointerException inside the try, which is rethrown as
      // CipherException.
      return Base64.encodeToString(encryptBytes(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
    catch (Exception e)
    {
      throw new CipherException("fail to encrypt by aescoder", e);
    }
  }
}
