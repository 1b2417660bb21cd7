package com.pelmebex.sanguo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornero.android.Skynet;
import com.dornero.android.SkynetOperating;
import com.dornero.android.activitiesbox.view.ActivitiesBoxView;
import com.dornero.android.online.service.ui.OnlineServiceActivity;
import com.dornero.android.user.ui.SkynetSettingsActivity;
import com.dornero.android.user.bean.UserModuleInfo;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.view.union.UnionLoginViewCreator;
import com.privebex.android.impl.ui.SkynetSplashActivity;
import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.server.GameServer;
import com.s1.lib.server.CoinArea;
import com.s1.lib.server.SkynetBackend;
import com.s1.lib.server.SkynetBackendSetting;
import com.s1.lib.server.SinaArea;
import com.s1.lib.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as the device would: the stand-in servers (the SDK's backend, the game server),
 * the settings that point the SDK and the game at them, then the launcher entry (the SDK's splash
 * SkynetSplashActivity) and the game's activity SanGuoActivity that it starts (create, start,
 * resume). It prints what the window and each dialog show and saves the screen (the window with the
 * dialogs over it) to target/screen.png. Run with: mvn -B test -Dtest=Launcher
 * (with -Daccount=NAME -Dpassword=PW it also has the SDK's server hold that account and, as the
 * player would, types it into the SDK's login view and presses its login button; with
 * -Dweibo=NAME -Dweibopassword=PW, or -Dqq=NUMBER -Dqqpassword=PW, the stand-in's Weibo or QQ holds
 * that account and the player taps the login view's Weibo or QQ icon and signs in on the page that
 * opens; with -Dmessage=N it then sends the game's own message N, e.g. -2501 to play the story film;
 * with -DuserCentre the game then opens the SDK's user centre, whose window is printed too;
 * with -Dbox=POSITION the game then opens the SDK's activities box at that position; with
 * -Dnotice=TEXT the SDK's server holds a notice of that text, which the SDK shows after the login;
 * with -Dredeem=CODE its operator issues that redeem code, which the player types into the SDK's
 * redeem dialog after the login).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceSurfaceView.class)
public class Launcher {

