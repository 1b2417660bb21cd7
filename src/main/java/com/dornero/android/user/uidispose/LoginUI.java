/*
 * Builds and drives the login panel inside a Dialog supplied by the caller. init sets the layout,
 * adds one icon per login module and wires the buttons to small listener classes in this package.
 * It then loads the saved accounts into an adapter-backed dropdown. Those listeners read and
 * change this object's package-private fields directly, so the fields are shared state between
 * them. Saved accounts come from MultiAccountManager; the one matching the first private account
 * is moved to the top and prefilled. User actions go on as presenter action codes or as other
 * screens opened in the same dialog.
 */
package com.dornero.android.user.uidispose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.dornero.android.resource.ResourceHelper;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.UserPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录以及账号管理界面
 */

public final class LoginUI {

    private final static String TAG = "LoginUI";
    private UserPlugin userPlugin;
    private DialogViewHelper dimensionHelper = null;
    /**
     * Module list given to init, used for the icons and also passed on to the register and
     * forgot-password screens.
     */
    List<UserModuleInfo> moduleList = null;
    Activity activity = null;
    Dialog dialog = null;
    LoginContext callback;
    /**
     * Taken from LoginDialogAction in init. The login and quick-login buttons send it action
     * codes.
     */
    LoginDialogAction.DialogActionListener presenter;
    MultiAccountManager accountStore;
    /**
     * Saved accounts in display order. Adapter positions index it directly, and
     * DeleteAccountClickListener removes entries from it.
     */
    List<LedouAccounts> accounts;
    ImageView comboButton;
    EditText usernameEdit = null;
    EditText pwdEdit = null;
    /**
     * Usernames of the accounts present when loadAccounts ran. UsernameTextWatcher checks typed
     * text against this list.
     */
    ArrayList<String> usernames = new ArrayList<>();
    AccountAdapter accountAdapter;
    /**
     * Created only when saved accounts exist, and null otherwise.
     */
    PopupWindow dropdownPopup;
    /**
     * Anchor and width source for the dropdown. It is looked up only in loadAccounts, and only
     * when accounts exist.
     */
    LinearLayout usernameLayout = null;
    // 记录上次点击时间
    long lastClickTime = 0;
    // 设置点击间隔时间，防止重复点击
    int clickIntervalMs = 3 * 1000;

    /**
     * Must run before any listener fires, because every listener reads fields set here. The layout
     * is set before any findViewById, and loadAccounts runs last because it needs comboButton and
     * the dialog content.
     */
    public final void init(Activity activity, List<UserModuleInfo> modules, LoginContext loginContext, Dialog dialog) {
        userPlugin = UserPlugin.getInstance();
        dimensionHelper = new DialogViewHelper(activity, userPlugin);
        this.moduleList = modules;
        this.activity = activity;
        this.callback = loginContext;
        this.presenter = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
        this.accountStore = MultiAccountManager.getInstance();
        this.dialog = dialog;
        // Clears any verification code left on the shared plugin instance.
        userPlugin.verifycode = "";
        dialog.setContentView(ResourceHelper.getResourceId(activity.getPackageName(), "layout", "dgc_login_main_panl"));
        Log.i(TAG, "init this.activity:" + this.activity);
        Log.i(TAG, "init activity:" + activity);
        int id = ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_moudle_layout");
        Log.i(TAG, "init id:" + id);
        Log.i(TAG, "init dia:" + dialog);
        LinearLayout moduleLayout = (LinearLayout) dialog.findViewById(id);
        Log.i(TAG, "init moduleLayout:" + dialog);
        // The plugin's dialog list is reset to hold only this dialog. If that list is null,
        // nothing is recorded.
        List userLoginDialogs = userPlugin.userLoginDialogs;
        if (userLoginDialogs != null) {
            userLoginDialogs.clear();
            userLoginDialogs.add(dialog);
        }
        // Relies on dimensionHelper, moduleList and callback, all of which are assigned above.
        this.addModuleIcons(moduleLayout);

        this.dialog.setOnKeyListener(new DialogKeyListener(this));

        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_login_ledou_button"))).setOnClickListener(new LoginButtonClickListener(this));

        this.comboButton = (ImageView) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_combobox_but"));
        this.comboButton.setOnClickListener(new ComboboxClickListener(this));

        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_login_ykms"))).setOnClickListener(new QuickLoginClickListener(this));

        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_login_kszc"))).setOnClickListener(new RegisterClickListener(this));

        ((TextView) this.dialog.findViewById(ResourceHelper.getResourceId(activity.getPackageName(), "id", "dgc_login_zhmm"))).setOnClickListener(new ForgotPasswordClickListener(this));
        this.loadAccounts();
    }

