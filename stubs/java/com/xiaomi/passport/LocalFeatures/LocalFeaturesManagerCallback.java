package com.xiaomi.passport.LocalFeatures;

/** Stand-in for the passport SDK's local-features callback (only named in the bundled interface). */
public interface LocalFeaturesManagerCallback {
}
