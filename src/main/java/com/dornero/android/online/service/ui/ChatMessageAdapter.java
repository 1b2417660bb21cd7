/*
 * Builds the rows of a chat conversation list in code, with one row layout for the user's own
 * messages and one for customer-service messages. getItemViewType sorts each message by its isSelf
 * flag, and getView uses that type to choose a row builder the first time a row is made. Both
 * builders give the time and content TextViews the same fixed ids, so getView can find them and
 * cache them in a ViewHolder kept as the row's tag. When reusing a row, getView only rebinds the
 * text and decides whether the timestamp shows, hiding it when a message comes less than two
 * minutes after the one before it.
 */
package com.dornero.android.online.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.s1.lib.utils.DeviceInfo;
import com.dornero.android.online.service.impl.OnlineServicePlugin;
import com.dornero.android.online.service.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话界面的消息列表适配器
 * 
 */
public final class ChatMessageAdapter extends BaseAdapter {

	/**
	 * View-type values returned by getItemViewType; they must stay within 0 to getViewTypeCount()
	 * - 1 because the ListView uses them to sort recycled rows by layout.
	 */
	private static final int TYPE_SELF = 0;
	private static final int TYPE_SERVICE = 1;
    /**
     * Ids set on child views in code so that findViewById in getView and the RelativeLayout
     * LEFT_OF/RIGHT_OF rules can refer to them; they only need to be unique within one row.
     */
    private static final int TIME_VIEW_ID = 100;
    private static final int SERVICE_ICON_ID = 101;
    private static final int CONTENT_VIEW_ID = 102;
    private static final int AVATAR_CONTAINER_ID = 103;
	/**
	 * Holds the list passed in by the caller, so later changes to that list show up after
	 * notifyDataSetChanged.
	 */
	private List<ChatMessage> messages;
	private Context context;		
	/**
	 * Source of the avatar and bubble drawables and of the service text color.
	 */
	private OnlineServicePlugin plugin;

	public ChatMessageAdapter(Context context, 
			List<ChatMessage> messages, OnlineServicePlugin plugin) {
		this.context = context;
		this.messages = messages;
		this.plugin = plugin;
	}
	
	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * The position itself serves as the row id, so ids are not stable when messages are inserted
	 * or removed.
	 */
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * The ListView passes getView a convertView built for the same type, so a self row is never
	 * rebound to a service message or the other way round.
	 */
	public final int getItemViewType(int position) {
		ChatMessage chatMessage = messages.get(position);
		return chatMessage.isSelf ? TYPE_SELF : TYPE_SERVICE;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return, here TYPE_SELF and
	 * TYPE_SERVICE.
	 */
	public final int getViewTypeCount() {
		return 2;
	}
	
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
		// The first row has no previous message, so sameTime stays false and its timestamp always
		// shows.
		ChatMessage previousMessage = null;
    	if (position > 0) {
    		previousMessage = messages.get(position - 1);
    	}
    	ChatMessage currentMessage = messages.get(position);
    	boolean sameTime = false;
		if (previousMessage != null){ 
			// Times are in milliseconds; with the previous message at 10:00:00, one at 10:01:30
			// differs by 90000 < 120000 and hides its time, while one at 10:02:00 differs by
			// exactly 120000 and shows it.
			sameTime = (currentMessage.time - previousMessage.time) < 2 * 60 * 1000;
		}
    	ViewHolder viewHolder = null;
        // A new row is built only when none is offered for reuse; the type picks the builder, and
        // the ViewHolder then saves the two findViewById lookups for later reuse.
        if (convertView == null) {
        	int itemViewType = getItemViewType(position);
        	switch (itemViewType) {
			case TYPE_SELF:
				convertView =  createSelfItemView();
				break;
			case TYPE_SERVICE:
				convertView =  createServiceItemView();
				break;
			default:
				break;
			}
        	viewHolder = new ViewHolder();
        	viewHolder.timeView = (TextView) convertView.findViewById(TIME_VIEW_ID);
        	viewHolder.contentView = (TextView) convertView.findViewById(CONTENT_VIEW_ID);
        	convertView.setTag(viewHolder);
        } else {
        	// Reused rows were tagged when first built, so the holder is always present here.
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = messages.get(position);
        // Visibility is set both ways on every call, because a reused row keeps whatever
        // visibility it had for its previous message.
        if (!sameTime) {        	
        	viewHolder.timeView.setVisibility(View.VISIBLE);
        	// The formatter uses the default locale and time zone, so the same message can show
        	// different clock times on devices set to different zones.
        	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	viewHolder.timeView.setText(format.format(new Date(message.time)));
        } else {
        	// GONE rather than INVISIBLE, so the row gives up the space the time line would take.
        	viewHolder.timeView.setVisibility(View.GONE);
        }
        viewHolder.contentView.setText(message.content);
        return convertView;
    }

    /**
     * 创建自己的消息的View
     */
    private View createSelfItemView() {
		// Vertical layout: a centered time line on top, then a RelativeLayout with the avatar at
		// the right and the text bubble just to its left.
		LinearLayout root = new LinearLayout(context);
    	root.setOrientation(LinearLayout.VERTICAL);

		// 10dp in pixels; the full value pads the row and sets the gap above the bubble, and half
		// of it pads and spaces the message text inside the bubble.
		int margin = DeviceInfo.dpToPx(context, 10);
		root.setPadding(margin, margin, margin, margin);
		
		TextView timeView = new TextView(context);
		timeView.setTextColor(Color.parseColor("#FFa8a8a8"));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeView.setGravity(Gravity.CENTER);
		timeLp.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(timeView, timeLp);
		
		RelativeLayout itemRoot = new RelativeLayout(context);

		LinearLayout iconHolder = new LinearLayout(context);
		iconHolder.setOrientation(LinearLayout.VERTICAL);
		
		ImageView icon = new ImageView(context);
		icon.setBackgroundDrawable(plugin.getDrawable("dgc_me_default_icon.png"));
		
		// The time view gets its id here, before the row is returned, so that getView's
		// findViewById(TIME_VIEW_ID) finds it.
		timeView.setId(TIME_VIEW_ID);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconLp.gravity = Gravity.CENTER_HORIZONTAL;
		iconHolder.addView(icon, iconLp);
		
		// The avatar container needs its id before the bubble's LEFT_OF rule below refers to it.
		iconHolder.setId(AVATAR_CONTAINER_ID);
		RelativeLayout.LayoutParams iconHolderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconHolderLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		iconHolderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		itemRoot.addView(iconHolder, iconHolderLp);
		
		LinearLayout contentContainer = new LinearLayout(context);
		contentContainer.setBackgroundDrawable(plugin.getDrawable("dgc_chat_right_bg.9.png"));
		
		TextView textView = new TextView(context);
		textView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
		textView.setId(CONTENT_VIEW_ID);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.parseColor("#FF505050"));
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.leftMargin = margin / 2;
		textViewLp.topMargin = margin / 2;
		textViewLp.rightMargin = margin / 2;
		textViewLp.bottomMargin = margin / 2;
		contentContainer.addView(textView, textViewLp);
		
		RelativeLayout.LayoutParams contentContainerLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LEFT_OF places the bubble directly left of the avatar; both are pinned to the top, so a
		// tall bubble grows downward beside the avatar.
		contentContainerLp.addRule(RelativeLayout.LEFT_OF, AVATAR_CONTAINER_ID);
		contentContainerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		itemRoot.addView(contentContainer, contentContainerLp);
		
		LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// itemRoot wraps its content, so RIGHT gravity pushes the whole bubble and avatar group to
		// the right edge of the row.
		itemLp.gravity = Gravity.RIGHT;
		itemLp.topMargin = margin;
		root.addView(itemRoot, itemLp);
		
		return root;
    }
    
