/*
 * Builds the charge screen in code as a RelativeLayout: a title bar with back and help buttons,
 * and a content frame below it whose layout depends on the orientation read once at construction.
 * After initContentLayout receives the server method list, landscape adds a tab fragment to a
 * narrow side column. Portrait instead pages through one fragment per method in a ViewPager, with
 * a tab strip and a drop-down "more" list. Each portrait page fragment is obtained from the plugin
 * named by its charge method and cached by position; doPageChangeAction then records that page's
 * ChargeInterface, which handleBack later asks to go back. All fragment work uses the host
 * FragmentActivity's support manager and commits allowing state loss.
 */
package com.dornero.android.charge.frame.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dsstate.track.DsStateAPI;
import com.s1.analytics.Analytics;
import com.s1.lib.config.Config;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.ChargeInterface;
import com.s1.lib.util.DisplayUtil;
import com.s1.lib.util.DrawableUtil;
import com.s1.lib.widget.DrawableButton;
import com.s1.lib.widget.StateButton;
import com.s1.lib.widget.TitleBar;
import com.dornero.android.charge.frame.ChargeMethod;
import com.dornero.android.charge.frame.ChargePlugin;
import com.dornero.android.charge.frame.bean.ChargeNotice;
import com.dornero.android.charge.frame.bean.ServerMethod;
import com.dornero.android.charge.frame.bean.ServerMethods;

import java.util.ArrayList;
import java.util.HashMap;

class CommonChargeUi extends RelativeLayout implements ChargeActions.ChargeEvents, ChargeUi {

	private static final String TAG = "CommonChargeUi";

	/**
	 * Set by showRequestDialog and cleared by hideRequestDialog; null whenever no request dialog
	 * is tracked.
	 */
	private ProgressDialog progressDialog;
	
	ChargePlugin plugin = ChargePlugin.getInstance();

	/**
	 * Field initializers run after super(context), so getContext() and getResources() are already
	 * usable here and in the next initializer.
	 */
	float density = DisplayUtil.getDensity(this.getContext());

	/**
	 * Captured once when the view is built. Every later branch (layout, fragment container ids,
	 * the "landscape" bundle flag) follows this value, not the current configuration.
	 */
	boolean landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	
	private TabStrip tabStrip;
	
	private FrameLayout contentFrame;
	
	/**
	 * Created only by initContentLayoutPortrait. In landscape it and tabStrip stay null.
	 */
	ViewPager viewPager;
	
	/**
	 * Assigned only when fillTabFragment gets a non-empty list. showPortMoreLayout reads its
	 * result list.
	 */
	private ServerMethods serverMethods;
	
	private View moreButton;

	/**
	 * Portrait-only adapter. doPageChangeAction reads it, so it must exist before that method
	 * runs.
	 */
	private PortAdapter portAdapter;
	
	MoreActionsLayout moreActionsLayout;
	
	private FrameLayout moreLayout;
	
	private Animation moreAnimation;
	
	/**
	 * Identifier of the method to select first. It must be set before initContentLayout, because
	 * fillTabFragment reads it then.
	 */
	private int lastMethodId;
	
	/**
	 * Callback of the currently selected portrait page. handleBack asks it to go back when no help
	 * page is showing.
	 */
	private ChargeInterface chargeInterface;
	
	ChargeListeners.ChargeMethodChangedListener methodChangedListener;
	
	ChargeListeners.ChargeUiListener uiListener;
	
	private DrawableUtil dimens = new DrawableUtil(this.getContext());
	
	public CommonChargeUi(Context context) {
		super(context);
		
		setId(881227);
		
		setBackgroundColor(plugin.getColor("content_bg"));
		
		if (landscape) {
			initLandscape(this);
		} else {
			initPortrait(this);
		}
		
		// The notice request starts as soon as the view exists, independent of whether the method
		// list has arrived.
		plugin.requestChargeNotice(new NoticeCallback(this));
	}

