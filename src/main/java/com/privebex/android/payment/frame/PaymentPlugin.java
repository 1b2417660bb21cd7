/*
 * Serves as the single entry point of the payment frame, from setup to the purchase result.
 * onInitialize creates the method store, string resources, database, item store, givens syncer and
 * pending-result queue, and the other methods rely on those fields being set. purchaseProduct
 * checks the item, filters its usable methods through MethodsSyncer, and picks either the
 * highest-priority method or a pay-list show type. It queues the caller's handler under a new
 * transaction ID and starts the payment activity with these values as extras.
 * onTransactionFinished reads the transaction ID and related values from an options Bundle,
 * records paid purchases, and passes the result to the queued handler. The payFinished flag allows
 * only one purchase at a time between the start of a purchase and its finish.
 */
package com.privebex.android.payment.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.privebex.android.payment.frame.bean.Item;
import com.privebex.android.payment.frame.bean.Product;
import com.privebex.android.payment.frame.support.Preloader;
import com.privebex.android.payment.frame.support.ServiceRegistry;
import com.privebex.android.payment.frame.support.StatsReporter;
import com.privebex.android.payment.frame.ui.PriveBexActivity;
import com.privebex.crypto.rsa.codec.RsaDecryptor;
import com.privebex.lib.bean.PaymentMethod;
import com.privebex.lib.config.LibConfig;
import com.privebex.lib.db.DatabaseHelper;
import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ApiClient;
import com.privebex.lib.internal.ResourceHelper;
import com.privebex.lib.internal.ResourceLoader;
import com.privebex.lib.plugin.PluginInfo;
import com.privebex.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.privebex.lib.plugin.interfaces.CmccPaymentInterface;
import com.privebex.lib.plugin.interfaces.DynamicPaymentPlugin;
import com.privebex.lib.plugin.interfaces.OnAppInitListener;
import com.privebex.lib.plugin.interfaces.OnPauseListener;
import com.privebex.lib.plugin.interfaces.OnResumeListener;
import com.privebex.lib.plugin.interfaces.PaymentFrameAbstract;
import com.privebex.lib.plugin.interfaces.PaymentInterface;
import com.privebex.lib.plugin.interfaces.PluginBaseInterface;
import com.privebex.lib.util.CryptoUtil;
import com.privebex.lib.util.FileUtil;
import com.privebex.lib.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;

/**
 * 支付插件/计费通道接入组件
 *
 */
public class PaymentPlugin extends PaymentFrameAbstract implements OnAppInitListener {

	/**
	 * 上一次支付方式ID的键
	 */
	public static final String LAST_METHOD_ID_KEY = "last_method_id";

	/**
	 * 上一次支付金额的键
	 */
	public static final String LAST_PAYMENT_PRICE_KEY = "last_payment_price";

	/**
	 * Show type sent when purchaseProduct has already chosen a method, so the intent also carries
	 * the method extra.
	 */
	public static final int SHOW_TYPE_NORMAL = 1; 

	/**
	 * Show type sent without a method extra, either because the item has no payConfig or because
	 * no filtered method has showIfPayListAllowed.
	 */
	public static final int SHOW_TYPE_PAY_LIST = 2;

	public static final int PLUGIN_STATE_ACTIVE = 1;

	public static final int PLUGIN_STATE_DONE = 2;

	/**
	 * Sentinel transaction ID: onTransactionFinished returns early for it on any non-OK status,
	 * after setting the last payment ID to -1.
	 */
	public static final int NO_TRANSACTION_ID = -211901085;

	private static final String LOG_TAG = "PaymentPlugin";

	private static final int DEFAULT_STATE = PLUGIN_STATE_ACTIVE;

	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static PaymentPlugin instance;

	private static final byte[] INSTANCE_LOCK = new byte[0];

	private DatabaseHelper database;

	private PaymentMethodStore methodStore;

	private ItemStore itemStore;

