/*
 * Holds one account's ids and service credentials, and offers static helpers that add the default
 * locale to URLs and pull named values out of cookie header strings. Both
 * extract*FromNotificationLoginEndCookie helpers go through extractFromCookieString. Both locale
 * helpers format Locale.getDefault() with getISOLocaleString. After construction only serviceToken
 * and security can change; the three ids are final.
 */
package com.xiaomi.accountsdk.auth;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AccountCredentials
{
  private final String encryptedUserId;
  private String security;
  private final String serviceId;
  private String serviceToken;
  private final String userId;

  public AccountCredentials(String userId, String encryptedUserId, String serviceId, String serviceToken, String security)
  {
    this.userId = userId;
    this.encryptedUserId = encryptedUserId;
    this.serviceId = serviceId;
    this.serviceToken = serviceToken;
    this.security = security;
  }

  /**
   * Null or empty input comes back unchanged. Otherwise the URI is rebuilt and _locale, such as
   * "en_US", is appended only when the URL has no non-empty _locale and the formatted locale is
   * non-empty. An existing value is therefore never overwritten or duplicated.
   */
  public static String buildUrlWithLocaleQueryParam(String oldUrl)
  {
    if (TextUtils.isEmpty(oldUrl))
    {
      return oldUrl;
    }
    Uri oldUri = Uri.parse(oldUrl);
    String oldParam = oldUri.getQueryParameter("_locale");

    Uri.Builder builder = oldUri.buildUpon();
    String loc = AccountCredentials.getISOLocaleString(Locale.getDefault());

    // add the system locale only when the url carries none and the locale is valid
    if (TextUtils.isEmpty(oldParam) && !TextUtils.isEmpty(loc))
    {
      builder.appendQueryParameter("_locale", loc);
    }

    return builder.build().toString();
  }

  /**
   * Splits on ';' and returns everything after the first '=' in the first segment whose trimmed
   * name equals cookieKey; the contains test is a cheap prefilter. For example, "a=1; userId=42"
   * with key "userId" yields "42". The value is not trimmed. A matching segment with no '='
   * returns the whole segment, because indexOf gives -1 and substring(0) follows. Empty input or
   * no match gives null.
   */
  public static String extractFromCookieString(String cookieString, String cookieKey)
  {
    if ((TextUtils.isEmpty(cookieString)) || (TextUtils.isEmpty(cookieKey)))
    {
      return null;
    }
    for (String cookie : cookieString.split(";"))
    {
      if ((!cookie.contains(cookieKey)) || (!cookie.split("=")[0].trim().equals(cookieKey)))
      {
        continue;
      }
      String cookieValue = cookie.substring(1 + cookie.indexOf("="));

      return cookieValue;
    }
    return null;
  }

  public static String extractPasstokenFromNotificationLoginEndCookie(String cookie)
  {
    return extractFromCookieString(cookie, "passToken");
  }

  public static String extractUserIdFromNotificationLoginEndCookie(String cookie)
  {
    return extractFromCookieString(cookie, "userId");
  }

  /**
   * The map always holds _locale, even when the formatted locale is empty, whereas
   * buildUrlWithLocaleQueryParam skips empty values.
   */
  public static Map<String, String> getDefaultLocaleParam()
  {
    Map<String, String> params = new HashMap<String, String>();
    String loc = getISOLocaleString(Locale.getDefault());
    params.put("_locale", loc);
    return params;
  }

  /**
   * Joins the language and the optional country with an underscore: Locale.US gives "en_US", and a
   * locale with only a language gives "en".
   */
  public static String getISOLocaleString(Locale locale)
  {
    String language = locale.getLanguage();
    String country = locale.getCountry();
    String LocaleString;
    if (TextUtils.isEmpty(country))
    {
      LocaleString = language;
    } else
    {
      LocaleString = String.format("%s_%s", new Object[]{language, country});
    }

    return LocaleString;
  }

  public String getEncryptedUserId()
  {
    return this.encryptedUserId;
  }

  public String getSecurity()
  {
    return this.security;
  }

  public String getServiceId()
  {
    return this.serviceId;
  }

  public String getServiceToken()
  {
    return this.serviceToken;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setSecurity(String security)
  {
    this.security = security;
  }

  public void setServiceToken(String serviceToken)
  {
    this.serviceToken = serviceToken;
  }
}
