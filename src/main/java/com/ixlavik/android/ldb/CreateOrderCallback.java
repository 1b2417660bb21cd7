/*
 * Handles the server reply to an order-creation request and, when rescode is 0, starts an Alipay
 * payment through the "pay_alipay" plugin. The payment parameters come from the static map stored
 * by LdbDialogUtil.createNoMoneyDialog. A successful reply adds the order id, method id, shortfall
 * and pay source to that map before payWithAlipay runs. Any other rescode, or a reply that fails
 * to parse, shows a toast and reports ERROR to LdbDialogUtil.resultCallback when one is set.
 */
package com.ixlavik.android.ldb;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixlavik.lib.internal.RequestCallback;
import com.ixlavik.lib.internal.ServerError;
import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.plugin.interfaces.AbstractPaymentPlugin;
import com.ixlavik.lib.statistics.Count;
import com.ixlavik.lib.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CreateOrderCallback implements RequestCallback {
	
	final PaymentMethodItemClickListener outer;

	CreateOrderCallback(PaymentMethodItemClickListener outer) {
	    this.outer = outer;
	}
	
	@Override
	public void onSuccess(Object response) {
		AbstractPaymentPlugin plugin = (AbstractPaymentPlugin) outer.dialogUtil.pluginManager.getPlugin("pay_alipay");
		
		HashMap<String, Object> params = null;
		// When the shared parameters are empty, failure is reported to an existing callback and
		// the method returns.
		if(LdbDialogUtil.payParams != null && !LdbDialogUtil.payParams.isEmpty() && LdbDialogUtil.payParams.size() > 0){
			// params refers to the static map itself, not a copy, so the puts below change
			// LdbDialogUtil.payParams and their keys stay there for any later order.
			params = LdbDialogUtil.payParams;
		} else {
			if(LdbDialogUtil.resultCallback != null){
				LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR));
				return ;
			} else {
				return ;
			}
		}
		
		LogUtil.d("ldbDialogUtil", "createOrderid onSuccess object="+response.toString());
		
		String jsonString = response.toString();
		
		String msg = "创建订单失败";
		try {
			JSONObject resp = new JSONObject(jsonString);
			// getInt, getString and getJSONObject throw JSONException for a missing key, so a
			// reply without data reaches the catch block even when rescode is nonzero.
			int rescode = resp.getInt("rescode");
			msg = resp.getString("message");
			JSONObject data = resp.getJSONObject("data");
			
			if(rescode == 0){
				//success
				LogUtil.i("ldbDialogUtil","创建订单成功 ");
				// The id is kept on the dialog util's orderId field as well as put into params.
				outer.dialogUtil.orderId = (String) data.get("trans_id");
				
				// order.id is written only for a non-empty id, so an empty one leaves any order.id
				// from an earlier reply in the shared map.
				if(outer.dialogUtil.orderId!=null && !TextUtils.isEmpty(outer.dialogUtil.orderId)){
					params.put("order.id", outer.dialogUtil.orderId);
				}
				
				params.put("methodid", "31");

				// price is the shortfall, not the full price: for price 10 and balance "3" it is
				// 7.0.
				params.put("price", outer.dialogUtil.shortfall);
				params.put("pay_from", Count.VALUE_PAY_FROM_LDB);
				LogUtil.d("ldbDialogUtil", "LDB alipay parmas = "+params.toString());
				outer.dialogUtil.payWithAlipay(plugin, params);
			}else{
				LogUtil.i("ldbDialogUtil","创建订单失败");
				String toastMsg = msg;
				Toast.makeText(outer.dialogUtil.activity, toastMsg.toString(), Toast.LENGTH_LONG).show();
				if(LdbDialogUtil.resultCallback != null){
					LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,msg));
				}
			}
		} catch (JSONException e) {
			LogUtil.i("ldbDialogUtil","创建订单异常");
			e.printStackTrace();
			String toastMsg = msg;
			Toast.makeText(outer.dialogUtil.activity, toastMsg.toString(), Toast.LENGTH_LONG).show();
			if(LdbDialogUtil.resultCallback != null){
				LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,e.getMessage()));
			}
		}
	}
	
	@Override
	public void onFail(ServerError error) {
		// Report the failure only when a result callback is registered.
		if(LdbDialogUtil.resultCallback != null){
			LdbDialogUtil.resultCallback.onFailure(new PluginResult(PluginResult.Status.ERROR,error.toString()));
		}
	}
}
