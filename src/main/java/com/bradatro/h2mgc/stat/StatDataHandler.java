package com.bradatro.h2mgc.stat;

/**
 * Handler of push statistics data; the push upload and delete jobs only declare it.
 */
public interface StatDataHandler {
}
