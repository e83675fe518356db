/*
 * Base screen for account sign-in forms that have an id field and a password field. initViews
 * finds the shared layout, sets focus, text and clear listeners on both fields, and attaches the
 * click listeners for the register, other-login and close entries. Subclasses must call initViews
 * after setting their layout, because every field comes from findViewById. On each input change,
 * notifyInputChanged passes both fields' current text to the onInputChanged hook. Messages 768 and
 * 769 switch the title's top margin between a compact value and a default value.
 */
package com.bradatro.h2mgc.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bradatro.h2mgc.DeviceInfo;
import com.bradatro.h2mgc.ui.BaseActivity;
import com.h5litegame.h2mgc.R;

public abstract class AccountInputBaseActivity extends BaseActivity {
  // Redeclared so the listeners of this package may call it (BaseActivity is in another package)
  @Override
  protected abstract String getPageName();

  protected TextView tipView;
  View otherLoginView;
  protected ImageView otherLoginIcon;
  protected TextView forgetPasswordView;
  protected TextView titleView;
  protected EditText userIdInput;
  protected EditText passwordInput;
  protected View clearUserButton;
  protected View clearPasswordButton;
  View userIdLayout;
  View passwordLayout;
  private RelativeLayout rootLayout;
  /**
   * Pixel sizes read from dimension resources in initViews; both stay 0 until it runs.
   */
  private int topMarginCompact;
  private int topMarginDefault;
  /**
   * One third of the screen height in pixels, set in onCreate with integer division, so a
   * 1920-pixel screen gives 640.
   */
  int thirdScreenHeight;
  /**
   * Each listener is built once per activity instance and bound to it; the register and
   * other-login ones are attached in initViews.
   */
  private View.OnClickListener loginEntryListener = new PhoneRegisterClickListener(this);
  protected View.OnClickListener navigationClickListener = new PhoneQuickLoginClickListener(this);
  private View.OnClickListener otherLoginListener = new WeixinLoginClickListener(this);
  protected View.OnClickListener confirmClickListener = new PasswordLoginClickListener(this);

  @Override
  protected void handleUiMessage(Message msg) {
    super.handleUiMessage(msg);
    // moves the title when the bottom layout changes size
    switch (msg.what) {
      case 768: {
        // Skipped once state is saved or the activity is finishing, so the layout is not changed
        // while the screen is being torn down.
        if (!stateSaved && !isFinishing()) {
          RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
          layoutParams.topMargin = topMarginCompact;
          this.titleView.setLayoutParams(layoutParams);
        }
        break;
      }
      case 769: {
        if (!stateSaved && !isFinishing()) {
          RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
          layoutParams.topMargin = topMarginDefault;
          this.titleView.setLayoutParams(layoutParams);
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Receives both fields' text on every input change; the base version does nothing, so subclasses
   * override it to update their controls.
   */
  protected void onInputChanged(Editable userId, Editable password) {
  }

  /** The close button: leaves the sign-in. */
  void retry() {
    finish();
  }

  @Override
  protected boolean isAdjustEnabled() {
    return true;
  }

  @Override
  protected void notifyInputChanged() {
    super.notifyInputChanged();
    // Covers input changes that arrive before initViews has found the fields.
    if (this.userIdInput != null && this.passwordInput != null) {
      onInputChanged(this.userIdInput.getText(), this.passwordInput.getText());
    }
  }

  protected final void initViews() {
    this.userIdLayout = findViewById(R.id.user_id_layout);
    this.passwordLayout = findViewById(R.id.password_layout);
    this.rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
    this.titleView = (TextView) findViewById(R.id.title);
    this.topMarginCompact = getResources().getDimensionPixelSize(R.dimen.main_padding_240);
    this.topMarginDefault = getResources().getDimensionPixelSize(R.dimen.main_padding_330);
    findViewById(R.id.bottom_check_layout)
      .addOnLayoutChangeListener(new KeyboardLayoutListener(this));
    this.userIdInput = (EditText) findViewById(R.id.user_id);
    this.clearUserButton = findViewById(R.id.clear_user_layout);
    this.userIdInput.setOnFocusChangeListener(new PrimaryEditorFocusListener(this));
    this.userIdInput.addTextChangedListener(new PrimaryEditorTextWatcher(this));
    this.clearUserButton.setOnClickListener(new PrimaryClearClickListener(this));
    this.passwordInput = (EditText) findViewById(R.id.password);
    this.clearPasswordButton = findViewById(R.id.clear_psw_layout);
    this.passwordInput.setOnFocusChangeListener(new SecondaryEditorFocusListener(this));
    this.passwordInput.addTextChangedListener(new SecondaryEditorTextWatcher(this));
    // Only the password clear button is hidden here; the user clear button keeps the visibility
    // set in the layout.
    this.clearPasswordButton.setVisibility(View.INVISIBLE);
    this.clearPasswordButton.setOnClickListener(new SecondaryClearClickListener(this));
    this.forgetPasswordView = (TextView) findViewById(R.id.forget_psw_ticket);
    findViewById(R.id.close_page).setOnClickListener(new RetryClickListener(this));
    this.otherLoginView = findViewById(R.id.other_login);
    this.otherLoginIcon = (ImageView) findViewById(R.id.other_login1);
    // Some layouts lack the register entry, so it gets a listener only when found; other_login2
    // and close_page are dereferenced directly and must exist.
    View registerEntry = findViewById(R.id.phone_register_entry);
    if (registerEntry != null) {
      registerEntry.setOnClickListener(this.loginEntryListener);
    }
    findViewById(R.id.other_login2).setOnClickListener(this.otherLoginListener);
    // With the BIND_WX_MODE extra set to true, the other-login entry is hidden but keeps its
    // listener.
    if (getIntent().getBooleanExtra("BIND_WX_MODE", false)) {
      findViewById(R.id.other_login2).setVisibility(View.GONE);
    }
  }

  @Override
  public final void refreshState() {
    // Input-dependent state is brought up to date before the base refresh runs.
    notifyInputChanged();
    super.refreshState();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // handleBack runs after the base back handling, which may already have started finishing the
    // activity.
    handleBack();
  }

  @Override
  protected void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    setHideTitleBar(true);
    this.thirdScreenHeight =
      DeviceInfo.getInstance().getScreenHeight() / 3;
    Intent intent = getIntent();
    if (intent != null) {
      // A non-empty visitor token sets hasVisitorServiceToken and isGlobal to true; a missing or
      // empty extra sets both to false.
      visitorServiceToken = intent.getStringExtra("tiny_game_visitor_serivice_token");
      hasVisitorServiceToken = !TextUtils.isEmpty(visitorServiceToken);
      isGlobal = hasVisitorServiceToken;
    }
  }
}
