/*
 * Static facade over HashUtils for hashing values, with or without salt, signing requests, and
 * joining hashed word prefixes.
 */
package com.xiaomi.accountsdk.auth;

import android.text.TextUtils;

import com.xiaomi.accountsdk.account.AccountUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class StringHashes
{
  static
  {
    new StringBuilder().append(AccountUrls.URL_ACCOUNT_BASE).append("/user/getSecurityToken");
    new StringBuilder().append(AccountUrls.URL_ACCOUNT_BASE).append("/user/getPlanText");
    Integer.valueOf(0);
  }

  public static String hashValue(String value)
  {
    return HashUtils.hash(value, 2);
  }

  public static String signRequest(String path, String method, Map<String, String> params, String hashedPassword)
  {
    return HashUtils.signRequest(path, method, params, hashedPassword);
  }

  /**
   * Hashes each word with HashUtils.hash(word, 2) and skips null hashes. A hash at least
   * prefixLength long is cut to that length; shorter hashes are kept whole. The results are joined
   * with the delimiter, where null means none. For example, hashes "abcdef" and "123456" with
   * prefix 3 and delimiter "," yield "abc,123". A null or empty list gives null; a list whose
   * hashes are all null gives "".
   */
  public static String joinPrefixes(String delemeter, List<String> words, int prefixLength)
  {
    String[] wordArray;
    if ((words == null) || (words.isEmpty()) || ((wordArray = (String[]) words.toArray(new String[words.size()])) == null) || (wordArray.length == 0))
    {
      return null;
    }
    ArrayList<String> encodedWordPrefixes = new ArrayList<>(wordArray.length);
    for (String word : wordArray)
    {
      String hashedWord = HashUtils.hash(word, 2);
      if (hashedWord == null)
      {
        continue;
      }
      // keep at most the first prefixLength characters
      if (prefixLength <= hashedWord.length())
      {
        hashedWord = hashedWord.substring(0, prefixLength);
      }

      encodedWordPrefixes.add(hashedWord);
    }
    if (delemeter == null)
    {
      delemeter = "";
    }
    return TextUtils.join(delemeter, encodedWordPrefixes);
  }

  public static String hashValueNoSalt(String value)
  {
    return HashUtils.hashNoSalt(value);
  }
}
