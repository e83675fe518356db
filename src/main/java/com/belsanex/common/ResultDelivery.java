/*
 * Runs on the handler thread and passes the stored result to the task's listener as it is set at
 * delivery time.
 */
package com.belsanex.common;

final class ResultDelivery implements Runnable {
  private Object result;
  private BackgroundTask task;

  ResultDelivery(BackgroundTask task, Object result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    this.task.listener.onResult(this.result);
  }
}
