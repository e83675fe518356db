/*
 * Empty ProviderApi implementation that ProviderHolder installs as its initial provider.
 */
package com.xiaomi.accountsdk.auth;

final class DefaultProvider
  implements ProviderApi
{

}
