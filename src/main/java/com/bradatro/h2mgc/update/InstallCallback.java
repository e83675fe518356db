/*
 * Receives an integer error code when an install attempt fails.
 */
package com.bradatro.h2mgc.update;

public interface InstallCallback {
    void onInstallError(int i);
}
