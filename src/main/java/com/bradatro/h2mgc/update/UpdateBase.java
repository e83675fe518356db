/*
 * Declares an empty public class with no fields or methods.
 */
package com.bradatro.h2mgc.update;

public class UpdateBase {
}
