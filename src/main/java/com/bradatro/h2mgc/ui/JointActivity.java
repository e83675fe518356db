/*
 * Turns an incoming intent into a web address and hands it to the home web view, passing first
 * through the privacy screen when that screen is due. Links with the tinygamecenter scheme, and
 * web links matched by CommonUtils.isWebLink, have a fixed prefix cut off to leave the embedded
 * address. Any other data URI is used whole, and with no data the default address is kept.
 */
package com.bradatro.h2mgc.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.util.CommonUtils;

public class JointActivity extends BaseActivity {

    private String targetUrl = "https://tiny.game.example/h5lite/index.html?t=tiny";

    @ Nullable
    @Override
    protected final String getPageName() {
        return "joint";
    }

    @Override
    protected void onCreate(@ Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a task already exists under this one and the intent is another launcher start,
        // finishing leaves that task as it was instead of running the flow again.
        if (!isTaskRoot()) {
            Intent
                    intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String scheme = data.getScheme();
                String host = data.getHost();


                if (TextUtils.equals(scheme, "tinygamecenter")) {
                    if (TextUtils.equals(host, "openurl")) {
                        String url = data.toString();
                        targetUrl = url.substring("tinygamecenter://openurl/".length());
                    } else if (TextUtils.equals(host, "openwebkit")) {
                        String url = data.toString();
                        targetUrl = url.substring("tinygamecenter://openwebkit/".length());
                    } else {
                        targetUrl = data.toString();
                    }
                } else {
                    if (CommonUtils.isWebLink(data, "openurl")) {
                        String url = data.toString();

                        // Skip the scheme followed by the fixed host and path prefix
                        targetUrl = url.substring((scheme + "://").length() + 15 + 12);
                    } else {
                        targetUrl = data.toString();
                    }
                }
            }
        }

        // Both targets receive the same URL and page-name extras, so the privacy screen can
        // forward the URL once the user decides.
        intent = PrivacyActivity.shouldShowPrivacy() ? new Intent(this, PrivacyActivity.class)
                : new Intent(this, TinyHomeWebKitActivity.class);
        intent.putExtra("web_kit", targetUrl);
        intent.putExtra("from_page_name", getPageName());
        CommonUtils.startActivitySafely(this, intent);

        finish();
    }
}
