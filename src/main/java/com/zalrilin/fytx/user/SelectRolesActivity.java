package com.zalrilin.fytx.user;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalrilin.fytx.UnionCommon;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectRolesActivity extends Activity {
	private SelectRoleAdapter mAdapter;
	private List<UserInfo> list;
	private ListView listView;
	private DBInterface db = new DBImpl();
	private UserInfo userInfo;
	private SharedPreferences preferences ;
	private SharedPreferences.Editor editor;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(this.getResources().getIdentifier("zalrilin_select_roles", "layout", this.getPackageName()));
		  Window window = this.getWindow();
           WindowManager.LayoutParams lParams = window.getAttributes();
           Display d = this.getWindowManager().getDefaultDisplay();
           lParams.width  = (int)(d.getWidth() * 0.9); //选择宽度
           lParams.height = (int)(d.getHeight() * 0.8);//选择高度
           init();
           
           Button bt = (Button)this.findViewById( this.getResources().getIdentifier("btn_close", "id", this.getPackageName()));
			bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UnionCommon.init(true, false, false);
					finish();
				}
			});
     }
	 private void init(){
		 //帐号绑定状态
		 preferences = this.getSharedPreferences("bindsucid", this.MODE_PRIVATE);
		 editor = preferences.edit();
		 listView = (ListView)this.findViewById(this.getResources().getIdentifier("enter_role_listview", "id", this.getPackageName()));
		 list = db.getUserInfo(this);
		 mAdapter = new SelectRoleAdapter(this, list);
		 listView.setAdapter(mAdapter);
		 mAdapter.notifyDataSetChanged();
		 if(list.size()<1){
			 Toast.makeText(this, "没有帐号记录，请联系客服",2).show();
		 }
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
					long arg3) {
				UserInfo userInfo = new UserInfo();
				userInfo.setOpenId(list.get(position).getOpenId());
				userInfo.setUserType(list.get(position).getUserType());
				
				AsyncHttpClient client = OwnerSdkHelper.newHttpClient();
				String uid = list.get(position).getOpenId();
				String url=  "https://service.game.example/client/get_zalrilin_user?ut="+ OwnerSdkHelper.login_type + "&lk="+uid;
				client.get(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
				         Log.e("owner", "statusCode=" + statusCode);
						try {
							JSONObject jObject = new JSONObject(content);
							int i=jObject.getInt("code");
							if (i == 0) {
                               String account = jObject.getString("u");
                               String password = jObject.getString("p");
        					   final String key = list.get(position).getOpenId();
		                        Cocos2dxHelper.setStringForKey("mangosanguo_temp_key", key);
                               if(account.equals("")== true)
                               {
                            	   String dd = Cocos2dxHelper.getStringForKey(list.get(position).getOpenId(), "none");
                            	   String[] str = dd.split("_su_");

                            	   if(str.length>1)
                            	   {
		                        	  Cocos2dxHelper.setStringForKey("mangosanguo_user_name", str[0]);
		                              Cocos2dxHelper.setStringForKey("mangosanguo_user_pwd", str[1]);
                            		  
                            	   }
  
                               }
                               else
                               {
		                               Cocos2dxHelper.setStringForKey("mangosanguo_user_name", account);
		                               Cocos2dxHelper.setStringForKey("mangosanguo_user_pwd", password);
                               }
                               
		                      UnionCommon.init(true, false, false);
							}
							else
							{
								Toast toast =  Toast.makeText(SelectRolesActivity.this, "没有帐号信息", Toast.LENGTH_LONG);
				                toast.show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						SelectRolesActivity.this.finish();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Log.e("owner--->失败", ""+content);
					}
				});
			}
		});
	 }
	
	private boolean toCheckBindUser(String content){
		try {
			JSONObject jObject = new JSONObject(content);
			int i=jObject.getInt("code");
			if (i == 1) {
				return true;
			}else{
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;	
	}
	 
}
