/* Stand-in for the cloud-storage SDK's upload result handler (obfuscated name; no registry serves the SDK). */
package com.b.a.e.a;

public abstract class b {
    public b() {
    }

    /** The upload succeeded. */
    public abstract void a();

    /** The upload failed. */
    public abstract void b();
}
