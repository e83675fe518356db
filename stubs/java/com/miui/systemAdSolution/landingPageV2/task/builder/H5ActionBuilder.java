/* Stand-in for the system ad service's H5 action builder (a host service, not rebuilt). */
package com.miui.systemAdSolution.landingPageV2.task.builder;

import com.miui.systemAdSolution.landingPageV2.listener.IH5Listener;
import com.miui.systemAdSolution.landingPageV2.task.action.Action;
import com.miui.systemAdSolution.landingPageV2.task.action.H5Action;

public class H5ActionBuilder {
    private final H5Action action = new H5Action();

    private H5ActionBuilder put(String name, Object value) {
        action.settings.put(name, value);
        return this;
    }

    public H5ActionBuilder buildH5Url(String url) {
        return put("h5Url", url);
    }

    public H5ActionBuilder buildIsForwardWhenSuccess(boolean forward) {
        return put("isForwardWhenSuccess", forward);
    }

    public H5ActionBuilder buildListener(IH5Listener listener) {
        return put("listener", listener);
    }

    public H5ActionBuilder buildAdTrackInfo(Action.AdTrackInfo info) {
        return put("adTrackInfo", info);
    }

    public H5Action build() {
        return action;
    }
}
