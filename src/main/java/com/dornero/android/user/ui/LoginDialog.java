/*
 * Builds every page of a full-screen, translucent login dialog in code: a main sign-in page with a
 * dropdown of saved accounts, a register-by-id page, two phone registration pages and a
 * password-recovery panel. The constructor only stores the activity, the screen density and some
 * shared singletons. setParams must run next, because it creates the size helper and the centered
 * window box that every page is laid out in. Each page method clears the one content container and
 * fills it again, and most record the page shown in pageState, which onBackPressed reads to return
 * to the main page. Clicks go either to small listener classes that hold this dialog or to the
 * shared loginController. Saved accounts come from MultiAccountManager and are reordered before
 * they fill the inputs and the popup list.
 */
package com.dornero.android.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.s1.lib.internal.LoginContext;
import com.s1.lib.utils.DrawableUtil;
import com.s1.lib.widget.TopBar;
import com.dornero.android.user.account.AccountAdapter;
import com.dornero.android.user.bean.LedouAccounts;
import com.dornero.android.user.bean.UserModuleInfo;
import com.dornero.android.user.impl.LoginDialogAction;
import com.dornero.android.user.impl.LoginDialogAction.DialogActionListener;
import com.dornero.android.user.impl.PluginParams;
import com.dornero.android.user.impl.UserPlugin;
import com.dornero.android.user.uidispose.WelcomeToast;
import com.dornero.android.user.helper.DialogViewHelper;
import com.dornero.android.user.helper.MultiAccountManager;
import com.dornero.android.user.widget.ClearableEditText;
import com.dornero.android.user.widget.DialogSize;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * Implements PluginParams, so callers pass resources and the module list through setParams before
 * the dialog is shown.
 */
public class LoginDialog extends Dialog implements PluginParams{
	
	/**
	 * View ids used as anchors for RelativeLayout rules. A BELOW or LEFT_OF rule only resolves
	 * against a sibling that carries the same id, so a value changed here must also change at
	 * every setId and addRule that uses it.
	 */
	protected static final int TITLE_BAR_ID = 10010;
	protected static final int ID_161 = 161;
	protected final static int CONTENT_ID = 10100;
	protected static final int ID_151 = 151;
	
	protected static final int ID_171 = 171;
	protected static final int ID_181 = 181;

	private TopBar titleBar;
	/**
	 * Source of every string and drawable, looked up by asset name; it is null until setParams
	 * runs, so no page can be built before then.
	 */
	protected LoginContext resources;

	/**
	 * The single container whose children every page switch removes and rebuilds; the title bar
	 * above it is never removed.
	 */
	private RelativeLayout contentLayout;
	RelativeLayout accountLayout;
	
	Button dropdownButton;
	ClearableEditText usernameInput;
	ClearableEditText passwordInput;
	List<UserModuleInfo> modules;
	/**
	 * Saved accounts in display order. switchMainLayout reloads and reorders this list each time
	 * it builds the main page, then fills the inputs and the popup adapter from it.
	 */
	List<LedouAccounts> accounts;
	AccountAdapter accountAdapter;
	PopupWindow accountPopup;
	private String TAG ="LoginDialog";
	/**
	 * Characters that generatePwd picks from, by a random index from 0 to 9.
	 */
	private static final char[] DIGITS = {
	      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
	    };
	protected static final int ID_111 = 111;
	protected static final int ID_200 = 200;
	protected static final int ID_201 = 201;
	
	protected static final int ID_210 = 210;
	protected static final int ID_211 = 211;
	protected static final int ID_212 = 212;
	protected static final int ID_213 = 213;
	protected static final int ID_214 = 214;
	protected static final int ID_215 = 215;
	protected static final int ID_216 = 216;
	protected static final int ID_217 = 217;
	protected static final int ID_218 = 218;
	
	/**
	 * Pixel sizes computed in setParams from scaled dp (gap 20, row 64, button 56); they stay 0 if
	 * a page is built before setParams.
	 */
	private int itemGap;
	private int itemHeight;
	private int buttonHeight;
	/**
	 * Current page: -1 before any page is built, 1 for main login, 2 for registration, 4 for
	 * password recovery. onBackPressed treats any value other than 1 as a request to go back to
	 * the main page.
	 */
	protected int pageState = -1;
	private final int usernameTextSize = 15;
	private final int passwordTextSize = 16;
	
	/**
	 * Converts dp to pixels and builds input rows; created in setParams and used by every page
	 * builder.
	 */
	protected DialogViewHelper sizeHelper;
	
	/**
	 * Final fields with constant initializers are compile-time constants, which is what lets
	 * switchRegisterPage use them as case labels.
	 */
	private final int uidRegisterType = 11;
	
	private final int phoneRegisterType = 12;
	
	/**
	 * Listeners created once for each dialog, holding a reference back to it, and reused every
	 * time a page is rebuilt.
	 */
	View.OnClickListener backClickListener = new ConfirmClickListener(this);
	
	View.OnClickListener moduleClickListener = new AccountTagClickListener(this);
	
