/*
 * Keeps one shared manager that builds the list of H5 packages on first use and again after
 * setChanged(true), then finds a package by its name or by a URL it serves. Each listed path is
 * read twice: once in full for its MD5, and once as a zip to find manifest.json, whose name,
 * version and url fill the package. A path that fails to read or has no manifest is skipped.
 * getCacheList uses the "list" file written by saveCacheList, or, when that file is absent, the
 * asset names with "asset_" in front. The static context set by the first getInstance call is also
 * used by H5CachePackage to open packages stored as assets.
 */
package com.belsanex.common.h5cache;

import android.content.Context;

import com.belsanex.common.crypto.CipherUtils;
import com.belsanex.common.log.Logger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The H5 offline packages present: the cache list (a file "list" in the cache folder; without it,
 * the zips shipped in assets/h5cache) and the package that serves a URL.
 */
public class H5CacheManager {
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static H5CacheManager instance;
    /**
     * Visible to the package so H5CachePackage.getInputStream can open asset zips; holds the
     * application context when there is one, so a passed Activity is not kept.
     */
    static Context context;

    /**
     * Null until the first lookup; always rebuilt as a whole list, never patched.
     */
    private List<H5CachePackage> packages;
    /**
     * Starts true so the first lookup reads the list; getCachePackage sets it back to false after
     * rebuilding.
     */
    private boolean changed = true;

    private H5CacheManager() {
    }

    /**
     * Synchronized so two first callers cannot create two instances or overwrite context in a
     * race.
     */
    public static synchronized H5CacheManager getInstance(Context ctx) {
        if (instance == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            instance = new H5CacheManager();
        }
        return instance;
    }

    /** Marks the list as changed, so the packages are read again on the next lookup. */
    public synchronized void setChanged(boolean value) {
        changed = value;
    }

    /** The package whose name is the argument or which serves the URL, or null. */
    public synchronized H5CachePackage getCachePackage(String urlOrName) {
        if (changed || packages == null) {
            packages = new ArrayList<>();
            // The order of the cache list is kept, and it decides which package wins when more
            // than one matches.
            for (String path : getCacheList(context)) {
                H5CachePackage p = read(path);
                if (p != null) {
                    packages.add(p);
                }
            }
            changed = false;
        }
        for (H5CachePackage p : packages) {
            // The first package in list order that matches, either by name or by URL prefix, is
            // returned.
            if (p.name.equals(urlOrName) || p.serves(urlOrName)) {
                return p;
            }
        }
        return null;
    }

    private static H5CachePackage read(String path) {
        // A placeholder holding only the path, used just to reach getFileName and open; its empty
        // URL prefix means it serves nothing.
        H5CachePackage shell = new H5CachePackage(path, "", 0, "", "");
        try {
            String md5;
            // An asset entry such as "asset_a.zip" is opened as "h5cache/a.zip" from the assets;
            // any other entry is a file path.
            try (InputStream in = path.startsWith(H5CachePackage.ASSET_PREFIX)
                    ? context.getAssets().open(H5CachePackage.ASSET_DIR + shell.getFileName())
                    : new java.io.FileInputStream(path)) {
                md5 = CipherUtils.md5(in);
            }
            // The zip is opened again because the digest pass has already read the first stream to
            // its end.
            try (ZipInputStream zip = shell.open(context)) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().equals(H5CachePackage.MANIFEST)) {
                        // readAll stops at the end of the current zip entry. Missing manifest keys
                        // give "" or 0 through optString and optInt.
                        JSONObject manifest = new JSONObject(new String(H5CachePackage.readAll(zip), StandardCharsets.UTF_8));
                        return new H5CachePackage(path, manifest.optString("name"), manifest.optInt("version"), md5,
                                manifest.optString("url"));
                    }
                }
            }
        } catch (Exception e) {
            // A missing file, a bad zip or bad JSON is logged here, and the path is skipped
            // because null is returned.
            Logger.error("H5Cache", e);
        }
        return null;
    }

    public static ArrayList<String> getCacheList(Context ctx) {
        ArrayList<String> list = new ArrayList<>();
        // If this file exists, even when empty, the assets are not looked at.
        File file = new File(H5CachePackage.getCacheDir(ctx), "list");
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    // Blank lines are dropped; the other lines are kept as written, either file
                    // paths or "asset_" names.
                    if (!line.isEmpty()) {
                        list.add(line);
                    }
                }
            } else {
                // ASSET_DIR without its trailing slash, because AssetManager.list takes a folder
                // name; an asset "h5cache/a.zip" becomes the entry "asset_a.zip".
                String[] assets = ctx.getAssets().list(H5CachePackage.ASSET_DIR.substring(0,
                        H5CachePackage.ASSET_DIR.length() - 1));
                if (assets != null) {
                    for (String name : assets) {
                        list.add(H5CachePackage.ASSET_PREFIX + name);
                    }
                }
            }
        } catch (IOException e) {
            // On a read error, whatever was gathered before the error is returned, which may be an
            // empty list.
            Logger.error("H5Cache", e);
        }
        return list;
    }

    public static void saveCacheList(Context ctx, ArrayList<String> list) {
        File dir = new File(H5CachePackage.getCacheDir(ctx));
        dir.mkdirs();
        try {
            // The lines are joined with "\n" and no newline at the end, the format getCacheList
            // reads back. This does not set changed, so the manager keeps its packages until
            // setChanged(true).
            Files.write(new File(dir, "list").toPath(), String.join("\n", list).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("H5Cache", e);
        }
    }

    /** Copies a package shipped in assets into the cache folder and gives the copy's path. */
    public static String copyAssetToCache(Context ctx, String fileName) {
        // getCacheDir already ends with a separator, so plain concatenation gives
        // "<files>/h5cache/a.zip".
        File target = new File(H5CachePackage.getCacheDir(ctx) + fileName);
        target.getParentFile().mkdirs();
        try (InputStream in = ctx.getAssets().open(H5CachePackage.ASSET_DIR + fileName);
             OutputStream out = new FileOutputStream(target)) {
            // The whole asset is held in memory before it is written.
            out.write(H5CachePackage.readAll(in));
            return target.getAbsolutePath();
        } catch (IOException e) {
            Logger.error("H5Cache", e);
            return null;
        }
    }
}
