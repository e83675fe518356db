package com.bradatro.h2mgc.model;

/**
 * Has no fields or methods; an instance carries only its type.
 */
public final class Placeholder {
}
