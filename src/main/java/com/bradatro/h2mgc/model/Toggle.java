/*
 * On/off flag fixed at construction and read through getEnabled.
 */
package com.bradatro.h2mgc.model;

public final class Toggle {
    private boolean enabled = false;
    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }
    /**
     * 获取开关
     */
    public final boolean getEnabled() {
        return enabled;
    }
}