	Activity activity;
	float density;
	private UserPlugin userPlugin;
	
	/**
	 * One listener object attached to the forgot-password label and to the get-code, obtain and
	 * phone-confirm buttons; the view passed to onClick is what tells these sources apart.
	 */
	DialogActionListener loginController;
	/**
	 * Singleton account store that switchMainLayout and initAccountInfo read saved accounts from.
	 */
	MultiAccountManager accountStore;
	
	private View.OnClickListener dropdownClickListener = new DropDownClickListener(this);
	
	public LoginDialog(Activity activity) {
		// The fullscreen translucent theme makes the dialog window cover the whole screen with no
		// title, so the visible box is the centered layout that setParams adds.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.activity = activity;
		this.setCancelable(true);
		density = this.activity.getResources().getDisplayMetrics().density;
		userPlugin = UserPlugin.getInstance();
		// The controller comes from a LoginDialogAction created for the plugin singleton; only its
		// view listener is kept.
		loginController = LoginDialogAction.create(UserPlugin.getInstance()).getViewListener();
		accountStore = MultiAccountManager.getInstance();
	}
	@Override
	public void setParams(LoginContext resourcesTools, List<UserModuleInfo> module, String moduleName) {
		
		// Must be created first, because every scaledDpToPx call below and every page builder
		// reads sizeHelper.
		sizeHelper = new DialogViewHelper(activity, userPlugin);
		resources = resourcesTools;
		this.modules = module;
		
		// For example, itemGap becomes the pixel value of 20 dp after the helper's scaling; rows
		// and buttons use 64 and 56.
		itemGap = sizeHelper.scaledDpToPx(20);
		itemHeight = sizeHelper.scaledDpToPx(64);
		buttonHeight = sizeHelper.scaledDpToPx(56);
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		// A transparent root that matches the parent fills the whole window, so only the centered
		// box below shows on screen.
		this.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Supplies the fixed width and height of the visible box, which is centered in the root by
		// CENTER_IN_PARENT.
		DialogSize dia = new DialogSize(activity);
		
		RelativeLayout rLayout = new RelativeLayout(activity);
		rLayout.setBackgroundDrawable(resourcesTools.getDrawable("dgc_window_bg.9.png"));
		LayoutParams rLayoutLP = new LayoutParams(dia.width, dia.height);
		rLayoutLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(rLayout,rLayoutLP);
		// initView reads the sizes and resources assigned above, so it has to stay last.
		initView(rLayout);
		
	}
	
	/**
	 * Returns the page container, which is null until setParams has run.
	 */
	public View getContentView(){
		return contentLayout;
	}

    /**
     * Maps an outside page number to a builder: 1 rebuilds the login page and 2 opens registration
     * by id. Any other value does nothing and leaves pageState as it was.
     */
    public void switchPage(int page) {
        switch (page) {
            case 2:
                switchRegisterPage(uidRegisterType);
                break;
            case 1:
                switchMainLayout();
                break;
        }
    }
	
	
	
    private void initView(RelativeLayout rootLayout) {
        // The title bar is added first, because the content container is placed BELOW its id.
        initHeadView(rootLayout);
		
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		relativeLayout.setId(CONTENT_ID);
		LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		contentParam.addRule(RelativeLayout.BELOW,TITLE_BAR_ID);
		// The field is assigned before setContentPadding and switchPage run, since both act on
		// contentLayout.
		this.contentLayout = relativeLayout;
		// A negative top margin pulls the content 4 scaled dp up, so it overlaps the lower edge of
		// the title bar.
		contentParam.topMargin = -sizeHelper.scaledDpToPx(4);
		rootLayout.addView(relativeLayout,contentParam);
		
		// The padding is set once, before the first page is built, and every later page keeps it:
		// 25 scaled dp on the sides and bottom, 0 on top.
		this.setContentPadding(sizeHelper.scaledDpToPx(25));
		switchPage(1);
    }
	
	private void initHeadView(RelativeLayout rootLayout) {

		titleBar = new TopBar(activity, userPlugin);
		titleBar.setId(TITLE_BAR_ID);
		// The right button is hidden for the lifetime of the dialog; only the left back button is
		// toggled, by setLeftButton and switchMainLayout.
		titleBar.hideRightButton(View.GONE);
		rootLayout.addView(titleBar);
	}
	
	public void setContentPadding(int padding) {
		contentLayout.setPadding(padding, 0, padding, padding);
	}

