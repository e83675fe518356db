/*
 * Describes one offline package and answers URLs from its zip. entryName turns a URL below
 * urlPrefix into a zip entry name, and serves, getInputStream and getEntry all depend on it.
 * getInputStream scans the zip from the start on every call and returns the matching entry's bytes
 * from memory. The five fields are final, and they are written to a parcel and read back in
 * constructor order.
 */
package com.belsanex.common.h5cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * An H5 offline package: a zip whose "manifest.json" gives its name, version and the URL prefix
 * it serves ({"name":..,"version":..,"url":..}); a URL below the prefix is answered with the zip
 * entry of the rest of its path. The package lives in the cache folder, or in the app's assets
 * (folder "h5cache") when its list entry starts with "asset_".
 */
public class H5CachePackage implements Parcelable {
    /**
     * Marks a list entry that names an asset; the text after it is the file name inside ASSET_DIR.
     */
    static final String ASSET_PREFIX = "asset_";
    static final String ASSET_DIR = "h5cache/";
    static final String MANIFEST = "manifest.json";

    /**
     * Either a file path or "asset_" followed by a file name; isAsset, getFileName and open choose
     * their branch from this.
     */
    final String path;
    final String name;
    final int version;
    /**
     * Lowercase hex MD5 of the whole zip, as computed by H5CacheManager.read.
     */
    final String md5;
    /**
     * Empty for the placeholder package, which then serves no URL.
     */
    final String urlPrefix;

    H5CachePackage(String path, String name, int version, String md5, String urlPrefix) {
        this.path = path;
        this.name = name;
        this.version = version;
        this.md5 = md5;
        this.urlPrefix = urlPrefix;
    }

    /** The folder of downloaded packages, ending with a separator. */
    public static String getCacheDir(Context context) {
        // Ends with a separator so callers can append a file name directly, e.g.
        // "<files>/h5cache/" + "a.zip".
        return new File(context.getFilesDir(), "h5cache").getAbsolutePath() + File.separator;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getFileName() {
        // "asset_a.zip" gives "a.zip"; a file path gives its last path segment.
        return isAsset() ? path.substring(ASSET_PREFIX.length()) : new File(path).getName();
    }

    public boolean isAsset() {
        return path.startsWith(ASSET_PREFIX);
    }

    boolean serves(String url) {
        return entryName(url) != null;
    }

    /** The file of the package answering the URL, or null. */
    public InputStream getInputStream(String url) {
        String entry = entryName(url);
        if (entry == null) {
            return null;
        }
        // Uses the context stored by H5CacheManager.getInstance, which is needed when the package
        // is an asset.
        try (ZipInputStream zip = open(H5CacheManager.context)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals(entry)) {
                    // The whole entry is read into memory, and the zip is closed before the caller
                    // reads the returned stream.
                    return new ByteArrayInputStream(readAll(zip));
                }
            }
        } catch (IOException e) {
            // A read error and a missing entry both give null.
            return null;
        }
        return null;
    }

    public H5CacheEntry getEntry(String url) {
        String entry = entryName(url);
        if (entry == null) {
            return null;
        }
        // Guessed from the entry name's extension. When there is no guess, ".js" and ".css" get
        // fixed types and anything else gets application/octet-stream.
        String mime = URLConnection.guessContentTypeFromName(entry);
        if (mime == null) {
            mime = entry.endsWith(".js") ? "application/javascript" : entry.endsWith(".css") ? "text/css"
                    : "application/octet-stream";
        }
        // UTF-8 is given for every entry, whatever its type.
        return new H5CacheEntry(mime, "UTF-8");
    }

    private String entryName(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlPrefix) || !url.startsWith(urlPrefix)) {
            return null;
        }
        String rest = url.substring(urlPrefix.length());
        int cut = rest.indexOf('?');
        rest = cut < 0 ? rest : rest.substring(0, cut);
        cut = rest.indexOf('#');
        rest = cut < 0 ? rest : rest.substring(0, cut);
        return rest.isEmpty() ? "index.html" : rest;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    ZipInputStream open(Context context) throws IOException {
        return new ZipInputStream(isAsset() ? context.getAssets().open(ASSET_DIR + getFileName())
                : new FileInputStream(path));
    }

    /**
     * Reads until read returns no more bytes; on a ZipInputStream that is the end of the current
     * entry.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel: path, name, version, md5, urlPrefix.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(version);
        dest.writeString(md5);
        dest.writeString(urlPrefix);
    }

    public static final Creator<H5CachePackage> CREATOR = new Creator<H5CachePackage>() {
        @Override
        public H5CachePackage createFromParcel(Parcel in) {
            return new H5CachePackage(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public H5CachePackage[] newArray(int size) {
            return new H5CachePackage[size];
        }
    };
}
