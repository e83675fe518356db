/*
 * Checks a game page's login_invalidate call when sign-in needs phone-state and account
 * permissions. A tip dialog shows first, and its OK makes the system request with code 2 and
 * records today's date under dly_rqst_prmssn. Granting the result then starts LoginActivity.
 */
package com.bradatro.h2mgc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;

import com.belsanex.common.cache.PreferenceStore;
import com.bradatro.h2mgc.account.ui.LoginActivity;
import com.bradatro.h2mgc.ui.ad.GamePage;
import com.h5litegame.h2mgc.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** A page asks for sign-in before the permissions are granted: the tip explains them once, then the system asks, then the sign-in goes on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void tipIsShownItsOkLeadsToTheSystemRequestAndTheAnswerOpensTheSignIn() throws Exception {
        // prvcy_agree holds today's date before the page opens; the flow below starts from that
        // state.
        PreferenceStore.getInstance().put("prvcy_agree", CommonUtils.today());
        Activity page = GamePage.open();
        GamePage.call(page, "login_invalidate", new JSONObject().put("param", new JSONObject()), "c1");

        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.ok).performClick();
        // Runs the work the OK click posted to the main looper, so the permission request has been
        // made.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS)));
        // The daily request key now holds today's date.
        assertEquals(CommonUtils.today(), PreferenceStore.getInstance().getValue("dly_rqst_prmssn"));

        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so every requested
        // permission is answered as granted.
        page.onRequestPermissionsResult(2, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
