package com.miui.webkit_api;

/**
 * Stand-in for the system WebView SDK's console message type; only its level enum is used (by the
 * console package).
 */
public class ConsoleMessage {
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }
}
