package com.bradatro.h2mgc.model;

/**
 * Posted once the device id (imeiMd5) is known; has no fields or methods, an instance carries only its type.
 */
public final class ImeiReadyEvent {
}
