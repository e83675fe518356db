/*
 * Stand-in for the HyDj pay SDK's result listener (billing service, not served by any registry).
 * Known SDK codes: 185 = the user cancelled, 3060 = no network.
 */
package com.belsanex.pay;

import org.json.JSONObject;

public interface PayResultListener {
    void onPayFailed(int code, String message);

    void onPaySuccess(String cpOrderId, JSONObject data);
}
