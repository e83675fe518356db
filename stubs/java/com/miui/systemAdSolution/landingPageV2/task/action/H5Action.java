/* Stand-in for the system ad service's landing-page action (a host service, not rebuilt). */
package com.miui.systemAdSolution.landingPageV2.task.action;

public class H5Action extends Action {
}
