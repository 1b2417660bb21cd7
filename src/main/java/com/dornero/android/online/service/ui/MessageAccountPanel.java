/*
 * Shows one account row: an icon, a label string from the plugin and, after it, the player's bound
 * phone number or, if none is bound, the last login nickname. All views are built in the
 * constructor, and the shown value is read once from the "user" plugin's extended values, so it is
 * not refreshed while the panel lives.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.UserInterface;
import com.dornero.android.online.service.impl.OnlineServicePlugin;

/**
 * 用户账户
 * 
 */
public final class MessageAccountPanel extends RelativeLayout {

    /**
     * Ids that let the layout rules chain the row from left to right: label RIGHT_OF icon, phone
     * RIGHT_OF label.
     */
    private final int ICON_ID = 0x3000;
    private final int LABEL_ID = 0x3001;
    private final int PHONE_ID = 0x3002;

    String panelName = "MessageAccountPanel";

    /**
     * Field initializers run before the constructor body, so plugin is already set when initViews
     * uses it.
     */
    OnlineServicePlugin plugin = OnlineServicePlugin.getInstance();

    RelativeLayout container;
    
    TextView phoneView;
    
    Button button;
    
    Context context;
    
    public MessageAccountPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    
    /**
     * 初始化控件
     */
    private void initViews() {
		
    	// Scales the 10-unit spacing to the screen through the plugin; it gives the container's
    	// side padding and the gap between the icon and the label.
    	int margin = OnlineServicePlugin.getInstance().fitToUI(10f);
    	
        container = new RelativeLayout(getContext());
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setPadding(margin, 0, margin, 0);
        // The container spans the panel's width and is centered vertically in it.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(container, lp);

        ImageView iconView = new ImageView(getContext());
        iconView.setId(ICON_ID);
        iconView.setBackgroundDrawable(plugin.getDrawable("dgc_ledou_account_icon.png"));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(iconView, lp);

        TextView contentTextView = new TextView(getContext());
        contentTextView.setId(LABEL_ID);
        contentTextView.setText(plugin.getString("dgc_chat_ledou_account_label"));
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTextView.setTextColor(plugin.getColor("heavy_gray"));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lp.leftMargin = margin;
        container.addView(contentTextView, lp);
        
        phoneView = new TextView(getContext());
        phoneView.setId(PHONE_ID);
        
        // The plugin found under "user" is cast to UserInterface; a plugin of another type there
        // would throw ClassCastException.
        final UserInterface userPlugin = (UserInterface) PluginManager.getDefault(null).findPlugin("user");
        String phone = (String) userPlugin.getExtendValue("PLAYER_PHONE_NUMBER");
        // TextUtils.isEmpty treats both null and "" as no bound phone, so either case falls back
        // to the nickname.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        } else { // 没绑定手机，则显示登录昵称
            String id = (String) userPlugin.getExtendValue("LAST_LOGIN_NICK_NAME");
            phoneView.setText(id);
        }
        phoneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        phoneView.setTextColor(plugin.getColor("light_orange"));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // No left margin is set, so the value sits right against the end of the label text.
        lp.addRule(RelativeLayout.RIGHT_OF, LABEL_ID);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        container.addView(phoneView, lp);
    }
    
}