	@Override
	public void setOnChargeMethodChangedListener(ChargeListeners.ChargeMethodChangedListener l) {
		this.methodChangedListener = l;
	}

	@Override
	public void setLastMethodId(int lastMethodId) {
		this.lastMethodId = lastMethodId;
	}

	@Override
	public void showCloseNoticeDialog() {
		final ChargePlugin plugin = ChargePlugin.getInstance();
		final Dialog dialog = new Dialog(this.getContext());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		
		LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Fixed width of 440 dp converted to pixels through the display density, e.g. 880 px at
		// density 2.0.
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (440 * density), LayoutParams.MATCH_PARENT));
		
		dialog.setContentView(linearLayout);
		// The dialog is shown before its children are added. Views added afterwards to the
		// already-attached linearLayout still appear.
		dialog.show();
		
		RelativeLayout topLayout = new RelativeLayout(this.getContext());
		topLayout.setBackgroundDrawable(plugin.getDrawable("dgc_charge_desc_top.9.png"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (64 * density));
		
		linearLayout.addView(topLayout, params);
		
		TextView titleView = new TextView(this.getContext());
		titleView.setText(plugin.getString("charge_close_notice_title"));
		titleView.setTextSize(18);
		titleView.setTextColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.leftMargin = (int) (20 * density);
		
		topLayout.addView(titleView, params2);
		
		DrawableButton closeButton = new DrawableButton(this.getContext(), plugin.getDrawable("dgc_btn_wrapper_normal.9.png"), plugin.getDrawable("dgc_btn_wrapper_pressed.9.png"));
		closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		closeButton.setImageDrawable(plugin.getDrawable("dgc_close_innner.png"));
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) (60 * density), (int) (48 * density));
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.rightMargin = (int) (10 * density);
		
		topLayout.addView(closeButton, params3);
		
		// The listener receives the dialog and the button, so closing is handled outside this
		// method.
		closeButton.setOnClickListener(new CloseClickListener(this, dialog, closeButton));
		
		ScrollView scrollView = new ScrollView(this.getContext());
		
		TextView contentView = new TextView(this.getContext());
		contentView.setBackgroundDrawable(plugin.getDrawable("dgc_charge_desc_content.9.png"));
		contentView.setPadding((int) (20 * density), (int) (20 * density), (int) (20 * density), (int) (32 * density));
		// The notice text is parsed as HTML. Autolink and LinkMovementMethod make web addresses
		// and phone numbers in it tappable.
		contentView.setText(Html.fromHtml(plugin.getString("charge_close_notice_content")));
		contentView.setTextSize(16);
		contentView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setTextColor(0xFF666666);
		
		FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.addView(contentView, params4);
		
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.addView(scrollView, params5);
	}

	@Override
	public void showRequestDialog() {
		// A new dialog replaces the field each time. hideRequestDialog dismisses only the one
		// stored last.
		progressDialog = new ProgressDialog(this.getContext());
		progressDialog.setMessage(plugin.getString("wait_server_response"));
		progressDialog.show();
	}

	@Override
	public void hideRequestDialog() {
		if (progressDialog != null) {
			// Dismiss can throw, for example when its window is already gone. The exception is
			// ignored so the field is still cleared below.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			this.progressDialog = null;
		}
	}
	
	/**
	 * Landscape variant of the root: title bar first, then a content frame with id 103. Later code
	 * uses 103 as the container for help and no-network fragments.
	 */
	private void initLandscape(RelativeLayout rootLayout) {

		initHeadView(rootLayout);
		
		FrameLayout contentFrame = new FrameLayout(this.getContext());
		contentFrame.setId(103);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The negative top margin pulls the content frame 6 dp up under the title bar. The BELOW
		// rule depends on initHeadView having given the title bar id 110.
		params.topMargin = -DrawableUtil.dp(6);
		params.addRule(RelativeLayout.BELOW, 110);
		
		rootLayout.addView(contentFrame, params);
		this.contentFrame = contentFrame;
	}
	
	@Override
	public void initContentLayout(ServerMethods methods) {
		if (landscape) {
			initContentLayoutLandscape();
		} else {
			initContentLayoutPortrait();
		}
		
		fillTabFragment(methods);
	}

	private void initContentLayoutLandscape() {
		LinearLayout contentLayout = new LinearLayout(this.getContext());
		contentLayout.setBackgroundColor(plugin.getColor("content_bg"));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentFrame.addView(contentLayout, params);
		
		FrameLayout tabFrame = new FrameLayout(this.getContext());
		tabFrame.setId(102);
		tabFrame.setBackgroundDrawable(plugin.getDrawable("dgc_charge_tab_bg_land.9.png"));
		// A zero width with weights 0.25 and 0.75 splits the row width 1:3. The tab column (id
		// 102) gets a quarter, which is the container fillTabFragment uses in landscape.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params2.weight = 0.25f;
		contentLayout.addView(tabFrame, params2);
		
		FrameLayout itemFrame = new FrameLayout(this.getContext());
		itemFrame.setId(101);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		params3.weight = 0.75f;
		contentLayout.addView(itemFrame, params3);
	}

	/**
	 * Portrait counterpart of initLandscape. The content frame gets id 113, which onHelp and
	 * fillNoNetworkFragment use as the portrait container.
	 */
	public void initPortrait(RelativeLayout rootLayout) {
		initHeadView(rootLayout);
		
		FrameLayout contentFrame = new FrameLayout(this.getContext());
		contentFrame.setId(113);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = -DrawableUtil.dp(6);
		params.addRule(RelativeLayout.BELOW, 110);
		
		rootLayout.addView(contentFrame, params);
		this.contentFrame = contentFrame;
	}

	private void fillTabFragment(ServerMethods methods) {
		// An absent or empty list leaves the screen without tabs and leaves serverMethods
		// unchanged.
		if (methods == null || methods.result == null || methods.result.size() == 0) {
			return;
		}
		
		ArrayList<ServerMethod> result = methods.result;

		this.serverMethods = methods;
		
		if (landscape) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			ChargeTabFragment tabFragment = ChargeTabFragment.newInstance(lastMethodId);
			
			tabFragment.setOnTabChangeListener(new TabChangeListener(this));
			transaction.add(102, tabFragment, "land_tab");
			
			// commitAllowingStateLoss does not throw if the activity has already saved its state.
			// The transaction may then be lost on recreation.
			transaction.commitAllowingStateLoss();
		} else {
			portAdapter = new PortAdapter(getSupportFragmentManager(), result);
			if (Config.DEBUG) {
				Log.i(TAG, "create new ChargePortAdapter=" + portAdapter);
			}
			viewPager.setAdapter(portAdapter);

			// Picks the page whose identifier matches lastMethodId, falling back to page 0.
			int pos = findPosForMethod(lastMethodId, result);
			// Runs for the initial page before the tab strip is wired. Page fragments may not be
			// created yet, so the cached callback can still be null here.
			doPageChangeAction(pos);
			
			tabStrip.setViewPager(viewPager, pos);
			tabStrip.setOnTabSelectedListener(new PageChangeListener(this));
		}
	}

	@Override
	public void onHelp() {
		if (Config.DEBUG) {
			Log.i(TAG, "onRechargeEvent, type=2004");
		}
		// Help opening is reported as event type 2004, both to DsStateAPI and to Analytics.
		HashMap params = new HashMap();
		params.put("type", 2004);
		DsStateAPI.onRechargeEvent(params);
		Analytics.track("2004");
		
		FragmentManager manager = getSupportFragmentManager();
		Fragment fragment = manager.findFragmentByTag("help");
		FragmentTransaction transaction = manager.beginTransaction();
		// handleBack detaches rather than removes the "help" fragment. Reopening help therefore
		// reattaches the same instance instead of adding a second one.
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			// The help page is placed over the whole content frame: 103 in landscape, 113 in
			// portrait.
			transaction.add(landscape ? 103 : 113, HelpFragment.newInstance(null), "help");
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBack() {
		boolean handled = handleBack();
		
		// Reached only when no help page was closed and the current charge page did not consume
		// back. In that case event 2105 is reported.
		if (!handled) {
			DsStateAPI.onActionReportEvent(2105);
			final ChargeFrameInterface face = (ChargeFrameInterface) PluginManager
					.getInstance(null).getPlugin("charge");
			// Without a successful charge, a confirmation dialog decides whether to leave. After a
			// success, the SDK's stored activity is finished directly.
			boolean cs = face.getCharegeSuccess();
			if (!cs) {
				CloseConfirmDialog dia = new CloseConfirmDialog(
						this.getContext());
				dia.show();
			} else {
				SdkConfig.getInstance().getActivity().finish();
			}
		}
	}

	// Detaches the help page if it is showing; otherwise the current charge page handles back.
	private boolean handleBack() {
		boolean handled = false;
		FragmentManager manager = getSupportFragmentManager();
		Fragment helpFragment = manager.findFragmentByTag("help");
		if (helpFragment != null && !helpFragment.isDetached()) {
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.detach(helpFragment);
			transaction.commitAllowingStateLoss();
			handled = true;
		} else {
			if (Config.DEBUG) {
				Log.i(TAG, "mInterface is " + chargeInterface);
			}
			if (chargeInterface != null) {
				handled = chargeInterface.goBack();
			}
		}
		
		return handled;
	}
	
	final void doPageChangeAction(int pos) {
		// The holder exists only once PortAdapter.getItem has built the page at this position.
		// Otherwise chargeInterface keeps its previous value, and the listener receives null.
		ChargeInterface.ChargeFragment holder = portAdapter.getCachedCallback(pos);
		ChargeInterface inferface = null;
		if (holder != null) {
			inferface = holder.getCallback();
			this.chargeInterface = inferface;
		}
		
		if (Config.DEBUG) {
			Log.i(TAG, "set ChargeInterface=" + inferface);
		}
		
		ChargeMethod method = portAdapter.getChargeMethod(pos);
		if (method != null) {
			if (methodChangedListener != null) {
				methodChangedListener.onMethodChanged(inferface, method);
			}
			
			// A type of -1 skips tracking. Any other type is sent as a recharge event and as an
			// Analytics key, e.g. type 3 becomes "3".
			if (method.type != -1) {
				if (Config.DEBUG) {
					Log.i(TAG, "onRechargeEvent, type=" + method.type);
				}
				HashMap params = new HashMap();
				params.put("type", method.type);
				DsStateAPI.onRechargeEvent(params);
				Analytics.track(String.valueOf(method.type));
			}
		}
	}

	@Override
	public void fillNoNetworkFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		NoNetworkFragment fragment = NoNetworkFragment.newInstance(landscape);
		// Requires the view's context to be a SkynetChargeActivity, since the cast fails
		// otherwise.
		fragment.setChargeActivity((SkynetChargeActivity) this.getContext());
		if (landscape) {
			transaction.add(103, fragment, null);
		} else {
			transaction.add(113, fragment, null);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Returns the index of the first method whose identifier equals methodId, or 0 if none does.
	 * For identifiers [5, 9, 12], methodId 9 gives 1, and methodId 7 gives 0.
	 */
	private int findPosForMethod(int methodId, ArrayList<ServerMethod> methods) {
		int pos = 0;
		int size = methods.size();
		for (int i = 0; i < size; i++) {
			if (methods.get(i).identifier == methodId) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	private FragmentManager getSupportFragmentManager() {
		// Works only when the view was created with a FragmentActivity as its context. Every
		// fragment transaction in this class goes through here.
		return ((FragmentActivity) this.getContext()).getSupportFragmentManager();
	}

	private void initContentLayoutPortrait() {
		LinearLayout contentLayout = new LinearLayout(this.getContext());
		contentLayout.setBackgroundColor(plugin.getColor("content_bg"));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentFrame.addView(contentLayout, params);
		
		LinearLayout tabLayout = new LinearLayout(this.getContext());
		tabLayout.setBackgroundDrawable(plugin.getDrawable("dgc_charge_tab_bg_port.9.png"));
		// The tab row is 60 dp high. Its height is later read back through the tab strip (id 111)
		// to position the "more" drop-down.
		int tabHeight = (int) (60 * density);
		contentLayout.addView(tabLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
		
		tabStrip = new TabStrip(this.getContext());
		tabStrip.setId(111);
		// Width 0 with weight 1 lets the tab strip take all of the row except the 72 dp "more"
		// button at its end.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		tabLayout.addView(tabStrip, params2);
		
		ImageView moreView = new ImageView(this.getContext());
		moreView.setBackgroundDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_action_more_normal.png"),
				plugin.getDrawable("dgc_action_more_pressed.png")));
		moreView.setId(114);
		moreButton = moreView;
		moreButton.setOnClickListener(new MoreClickListener(this));
		moreView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int moreWidth = DrawableUtil.dp(72);
		tabLayout.addView(moreView, new LinearLayout.LayoutParams(moreWidth, LayoutParams.MATCH_PARENT));
		
		viewPager = new ViewPager(this.getContext());
		viewPager.setId(112);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(viewPager, params3);
	}
	
	/**
	 * Pager adapter that builds one charge fragment per server method. chargeCallbacks is keyed by
	 * page position, so positions must stay aligned with the methods list.
	 */
	private final class PortAdapter extends FragmentStatePagerAdapter {
		
		private static final String TAG = "ChargePortAdapter";
		
		private ArrayList<ServerMethod> methods;
		
		private SparseArray<ChargeInterface.ChargeFragment> chargeCallbacks = new SparseArray<ChargeInterface.ChargeFragment>();
		
		public PortAdapter(FragmentManager fm, ArrayList<ServerMethod> methods) {
			super(fm);
			this.methods = methods;
		}

		/**
		 * Maps the page's server method to the plugin's ChargeMethod by identifier. The result may
		 * be null for an unknown identifier.
		 */
		public final ChargeMethod getChargeMethod(int pos) {
			ChargeMethod rc = null;
			ServerMethod method = methods.get(pos);
			
			rc = plugin.getChargeMethod(method.identifier);
			
			return rc;
		}
		
		public final ChargeInterface.ChargeFragment getCachedCallback(int pos) {
			return chargeCallbacks.get(pos);
		}
		
		@Override
		public final Fragment getItem(int pos) {
			if (Config.DEBUG) {
				Log.i(TAG, "getItem, pos=" + pos);
			}
			Fragment fragment = null;
			ChargeInterface.ChargeFragment holder = chargeCallbacks.get(pos);
			// A cached holder is reused, so a page that is recreated gets the same fragment and
			// callback as before.
			if (holder != null) {
				fragment = holder.getFragment();
			} else {
				ServerMethod method = methods.get(pos);
				ChargeMethod chargeMethod = plugin.getChargeMethod(method.identifier);
				if (chargeMethod != null && chargeMethod.pluginName != null) {
					try {
						// The payment plugin is looked up by the method's pluginName and must
						// implement ChargeInterface. A failed cast or lookup falls into the catch
						// and leaves the fragment null.
						ChargeInterface chargeCallback = (ChargeInterface) PluginManager.getInstance(null).getPlugin(chargeMethod.pluginName);
						Bundle data = new Bundle();
						data.putBoolean("landscape", landscape);
						data.putFloatArray("values", method.list_values);
						data.putInt("methodId", method.identifier);
						data.putFloat("default_value", method.default_value);
						data.putFloat("price", plugin.getPrice());
						data.putString("desc", plugin.getDesc());
						data.putFloat("limit_price", method.max_value);
						data.putFloatArray("support_value", method.support_values);
						data.putString("pay_codes", method.getCodesJson());
						// The money identifier comes from the notice stored in SdkConfig under
						// "key_charge_notice" and is added only if that notice has one.
						ChargeNotice notice = (ChargeNotice) SdkConfig.getInstance().get("key_charge_notice");
						if (notice != null && notice.money_identifier != null) {
							data.putString("money_identifier", notice.money_identifier);
						}
						
						holder = chargeCallback.getChargeFragment(data);
						// The holder keeps its own callback, which doPageChangeAction later
						// installs as chargeInterface.
						holder.setCallback(chargeCallback);
						fragment = holder.getFragment();
					} catch (Exception e) {
						if (Config.DEBUG) {
							e.printStackTrace();
						}
					}
				}
				
				// Any failure shows an empty placeholder page instead of crashing the pager.
				if (fragment == null) {
					fragment = EmptyChargeFragment.newInstance();
				}
				// On failure holder is null here. SparseArray.get then returns null for this
				// position too, so the next getItem call tries to build the page again.
				chargeCallbacks.put(pos, holder);
			}
			
			return fragment;
		}

		@Override
		public final int getCount() {
			return methods.size();
		}
		
		@Override
		public final CharSequence getPageTitle(int position) {
			ServerMethod method = methods.get(position);
			return method.name;
		}
	}

	/**
	 * Builds the drop-down once, then on each call replays its animation and shows it. The list is
	 * filled from serverMethods.result, so it depends on fillTabFragment having stored a non-empty
	 * list.
	 */
	public void showPortMoreLayout() {
		if (moreActionsLayout == null) {
			moreActionsLayout = new MoreActionsLayout(this.getContext());
			this.addView(moreActionsLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			FrameLayout layout = new FrameLayout(this.getContext());
			
			this.moreLayout = layout;
			layout.setBackgroundDrawable(plugin.getDrawable("dgc_charge_more_actions_bg.9.png"));
			int padding = (int) (20 * density);
			layout.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrawableUtil.dp(220), LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The top offset is read from the measured heights of the title bar and tab strip at
			// the first call. For heights of 96 px and 120 px it is 216 px plus the 10 dp margin.
			int titleHeight = findViewById(110).getHeight();
			int tabHeight = findViewById(111).getHeight();
			int margin = DrawableUtil.dp(10);
			params.topMargin = titleHeight + tabHeight + margin;
			params.rightMargin = margin;
			moreActionsLayout.addView(layout, params);
			
			ListView listView = new ListView(this.getContext());
			
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setDivider(plugin.getDrawable("dgc_action_line.png"));
			
			ArrayList<ServerMethod> list = this.serverMethods.result;
			MoreActionAdapter adapter = new MoreActionAdapter(list);
			listView.setAdapter(adapter);
			layout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			
			AnimationSet set = new AnimationSet(true);
			set.setDuration(200);
			set.setRepeatCount(1);
			// Pivot (1, 0) relative to itself is the top-right corner, so the panel grows out of
			// the corner under the "more" button while fading in from half opacity over 200 ms.
			ScaleAnimation smallerAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
			set.addAnimation(smallerAnim);
			AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
			set.addAnimation(alphaAnim);
			moreAnimation = set;
		}
		
		this.moreLayout.startAnimation(moreAnimation);
		moreActionsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Full-size overlay that holds the drop-down panel.
	 */
	final class MoreActionsLayout extends RelativeLayout {

		public MoreActionsLayout(Context context) {
			super(context);
		}
		
		@Override
		public final boolean onTouchEvent(MotionEvent event) {
			if (Config.DEBUG) {
				Log.i(TAG, "onTouch, action=" + event.getAction());
			}
			// A touch that no child consumes hides the overlay. Returning true also keeps it from
			// reaching views underneath.
			this.setVisibility(View.GONE);
			return true;
		}
	}
	
	/**
	 * Lists the same server methods as the pager, one row per method, so a row's position matches
	 * a page position.
	 */
	final class MoreActionAdapter extends BaseAdapter {
		
		private ArrayList<ServerMethod> methods;
		
		public MoreActionAdapter(ArrayList<ServerMethod> methods) {
			this.methods = methods;
		}
		
		@Override
		public final int getCount() {
			return methods.size();
		}

		@Override
		public final Object getItem(int position) {
			return methods.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ServerMethod method = (ServerMethod) getItem(position);
			
			StateButton itemButton;
			// Recycled rows are reused as StateButtons, so only text and listener change per
			// position.
			if (convertView == null) {
				itemButton = new StateButton(CommonChargeUi.this.getContext());
				itemButton.setDrawables(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(plugin.getColor("droplist_pressed_text")));
				itemButton.setTextColors(plugin.getColor("unselected_charge_text"), plugin.getColor("selected_charge_text"));
				itemButton.setGravity(Gravity.CENTER);
				itemButton.setTextSize(16);
				itemButton.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * CommonChargeUi.this.density)));
			} else {
				itemButton = (StateButton) convertView;
			}
			
			itemButton.setText(method.name);
			
			// A new listener is set on every bind, because a recycled button may now stand for a
			// different position.
			itemButton.setOnClickListener(new MethodClickListener(this, position));
			
			return itemButton;
		}
	}
	
	@Override
	public void setChargeUiListener(ChargeListeners.ChargeUiListener l) {
		this.uiListener = l;
	}

	/**
	 * Adds the notice as a banner pinned to the bottom of this view, on top of the content already
	 * there.
	 */
	final void showChargeNotice(ChargeNotice notice) {
		ChargePlugin plugin = ChargePlugin.getInstance();
		RelativeLayout noticeLayout = new RelativeLayout(this.getContext());
		noticeLayout.setBackgroundDrawable(plugin.getDrawable("dgc_charge_ad_bg.9.png"));
		noticeLayout.setPadding(DrawableUtil.dp(20), DrawableUtil.dp(20), DrawableUtil.dp(20), DrawableUtil.dp(20));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		this.addView(noticeLayout, params);
		
		TextView contentView = new TextView(this.getContext());
		contentView.setId(120);
		contentView.setText(notice.content);
		// The size is converted with dp() and then passed as pixels, so the text scales once with
		// the screen density.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DrawableUtil.dp(10));
		contentView.setTextColor(Color.parseColor("#e6710a"));
		contentView.setOnClickListener(new NoticeClickListener(this, contentView));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		noticeLayout.addView(contentView, params2);
		
		ImageView closeView = new ImageView(this.getContext());
		closeView.setImageDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_ad_notice_normal.png"),
				plugin.getDrawable("dgc_ad_notice_press.png")));
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(DrawableUtil.dp(28), DrawableUtil.dp(28));
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.leftMargin = (int) (20 * density);
		noticeLayout.addView(closeView, params3);
		// The close listener receives the banner itself, so it can act on exactly this notice
		// layout.
		closeView.setOnClickListener(new NoticeCloseListener(this, noticeLayout));
	}

	/**
	 * Adds the title bar with id 110, which the content frames' BELOW rules and
	 * showPortMoreLayout's offset depend on. Back and help clicks go to BackClickListener and
	 * HelpClickListener with this view.
	 */
	private void initHeadView(RelativeLayout rootLayout) {
		TitleBar titleBar = new TitleBar(this.getContext(), plugin);
		titleBar.setId(110);
		titleBar.setTitle(plugin.getString("charge_title"));
		titleBar.setOnBackClickListener(new BackClickListener(this));
		titleBar.setBackDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_back_normal.png"), plugin.getDrawable("dgc_back_pressed.png")));
		titleBar.setOnHelpClickListener(new HelpClickListener(this));
		titleBar.setHelpDrawable(DrawableUtil.createSelector(plugin.getDrawable("dgc_help_normal.png"), plugin.getDrawable("dgc_help_press.png")));
		rootLayout.addView(titleBar);
	}
}
