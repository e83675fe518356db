/* Stand-in for the system ad service's landing-page listener (a host service, not rebuilt). */
package com.miui.systemAdSolution.landingPageV2.listener;

public interface IDeeplinkListener {
}