	/** The app key and secret that SKYInterface passes to Skynet.initialize. */
	public static final String APP_KEY = "YOUR_SKYNET_APP_KEY";
	public static final String APP_SECRET = "YOUR_SKYNET_APP_SECRET";
	static final int SERVER_ID = 1;

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Both servers start before any setting points at their addresses; the finally stops them
		// even when a step fails.
		SkynetBackend backend = new SkynetBackend(APP_KEY, APP_SECRET).start();
		GameServer gameServer = new GameServer(SERVER_ID);
		gameServer.start();
		try {
			SkynetBackendSetting.apply(app, backend.getUrl());
			// commit writes at once, so the game reads this address when its activity starts.
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString(ClientConfig.GAME_SERVER_URL, gameServer.getUrl()).commit();
			System.out.println("SDK backend: " + backend.getUrl());
			System.out.println("game server: " + gameServer.getUrl());
			// This is set before the game's onCreate starts the SDK, so the init result is heard.
			Skynet.setInitListener(new Skynet.InitListener() {
				@Override
				public void onSuccess() {
					System.out.println("Skynet InitListener.onSuccess");
				}

				@Override
				public void onError(String error) {
					System.out.println("Skynet InitListener.onError: " + error);
				}
			});

			// -Dwechat: the device has WeChat (com.tencent.mm)
			if (System.getProperty("wechat") != null) {
				android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
				weChat.packageName = "com.tencent.mm";
				shadowOf(app.getPackageManager()).installPackage(weChat);
			}
			// -Daccount=NAME -Dpassword=PW: an account the SDK's server holds, typed into its login view
			String account = System.getProperty("account");
			String password = System.getProperty("password", "");
			if (account != null) {
				// The account exists at the SDK's server before the login view appears; the HTTP
				// status is printed.
				System.out.println("SDK backend account " + account + ": " + register(backend, account, password));
				// -Dcoins=N: the account's coin balance (乐逗币) on the stand-in
				if (System.getProperty("coins") != null) {
					// A value that is not a number throws NumberFormatException here.
					CoinArea.of(backend).setBalance(account, Float.parseFloat(System.getProperty("coins")));
				}
			}
			// -Dnotice=TEXT: a notice the SDK's server holds, shown once a day after login
			String notice = System.getProperty("notice");
			if (notice != null) {
				System.out.println("SDK backend notice " + notice + ": " + publishNotice(backend, notice));
			}
			// -Dredeem=CODE: a redeem code the SDK's server issues, typed into the redeem dialog after login
			String redeem = System.getProperty("redeem");
			if (redeem != null) {
				System.out.println("SDK backend redeem code " + redeem + ": " + issueRedeemCode(backend, redeem, REDEEM_GIFT));
			}

			// the launcher entry (the SDK's splash) starts the game's activity, which the device brings up
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Robolectric only records the activity the splash starts. The game's activity is
			// built from that recorded intent below.
			Robolectric.buildActivity(SkynetSplashActivity.class, launch).setup();
			Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			System.out.println("launcher " + launch.getComponent().getClassName() + " started " + game.getComponent().getClassName());
			final ActivityController<SanGuoActivity> controller = Robolectric.buildActivity(SanGuoActivity.class, game);
			// onCreate starts the SDK; its app/init goes to the stand-in too (see applyAround)
			SkynetBackendSetting.applyAround(app, backend.getUrl(), new Runnable() {
				@Override
				public void run() {
					controller.create();
				}
			});
			controller.start().resume().visible();
			// The result is unused here; this just waits (up to 60 s) until the login view is on
			// screen before icons are tapped or fields typed.
			loginView();
			// -Dweibo=NAME -Dweibopassword=PW / -Dqq=NUMBER -Dqqpassword=PW: an account of the stand-in's
			// Weibo / QQ, signed in with through the login view's Weibo / QQ icon
			String weibo = System.getProperty("weibo");
			String qq = System.getProperty("qq");
			// When both are given, Weibo wins.
			String social = weibo != null ? weibo : qq;
			if (social != null) {
				String socialPassword = System.getProperty(weibo != null ? "weibopassword" : "qqpassword", "");
				SinaArea area = backend.area(SinaArea.class);
				System.out.println((weibo != null ? "Weibo account " + weibo + ": uid " + area.holdWeiboUser(weibo, socialPassword)
						: "QQ account " + qq + ": open id " + area.holdQqUser(qq, socialPassword)));
				tapModuleIcon(weibo != null ? 3 : 2);
				idle(3000);
				WebView page = null;
				// If several showing dialogs hold a WebView, the last one in the list is used.
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog.isShowing() && webViewIn(dialog.getWindow().getDecorView()) != null) {
						page = webViewIn(dialog.getWindow().getDecorView());
					}
				}
				System.out.println("sign-in page: " + (page == null ? "none" : shadowOf(page).getLastLoadedUrl()));
				if (page != null) {
					System.out.println("signed in on it, sent on to: " + webSignIn(page, social, socialPassword));
				}
			}
			// With a social account as well, this typed login comes after the web sign-in.
			if (account != null) {
				logIn(account, password);
			}
			if (account != null || social != null) {
				idle(5000);
				// A toast with a custom view is printed as a view tree, otherwise only its text.
				android.widget.Toast toast = ShadowToast.getLatestToast();
				if (toast != null && toast.getView() != null) {
					System.out.println("== toast");
					print(toast.getView(), "  ");
				} else {
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				System.out.println("game server login: " + (ServerInfo.connectedServerInfo == null ? "none"
						: "server " + ServerInfo.connectedServerInfo.getId()));
				if (notice != null) {
					// the notice dialog comes after the SDK's notice delay (5 s)
					idle(5000);
				}
				if (redeem != null) {
					redeem(controller.get(), redeem);
				}
				// -Drecharge=GOLD: the game's recharge (SKYInterface.openRecharge "server|gold"); the pay
				// screen the payment SDK starts is brought up as the device would
				String recharge = System.getProperty("recharge");
				if (recharge != null) {
					System.out.println("openRecharge: " + SERVER_ID + "|" + recharge);
					((SKYInterface) UnionLoginViewCreator.getInstance()).openRecharge(SERVER_ID + "|" + recharge);
					idle(3000);
					// getNextStartedActivity takes the intent off the queue, so each read here
					// sees a later start.
					Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()
							+ " price " + started.getFloatExtra("price", -1)));
					if (started != null) {
						ActivityController<PriveBexActivity> pay = Robolectric.buildActivity(PriveBexActivity.class, started).setup();
						idle(5000);
						// -Dmethod=NAME: the pay method picked on the pay screen (e.g. 乐逗币)
						if (System.getProperty("method") != null) {
							SanGuoRechargeTest.shown(System.getProperty("method")).performClick();
							idle(5000);
							// a web page it opened in a dialog (Tenpay): its address is printed
							WebView page = webViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
							if (page != null) {
								System.out.println("web page: " + shadowOf(page).getLastLoadedUrl());
							}
							// a link it opened (WeChat H5 pay): printed; the player comes back to the pay screen
							Intent link = shadowOf(pay.get()).getNextStartedActivity();
							if (link != null && Intent.ACTION_VIEW.equals(link.getAction())) {
								System.out.println("opened: " + link.getDataString());
								// Pausing and resuming stands for the player coming back from the
								// opened link.
								pay.pause().resume();
								idle(3000);
							}
						}
					}
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
				// -Dpurchase=PRODUCT -Dpaymethod=ID: the game buys a product of products.txt with that method
				// (Skynet.purchaseProduct); the pay screen started is brought up, the game's callback printed
				String product = System.getProperty("purchase");
				if (product != null) {
					// The pay method is -1 when -Dpaymethod is unset or not a number; the quantity
					// is 1.
					Skynet.purchaseProduct(controller.get(), product, Integer.getInteger("paymethod", -1), 1f,
							new Skynet.PurchaseCallback() {
								@Override
								public void onPurchaseSucceeded(String result) {
									System.out.println("onPurchaseSucceeded: " + result);
								}

								@Override
								public void onPurchaseFailed(String identifier, String reason) {
									System.out.println("onPurchaseFailed: " + identifier + ", " + reason);
								}
							});
					idle(3000);
					Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
					System.out.println("started: " + (started == null ? "nothing" : started.getComponent().getClassName()
							+ " method " + started.getIntExtra("method", -1)));
					if (started != null) {
						Robolectric.buildActivity(PriveBexActivity.class, started).setup();
						idle(3000);
					}
					System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				}
			}
			// -Dmessage=N: a message of the game's own (-2501 the story film, -2500 the film list) sent to
			// the main thread, then -Dwait=MS (default 3000) of running
			String message = System.getProperty("message");
			if (message != null) {
				System.out.println("game message " + message);
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(Integer.parseInt(message)));
				// The default wait is 3000 ms; a value that is not a number also gives the
				// default.
				idle(Long.getLong("wait", 3000));
			}

			// -Donline: the player taps the float button over the game; what it opens is printed
			Activity shown = controller.get();
			if (System.getProperty("online") != null) {
				tapFloatButton(controller.get());
				Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				System.out.println("float button: " + (started != null ? started.getComponent().getClassName()
						: "toast " + ShadowToast.getTextOfLatestToast()));
				if (started != null) {
					shown = Robolectric.buildActivity(OnlineServiceActivity.class, started).setup().get();
					idle(1000);
				}
			}

			// -DuserCentre: the game opens the SDK's user centre (Skynet.showUserSettingsPage)
			if (System.getProperty("userCentre") != null) {
				Skynet.showUserSettingsPage();
				idle(2000);
				android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (started == null) {
					System.out.println("no user centre started");
				} else {
					Activity centre = Robolectric.buildActivity(SkynetSettingsActivity.class, started).setup().get();
					System.out.println("== window of " + centre.getClass().getName() + (centre.isFinishing() ? " (finished)" : ""));
					print(centre.getWindow().getDecorView(), "  ");
				}
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}

			// -Dbox=POSITION: the game opens the SDK's activities box at that position
			String box = System.getProperty("box");
			if (box != null) {
				openActivitiesBox(controller.get(), box);
			}

			System.out.println("== requests the SDK's backend answered");
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkynetBackend")) {
				System.out.println("  " + item.msg);
			}

			Activity activity = shown;
			System.out.println("== window of " + activity.getClass().getName());
			print(activity.getWindow().getDecorView(), "  ");
			// This list also holds dismissed dialogs, hence the isShowing check.
			List<Dialog> dialogs = ShadowDialog.getShownDialogs();
			for (Dialog dialog : dialogs) {
				if (!dialog.isShowing()) {
					continue;
				}
				System.out.println("== dialog " + dialog.getClass().getName());
				print(dialog.getWindow().getDecorView(), "  ");
			}
			save(activity.getWindow().getDecorView(), dialogs, new File("target/screen.png"));
		} finally {
			gameServer.stop();
			backend.stop();
		}
	}

	/** SkynetOperating.showActivitiesBoxView; prints what the box's listener hears and the page it loads. */
	static void openActivitiesBox(Activity activity, String position) throws InterruptedException {
		System.out.println("activities box at position " + position);
		SkynetOperating.showActivitiesBoxView(activity, position, null, new SkynetOperating.IActivitiesBoxListener() {
			@Override
			public void onError(int errorCode, String msg) {
				System.out.println("activities box onError: " + errorCode + " " + msg);
			}

			@Override
			public void onReturnGame() {
				System.out.println("activities box onReturnGame");
			}

			@Override
			public void onComplete(Object data) {
				System.out.println("activities box onComplete: " + data);
			}
		});
		idle(3000);
		// The page is printed only when the newest dialog is the activities box.
		if (ShadowDialog.getLatestDialog() instanceof ActivitiesBoxView) {
			System.out.println("activities box page: "
					+ shadowOf(((ActivitiesBoxView) ShadowDialog.getLatestDialog()).getWebView()).getLastLoadedUrl());
		}
	}

	/** Publishes a notice at the SDK's server as its operator would (after login, once a day); answers the HTTP status. */
	static int publishNotice(SkynetBackend backend, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "feed/ol_notice/publish").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("title=" + URLEncoder.encode(text, "UTF-8") + "&content=" + URLEncoder.encode("<p>" + text + "</p>", "UTF-8")
				+ "&location=2&notice_quantity=1").getBytes("UTF-8"));
		out.close();
		// getResponseCode sends the request and waits for the answer.
		return c.getResponseCode();
	}

	/** The gift of the redeem code the launcher has the SDK's server issue. */
	static final String REDEEM_GIFT = "元宝×100";

	/** Issues a redeem code with its gift at the SDK's server as its operator would; answers the HTTP status. */
	static int issueRedeemCode(SkynetBackend backend, String code, String gift) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "payment/payments/redeem_issue").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("code=" + URLEncoder.encode(code, "UTF-8") + "&gift=" + URLEncoder.encode(gift, "UTF-8")).getBytes("UTF-8"));
		out.close();
		return c.getResponseCode();
	}

	/** The game opens the SDK's redeem dialog (Skynet.showRedeemView); the player types the code, 兑换. */
	static void redeem(Activity activity, String code) throws Exception {
		Skynet.showRedeemView(activity, new Skynet.RedeemListener() {
			@Override
			public void onRedeemSucceed(String message) {
				System.out.println("onRedeemSucceed: " + message);
			}

			@Override
			public void onRedeemFail(String error) {
				System.out.println("onRedeemFail: " + error);
			}
		});
		// The dialog is found by its title; the first child of its custom view is the code field.
		AlertDialog dialog = (AlertDialog) SanGuoRechargeTest.dialogShowing("兑换码");
		((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(code);
		System.out.println("redeem dialog: " + code + ", " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(3000);
	}

	/** Registers the account at the SDK's server as a client does; answers the HTTP status. */
	public static int register(SkynetBackend backend, String account, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.getUrl() + "feed/account/register").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(("nickname=" + URLEncoder.encode(account, "UTF-8") + "&password="
				+ URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
		out.close();
		return c.getResponseCode();
	}

	/** Types the account into the SDK's login view on screen and presses its login button. */
	public static void logIn(String account, String password) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		Resources res = app.getResources();
		Dialog dialog = loginView();
		if (dialog == null) {
			System.out.println("no login view on screen");
			return;
		}
		((TextView) dialog.findViewById(res.getIdentifier("dgc_login_username", "id", app.getPackageName()))).setText(account);
		((TextView) dialog.findViewById(res.getIdentifier("dgc_login_pwd", "id", app.getPackageName()))).setText(password);
		// The password is masked one star per character, e.g. "abc" prints "***".
		System.out.println("login view: " + account + " / " + password.replaceAll(".", "*") + ", 立即登录");
		// The click returns at once; the caller idles for the login round trip.
		dialog.findViewById(res.getIdentifier("dgc_login_ledou_button", "id", app.getPackageName())).performClick();
	}

	/**
	 * Idles in small steps until the SDK's login view is shown (it comes once the SDK's start-up
	 * requests are answered, later on a busy machine), for 60 s at most. Answers it, or null.
	 */
	static Dialog loginView() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		int button = app.getResources().getIdentifier("dgc_login_ledou_button", "id", app.getPackageName());
		// Each pass checks the shown dialogs, then idles 100 ms; the first showing dialog that
		// holds the login button is answered.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; idle(100)) {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(button) != null) {
					return dialog;
				}
			}
		}
		return null;
	}

	/** Taps the float button over the game: docked at the side it opens first, then it acts. */
	static void tapFloatButton(Activity game) throws InterruptedException {
		View decor = game.getWindow().getDecorView();
		// This runs up to 50 rounds of 100 ms (about 5 s), tapping 204 while 203 is not yet there.
		for (int i = 0; i < 50 && decor.findViewById(203) == null; i++) {
			if (decor.findViewById(204) != null) {
				decor.findViewById(204).performClick();
			}
			idle(100);
		}
		decor.findViewById(203).performClick();
		idle(300);
	}

	/** Taps the icon of that third-party login module (3 Weibo, 2 QQ) on the SDK's login view on screen. */
	static void tapModuleIcon(int moduleId) {
		Context app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier("dgc_moudle_layout", "id", app.getPackageName());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			ViewGroup modules = (ViewGroup) dialog.findViewById(id);
			// isShowing is checked so that the module list of a dismissed login view is not
			// tapped.
			for (int i = 0; dialog.isShowing() && modules != null && i < modules.getChildCount(); i++) {
				// Each child of the module layout must carry a UserModuleInfo tag.
				if (((UserModuleInfo) modules.getChildAt(i).getTag()).moduleId == moduleId) {
					System.out.println("login view: the icon of module " + moduleId);
					modules.getChildAt(i).performClick();
					return;
				}
			}
		}
		System.out.println("no login view on screen");
	}

	/**
	 * Searches depth-first and answers the first WebView in child order, or null.
	 */
	static WebView webViewIn(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Only the first form's action is used.
	 */
	private static final Pattern FORM_ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");
	/**
	 * The attributes must appear in this order: type, then name, then an optional value.
	 */
	private static final Pattern INPUT = Pattern.compile("<input type=\"(\\w+)\" name=\"([^\"]*)\"(?: value=\"([^\"]*)\")?");

	/**
	 * Does for a sign-in page in the SDK's web dialog (Weibo's, QQ's) what the device's browser engine
	 * would, as Robolectric's WebView loads nothing: loads the page the WebView was given, posts its
	 * form with the account typed in (its text and password fields) and follows where the server
	 * sends it; the WebView's client sees each page start and each address it may take over as on a
	 * device. Answers the last address reached, or null when the page stays (a wrong account).
	 */
	static String webSignIn(WebView webView, String name, String password) throws Exception {
		String page = shadowOf(webView).getLastLoadedUrl();
		String html = load(webView, page);
		// A page that loaded nothing counts as having no form, and the method answers null.
		Matcher action = FORM_ACTION.matcher(html == null ? "" : html);
		if (!action.find()) {
			return null;
		}
		StringBuilder form = new StringBuilder();
		Matcher input = INPUT.matcher(html);
		while (input.find()) {
			String type = input.group(1);
			// Text fields get the name and password fields the password. Other fields keep their
			// value with &quot; turned back into a quote; a hidden state="x" posts state=x.
			String value = "text".equals(type) ? name : "password".equals(type) ? password
					: input.group(3) == null ? "" : input.group(3).replace("&quot;", "\"");
			if (!"submit".equals(type)) {
				form.append(form.length() == 0 ? "" : "&").append(input.group(2)).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		// The action is resolved against the page address, so a relative action such as "/login"
		// works.
		HttpURLConnection post = (HttpURLConnection) new URL(new URL(page), action.group(1)).openConnection();
		// Redirects are not followed here, so that the client sees the Location through navigate
		// as on a device.
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = post.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		// Any answer other than 302 means the form did not send the page on, so the result is
		// null.
		return post.getResponseCode() == 302 ? navigate(webView, post.getHeaderField("Location")) : null;
	}

	/** The page goes to that address: the client may take it over (and load another), else it loads. */
	private static String navigate(WebView webView, String url) throws Exception {
		String loaded = shadowOf(webView).getLastLoadedUrl();
		// The client may take the address over. If it then loaded nothing new, the address is
		// answered unloaded; otherwise its new address is loaded instead.
		if (shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
			String next = shadowOf(webView).getLastLoadedUrl();
			if (next == null || next.equals(loaded)) {
				return url;
			}
			url = next;
		}
		load(webView, url);
		return url;
	}

	/** The page starts (as the client hears) and loads; a redirect is followed. Its text, or null. */
	private static String load(WebView webView, String url) throws Exception {
		// The client hears every start, even for a non-http address, which is then not fetched.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		if (!url.startsWith("http")) {
			return null;
		}
		HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
		get.setInstanceFollowRedirects(false);
		// A redirect is followed through navigate, so the client sees it; the text of a redirect
		// answer is not returned.
		if (get.getResponseCode() == 302) {
			navigate(webView, get.getHeaderField("Location"));
			return null;
		}
		return new String(FileUtil.readBytes(get.getInputStream()), "UTF-8");
	}

	/**
	 * Runs the main looper for about that long while the SDK's API thread and the servers answer;
	 * the looper's clock moves on with it, so delayed messages come due as on a device.
	 */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		try {
			while (System.currentTimeMillis() < end) {
				// Each step moves the looper clock 20 ms and sleeps 20 ms of real time. The clock
				// keeps pace with the wall clock while background threads get to run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(20);
			}
			// This runs whatever is due at the end before returning.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException e) {
			// On a device the app would stop here; what is on screen at that moment is printed.
			System.out.println("the main thread stopped: " + e);
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < Math.min(8, trace.length); i++) {
				System.out.println("    at " + trace[i]);
			}
		}
	}

	public static void print(View view, String indent) {
		// Views that are invisible or gone are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			String name;
			try {
				// Ids at or below 0x00ffffff were set in code and are printed as numbers. A higher
				// id that names no resource makes getResourceEntryName throw, so the number is
				// printed too.
				name = view.getId() > 0x00ffffff ? view.getResources().getResourceEntryName(view.getId()) : null;
			} catch (Resources.NotFoundException e) {
				name = null;
			}
			// ids the code sets itself (setId(999)) name no resource
			line.append(" #").append(name != null ? name : String.valueOf(view.getId()));
		}
		line.append(" ").append(view.getWidth()).append("x").append(view.getHeight());
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text != null && text.length() > 0) {
				line.append(" \"").append(text).append('"');
			}
			if (hint != null && hint.length() > 0) {
				line.append(" hint \"").append(hint).append('"');
			}
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	/** The window, with each dialog on screen drawn over it in the middle, as the device shows them. */
	public static void save(View window, List<Dialog> dialogs, File file) throws Exception {
		// The window must be laid out; createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		window.draw(canvas);
		for (Dialog dialog : dialogs) {
			if (!dialog.isShowing()) {
				continue;
			}
			View view = dialog.getWindow().getDecorView();
			// save/restore keeps each dialog's shift from adding to the next one's.
			canvas.save();
			// Centres the dialog: a 300x200 dialog over a 480x320 window is shifted by 90, 60.
			canvas.translate((window.getWidth() - view.getWidth()) / 2f, (window.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		// The target directory must already exist; the stream is closed even if compression fails.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("saved " + file.getPath());
	}
}
