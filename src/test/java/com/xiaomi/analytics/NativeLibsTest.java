/*
 * Builds an APK-like zip that holds libstat.so under two ABI folders, the unknown "abc" first and
 * "armeabi" second. It then extracts the native libraries and checks that the armeabi copy is the
 * one written.
 */
package com.xiaomi.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeLibsTest {

  @Test
  public void supportedAbiWinsOverAnUnknownOneListedFirst() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File apk = new File(context.getFilesDir(), "analytics.apk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      for (String abi : new String[] {"abc", "armeabi"}) {
        zip.putNextEntry(new ZipEntry("lib/" + abi + "/libstat.so"));
        // Each entry's bytes are its own ABI name, so the extracted file's content shows which
        // folder it came from.
        zip.write(abi.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
      }
    }
    File out = new File(context.getFilesDir(), "libs");
    out.mkdirs();
    AppUtils.extractNativeLibs(context, apk.getPath(), out.getPath());
    assertEquals("armeabi", new String(Files.readAllBytes(new File(out, "libstat.so").toPath()), StandardCharsets.UTF_8));
  }
}
