/*
 * Pairs an int code with a message; creating one with code 2 pauses the shared online report
 * timer.
 */
package com.bradatro.h2mgc.model;

import com.bradatro.h2mgc.report.OnlineReportTimer;

public final class CodeMessage {
    private int code = 0;
    public String message;

    public CodeMessage(int code,String message) {
        this.code = code;
        this.message = message;
      if(code == 2){
       OnlineReportTimer.getInstance().pause();
       }

    }

    public final int getCode() {
        return code;
    }
}