	private void switchMainLayout() {
		// The main page has no back button, so the left icon is hidden and onBackPressed will
		// close the dialog from here.
		pageState = 1;
		titleBar.setTitle(resources.getString("chat_title_login"));
		titleBar.setLeftVisibility(View.GONE);
		
		// Clears whatever page was shown before, so repeated calls do not stack copies of the
		// form.
		if(contentLayout != null) {
		   contentLayout.removeAllViews();
		}
		

        int textPaddingL = sizeHelper.scaledDpToPx(5);

        RelativeLayout contentView = contentLayout;
        //账号输入区
        accountLayout = new RelativeLayout(activity);
        // ID_212 is the anchor that the password row is placed BELOW.
        accountLayout.setId(ID_212);
        accountLayout.setFocusableInTouchMode(true);
        accountLayout.setFocusable(true);
        accountLayout.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                resources.getDrawable("dgc_item_bg_normal.9.png"), resources
                        .getDrawable("dgc_item_bg_press.9.png")));
        RelativeLayout.LayoutParams userLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight);
        
        //账号输入区与titlebar的距离
        userLayoutParams.topMargin = sizeHelper.scaledDpToPx( 40);
        contentView.addView(accountLayout, userLayoutParams);
        
        //账号下拉框
        dropdownButton = new Button(activity);
        // Id 1040 must match the LEFT_OF rule on the username field, which keeps the text from
        // running under this button.
        dropdownButton.setId(1040);
        dropdownButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
        		resources.getDrawable("dgc_down_arror.png"), 
        		resources.getDrawable("dgc_up_arror.png")));
        LayoutParams dropParams = new LayoutParams(
        		sizeHelper.scaledDpToPx(68), sizeHelper.scaledDpToPx(64));
        // A small negative bottom margin lets the arrow drop 3 scaled dp, pushing its vertical
        // centering slightly downward.
        dropParams.bottomMargin = -sizeHelper.scaledDpToPx(3);
        dropParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        dropParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        accountLayout.addView(dropdownButton, dropParams);
        //处理下拉框事件
        dropdownButton.setOnClickListener(dropdownClickListener);
        
        // 用户名输入框
        usernameInput = new ClearableEditText(activity);
        usernameInput.setId(272);
        
        // 设置清空文本小图标
        usernameInput.setClearIcons(resources.getDrawable("dgc_edit_clear.png"),
                resources.getDrawable("dgc_edit_clear_action.png"));
        usernameInput.setHint(resources.getString("chat_ledou_username_hint"));
        usernameInput.setSingleLine(true);
        usernameInput.setBackgroundColor(Color.TRANSPARENT);
        usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, usernameTextSize);
        usernameInput.setPadding(sizeHelper.dpToPx(7), sizeHelper.dpToPx(7), sizeHelper.dpToPx(7),sizeHelper.dpToPx(7));
        // IME_ACTION_NEXT makes the keyboard's action key move on to the next field instead of
        // submitting.
        usernameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        LayoutParams usernameLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        usernameLayoutParams. addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        usernameLayoutParams. addRule(RelativeLayout.LEFT_OF,1040);
        usernameLayoutParams. addRule(RelativeLayout.RIGHT_OF,ID_210);
        usernameLayoutParams. leftMargin = textPaddingL;
        
        accountLayout.addView(usernameInput, usernameLayoutParams);
        // The focus and click listeners both receive this dialog, so they can reach the dropdown,
        // the popup and the inputs.
        usernameInput.setOnFocusChangeListener(new AccountFocusListener(this));
        usernameInput.setOnClickListener(new ClearInputClickListener(this));
        
        LinearLayout passwordLayout = new LinearLayout(activity);
        passwordLayout.setId(ID_213);
        passwordLayout.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                resources.getDrawable("dgc_item_bg_normal.9.png"), resources
                        .getDrawable("dgc_item_bg_press.9.png")));
        passwordLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The password row can take focus from keys but not from touch, so a tap goes to the field
        // inside it.
        passwordLayout.setFocusableInTouchMode(false);
        passwordLayout.setFocusable(true);
        LayoutParams passwordLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight);
        passwordLayoutParams.topMargin = itemGap;
        // Stacks the password row one item gap below the account row.
        passwordLayoutParams.addRule(RelativeLayout.BELOW, ID_212);
        contentView.addView(passwordLayout, passwordLayoutParams);
        
        // 密码框
        passwordInput = new ClearableEditText(activity);
        passwordInput.setId(273);
        passwordInput.setClearIcons(resources.getDrawable("dgc_edit_clear.png"),
                resources.getDrawable("dgc_edit_clear_action.png"));
        passwordInput.setHint(resources.getString("chat_pwd_hint"));
        passwordInput.setSingleLine(true);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        passwordInput.setPadding(sizeHelper.dpToPx(7), sizeHelper.dpToPx(7), sizeHelper.dpToPx(7),sizeHelper.dpToPx(7));
        passwordInput.setBackgroundColor(Color.TRANSPARENT);
        // Combining TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD masks the characters as they
        // are typed.
        passwordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, itemHeight);
        
        passwordParams.leftMargin = textPaddingL;
        passwordLayout.addView(passwordInput, passwordParams);
        // The listener gets passwordLayout as well, so it can act on the surrounding row when the
        // field's focus changes.
        passwordInput.setOnFocusChangeListener(new InputFocusListener(this, passwordLayout));
        
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(ID_211);
        // A weightSum of 2 over two children, each with weight 1 and width 0, gives each button
        // half of the row, minus the 16 dp right margin on the first.
        buttonLayout.setWeightSum(2f);
        RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, buttonHeight);
        buttonLayoutParam.topMargin = itemGap;
        buttonLayoutParam.addRule(RelativeLayout.BELOW, ID_213);
        contentView.addView(buttonLayout, buttonLayoutParam);
        
        // 快速登录按钮
        Button login = new Button(activity);
        login.setId(532);
        login.setBackgroundDrawable(getWhiteButtonBg());
        login.setTextColor(Color.parseColor("#666666"));
        login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        login.setPadding(0, sizeHelper.dpToPx(8.5f), 0, sizeHelper.dpToPx(8.5f));
        login.setText(resources.getString("chat_quickly_login_submit"));
        LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        loginLayoutParams.weight = 1f;
        loginLayoutParams.rightMargin = sizeHelper.scaledDpToPx(16);
        buttonLayout.addView(login, loginLayoutParams);
        login.setOnClickListener(new SwitchPage2ClickListener(this));
        
        // 普通登录按钮
        Button register = new Button(activity);
        register.setId(531);
        register.setBackgroundDrawable(getGreenButtonBg());
        register.setTextColor(Color.parseColor("#FFFFFF"));
        register.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        register.setPadding(0, sizeHelper.dpToPx(8.5f), 0, sizeHelper.dpToPx(8.5f));
        register.setText(resources.getString("chat_login_submit"));
        LinearLayout.LayoutParams regLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        regLayoutParams.weight = 1f;
        buttonLayout.addView(register, regLayoutParams);
        
        register.setOnClickListener(new DelegateClickListener(this));
        
        // Adds the separator, the module icons and the forgot-password label, pinned to the bottom
        // of the content container.
        initBottomView(contentView);
        
        // Reads two sources: the private store for this activity and the in-memory list. Only the
        // private list's first entry is used, as the account to move to the front.
        List<LedouAccounts> midAccounts = accountStore.getPrivateAccounts(activity);
        accounts = accountStore.getAccounts();
        //将离线存储最新的帐号数据插入第一条
        if(accounts != null && !accounts.isEmpty()){
        	LedouAccounts tem = accounts.get(0);
        	for(int i = 0; i < accounts.size(); i++){
        		LedouAccounts acc = accounts.get(i);
        		// The isEmpty check guards the get(0) call, so an empty private list leaves the
        		// order unchanged.
        		if(!midAccounts.isEmpty() && acc.username.equals(midAccounts.get(0).username)){
        			accounts.set(0, acc);
        			accounts.set(i, tem);
        		}
        	}
        }
        
        if(accounts!= null && !accounts.isEmpty()){
        	// Fills the inputs from whichever account ended up first after the swap.
        	initAccountInfo(accounts.get(0));
        }
        
        //初始化下拉框
        initPopView();
        
        // The dropdown arrow is shown only when there is at least one saved account to pick.
        if(!accounts.isEmpty()){
        	dropdownButton.setVisibility(View.VISIBLE);
        } else {
        	dropdownButton.setVisibility(View.GONE);
        }
        // The controller's onCancel is called every time the main page is built, including when
        // returning to it from another page.
        loginController.onCancel();
    }

    final void initAccountInfo(LedouAccounts account){
    	// Puts the account's username into the field and re-applies the masked password input type
    	// each time an account is loaded.
    	usernameInput.setText(account.username);
    	passwordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT
                | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
    	// Looks up a private record for the same username in the activity's store.
    	LedouAccounts pri = MultiAccountManager.getInstance().findPrivateAccount(activity, account.username);
    	// When the account has an openid or a matching private record, the box gets a fixed
    	// non-empty placeholder rather than any stored password; otherwise it is emptied.
    	if(account.openid != null || pri != null){
    		passwordInput.setText("!@#$%^");
    	} else {
    		passwordInput.setText("");
    	}
    }
    //初始化下拉框
    private void initPopView(){
    	
    	// The adapter shares the accounts list, and AccountRemovedCallback hands removal events
    	// back to this dialog.
    	accountAdapter = new AccountAdapter(activity, accounts, resources, new AccountRemovedCallback(this));
    	
    	ListView listView = new ListView(activity);
    	listView.setBackgroundColor(Color.TRANSPARENT);
    	listView.setDivider(null);
    	listView.setCacheColorHint(Color.TRANSPARENT);
    	// Row clicks go to AccountItemClickListener, which holds this dialog.
    	listView.setOnItemClickListener(new AccountItemClickListener(this));
    	
    	listView.setAdapter(accountAdapter);

    	// The popup spans the screen minus 25 dp on each side. For instance, if dpToPx(25) returns
    	// 75, a 1080 px display gives 1080 − 75 × 2 = 930.
    	int width = activity.getWindowManager().getDefaultDisplay().getWidth() - sizeHelper.dpToPx(25) * 2;
    	// Four or more rows cap the height at 300 raw pixels (not dp), so the list scrolls; fewer
    	// rows let it wrap its content.
    	if(accountAdapter.getCount() >= 4){
    		// The true argument makes the popup focusable, so it takes touch and key input while
    		// it is open.
    		accountPopup = new PopupWindow(listView, width, 300, true);
    	} else {
    		accountPopup = new PopupWindow(listView, width, LayoutParams.WRAP_CONTENT, true);
    	}
    	accountPopup.setFocusable(true);
        accountPopup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions; this one also gives the list its frame.
        accountPopup.setBackgroundDrawable(resources.getDrawable("dgc_drop_bg.9.png"));
        
        // Runs a later step 100 ms from now on the looper of the calling thread; new Handler()
        // needs that thread to have a Looper, which the UI thread does.
        new Handler().postDelayed(new DropDownWidthRunnable(this), 100);
    	
    }
    
	
	/**
	 * 生成随机用户名
	 */
    private String generateNickname(){
		// Returns "D" followed by nine digits from java.util.Random, 10 characters in all; the
		// capacity of 11 only sizes the buffer.
		Random random = new Random();
		StringBuilder builder = new StringBuilder(11);
		builder.append("D");
		for(int i = 0; i < 9; i++) {
			builder.append(random.nextInt(10));
		}
    	return builder.toString();
    }
    
    private String generatePwd(){
    	// Builds six characters, each DIGITS[random.nextInt(10)], so every digit 0 to 9 is equally
    	// likely at each position.
    	SecureRandom random = new SecureRandom();
		StringBuilder builder = new StringBuilder(6);
		int len = DIGITS.length;
		for(int i = 0; i < 6; i++) {
			builder.append(DIGITS[random.nextInt(len)]);
		}
    	return builder.toString();
    }
    
    /**
     * Adds a horizontal row of module icons inside the bottom strip, wrapped to its content and
     * left-aligned.
     */
    protected void initUserModuleView(RelativeLayout bottomLayout){
   	 	LinearLayout linearLayout = new LinearLayout(activity);
   	 	LayoutParams accountLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   	 	bottomLayout.addView(linearLayout, accountLayoutParams);
   	 	
   	 	
   	 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
   	 			sizeHelper.scaledDpToPx(58), sizeHelper.scaledDpToPx(46));
		 
		 params.leftMargin = sizeHelper.scaledDpToPx(5);
   	 	
   	 	// Adds one ImageView per module in list order; an empty list leaves the row empty.
   	 	for(UserModuleInfo m : modules){
   	 		ImageView imageView = new ImageView(activity);
   	 		imageView.setBackgroundDrawable(sizeHelper.scaleDrawable(resources.getDrawable(m.iconName)));
   	 		// The module is stored as the view's tag, which lets one shared moduleClickListener
   	 		// tell which icon was tapped.
   	 		imageView.setTag(m);
   	 		//点击账号图标事件
   	 		imageView.setOnClickListener(moduleClickListener);
   	 		
   	 		// The first module gets its own params with a -10 dp left margin so it lines up with
   	 		// the edge; the others share params with a 5 dp margin.
   	 		if(modules.indexOf(m) == 0){
   	 			
		     	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
		      	         sizeHelper.scaledDpToPx(58), sizeHelper.scaledDpToPx(46));
		     	param.leftMargin = sizeHelper.scaledDpToPx(-10);
		     	linearLayout.addView(imageView,param);
   	 		} else {
   	 			linearLayout.addView(imageView,params);
   	 		}
   	 	}
    }
    
    protected void initBottomView(RelativeLayout contentView){
        // Holds the separator and the bottom row, aligned to the bottom of the content container.
        RelativeLayout rLayout = new RelativeLayout(getContext());
        LayoutParams rLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.addView(rLayout, rLayoutParams);
        
        ImageView lineImg = new ImageView(getContext());
        lineImg.setId(ID_214);
        lineImg.setBackgroundDrawable(resources.getDrawable("dgc_login_line.png"));
        rLayout.addView(lineImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        RelativeLayout bottomLayout = new RelativeLayout(getContext());
        LayoutParams blp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom row sits one item gap below the separator, whose id is ID_214.
        blp.addRule(RelativeLayout.BELOW, ID_214);	        
        blp.topMargin = itemGap;
        rLayout.addView(bottomLayout, blp);
        
        // Module icons go in before the label so the label, aligned right, sits on the far side of
        // the same row.
        initUserModuleView(bottomLayout);
        
        TextView forgetPwdLabel = new TextView(activity);
        forgetPwdLabel.setId(530);
        forgetPwdLabel.setTextColor(Color.parseColor("#999999"));
        forgetPwdLabel.setText(resources.getString("chat_forget_pwd"));
        forgetPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label is aligned right and centered vertically against the icon row.
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomLayout.addView(forgetPwdLabel, params3);
        // The label's click goes to the shared loginController rather than to a dedicated
        // listener.
        forgetPwdLabel.setOnClickListener(loginController);
    }
    
    /**
	 * 绿色按钮背景
	 */
	private Drawable getGreenButtonBg() {
		// Pairs the normal and press images through DrawableUtil so the button shows a different
		// image while pressed.
		return DrawableUtil.createStateDrawable(resources.getDrawable("dgc_confirm_btn_normal.9.png"), 
    			resources.getDrawable("dgc_confirm_btn_press.9.png"));
	}

    /**
	 * 获取白色按钮背景
	 */
	private Drawable getWhiteButtonBg() {
		// Same construction as the green background, using the white button images.
		return DrawableUtil.createStateDrawable(resources.getDrawable("dgc_button_normal.9.png"), 
    			resources.getDrawable("dgc_button_press.9.png"));
	}

    private void setLeftButton() {
		// Shows a back icon on the title bar; switchMainLayout hides it again.
		titleBar.setLeftVisibility(View.VISIBLE);
		titleBar.setLeftIcon(DrawableUtil.createStateDrawable(
				resources.getDrawable("dgc_image_back_normal.png"), resources
						.getDrawable("dgc_image_back_press.png")));
		// Tapping back runs SwitchPage1ClickListener, which holds this dialog.
		titleBar.setLeftClickListener(new SwitchPage1ClickListener(this));
	}
    
    final void switchRegisterPage(int regPageType) {
		// Title and state are set before the switch, so both change even though the form depends
		// on regPageType.
		pageState = 2;
		titleBar.setTitle(resources.getString("chat_title_register"));
		setLeftButton();
		// Only 12 (phone) and 11 (uid) build a form; switchPage only ever passes 11.
		switch (regPageType) {
		case phoneRegisterType:
			switchRegForGetCode();
			break;

		case uidRegisterType:
			switchRegPageByUid();
			break;
		}
	}
    
    private void switchRegPageByUid() {
        RelativeLayout contentView = contentLayout;
        // Clears the previous page before building the account and password rows.
        contentView.removeAllViews();
        
        //帐号输入
        LinearLayout llAccount = sizeHelper.createWatchedInputRow(resources.getString("chat_register_account"), 784, resources.getString("chat_register_hint_account"), false, 16);
        // The helper is passed 784, the id findViewById uses later to reach the account field; the
        // row itself gets ID_200 so the password row can sit BELOW it.
        llAccount.setId(ID_200);
        llAccount.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_item_bg_normal.9.png"), 
            resources.getDrawable("dgc_item_bg_press.9.png")));
        LayoutParams accountLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            itemHeight);
        accountLayoutParams.topMargin = sizeHelper.scaledDpToPx(40);
        accountLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        contentView.addView(llAccount, accountLayoutParams);

        //密码输入
        LinearLayout llPassword = sizeHelper.createWatchedInputRow(resources.getString("chat_register_pwd"), 785, resources.getString("chat_register_hint_pwd"), false, 20);
        // The password field is built with id 785 inside a row with id ID_201, which anchors the
        // confirm button.
        llPassword.setId(ID_201);
        llPassword.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_item_bg_normal.9.png"), resources
                .getDrawable("dgc_item_bg_press.9.png")));
        LayoutParams passwordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            itemHeight);
        passwordLayoutParams.topMargin = itemGap;
        passwordLayoutParams.addRule(RelativeLayout.BELOW, ID_200);
        contentView.addView(llPassword, passwordLayoutParams);
        
        // Only when there are no saved accounts is the account field prefilled with a generated
        // name. findViewById searches the dialog's whole view tree, so it finds the field inside
        // the row just added.
        if(accounts.isEmpty()){
        	TextView usernameView = (TextView)findViewById(784);
        	usernameView.setText(generateNickname());
        }

        //注册按钮
        Button confirmButton = new Button(activity);
        confirmButton.setId(533);
        confirmButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_confirm_btn_normal.9.png"), 
            resources.getDrawable("dgc_confirm_btn_press.9.png")));
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirmButton.setPadding(0, sizeHelper.dpToPx(8), 0, sizeHelper.dpToPx(8));
        confirmButton.setText(resources.getString("chat_reigster_submit"));

        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            buttonHeight);
        buttonLayoutParams.topMargin = itemGap;
        buttonLayoutParams.addRule(RelativeLayout.BELOW, ID_201);
        contentView.addView(confirmButton, buttonLayoutParams);
        // The confirm click goes to ForwardClickListener, not to loginController.
        confirmButton.setOnClickListener(new ForwardClickListener(this));
        
        // The bottom strip with the separator and the switch-to-phone link, pinned to the bottom
        // of the content container.
        RelativeLayout rLayout = new RelativeLayout(getContext());
        LayoutParams rLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.addView(rLayout, rLayoutParams);
        
        ImageView lineImg = new ImageView(getContext());
        lineImg.setId(ID_215);
        lineImg.setBackgroundDrawable(resources.getDrawable("dgc_login_line.png"));
        rLayout.addView(lineImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams blp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        blp.topMargin = itemGap;
        // The link row sits one item gap below the separator, whose id is ID_215.
        blp.addRule(RelativeLayout.BELOW, ID_215);
	        
        rLayout.addView(bottomLayout, blp);
        TextView alreadyTv = new TextView(getContext());
        alreadyTv.setTextColor(Color.parseColor("#999999"));
        alreadyTv.setText(resources.getString("dgc_reg_suggest1"));
        alreadyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        bottomLayout.addView(alreadyTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        TextView forgetPwdLabel = new TextView(getContext());
        forgetPwdLabel.setTextColor(Color.parseColor("#e7ad42"));
        forgetPwdLabel.setText(resources.getString("dgc_reg_by_phone"));
        forgetPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.leftMargin = sizeHelper.scaledDpToPx(10);
        bottomLayout.addView(forgetPwdLabel, params3);
        // The orange label's click goes to RegisterPageClickListener.
        forgetPwdLabel.setOnClickListener(new RegisterPageClickListener(this));
    }
    
    private void switchRegForGetCode() {
        RelativeLayout contentView = contentLayout;
        // Clears the previous page; this phone page holds only a phone field and a get-code
        // button.
        contentView.removeAllViews();

        //电话输入
        LinearLayout llphone = sizeHelper.createWatchedInputRow(resources.getString("dgc_reg_phone"), 7, resources.getString("dgc_reg_phone_hint"), false, 11);
        // The phone field is built with id 7 inside a row with id ID_216; the get-code button is
        // placed BELOW that row.
        llphone.setId(ID_216);
        llphone.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_item_bg_normal.9.png"), resources
                .getDrawable("dgc_item_bg_press.9.png")));
        LayoutParams passwordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            itemHeight);
        passwordLayoutParams.topMargin = sizeHelper.scaledDpToPx(40);
        passwordLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
        contentView.addView(llphone, passwordLayoutParams);

        //获取激活码
        Button getCode = new Button(activity);
        // Id 6 is referenced by the separator's BELOW rule further down.
        getCode.setId(6);
        getCode.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_confirm_btn_normal.9.png"),
            resources.getDrawable("dgc_confirm_btn_press.9.png")));
        getCode.setTextColor(Color.parseColor("#FFFFFF"));
        getCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        getCode.setPadding(0, sizeHelper.dpToPx(8), 0, sizeHelper.dpToPx(8));
        getCode.setText(resources.getString("string_get_access_code"));

        LayoutParams GetCodeParams = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        GetCodeParams.topMargin = itemGap;
        GetCodeParams.addRule(RelativeLayout.BELOW, ID_216);
        contentView.addView(getCode, GetCodeParams);
        // Get-code clicks go to the shared loginController.
        getCode.setOnClickListener(loginController);
        
        RelativeLayout rLayout = new RelativeLayout(getContext());
        LayoutParams rLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.addView(rLayout, rLayoutParams);
        //灰色分割线
        ImageView lineImg = new ImageView(getContext());
        lineImg.setId(ID_215);
        lineImg.setBackgroundDrawable(resources.getDrawable("dgc_login_line.png"));
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParams.addRule(RelativeLayout.BELOW,6);
        rLayout.addView(lineImg, lineLayoutParams);
        
        LinearLayout bottomLayout = new LinearLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams blp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        blp.topMargin = itemGap;
        blp.addRule(RelativeLayout.BELOW, ID_215);
        rLayout.addView(bottomLayout, blp);
        TextView alreadyTv = new TextView(getContext());        
        alreadyTv.setTextColor(Color.parseColor("#999999"));
        alreadyTv.setText(resources.getString("dgc_reg_suggest2"));
        alreadyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        bottomLayout.addView(alreadyTv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        TextView forgetPwdLabel = new TextView(getContext());
        forgetPwdLabel.setTextColor(Color.parseColor("#e7ad42"));
        forgetPwdLabel.setText(resources.getString("dgc_reg_by_uid"));
        forgetPwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.leftMargin = sizeHelper.scaledDpToPx(10);
        bottomLayout.addView(forgetPwdLabel, params3);
        // The orange link back to id registration goes to RegisterPhoneClickListener.
        forgetPwdLabel.setOnClickListener(new RegisterPhoneClickListener(this));
    }
    
    /**
     * Second phone step: a code field with an obtain button, a new password and a confirm button.
     * Unlike the other page builders, it leaves pageState and the title as they were.
     */
    public void switchRegPageByPhone() {
        RelativeLayout contentView = contentLayout;
        contentView.removeAllViews();
        
        RelativeLayout accountLayout = new RelativeLayout(activity);
        // ID_217 is the anchor for the password row below; the row holds the code field and the
        // obtain button side by side.
        accountLayout.setId(ID_217);
        LayoutParams accountLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            itemHeight);
        accountLayoutParams.topMargin = itemGap;
        contentView.addView(accountLayout, accountLayoutParams);

        //获取激活码
        Button obtainBtn = new Button(activity);
        // Id 8 anchors the LEFT_OF rule on the code field, so the field ends 10 dp before this
        // button.
        obtainBtn.setId(8);
        // Takes three images instead of two, including one named for the disabled state of this
        // button.
        obtainBtn.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_obtain_normal.9.png"), 
            resources.getDrawable("dgc_obtain_press.9.png"),
            resources.getDrawable("dgc_btn_getcode_disable.9.png")));
        obtainBtn.setTextColor(Color.parseColor("#fe9500"));
        obtainBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        obtainBtn.setText(resources.getString("dgc_obtain_againt"));
        obtainBtn.setOnClickListener(loginController);
        LayoutParams obtainParams = new LayoutParams( sizeHelper.scaledDpToPx(116),
            LayoutParams.MATCH_PARENT);
        obtainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        obtainParams.leftMargin = sizeHelper.scaledDpToPx(3);
        accountLayout.addView(obtainBtn, obtainParams);

        // The code field is created by createInputRow with id 12, not by the watched variant the
        // other rows use.
        LinearLayout accountParams = sizeHelper.createInputRow(resources.getString("title_access_code"), 12, resources.getString("dgc_reg_input_code_hint"), false);
        accountParams.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_item_bg_normal.9.png"), 
            resources.getDrawable("dgc_item_bg_press.9.png")));
        RelativeLayout.LayoutParams accountLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
        		LayoutParams.MATCH_PARENT);
        accountLayoutParam.rightMargin = sizeHelper.scaledDpToPx(10);
        accountLayoutParam.addRule(RelativeLayout.LEFT_OF,8);
        
        accountLayout.addView(accountParams, accountLayoutParam);
        
        //密码输入
        LinearLayout llPassword = sizeHelper.createWatchedInputRow(resources.getString("string_pwd"), 11, resources.getString("dgc_reg_new_pwd_hint"), false, 20);
        // ID_218 anchors the confirm button one gap below this row.
        llPassword.setId(ID_218);
        llPassword.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_item_bg_normal.9.png"), resources
                .getDrawable("dgc_item_bg_press.9.png")));
        LayoutParams passwordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            itemHeight);
        passwordLayoutParams.topMargin = itemGap;
        passwordLayoutParams.addRule(RelativeLayout.BELOW, ID_217);
        contentView.addView(llPassword, passwordLayoutParams);

        //注册按钮
        Button confirmButton = new Button(activity);
        confirmButton.setId(10);
        confirmButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
            resources.getDrawable("dgc_confirm_btn_normal.9.png"),
            resources.getDrawable("dgc_confirm_btn_press.9.png")));
        confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        confirmButton.setPadding(0, sizeHelper.dpToPx(8), 0, sizeHelper.dpToPx(8));
        confirmButton.setText(resources.getString("chat_reigster_submit"));

        LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            buttonHeight);
        buttonLayoutParams.topMargin = itemGap;
        buttonLayoutParams.addRule(RelativeLayout.BELOW, ID_218);
        contentView.addView(confirmButton, buttonLayoutParams);
        // Confirm clicks go to loginController, the same listener as the obtain button.
        confirmButton.setOnClickListener(loginController);
    }
    
    public void switchFindPwdPage(){
		// Sets state 4 and shows the back button but does not change the title, so the previous
		// page's title stays.
		pageState = 4;
		setLeftButton();
		
		contentLayout.removeAllViews();
		
		// The panel gets this dialog so it can call back into it.
		FindBackPwdPanel findPan = new FindBackPwdPanel(activity, this);
		
		contentLayout.addView(findPan);
    }
    
    public void gotoWelcomePage(){
    	// Shows a WelcomeToast on the activity; the dialog itself stays open.
    	new WelcomeToast(activity).show();
    }
    
    public void clearPwd(){
    	// passwordInput only exists once the main page has been built, so a call before that does
    	// nothing.
    	if(passwordInput != null){
    		passwordInput.setText("");
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// From any page other than main, back rebuilds the main page; only on the main page does
    	// it fall through to the normal cancel, which setCancelable(true) allows.
    	if(pageState != 1){
    		switchPage(1);
    	} else {
    		super.onBackPressed();
    	}
    }
    /**
     * 帐号与预防沉迷TextView
     */
    private void showPreventInfatuate(RelativeLayout contentView){
    	
    	// Builds a centered notice with the window background, its text taken from userPlugin
    	// rather than resources, and places it 50 scaled dp above the bottom of the given layout,
    	// at the dialog box width.
    	TextView preventInfatuate = new TextView(getContext());
    	preventInfatuate.setBackgroundDrawable(resources.getDrawable("dgc_window_bg.9.png"));
    	preventInfatuate.setText(userPlugin.getString("string_prevent_infatuate"));
    	preventInfatuate.setTextColor(Color.parseColor("#999999"));
    	preventInfatuate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    	preventInfatuate.setGravity(Gravity.CENTER);
    	preventInfatuate.setPadding(sizeHelper.scaledDpToPx(15), sizeHelper.scaledDpToPx(15)
    			, sizeHelper.scaledDpToPx(15), sizeHelper.scaledDpToPx(15));

    	DialogSize dia = new DialogSize(activity);
    	
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dia.width,
    			LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = sizeHelper.scaledDpToPx(50);
		contentView.addView(preventInfatuate, params);
		// Taps on the notice go to InfatuateClickListener, which holds this dialog.
		preventInfatuate.setOnClickListener(new InfatuateClickListener(this));
    }
}
