/* Stand-in for the system ad service's deeplink action builder (a host service, not rebuilt). */
package com.miui.systemAdSolution.landingPageV2.task.builder;

import com.miui.systemAdSolution.landingPageV2.listener.IDeeplinkListener;
import com.miui.systemAdSolution.landingPageV2.task.action.Action;
import com.miui.systemAdSolution.landingPageV2.task.action.DeeplinkAction;

public class DeeplinkActionBuilder {
    private final DeeplinkAction action = new DeeplinkAction();

    private DeeplinkActionBuilder put(String name, Object value) {
        action.settings.put(name, value);
        return this;
    }

    public DeeplinkActionBuilder buildTargetPackageName(String packageName) {
        return put("targetPackageName", packageName);
    }

    public DeeplinkActionBuilder buildUrl(String url) {
        return put("url", url);
    }

    public DeeplinkActionBuilder buildAdTrackInfo(Action.AdTrackInfo info) {
        return put("adTrackInfo", info);
    }

    public DeeplinkActionBuilder buildListener(IDeeplinkListener listener) {
        return put("listener", listener);
    }

    public DeeplinkActionBuilder buildIsForwardWhenSuccess(boolean forward) {
        return put("isForwardWhenSuccess", forward);
    }

    public DeeplinkAction build() {
        return action;
    }
}