    /**
     * 创建客服的消息的View
     */
    private View createServiceItemView() {    	
    	// Mirror of the self row: the avatar sits at the left, the bubble to its right, and the
    	// message text uses the plugin's light_orange color.
    	LinearLayout root = new LinearLayout(context);
    	root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.TRANSPARENT);
				
		int margin = DeviceInfo.dpToPx(context, 10);
		root.setPadding(margin, margin, margin, margin);
		
		TextView timeView = new TextView(context);
		timeView.setTextColor(Color.parseColor("#FFa8a8a8"));
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeView.setGravity(Gravity.CENTER);
		timeLp.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(timeView, timeLp);
		
		RelativeLayout itemRoot = new RelativeLayout(context);

		LinearLayout iconHolder = new LinearLayout(context);
		iconHolder.setOrientation(LinearLayout.VERTICAL);
		
		ImageView icon = new ImageView(context);
		// Unlike the self row, the avatar is set as the image content rather than as the
		// background.
		icon.setImageDrawable(plugin.getDrawable("dgc_customer_service_default_icon.png"));
		
		TextView iconLabel = new TextView(context);
		// Same id as in the self row, so getView's lookup works for either row type.
		timeView.setId(TIME_VIEW_ID);
		iconLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		iconLabel.setText("客服");
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		labelLp.gravity = Gravity.CENTER_HORIZONTAL;
		
		iconHolder.addView(icon);
		
		// Id set before the bubble's RIGHT_OF rule below refers to it.
		iconHolder.setId(AVATAR_CONTAINER_ID);
		RelativeLayout.LayoutParams iconHolderLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconHolderLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		iconHolderLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		itemRoot.addView(iconHolder, iconHolderLp);
		
		LinearLayout contentContainer = new LinearLayout(context);
		contentContainer.setBackgroundDrawable(plugin.getDrawable("dgc_chat_left_bg.9.png"));
		
		TextView textView = new TextView(context);
		textView.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
		textView.setId(CONTENT_VIEW_ID);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(plugin.getColor("light_orange"));
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewLp.leftMargin = margin / 2;
		textViewLp.topMargin = margin / 2;
		textViewLp.rightMargin = margin / 2;
		textViewLp.bottomMargin = margin / 2;
		contentContainer.addView(textView, textViewLp);
		
		RelativeLayout.LayoutParams contentContainerLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RIGHT_OF keeps the bubble just right of the avatar, with both pinned to the top.
		contentContainerLp.addRule(RelativeLayout.RIGHT_OF, AVATAR_CONTAINER_ID);
		contentContainerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		itemRoot.addView(contentContainer, contentContainerLp);
		
		LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LEFT gravity keeps the wrapped avatar and bubble group against the left edge of the row.
		itemLp.gravity = Gravity.LEFT;
		itemLp.topMargin = margin;
		root.addView(itemRoot, itemLp);
		
		return root;
    }

    /**
     * 每个列表项视图Holder类
     */
    final static class ViewHolder {
    	/**
    	 * Both are looked up once when the row is built and reused for every later bind.
    	 */
    	TextView timeView;
    	TextView contentView;
    }
    
}
