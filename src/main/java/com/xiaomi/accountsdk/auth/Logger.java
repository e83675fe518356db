/*
 * Static logging front end: each public method builds its message and hands it to the current
 * backend's abstract print method for the matching level. Backends subclass Logger and implement
 * the five print methods; the backend starts as LogcatLogger. The Throwable variants append a
 * newline and the full stack trace. They first pass that trace through AesCoder.maskIpAddresses,
 * so IPv4-like substrings are replaced with encrypted values before printing.
 */
package com.xiaomi.accountsdk.auth;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class Logger
{
  private static final Logger defaultLogger = new LogcatLogger();
  /**
   * Every static method reads this field on each call to pick the backend.
   */
  private static Logger logger = defaultLogger;

  /**
   * A null msg is appended as the text "null". A null throwable leaves msg followed by a bare
   * newline.
   */
  public static int verboseWithThrowable(String tag, String msg, Throwable tr)
  {
    StringBuilder message = new StringBuilder();
    message.append(msg).append("\n").append(formatThrowable(tr));
    return logger.printVerbose(tag, message.toString());
  }

  /**
   * Unlike the other Throwable variants, this one prints no message, only the masked trace.
   */
  public static int warnWithThrowable(String tag, Throwable tr)
  {
    String message = formatThrowable(tr);
    return logger.printWarn(tag, message);
  }

  /**
   * printStackTrace writes the trace, including its cause chain, into the in-memory writer.
   */
  private static String stackTraceOf(Throwable t)
  {
    StringWriter writer = new StringWriter();
    t.printStackTrace(new PrintWriter(writer));
    return writer.toString();
  }

  public static int warnWithThrowableAndMessage(String tag, String msg, Throwable tr)
  {
    StringBuilder message = new StringBuilder();
    message.append(msg).append("\n").append(formatThrowable(tr));
    return logger.printWarn(tag, message.toString());
  }

  private static String formatThrowable(Throwable throwable)
  {
    if (throwable == null)
    {
      return "";
    }
    String stackTrace = stackTraceOf(throwable);
    return AesCoder.maskIpAddresses(stackTrace);
  }

  public static int verbose(String tag, String msg)
  {
    return logger.printVerbose(tag, msg);
  }

  public static int debugWithThrowable(String tag, String msg, Throwable tr)
  {
    StringBuilder message = new StringBuilder();
    message.append(msg).append("\n").append(formatThrowable(tr));
    return logger.printDebug(tag, message.toString());
  }

  protected abstract int printDebug(String tag, String msg);

  protected abstract int printVerbose(String tag, String msg);

  public static int debug(String tag, String msg)
  {
    return logger.printDebug(tag, msg);
  }

  public static int errorWithThrowable(String tag, String msg, Throwable tr)
  {
    StringBuilder message = new StringBuilder();
    message.append(msg).append("\n").append(formatThrowable(tr));
    return logger.printError(tag, message.toString());
  }

  protected abstract int printError(String tag, String msg);

  public static int error(String tag, String msg)
  {
    return logger.printError(tag, msg);
  }

  protected abstract int printInfo(String tag, String msg);

  public static int info(String tag, String msg)
  {
    return logger.printInfo(tag, msg);
  }

  protected abstract int printWarn(String tag, String msg);

  public static int warn(String tag, String msg)
  {
    return logger.printWarn(tag, msg);
  }
}
