package com.xiaomi.mipush.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push service's command result: command name, its arguments and a result code
 * (0 = success).
 */
public class CommandMessage {

    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public CommandMessage(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments == null ? new ArrayList<String>() : arguments;
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
