package com.xiaomi.common.utils.job;

/**
 * Stub of the push SDK's job base: a Runnable with an id.
 */
public abstract class Job implements Runnable {

    public abstract int getJobId();
}