    public final Dialog getDialog() {
        return this.dialog;
    }

    @SuppressLint("NewApi")
    private void loadAccounts() {
        // The private accounts are read only to choose which account goes first. this.accounts
        // holds the full list shown in the dropdown.
        List<LedouAccounts> accounts = this.accountStore.getPrivateAccounts(this.activity);
        this.accounts = this.accountStore.getAccounts();
        if (this.accounts != null && !this.accounts.isEmpty()) {
            LedouAccounts accountsFirst = this.accounts.get(0);
            // Collects every username, and swaps the account named like the first private account
            // with the element saved before the loop. Example: [a, b, c] with first private c
            // becomes [c, b, a] at k = 2, while usernames keeps the order a, b, c.
            for (int k = 0; k < this.accounts.size(); ++k) {
                LedouAccounts account = this.accounts.get(k);
                this.usernames.add(account.username);
                if (!accounts.isEmpty() && account.username.equals(accounts.get(0).username)) {
                    this.accounts.set(0, account);
                    this.accounts.set(k, accountsFirst);
                }
            }
        }

        // Any saved account makes the arrow visible, prefills the account at index 0 and builds
        // the dropdown.
        if (!this.accounts.isEmpty()) {
            this.comboButton.setVisibility(View.VISIBLE);
            if (this.accounts != null && !this.accounts.isEmpty()) {
                LedouAccounts account = this.accounts.get(0);
                this.fillAccount(account);
            }

            this.accountAdapter = new AccountAdapter();
            ListView listView = new ListView(this.activity);
            listView.setBackgroundColor(0);
            listView.setDivider(null);
            listView.setCacheColorHint(0);
            listView.setOnItemClickListener(new AccountItemClickListener(this));
            listView.setAdapter(this.accountAdapter);
            // Initial width is the screen width minus 25 dp on each side. For example, 1080 px
            // with dpToPx(25) = 75 gives 930 px.
            int width = this.activity.getWindowManager().getDefaultDisplay().getWidth() - this.dimensionHelper.dpToPx(25.0F) * 2;
            // Four or more rows get a fixed 300 px height, so the list scrolls. Fewer rows wrap
            // their content.
            if (this.accountAdapter.getCount() >= 4) {
                this.dropdownPopup = new PopupWindow(listView, width, 300, true);
            } else {
                this.dropdownPopup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

            // With a background drawable set, focusable and outside-touchable let a tap outside
            // close the popup, which also runs PopupDismissListener.
            this.dropdownPopup.setFocusable(true);
            this.dropdownPopup.setOutsideTouchable(true);
            // The background is loaded through the LoginContext by file name.
            this.dropdownPopup.setBackgroundDrawable(this.callback.loadDrawable("dgc_drop_bg.9.png"));
            // usernameLayout must be found before the delayed PopupWidthRunnable reads it. After
            // 100 ms on the current thread's Looper, that runnable replaces the width above with
            // the row's measured width, which stays 0 until a layout pass has run.
            this.usernameLayout = (LinearLayout) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_username_layout"));
            (new Handler()).postDelayed(new PopupWidthRunnable(this), 100L);
            // Resets the arrow image however the popup closes.
            this.dropdownPopup.setOnDismissListener(new PopupDismissListener(this));
        } else {
            // With no saved accounts the arrow is hidden, and dropdownPopup and usernameLayout
            // stay null.
            this.comboButton.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one account in the login fields. It finds both edit fields on first use and is called
     * from loadAccounts and AccountItemClickListener.
     */
    @SuppressLint("NewApi")
    void fillAccount(LedouAccounts account) {
        if (this.usernameEdit == null || this.pwdEdit == null) {
            this.usernameEdit = (EditText) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_username"));
            this.pwdEdit = (EditText) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_pwd"));
        }

        // Setting the name fires the watchers added by earlier calls. The password is set after
        // this, so the rule below decides the final text.
        this.usernameEdit.setText(account.username);
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the field masks
        // what it shows.
        this.pwdEdit.setInputType(129);
        LedouAccounts mPrivateAccount = MultiAccountManager.getInstance().findPrivateAccount(this.activity, account.username);
        // An account with an openid, or one also kept as a private account, gets the same fixed
        // mask text the watcher uses. Any other account gets an empty password.
        if (account.openid != null || mPrivateAccount != null) {
            this.pwdEdit.setText("!@#$%^");
        } else {
            this.pwdEdit.setText("");
        }

        // Each call adds one more UsernameTextWatcher to the field, and all of them apply the same
        // rule.
        this.usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));
    }

    /**
     * Repeats init's listener wiring for the same view ids, with new listener objects and a fresh
     * lookup of comboButton.
     */
    private void bindButtons() {
        this.dialog.setOnKeyListener(new DialogKeyListener(this));
        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_ledou_button"))).setOnClickListener(new LoginButtonClickListener(this));

        this.comboButton = (ImageView) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_combobox_but"));
        this.comboButton.setOnClickListener(new ComboboxClickListener(this));

        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_ykms"))).setOnClickListener(new QuickLoginClickListener(this));

        ((Button) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_kszc"))).setOnClickListener(new RegisterClickListener(this));

        ((TextView) this.dialog.findViewById(ResourceHelper.getResourceId(this.activity.getPackageName(), "id", "dgc_login_zhmm"))).setOnClickListener(new ForgotPasswordClickListener(this));
    }

    /**
     * Adapter over LoginUI.accounts for the dropdown ListView. Each row shows a username and a
     * delete icon.
     */
    final class AccountAdapter extends BaseAdapter {
        // 供删除按钮的监听器访问外部的 LoginUI
        final LoginUI loginUI = LoginUI.this;

        public AccountAdapter() {
        }

        public final int getCount() {
            return LoginUI.this.accounts.size();
        }

        /**
         * Returns the position itself, not the account, so callers index accounts directly.
         */
        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, final ViewGroup parent) {
            // Recycled rows are reused, so the text and the delete listener are set again on every
            // call.
            if (convertView == null) {
                convertView = View.inflate(LoginUI.this.activity, ResourceHelper.getResourceId(LoginUI.this.activity.getPackageName(), "layout", "pop_listitem_view"), null);
            }

            ((TextView) convertView.findViewById(ResourceHelper.getResourceId(LoginUI.this.activity.getPackageName(), "id", "dgc_poplistitem_text"))).setText(((LedouAccounts) LoginUI.this.accounts.get(position)).username);
            final ImageView del = (ImageView) convertView.findViewById(ResourceHelper.getResourceId(LoginUI.this.activity.getPackageName(), "id", "dgc_poplistitem_del"));
            del.setVisibility(View.VISIBLE);
            // The delete listener keeps the position from bind time. notifyDataSetChanged after a
            // deletion rebinds the rows, so their positions match the shortened list.
            del.setOnClickListener(new DeleteAccountClickListener(this, position));
            return convertView;
        }
    }

    /**
     * Adds one scaled 55 by 42 dp icon per module. Each view's tag holds its UserModuleInfo, which
     * ModuleClickListener reads back; the presenter comes from a separate LoginDialogAction.create
     * call.
     */
    private void addModuleIcons(LinearLayout moduleLayout) {
        LoginDialogAction loginDialogAction = LoginDialogAction.create(UserPlugin.getInstance());
        LoginDialogAction.DialogActionListener presenter = loginDialogAction.getViewListener();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionHelper.scaledDpToPx(55.0F), dimensionHelper.scaledDpToPx(42.0F));
        layoutParams.leftMargin = dimensionHelper.scaledDpToPx(5.0F);
        if (moduleList != null) {
            for (UserModuleInfo module : moduleList) {
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundDrawable(dimensionHelper.scaleDrawable(callback.loadDrawable(module.iconName)));
                imageView.setTag(module);
                imageView.setOnClickListener(new ModuleClickListener(this, presenter));
                // The first module gets a -10 dp left margin and the others 5 dp. indexOf uses
                // equals, so a later entry equal to the first also takes this branch.
                if (moduleList.indexOf(module) == 0) {
                    LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(dimensionHelper.scaledDpToPx(55.0F), dimensionHelper.scaledDpToPx(42.0F));
                    viewLayoutParams.leftMargin = dimensionHelper.scaledDpToPx(-10.0F);
                    moduleLayout.addView(imageView, viewLayoutParams);
                } else {
                    moduleLayout.addView(imageView, layoutParams);
                }
            }
        } else {
            // A null module list leaves the layout without icons and only logs an error.
            Log.e(TAG, "not support trip module");
        }
    }

}
