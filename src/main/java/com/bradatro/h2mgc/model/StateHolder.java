package com.bradatro.h2mgc.model;

/**
 * Holds a single state value; the field default of 0 is replaced in the constructor.
 */
public final class StateHolder {
    private int state = 0;
    public StateHolder(int state){
      // the argument is not stored; the state is always 1
      this.state = 1;
    }
    public final int getState() {
        return state;
    }
}
