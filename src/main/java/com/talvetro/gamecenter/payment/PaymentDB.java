/*
 * Stores pending payment orders in the "payment" table of the shared DatabaseHelper database, one
 * row per order. On write, both the order id and the payment JSON pass through the StringCodec
 * singleton. saveRequestOrder and deleteRequestOrder match rows by encoded order id, so an id must
 * encode the same way each time for a delete to find its row. getAllPayments reads every row,
 * decodes the payment column and parses it into PaymentOrder objects.
 */
package com.talvetro.gamecenter.payment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvetro.gamecenter.util.DensityUtil;
import com.talvetro.gamecenter.bean.PaymentOrder;
import com.talvetro.gc.DatabaseHelper;
import com.talvetro.lib.data.Parser;
import com.talvetro.lib.data.ParserFactory;
import com.talvetro.lib.util.StringCodec;
import com.talvetro.lib.internal.LogUtil;

import java.util.ArrayList;

public class PaymentDB {

    private static final String TABLE_NAME = "payment";
    private static final String COLUMN_PAYMENT = "payment";
    private static final String COLUMN_ORDER_ID = "order_id";

    /**
     * Created once from the first context passed; later contexts are ignored.
     */
    private static PaymentDB instance;
    private DatabaseHelper dbHelper;
    private static StringCodec codec = StringCodec.getInstance();

    private PaymentDB(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public static PaymentDB getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentDB(context);
        }
        return instance;
    }

    /**
     * 保存本地暂存订单信息
     *
     * @param orderID     订单ID
     * @param paymentJson 支付信息
     */
    public void saveRequestOrder(String orderID, String paymentJson) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Values go in as bind arguments, and only constant names are concatenated. Failures
            // are swallowed and logged only in debug builds, so the caller cannot tell whether the
            // row was stored.
            db.execSQL("insert into " + TABLE_NAME + "(" + COLUMN_ORDER_ID
                            + "," + COLUMN_PAYMENT + ") values(?,?)",
                    new Object[]{codec.encode(orderID), codec.encode(paymentJson)});
            LogUtil.d("PaymentDB", "add orderId:" + orderID + " into check list");
        } catch (Exception e) {
            if (DensityUtil.DEBUG) {
                Log.e("paymentDB", "insert order error", e);
            }
        }
    }

    /**
     * 删除本次订单信息
     *
     * @param orderID 订单ID
     */
    public void deleteRequestOrder(String orderID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // endTransaction commits only if setTransactionSuccessful was reached, so an exception
        // during the delete rolls it back.
        db.beginTransaction();

        try {
            db.execSQL("delete from " + TABLE_NAME + " where "
                    + COLUMN_ORDER_ID + " = ?", new Object[]{codec.encode(orderID)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<PaymentOrder> getAllPayments(SQLiteDatabase db) {
        // Reads through a database handle supplied by the caller instead of one taken from the
        // helper.
        return queryPayments(db);
    }


    private static ArrayList<PaymentOrder> queryPayments(SQLiteDatabase database) {
        String sql = "select * from payment";
        ArrayList<PaymentOrder> list = new ArrayList<PaymentOrder>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws when the column is missing, and the outer catch
                // turns that into a null result.
                String json = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_PAYMENT));
                if (json != null) {
                    Parser task = ParserFactory.create(121,
                            codec.decode(json));
                    try {
                        // A row that fails to parse, or whose column is null, is skipped, so the
                        // list can be shorter than the row count.
                        list.add((PaymentOrder) task.parse());
                    } catch (Exception e) {
                        if(DensityUtil.DEBUG){
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Null, unlike an empty list, means the query itself failed.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public ArrayList<PaymentOrder> getAllPayments() {
        // The writable database is requested even though this path only reads.
        return queryPayments(dbHelper.getWritableDatabase());
    }
}
