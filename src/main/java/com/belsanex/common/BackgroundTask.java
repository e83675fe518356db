/*
 * Computes a result on whatever thread calls run and hands it to the listener on MainHandler's
 * thread.
 */
package com.belsanex.common;

public abstract class BackgroundTask implements Runnable {
  ResultCallback listener;

  public abstract Object compute();

  public final void setListener(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    Object result = this.compute();
    if(this.listener != null) {
      // MainHandler.init must have run before any task with a listener runs, since getInstance
      // returns null until then.
      MainHandler.getInstance().post(new ResultDelivery(this, result));
    }

  }
}
