package com.bradatro.h2mgc.mipush;

/**
 * Push registration states of PushManager; UNREGISTERED is the initial one.
 */
final class PushState {

  static final int UNREGISTERED = 0;
  static final int REGISTERING = 1;
  static final int REGISTERED = 2;

  private PushState() {
  }
}