	private ResourceLoader stringResolver;
	
	private GivensSyncer givensSyncer;

	private PendingResultQueue pendingResults;

	/**
	 * Source of transaction IDs for the whole process; the first ID handed out is 10001, because
	 * enqueuePurchase increments the value before using it.
	 */
	private static int counter = 10000;

	/**
	 * Only stored by setCharegeOnce and read by getChargeOnce in this class.
	 */
	private boolean chargeOnce = true;

	/** 一次额外信息*/
	private String extraInfo;
	/**
	 * 当前交易是否已结束
	 */
	private boolean payFinished = true;
	/**
	 * 私有构造函数
	 */
	private PaymentPlugin() {
	}
	
	/**
	 * 获取单例
	 * @return
	 */
	public static PaymentPlugin getInstance() {
		// Double-checked locking: the outer check avoids taking the lock once the instance exists,
		// and the inner check stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (INSTANCE_LOCK) {
				if (instance == null) {
					instance = new PaymentPlugin();
				}
			}
		}

		return instance;
	}

	/**
	 * 根据计费点标识符查找计费点
	 * @param identifier 计费点标识符
	 * @return
	 */
	public Item findItemByIdentifier(String identifier) {
		return itemStore.findByIdentifier(identifier);
	}

	/**
	 * 根据商品类型查找计费点
	 * @param productType 商品类型
	 * @return
	 */
	public Item findItemByProductType(int productType) {
		return itemStore.findByProductType(productType);
	}

	/**
	 * 获取计费点
	 * @param itemIndex
	 * @return
	 */
	public Item findItemByIndex(int itemIndex) {
		return itemStore.getByIndex(itemIndex);
	}

	/**
	 * 获取计费点列表
	 * @return
	 */
	public ArrayList<Item> getItems() {
		return itemStore.getAll();
	}

	/**
	 * 获取支付方式列表
	 * @return
	 */
	public ArrayList<PaymentMethod> getMethods() {
		return methodStore.getAll();
	}

	/**
	 * 获取支付方式
	 * @param methodId
	 * @return
	 */
	public PaymentMethod getMethod(int methodId) {
		return methodStore.getById(methodId);
	}
	
	public boolean getChargeOnce() {
		return chargeOnce;
	}

	/**
	 * Increments the counter and registers the handler under the new value in one synchronized
	 * block, so two purchases can't get the same ID. onTransactionFinished later finds the handler
	 * by this ID.
	 */
	private int enqueuePurchase(String identifier, PluginResultHandler handler) {
		synchronized (this) {
			counter++;

			pendingResults.add(counter, identifier, handler);

			return counter;
		}
	}

	@Override
	public void setCharegeOnce(boolean onlyOnce) {
		this.chargeOnce = onlyOnce;
	}

	@Override
	public void setCustomVersion(String version) {
		AppEnvironment.getInstance().put("custom_version_key",
				version);
	}


	@Override
	public void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> clazz
			, PaymentMethod paymentMethod) {

		// 检查此插件是否已经注册
		PaymentMethod method = getMethod(paymentMethod.methodId);
		// A method ID that is already stored counts as a duplicate: the plugin is told it failed
		// with code 101, and nothing is registered.
		if (method != null) {
			// 通知插件注册失败
			((DynamicPaymentPlugin)PluginManager.getInstance(context)
					.get(paymentMethod.pluginName))
					.onFail(context, 101, "插件已经存在");
			if (LibConfig.DEBUG_MODE) {
				Log.d(LOG_TAG, "动态注册【" + paymentMethod.pluginName + "】,插件已经存在" );
			}
		} else {
			// 注册插件
			PluginInfo pluginInfo = new PluginInfo();
			pluginInfo.className = clazz.getName();
			pluginInfo.name = paymentMethod.pluginName;
			pluginInfo.version = "1.0";
			pluginInfo.description = paymentMethod.description;
			// The plugin info is registered before the success notice below, because that notice
			// looks the plugin up by this same name.
			PluginManager.getInstance(context).register(pluginInfo);


			// 注册支付方式
			methodStore.add(paymentMethod);

			// The method's flag is added to the supported flags before the server flag and server
			// limit are fetched, so those steps include the new method.
			MethodsSyncer.addSupportedFlags(paymentMethod.flag);

			MethodsSyncer.fetchServerFlag(true);
			MethodsSyncer.loadServerLimit(context);

			// 通知插件注册成功
			((DynamicPaymentPlugin)PluginManager.getInstance(context)
					.get(paymentMethod.pluginName)).onSuccuess(context, "");
			if (LibConfig.DEBUG_MODE) {
				Log.d(LOG_TAG, "动态注册【"+paymentMethod.pluginName+"】成功");
			}
		}
	}

	/**
	 * Maps the result status to what happens to the queued handler: OK also records the sale, and
	 * CREATED_ORDER keeps the handler for a later call.
	 */
	public void onTransactionFinished(PaymentInterface payPlugin, Bundle options, PluginResult result, int res) {
		int transactionId = options.getInt("transaction_id");
		int methodId = options.getInt("method");
		String identifier = options.getString("identifier");
		float totalMoney = options.getFloat("price");
		Status status = result.getStatus();

		if (LibConfig.DEBUG_MODE) {
			Log.i(LOG_TAG, "end transaction [id=" 
					+ transactionId + ", method=" 
					+ methodId + ", identifier=" 
					+ identifier + ", status=" 
					+ status + "]");
		}

		// For the sentinel ID, a non-OK result touches neither the queue nor payFinished. An OK
		// result goes on through the normal path below.
		if (transactionId == NO_TRANSACTION_ID && status != Status.OK) {
			AppEnvironment.getInstance().setLastPaymentId(-1l);
			return;
		}

		PluginResultHandler callback = null;
		// The handler is removed from the queue, so a second OK call for the same ID finds no
		// handler to notify.
		if (status == Status.OK) {
			callback = pendingResults.take(transactionId);
			Bundle orderInfo = options.getBundle("order_details");
			orderInfo.putString("product_id", options.getString("product_id"));
			orderInfo.putString("extral_info", extraInfo == null ? "" : extraInfo);

			// 记录短信计费结果
			if (orderInfo.containsKey("sms_statue")) {
				// sms_statue must hold an integer string. A non-numeric value throws
				// NumberFormatException out of this method before the handler is called.
				int statue = Integer.parseInt(orderInfo.getString("sms_statue"));
				StatsReporter.report(statue, methodId,totalMoney);
			}

			// add paid record
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
			// Each paid transaction adds one row, and getTotalPaidAmount sums these rows.
			database.execSql("INSERT INTO p_paid_records(_date, _method, _amount_paid) VALUES(?, ?, ?)",
					new Object[] {time, methodId, totalMoney });

			// Marks the identifier purchased in the item store and lets the givens syncer react to
			// the same purchase.
			itemStore.markPurchased(identifier);
			givensSyncer.onProductPurchased(identifier);

			// 执行回调
			PurchaseFinisher.finish(options, payPlugin);
		} else if (status == Status.WAIT) {
			if(LibConfig.DEBUG_MODE){
				Log.i(LOG_TAG, "wait server callback~");
			}
			// WAIT also removes the handler, so any later result for this transaction ID reaches
			// no handler.
			callback = pendingResults.take(transactionId);
		} else if (status == Status.CREATED_ORDER){
			// 订单已创建，保留回调等待最终结果
			callback = pendingResults.peek(transactionId);
			
		}else {
			// All other statuses, errors included, remove the handler. Only CREATED_ORDER uses
			// peek and leaves the handler queued.
			callback = pendingResults.take(transactionId);
		}
		if(callback != null) {
			callback.onHandlePluginResult(result);
		}
		// Reset on every path except the early sentinel return, which allows the next
		// purchaseProduct call to proceed.
		payFinished = true;
		LogUtil.debug(LOG_TAG, "onTransactionFinished isPayFinish :"+payFinished);
	}

	/**
	 * Returns ERROR when either the item or its product is missing. With a null callback, the
	 * result is built and then dropped.
	 */
	@Override
	public void getProductInfoByIdentifier(String identifier,
			PluginResultHandler callback) {
		PluginResult result = null;
		Item item = findItemByIdentifier(identifier);
		Product product = item != null ? item.product : null;

		if (product != null) {
			result = PluginResult.from(product);
		} else {
			result = new PluginResult(Status.ERROR,
					"getProductInfoByIdentifier is error");
		}

		if (callback != null) {
			callback.onHandlePluginResult(result);
		}
	}

	/**
	 * 支付实现
	 * @param activity
	 * @param identifier  价格标示
	 * @param price
	 * @param desc
	 * @param extraInfo
	 * @param serverOrderSingle
	 * @param point
	 * @param result
	 */
	@Override
	public void purchaseProduct(Activity activity, String identifier, float price,
			String desc, String extraInfo, String serverOrderSingle, int point, PluginResultHandler result) {

		PluginResult pluginResult;
		PluginResultHandler callback;
		LogUtil.debug(LOG_TAG, "purchaseProduct start isPayFinish:"+payFinished);
		// A second call while a purchase is running returns at once, without calling the handler.
		if(!payFinished){
			Log.w(LOG_TAG,"上一笔交易未完成，不能进行下一笔交易!");
			return;
		}
		// Set before any check, so each early return below must set it back to true.
		payFinished = false;
		
		Log.i(LOG_TAG, "purchaseProduct(Activity, String, String, String, PluginResultHandler)");
		Log.i(LOG_TAG, "identifier="+identifier);

		// 添加到交易列表中，并获取transactionId
		int transactionId = enqueuePurchase(identifier, result);
		if (LibConfig.DEBUG_MODE) {
			Log.i(LOG_TAG, "begin transaction " 
					+ transactionId + ", identifier=" + identifier);
		}

		callback = result;

		// 是否已找到当前所选的item
		Item item = findItemByIdentifier(identifier);
		if (item == null) {
			pluginResult = new PluginResult(Status.ERROR, getString("payment_item_not_found"));
			makeToast(pluginResult.getMessage());
			if (callback != null) {
				callback.onHandlePluginResult(pluginResult);
			}
			payFinished = true;
			LogUtil.debug(LOG_TAG, "not item isPayFinish:"+payFinished);
			return;
		}

		// 如果该商品已经购买
		if (item.isOwned) {
			pluginResult = new PluginResult(Status.OK, getString("product_already_owned"));
			makeToast(pluginResult.getMessage());
			if (callback != null) {
				callback.onHandlePluginResult(pluginResult);
			}
			payFinished = true;
			LogUtil.debug(LOG_TAG, "isOwned isPayFinish:"+payFinished);
			return;
		} 

		// 找可用的方式
		MethodsSyncer syncer = new MethodsSyncer(item);
		// The empty result is handled here: the carrier version always ends in ERROR, while the
		// standard version may go on to the pay list.
		ArrayList<PaymentMethod> methods = syncer.filterMethods();
		// 没有可用的方式
		if (methods.size() == 0) {
			String isCarrierVersion = AppEnvironment.getInstance()
					.getString("is_carrier_version");
			// Only the exact string "true", in any letter case, selects the carrier version.
			if (isCarrierVersion.equalsIgnoreCase("true")) { // 运营商版
				pluginResult = new PluginResult(Status.ERROR, getString("carrier_pay_out_limit"));
				makeToast(pluginResult.getMessage());
				if (callback != null) {
					callback.onHandlePluginResult(pluginResult);
				}
				payFinished = true;
				LogUtil.debug(LOG_TAG,"pay_method is 0 isPayFinish:"+payFinished);
				return;
			} else {
				// 标准版处理计费列表
				long paylistServerFlag = ((Long) AppEnvironment
						.getInstance().get("supported_p_list"))
						.longValue();
				if (paylistServerFlag == 0L || !item.allowPayList) {
					pluginResult = new PluginResult(Status.ERROR, getString("no_propriate_pay_method"));
					makeToast(pluginResult.getMessage());
					if (callback != null) {
						callback.onHandlePluginResult(pluginResult);
					}
					payFinished = true;
					LogUtil.debug(LOG_TAG,"pay_method is 0 isPayFinish:"+payFinished);
					return;
				}
			}

		}

		// 方式
		PaymentMethod selectedMethod = null;

		int showType=SHOW_TYPE_NORMAL;
		
		// 计费点是否允许计费列表
		if (item.allowPayList) {
			// 判断是否有可计费列表方式
			if (item.payConfig == null || item.payConfig.size() == 0) {
				// The item has no payConfig, so no method is preselected.
				showType=SHOW_TYPE_PAY_LIST;
			} else {
				List<PaymentMethod> list = new ArrayList<PaymentMethod>();
				for (PaymentMethod m : methods) {
					if (m.showIfPayListAllowed) {
						list.add(m);
					}
				}
				// 有可计费列表方式
				if (!list.isEmpty()) {
					// Picks the highest priority among the methods that have showIfPayListAllowed.
					// The strict comparison lets the earlier one win a tie, so for priorities 3,
					// 5, 5 the method at index 1 is chosen.
					selectedMethod = list.get(0);
					for (int i = 1; i < list.size(); i++) {
						PaymentMethod m = list.get(i);
						if ((selectedMethod.priority < m.priority)){
							selectedMethod = m;
						}
					}
					if (LibConfig.DEBUG_MODE) {
						Log.i(LOG_TAG, "enter pay...methodId=" + selectedMethod.methodId);
						Log.i(LOG_TAG, "enter pay...method->plugin=" + selectedMethod.pluginName);

					}
				}else{
					showType=SHOW_TYPE_PAY_LIST;
				}
			}

		} else {
			// 选择优先级最高的方式
			selectedMethod = methods.get(0);
			for (int i = 1; i < methods.size(); i++) {
				PaymentMethod m = methods.get(i);
				if ((selectedMethod.priority < m.priority)) {
					selectedMethod = m;
				}
			}
			if (LibConfig.DEBUG_MODE) {
				Log.i(LOG_TAG, "enter pay...methodId=" + selectedMethod.methodId);
				Log.i(LOG_TAG, "enter pay...method->plugin=" + selectedMethod.pluginName);
			}
		} 

		// 显示计费点界面
		this.extraInfo = extraInfo;
		Intent intent = new Intent(getApplicationContext(), PriveBexActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("identifier", item.product.identifier);
		if (selectedMethod != null) {
			intent.putExtra("method", selectedMethod.methodId);
		}
		intent.putExtra("server_id", serverOrderSingle);
		intent.putExtra("extral_info", extraInfo);
		intent.putExtra("desc_online", desc);
		intent.putExtra("methods_count", 1);
		intent.putExtra("transaction_id", transactionId);
		intent.putExtra("show_type", showType);
		// The caller's price is sent, not the item's product price.
		intent.putExtra("price", price);
		intent.putExtra("point", point);

		getApplicationContext().startActivity(intent);
	}

	/**
	 * 这个计费点现在能用的支付方式 (与 purchaseProduct 同样的过滤); 没有这个计费点时为空.
	 */
	public ArrayList<PaymentMethod> getAvailableMethods(String identifier) {
		Item item = findItemByIdentifier(identifier);
		// A missing item gives a new empty list rather than null.
		return item == null ? new ArrayList<PaymentMethod>() : new MethodsSyncer(item).filterMethods();
	}

	/**
	 * 以指定的支付方式购买, 价格为商品价乘以 discount; 该方式现在不能用时以 ERROR 结束.
	 */
	public void purchaseProduct(Activity activity, String identifier, int methodId, float discount,
			PluginResultHandler result) {
		Item item = findItemByIdentifier(identifier);
		PaymentMethod method = getMethod(methodId);
		// ERROR with method_not_supported covers a running purchase as well as a missing item, a
		// missing method or a method that is not available now. The check uses
		// PaymentMethod.equals.
		if (!payFinished || item == null || method == null || !getAvailableMethods(identifier).contains(method)) {
			if (result != null) {
				result.onHandlePluginResult(new PluginResult(Status.ERROR, getString("method_not_supported")));
			}
			return;
		}
		// Unlike the other overload, the flag changes only after every check has passed, so no
		// early path has to reset it.
		payFinished = false;
		int transactionId = enqueuePurchase(identifier, result);
		Intent intent = new Intent(getApplicationContext(), PriveBexActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("identifier", identifier);
		intent.putExtra("method", methodId);
		intent.putExtra("methods_count", 1);
		intent.putExtra("transaction_id", transactionId);
		intent.putExtra("show_type", SHOW_TYPE_NORMAL);
		// Discounted price, for example a product price of 6.0 with a discount of 0.5 gives 3.0.
		// The point extra is always 2 here.
		intent.putExtra("price", item.product.price * discount);
		intent.putExtra("point", 2);
		getApplicationContext().startActivity(intent);
	}

	@Override
	public boolean isProductPurchased(String identifier) {
		try {
			// Any exception in this block, for example from the cast or from using a null plugin,
			// is printed and falls through to the item store's answer.
			CmccPaymentInterface tempPluginCm = (CmccPaymentInterface) PluginManager.getInstance((Context) null).get("pay_cm");
			//支持云基地时判断是否已开通
			Item item=itemStore.findByIdentifier(identifier);
			if(item!=null && item.payConfig!=null){
				// Only the "cm" entry of the item's payConfig is checked. An active flag for its
				// non-empty cmCode counts as purchased.
				Map<String, Object> config = item.payConfig.get("cm");
				if (config != null) {
					String cmCode = (String) config.get("cmCode");
					if (cmCode != null && !cmCode.equals("")) {
						boolean active = tempPluginCm.getActivateFlag(cmCode);
						if (active) {
							return true;
						}
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        return itemStore.isPurchased(identifier);	
	}

	public String getString(String key) {
		// Needs onInitialize to have loaded the strings first.
		return stringResolver.getString(key);
	}

	@Override
	public void showRedeemView(final Activity activity, final PluginResultHandler callback) {
		// Runs on whatever post schedules onto, with this instance given to the task.
		post(new ShowRedeemTask(this, activity, callback));
	}

	@Override
	public void getRedeemResult(final Activity activity, final PluginResultHandler callback,
			final String code) {
		post(new RedeemCodeTask(this, activity, code, callback));
	}

	/**
	 * Sets the fields in this order: purchase, lookup and finish methods depend on them, and
	 * pendingResults is created near the end. ItemStore gets this instance only after the database
	 * and strings exist.
	 */
	@Override
	protected void onInitialize(Context context) {
		//注册支付方式
		methodStore = new PaymentMethodStore(context);

		// 将支付方式版本加到提交参数里
		initRequestPayMate();

		MethodsSyncer.saveEnabledMethods();

		MethodsSyncer.syncPriorityAsync();

		MethodsSyncer.syncLimitAsync();
		
		// 加载字符串
		stringResolver = new ResourceLoader(context);
		stringResolver.load("privebex/payment", "string", new String[] { "values.xml" });
		stringResolver.init();

		// 初始化数据库
		database = new DatabaseOpener(context).open();

		// 预加载
		Preloader.preload();


		ServiceRegistry.getInstance().start();

		itemStore = new ItemStore(this);
		itemStore.load();
		
		//物品赠送 初始化
		givensSyncer = new GivensSyncer(context);
		givensSyncer.syncGivens();
		

		pendingResults = new PendingResultQueue();

		// 开始
		AppInitializer.init();
	}

	/**
	 * 修改支付方式
	 *
	 * @param model
	 */
	public void modifyPaymentMethod(PaymentMethod model) {
		methodStore.update(model);
	}

	/**
	 * 读取支付方式版本信息并合并到 p_meta 中
	 */
	private void initRequestPayMate() {
		Activity activity = AppEnvironment.getInstance().getCurrentActivity();

		Map<String, String> data = readPayVersion(activity);
		// Adds to any existing p_meta map instead of replacing it, so older keys stay and keys
		// from the version file overwrite entries with the same name.
		Map<String, String> mateMap = (Map<String, String>) AppEnvironment
				.getInstance().get("p_meta");
		if (mateMap == null) {
			mateMap = new HashMap<String, String>();
		}

		mateMap.putAll(data);
		AppEnvironment.getInstance().put("p_meta", mateMap);
	}

	public DatabaseHelper getHandler() {
		return database;
	}

	@Override
	public float getTotalPaidAmount() {
		double amount = 0f;
		// A query failure inside getDouble is swallowed, leaving 0. The double sum is narrowed to
		// float on return.
		Cursor cursor = database.rawQuery("SELECT SUM(_amount_paid) FROM p_paid_records", null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				try {
					amount = cursor.getDouble(0);
				} catch (Exception e) {
				}
			}
			cursor.close();
		}

		return (float) amount;
	}
	
	@Override
	public void onAppInit(Activity activity) {
	}
	
	@Override
	public String getGivensForProduct(String productIdentifier) {
		return givensSyncer.getGivensForProduct(productIdentifier);
	}
	
	public String getCurrentGivensId() {
		return givensSyncer.getGivensId();
	}

	@Override
	public void getGivensListForProduct(PluginResultHandler callback) {
		givensSyncer.getGivensListForProduct(callback);
	}

	/**
	 * Reads a JSON array of encrypted chunks. Each chunk is decoded, decrypted with the publicKey
	 * string resource and appended, then the text is URL-decoded and parsed as properties. If any
	 * step throws, the raw asset text is parsed as properties instead, and empty content gives an
	 * empty map.
	 */
	private Map<String, String> readPayVersion(Activity activity) {

		ResourceHelper resourceHelper = ResourceHelper.get(activity);

		String content = resourceHelper
				.readAsset("privebex/payment/payVersion_config.dat");

		Map<String, String> versionData = new HashMap<String, String>();
		if (!content.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(content);
				String publicKey = resourceHelper.getString("publicKey");
				StringBuilder sb = new StringBuilder(2048);
				int count = jsonArray.length();
				RsaDecryptor decryptor = new RsaDecryptor();
				for (int i = 0; i < count; ++i) {
					byte[] sub = decryptor.decode(jsonArray.getString(i));
					sub = CryptoUtil.decrypt(sub, publicKey);
					sb.append(new String(sub));
				}

				// The single-argument decode uses the platform default encoding.
				String decoded = URLDecoder.decode(sb.toString());

				if (LibConfig.DEBUG_MODE) {
					Log.i("RSA", "privebex/payVersion_config.dat: "+decoded);
				}

				InputStream inputStream = new ByteArrayInputStream(
						decoded.getBytes());

				Properties properties = new Properties();
				properties.load(inputStream);
				Set<Object> keys = properties.keySet();
				// Keys and values are copied as strings into the returned map. A duplicate key in
				// the text keeps only the last value, as Properties does.
				for (Object o : keys) {
					String key = String.valueOf(o);
					String v = String.valueOf(properties.get(key));
					versionData.put(key, v);
				}

			} catch (Exception e) {
				// 未加密时按明文解析
				try {
					InputStream inputStream = new ByteArrayInputStream(
							content.getBytes());

					Properties properties = new Properties();
					properties.load(inputStream);
					Set<Object> keys = properties.keySet();
					for (Object o : keys) {
						String key = String.valueOf(o);
						String v = String.valueOf(properties.get(key));
						versionData.put(key, v);
					}
				} catch (Exception e1) {
					// empty data
					e1.printStackTrace();
				}
			}
		}
		return versionData;
	}

	private void requestHelpContent() {
		Context context = getApplicationContext();
		// A stored version that is empty or not an integer becomes "1". For example "abc" becomes
		// "1", while "3" is sent as is.
		File file = context.getFileStreamPath("pay_help_version");
		String version = FileUtil.readText(file);
		if (!TextUtils.isEmpty(version)) {
			try {
				Integer.parseInt(version);
			} catch (Exception e) {
				if (LibConfig.DEBUG_MODE) {
					e.printStackTrace();
				}
				version = "1";
			}
		} else {
			version = "1";
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", version);
		params.put("auth_game_type", (String)AppEnvironment.getInstance().getString("game_type"));
		params.put("cli_ver", (String)AppEnvironment.getInstance().getString("sdk_version"));

		// The result is handled by HelpContentCallback, which receives this instance and the
		// application context.
		ApiClient.request("GET", "paymentprofile/help",
				params, 1048832, null, new HelpContentCallback(
						this, context));
	}

	public String getHelpContent() {
		// A help file stored in app files takes precedence. Otherwise the bundled asset is read as
		// UTF-8, and any read error gives an empty string.
		File file = getApplicationContext().getFileStreamPath("pay_help.html");
		if (file.exists()) {
			return FileUtil.readText(file);
		} else {
			String ret = "";
			try {
				ret = FileUtil.readStream(getApplicationContext().getAssets().open(
						"privebex/payment/pay_help.html"), "UTF-8");
			} catch (Exception e) {
				// This exception has been ignored.
			}
			return ret;
		}
	}

	@Override
	public Map<String, Object> getPayConfig(int methodId) {
		Map<String, Object> config = null;
		PaymentMethod method = getMethod(methodId);
		// Always reads payConfig from the item at index 0, whatever item is being bought.
		Item item = findItemByIndex(0);
		if (item != null && item.payConfig != null) {
			config = item.payConfig.get(method.payConfigKey);
		}
		// Returns a new empty map rather than null when nothing matches.
		if (config == null) {
			config = new HashMap<String, Object>();
		}
		return config;
	}

	@Override
	public void onUserLogin() {
		if (LibConfig.DEBUG_MODE) {
			Log.i(LOG_TAG, "onUserLogin");
		}
		// The item cache is cleared and the session refreshed before stored orders are restored
		// for the new user.
		ItemStore.clearCache();
		UserSessionManager.refresh();

		PurchaseFinisher.restoreOrders(database, getApplicationContext());
	}
	
	@Override
	public void onResume(final Activity activity) {
		// Posts one task per plugin. The instanceof check passes on only plugins that really
		// implement the listener interface.
		for (PluginBaseInterface p : PluginManager.getInstance((Context) null)
				.getPluginsOf(OnResumeListener.class)) {
			final PluginBaseInterface plugin = p;
			if (plugin instanceof OnResumeListener) {
				post(new ResumeNotifyTask(this, plugin, activity));
			}
		}

	}
	
	@Override
	public void onPause(Activity activity) {
		// Same scheme as onResume, for pause listeners.
		for (PluginBaseInterface p : PluginManager.getInstance((Context) null)
				.getPluginsOf(OnPauseListener.class)) {
			final PluginBaseInterface plugin = p;
			if (plugin instanceof OnPauseListener) {
				post(new PauseNotifyTask(this, plugin, activity));
			}
		}
	}
}
