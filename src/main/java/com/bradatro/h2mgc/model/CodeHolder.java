/*
 * Holds an int code; creating one with code 2 also resumes the shared online report timer.
 */
package com.bradatro.h2mgc.model;

import com.bradatro.h2mgc.report.OnlineReportTimer;

public final class CodeHolder {
    private int code = 0;
    public CodeHolder(int code) {
        this.code = code;
      if(code == 2){
        OnlineReportTimer.getInstance().resume();
       }
    }
    public final int getCode() {
        return code;
    }
}
