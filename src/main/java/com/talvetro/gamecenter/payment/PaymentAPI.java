/*
 * Manages the in-app product catalogue as a lazily created singleton. Products come either from a
 * local configuration, whose path is read through AssetFileReader from "products.txt", or, when
 * that path is empty, from the server "items" endpoint. loadProducts first tries a serialized list
 * in the private file "products", then falls back to parsing the configured path; when a check
 * fails it zeroes counts and posts a warning toast. The lookups run over the shared products list
 * through findItemByIdentifier, and the sync and consume callbacks replace or edit that list.
 * Results reach the app through the PaymentDelegate set with setDelegate.
 */
package com.talvetro.gamecenter.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.util.DensityUtil;
import com.talvetro.gamecenter.resource.Item;
import com.talvetro.gamecenter.resource.Product;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.parser.ItemListParser;
import com.talvetro.gc.PendingCallManager;
import com.talvetro.gc.AdSupportWriter;
import com.talvetro.lib.util.OrderIdGenerator;
import com.talvetro.lib.internal.AssetFileReader;
import com.talvetro.lib.internal.LogUtil;
import com.talvetro.lib.internal.RequestHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PaymentAPI {

    /**
     * Created on the first getInstance call and never reset, so later calls return it whatever
     * context they pass.
     */
    private static PaymentAPI instance;

    /**
     * Package-visible so the callback classes can notify it; while it is null, results are
     * dropped.
     */
    PaymentDelegate delegate;
    /**
     * Null until loadProducts or a server callback sets it; lookups see whichever list was
     * assigned last.
     */
    List<Item> products;
    private Context appContext;

    public static final String LOCAL_FILE_NAME = "products";
    private static final String TAG = "PaymentAPI";

    /**
     * Set once at construction; an empty string selects the server path in syncProducts and
     * syncProductsInternal and makes loadProducts return early.
     */
    private String localFilePath;

    /**
     * 返回Native的产品列表
     *
     * @param context 安卓上下文
     * @return 产品列表
     */
    @SuppressWarnings("unchecked")
    public List<Item> nativeItems(Context context) {
        List<Item> list = new ArrayList<Item>();
        if (!localFilePath.equals("")) {// 解析 assets 中的商品配置
            try {
                ItemListParser parser = new ItemListParser(localFilePath);
                // Stays true only while every parsed count is zero; any positive count clears it.
                boolean shouldCheck = true;
                list = (ArrayList<Item>) parser.parse();
                for (Item item : list) {
                    if (item.itemCount > 0) {
                        shouldCheck = false;
                    }
                    // Every item's count is zeroed, so even a list that passes the check never
                    // carries configured quantities.
                    item.itemCount = 0;
                }

                if (!shouldCheck) {
                    // 配置中的商品数量被篡改：提示用户并且不返回列表
                    DGCInternal.getInstance(context).runOnUiThread(new PaymentAPI$1(this, context));
                    // Null, not an empty list, marks a failed check; a parse exception instead
                    // returns the empty list created above.
                    list = null;
                }
            } catch (Exception e) {
                if (DensityUtil.DEBUG) {
                    e.printStackTrace();
                }
                Log.e(TAG, "parse products from assets file error.");
            }
        }
        return list;
    }

    /**
     * 加载产品列表
     *
     * @param context 安卓上下文
     */
    @SuppressWarnings("unchecked")
    private void loadProducts(final Context context) {
        // A non-empty previous list is cleared in place, even when the early return below follows,
        // so any holder of the old reference sees it empty.
        if (products == null || products.size() == 0) {
        } else {
            products.clear();
        }
        if (localFilePath.equals("")) {
            return;
        }
        products = new ArrayList<Item>();
        try {
            FileInputStream fis = context.openFileInput(LOCAL_FILE_NAME); // 读取私有数据目录下面的文件
            // The private file takes priority over the configured path; an empty stored list is
            // turned into an IOException so it takes the same fallback as a missing file.
            products = (ArrayList<Item>) AdSupportWriter.readObject(fis);
            if (products.size() == 0) {
                throw (new IOException("no products found in local stored file"));
            }
            boolean shouldCheck = true;
            String pkgVersionCode = DGCInternal.getInstance(context)
                    .getPkgVersionCode();
            Iterator<Item> iterator = products.iterator();
            while (iterator.hasNext()) {
                Item item = iterator.next();
                String myId = item.myId;
                // Items with no myId pass; an item whose myId differs from the current version
                // code loses its count. For example, myId "12" under version "13" ends with
                // itemCount 0.
                if (myId == null || myId.equals(pkgVersionCode)) {

                } else {
                    item.itemCount = 0;
                    shouldCheck = false;
                }
            }
            if (!shouldCheck) {
                DGCInternal.getInstance(context).runOnUiThread(new PaymentAPI$2(this, context));
            }
        } catch (IOException e) {
            if (DensityUtil.DEBUG) {
                e.printStackTrace();
            }
            try {
                // Same zero-count check as nativeItems, but the parsed list becomes the shared
                // products list and is kept even when the check fails.
                ItemListParser parser = new ItemListParser(localFilePath);
                boolean shouldCheck = true;
                products = (ArrayList<Item>) parser.parse();
                for (Item item : products) {
                    if (item.itemCount > 0) {
                        shouldCheck = false;
                    }
                    item.itemCount = 0;
                }
                if (!shouldCheck) {
                    DGCInternal.getInstance(context).runOnUiThread(new PaymentAPI$3(this, context));
                }
            } catch (Exception e1) {
                if (DensityUtil.DEBUG) {
                    e1.printStackTrace();
                }
                Log.e(TAG, "parse products from assets file error.");
            }
        }
    }

    // singleton
    private PaymentAPI(Context context) {
        // The configuration path is read once here; since the instance is never rebuilt, it stays
        // fixed for the life of the process.
        AssetFileReader fileUtil = new AssetFileReader(context);
        this.localFilePath = fileUtil.readString(LOCAL_FILE_NAME + ".txt");
        appContext = context;
    }

    @Deprecated
    public static PaymentAPI getInstance() {
        if (instance == null) {
            Context context = DGCInternal.getInstance().getContext();
            Log.w(TAG,
                    "PaymentAPI.getInstance() is deprecated ,you can call PaymentAPI.getInstance(Context) instead");
            // Throws IllegalStateException when DGCInternal holds no context yet; no instance is
            // created in that case.
            if (context == null) {
                throw new IllegalStateException(
                        "DGC.initialize() not called before");
            }
            instance = new PaymentAPI(context);
        }
        return instance;
    }

    /**
     * 以安卓上下文取得单例PaymentAPI对象
     *
     * @param context 安卓上下文
     * @return PaymentAPI单例对象
     */
    public static PaymentAPI getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to an Activity.
            instance = new PaymentAPI(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 设置PaymentDelegate回调对象
     *
     * @param delegate 内购回掉
     */
    public void setDelegate(PaymentDelegate delegate) {
        this.delegate = delegate;
    }

    public PaymentDelegate getDelegate() {
        return delegate;
    }

    public List<Item> productsList() {
        return products;
    }

    /**
     * 将后台服务器下来的原生对象转换成payable product
     *
     * @param item 后台对象
     * @return payable product
     */
    public static PayableProduct toPayableProduct(Item item) {
        // Type 1 marks a consumable. A type 2 product is owned only while expireDate in seconds,
        // times 1000, is not before the current time in milliseconds; any other type is owned
        // whenever itemCount is positive. Example: type 2, itemCount 1 and expireDate 100 give
        // 100000 ms, long past, so it is not owned.
        PayableProduct payableProduct = new PayableProduct();
        Product product = item.product;
        payableProduct.icon = product.icon;
        payableProduct.identifier = product.identifier;
        payableProduct.isConsumable = (1 == product.type);
        payableProduct.isOwned = (item.itemCount > 0)
                && (2 != product.type ? true : item.expireDate * 1000L >= System
                .currentTimeMillis());
        payableProduct.name = product.name;
        payableProduct.num = item.itemCount;
        payableProduct.price = product.price;
        payableProduct.enableCoinsPay = item.enableCoinsPay;
        payableProduct.isFree = item.isFree;
        return payableProduct;
    }

    /**
     * 同步商品列表的业务逻辑
     */
    public void syncProducts() {
        // Before DGC is initialised, the call is queued by name with PendingCallManager and the
        // delegate is not called.
        if (DGC.isInit() == false) {
            Log.w(TAG, "User not logged in, waiting for logging process done.");
            LogUtil.d(TAG, "当前未登录，syncProducts将被滞后调用");
            PendingCallManager.getInstance().addPendingCall("syncProducts", null, null);
            return;
        }

        loadProducts(appContext);
        // With a local configuration, the delegate gets the list synchronously; an empty list is
        // reported as error 10, the same code the server path uses on failure.
        if (!localFilePath.equals("")) {
            ArrayList<PayableProduct> tmpList = new ArrayList<PayableProduct>();
            ArrayList<Item> itemList = new ArrayList<Item>();
            for (Item item : products) {
                tmpList.add(toPayableProduct(item));
                itemList.add(item);
            }
            if (delegate != null) {
                if (itemList.size() > 0) {
                    delegate.onProductsSynced(tmpList);
                } else {
                    delegate.onProductsSyncFailed(new PaymentError(10));
                }
            }
            return;
        } else {
            // Without a local configuration, the result arrives later through PaymentAPI$4.
            RequestHelper.request("GET", "items", null, 257, 118,
                    new PaymentAPI$4(this));
            return;
        }

    }

    /**
     * 同步商品信息
     */
    public void syncProductsInternal() {
        // Unlike syncProducts, this skips the initialisation check and never calls the delegate;
        // it only refreshes products.
        loadProducts(appContext);
        if (!localFilePath.equals("")) {
            ArrayList<PayableProduct> tmpList = new ArrayList<PayableProduct>();
            ArrayList<Item> ProductList = new ArrayList<Item>();
            for (Item product : products) {
                tmpList.add(toPayableProduct(product));
                ProductList.add(product);
            }
        } else {// 本地没有商品配置时从服务器加载
            RequestHelper.request("GET", "items", null, 257, 118,
                    new PaymentAPI$5(this));
        }
    }

    /**
     * 消费一个商品的业务逻辑
     *
     * @param productIdentifier 商品识别ID
     * @param num               消费数量
     */
    public void consumeProduct(final String productIdentifier, final int num) {
        // The lookup uses the cached list, so consuming before any sync fails with error 10 and a
        // null product.
        final Item item = findItemByIdentifier(productIdentifier);
        if (item == null) {
            if (delegate != null) {
                delegate.onProductConsumeFailed(null, new PaymentError(10));
            }
            return;
        }
        final PayableProduct payable = PaymentAPI.toPayableProduct(item);
        // A product whose type is not 1 fails locally with error 7, and no request is sent.
        if (!payable.isConsumable) {
            if (delegate != null) {
                delegate.onProductConsumeFailed(payable, new PaymentError(7));
            }
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        // The server gets the product's internal id rather than the caller's identifier, and num
        // goes unchanged into count.
        params.put("product_id", item.product.id);
        params.put("count", String.valueOf(num));

        RequestHelper.request("POST", "items/consume",
                params, 4353, 117, new PaymentAPI$6(this, item, payable));

    }

    /**
     * 购买产品的业务逻辑
     *
     * @param productIdentifier 商品识别ID
     * @param activity          触发购买的activity节点
     */
    public void purchaseProduct(Activity activity, String productIdentifier) {
        // All work is handed to DGCInternal; nothing here updates products or calls the delegate.
        DGCInternal.getInstance(activity).openDeveloperPay(
                productIdentifier);
    }

    /**
     * 商品是否已拥有
     *
     * @param productIdentifier 商品识别Id
     * @return 是否拥有该商品
     */
    public boolean isProductOwned(String productIdentifier) {
        PayableProduct productPayable = findPayableProduct(productIdentifier);
        // Ownership is recomputed from the cached item on every call, so a subscription can turn
        // not owned without any sync.
        return productPayable != null ? productPayable.isOwned : false;
    }

    /**
     * 获取商品数量
     *
     * @param productIdentifier 商品识别Id
     * @return 商品数量
     */
    public int getProductCount(String productIdentifier) {
        PayableProduct item = findPayableProduct(productIdentifier);
        // An unknown identifier or an empty list gives 0.
        return item != null ? item.num : 0;
    }

    /**
     * 获取商品有效日期
     *
     * @param productIdentifier 商品识别Id
     * @return 商品有效日期
     */
    public Date getSubscriptionExpiryDate(String productIdentifier) {
        Item item = findItemByIdentifier(productIdentifier);
        // Only type 2 products have a date; other types and unknown identifiers give null.
        return (item != null && 2 == item.product.type ? new Date(
                item.expireDate * 1000L) // sec
                : null);
    }

    /**
     * 获取商品对象
     *
     * @param productIdentifier 商品识别Id
     * @return 商品对象
     */
    public Item findItemByIdentifier(String productIdentifier) {
        // A linear scan that returns the first match; a null productIdentifier never matches,
        // because equals is called on the stored identifier.
        List<Item> productList = this.products;
        if (productList == null || productList.size() == 0) {
            return null;
        }
        for (Item item : productList) {
            if (item.product.identifier.equals(productIdentifier)) {
                return item;
            }
        }
        return null;
    }

    private PayableProduct findPayableProduct(String productIdentifier) {
        Item findedItem = findItemByIdentifier(productIdentifier);
        return findedItem != null ? PaymentAPI.toPayableProduct(findedItem)
                : null;
    }

    public void getOffersPoints() {

    }

    public String spendPoints(CustomProduct product) {
        // Returns a new order id from OrderIdGenerator; no other work is done here.
        return OrderIdGenerator.generate();
    }

    public void spendPoints(String orderId) {

    }

    /**
     * 自定义产品兑换卡
     *
     * @param code    兑换码
     * @param product 自定义产品
     * @return String 兑换订单号
     */
    public String redeemCustomProduct(String code, CustomProduct product) {
        // The id is generated before the check, so a null product or a price of zero or less
        // throws RuntimeException and that id is never returned.
        String orderId = OrderIdGenerator.generate();
        if (product == null || product.price <= 0) {
            throw new RuntimeException("please check your params");
        }
        DGCInternal.getInstance().openPromote(code, orderId, product);
        return orderId;
    }

    /**
     * 使用游戏币兑换游戏产品卡
     *
     * @param code 兑换码
     */
    public void redeemProduct(String code) {
        DGCInternal.getInstance().openPromoteCode(code);
    }

    /**
     * 游戏内自定义产品购买
     *
     * @param quantity 购买数量
     * @param product  自定义产品
     * @return String 购买单号
     */
    public String buyCustomProduct(int quantity, CustomProduct product) {
        String orderId = OrderIdGenerator.generate();
        DGCInternal.getInstance().openDeveloperPayUser(quantity, orderId, product);
        return orderId;
    }

    /**
     * 显示充值界面
     *
     * @param info 充值相关信息
     * @return String 充值订单号
     */
    public String showChargeView(String info) {
        // A leading "9" sets charge order ids apart from the other ids returned here; for example,
        // a generated "123" becomes "9123".
        String orderId = "9" + OrderIdGenerator.generate();
        DGCInternal.getInstance().openDChargeAccount(info, orderId);
        return orderId;
    }
}
