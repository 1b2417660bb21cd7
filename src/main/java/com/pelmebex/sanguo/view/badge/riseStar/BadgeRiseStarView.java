/*
 * Android view for raising and lowering badge stars. A list mode shows buttons for the generals
 * who wear badges. Picking one, or the unworn entry, swaps in a two-per-row grid of badge images.
 * Dragging a grid cell moves a floating copy through GestureDetector.onScroll, and on release the
 * event is forwarded to the lower-star, main and sub slots, each of which tests the drop position
 * itself. The slot contents live in three Badge fields that the buttons check before sending
 * server messages, and successDestar and successUpstar refresh them.
 */
package com.pelmebex.sanguo.view.badge.riseStar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.badge.Badge;
import com.pelmebex.sanguo.model.badge.BadgeAttributeDefine;
import com.pelmebex.sanguo.model.general.General;
import com.pelmebex.sanguo.rawdata.BadgeImageMgr;
import com.pelmebex.sanguo.rawdata.BadgeRawDataMgr;
import com.pelmebex.sanguo.rawdata.GeneralRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.BadgeRaw;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.badge.BadgeConstantDefine;
import com.pelmebex.sanguo.view.badge.BadgeUtil;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own gesture listener so that scrolls move the drag image, as the touch listener for
 * the three slots, and as the long-click listener for slots and grid cells.
 */
public class BadgeRiseStarView extends GameViewBase<IBadgeRiseStarView>
		implements IBadgeRiseStarView,
		android.view.GestureDetector.OnGestureListener, View.OnTouchListener, View.OnLongClickListener {
	/**
	 * Shared container for both modes: updataGenerList fills it with general buttons and
	 * showSpecifyTypeBadg with rows of badge cells, and each clears it first.
	 */
	private LinearLayout type_sv_;
	/**
	 * Header button naming the current general. It is hidden in list mode, and tapping it returns
	 * to the general list.
	 */
	private Button type_;
	private Button badge_destar_btn;
	private Button badge_upstar_btn;
	private ImageView badge_upstar_head_main;
	private ImageView badge_upstar_head_sub;
	/**
	 * Floating drag image whose visibility is state. Touch-down on a cell sets GONE, onScroll
	 * makes it VISIBLE, and endDrag sets INVISIBLE. onScroll ignores INVISIBLE, and a slot accepts
	 * a drop only while it is VISIBLE.
	 */
	private ImageView badge_upstar_ivDrag;
	private View badge_upstar_layout;
	private ImageView badge_destar_head;
	private TextView badge_upgrade_attr;
	private TextView badge_addition_attr;
	private TextView badge_upgrade_attr_1;
	private TextView badge_upgrade_attr_2;
	private TextView badge_upgrade_type;
	private TextView badge_upgrade_name;
	private TextView badge_addition_attr_value;
	private TextView badge_upgrade_level;
	private TextView badge_rise_star_tips;
	private GestureDetector gestureDetector;
	private ScrollView badge_upstar_sv_;
	private LinearLayout badge_star_number;
	private View badge_star_attrLayout;
	private ImageView badge_upstar_animation;
	private Handler handler = new Handler();
	/**
	 * Grid cell last pressed. Its tag under R.id.badge_upstar_ivDrag holds the Badge that the
	 * put-in methods read.
	 */
	private ImageView currentSelectedBadge;
	/**
	 * The three slot contents. Each is also stored as the tag of its slot view under the same key,
	 * and showSpecifyTypeBadg removes all three from the grid.
	 */
	private Badge destarBadge;
	private Badge upstarMainBadge;
	private Badge upstarSubBadge;
	/**
	 * General whose badges the grid shows; null means the unworn-badge list.
	 */
	private General currentType;
	/**
	 * True only while successUpstar refreshes the grid, which suppresses the toast about no
	 * matching sub-badge.
	 */
	private boolean isUpgradeResponse;
	/** 英雄徽章布局 */
	private LinearLayout badge_equip_genList;

	public BadgeRiseStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
		badge_equip_genList = (LinearLayout) super
				.findViewById(R.id.badge_equip_genList);
		type_sv_ = (LinearLayout) super
				.findViewById(R.id.badge_star_type_sv_1);
		type_ = (Button) super.findViewById(R.id.badge_star_type_1);
		badge_destar_btn = (Button) super.findViewById(R.id.badge_destar_btn);
		badge_upstar_btn = (Button) super.findViewById(R.id.badge_upstar_btn);
		badge_upstar_head_main = (ImageView) super
				.findViewById(R.id.badge_upstar_head_main);
		badge_upstar_head_sub = (ImageView) super
				.findViewById(R.id.badge_upstar_head_sub);
		badge_upstar_ivDrag = (ImageView) super
				.findViewById(R.id.badge_upstar_ivDrag);
		badge_upstar_sv_ = (ScrollView) super
				.findViewById(R.id.badge_upstar_sv_1);
		badge_upstar_layout = super.findViewById(R.id.badge_upstar_layout);
		badge_destar_head = (ImageView) super
				.findViewById(R.id.badge_destar_head);
		badge_upstar_animation = (ImageView) super
				.findViewById(R.id.badge_upstar_animation);

		badge_upgrade_attr = (TextView) super
				.findViewById(R.id.badge_upgrade_attr);
		badge_addition_attr = (TextView) super
				.findViewById(R.id.badge_addition_attr);

		badge_upgrade_attr_1 = (TextView) super
				.findViewById(R.id.badge_upgrade_attr_1);
		badge_upgrade_attr_2 = (TextView) super
				.findViewById(R.id.badge_upgrade_attr_2);

		badge_star_number = (LinearLayout) super
				.findViewById(R.id.badge_star_number);
		badge_upgrade_name = (TextView) super
				.findViewById(R.id.badge_upgrade_name);
		badge_upgrade_type = (TextView) super
				.findViewById(R.id.badge_upgrade_type);
		badge_addition_attr_value = (TextView) super
				.findViewById(R.id.badge_addition_attr_value);
		badge_upgrade_level = (TextView) super
				.findViewById(R.id.badge_upgrade_level);
		badge_rise_star_tips = (TextView) super
				.findViewById(R.id.badge_rise_star_tips);
		badge_star_attrLayout = super
				.findViewById(R.id.badge_star_attrLayout);

	}

	String[] names = { "一星徽章", "二星徽章", "三星徽章", "四星徽章", "五星徽章" };
	/**
	 * Read once when the view is built. updataGenerList removes entries through its iterator, so
	 * generals dropped here stay out of this field on later calls.
	 */
	List<General> genlist = GameModel.getInstance().getModelDataRoot()
			.getGeneralModelData().getActiveGeneralList();
	String[] starNumberSymbol = { "★", "★", "★★", "★★★", "★★★★", "★★★★★" };

	/**
	 * Rebuilds list mode. It hides the header and clears the container, then adds a fixed
	 * unworn-badges button tagged -1 and one button for each general with at least one worn badge
	 * id above zero.
	 */
	public void updataGenerList() {

		type_.setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		type_sv_.removeAllViews();
		// Button size in pixels by screen class: 70x35 by default, 90x45 for 800x480 with a
		// virtual bar, and 100x50 above that. High-definition mode replaces those with 110x40 dip.
		int width = 70, height = 35;
		if (ClientConfig._800X480WithVirtualBoard()) {
			width = 90;
			height = 45;
		} else if (ClientConfig.isOver800x480()) {
			width = 100;
			height = 50;
			if (ClientConfig.isHighDefinitionMode()) {
				width = ClientConfig.dip2px(110);
				height = ClientConfig.dip2px(40);
			}

		}

		lp.width = width;
		lp.height = height;
		int fontsize = ClientConfig.getTextSize(22);

		// Font size is applied as pixels, except in high-definition mode, where 14 is applied as
		// sp.
		if (ClientConfig.isHighDefinitionMode()) {
			fontsize = ClientConfig.getTextSize(14);
		}
		int margins = ClientConfig.dip2px(3);
		lp.setMargins(margins, margins, margins, 0);
		final Button define_item = new Button(getContext(), null, R.style.btn_1);
		// Tag -1 marks the unworn-badges entry; general buttons carry the general's raw id.
		define_item.setTag(-1);
		define_item.setLayoutParams(lp);
		define_item.setGravity(android.view.Gravity.CENTER);
		define_item.setText((Html
				.fromHtml("<font color='#faef39'>未佩戴徽章</font>")));
		define_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
		if (ClientConfig.isHighDefinitionMode()) {
			define_item.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		}
		define_item.setShadowLayer(3, 0, 0,
				getContext().getResources().getColor(R.drawable.black));
		define_item.setBackgroundResource(R.drawable.btn_1);
		define_item.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showSpecifyTypeBadg(null, true);
			}
		});
		type_sv_.addView(define_item);
		// With no generals left, only the unworn-badges button is shown.
		if (this.genlist.size() == 0)
			return;
		{
			// Removing through the iterator avoids ConcurrentModificationException. A general
			// stays only if its worn array exists and some entry is above zero, so {-1, 0} is
			// removed while {-1, 35} stays.
			Iterator<General> iterator = this.genlist.iterator();
			while (iterator.hasNext()) {
				int genId = iterator.next().getRawId();
				if (BadgeUtil.findWearBadgeArrayByGenId(genId) == null) {
					iterator.remove();
				} else {
					boolean noStar = true;
					for (int i = 0; i < BadgeUtil.findWearBadgeArrayByGenId(
							genId).length; i++) {
						if (BadgeUtil.findWearBadgeArrayByGenId(genId)[i] > 0) {
							noStar = false;
							break;
						}
					}
					if (noStar) {
						iterator.remove();
					}
				}
			}


			// Each button opens that general's worn badges (isNo false).
			for (final General gen : genlist) {
				Log.i("badge", gen.getGeneralRaw().getColorName());
				Button item = new Button(getContext(), null, R.style.btn_1);
				item.setTag(gen.getRawId());

				item.setLayoutParams(lp);
				item.setGravity(android.view.Gravity.CENTER);
				item.setText((Html
						.fromHtml(gen.getGeneralRaw().getColorName())));
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
				if (ClientConfig.isHighDefinitionMode()) {
					item.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
				}
				item.setTextColor(getContext().getResources().getColor(
						R.drawable.yellowT2));
				item.setShadowLayer(3, 0, 0, getContext().getResources()
						.getColor(R.drawable.black));
				item.setBackgroundResource(R.drawable.btn_1);
				item.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showSpecifyTypeBadg(gen, false);
					}
				});
				type_sv_.addView(item);

			}
		}
	}

	/**
	 * Must run after initView, since every listener is set on a view that initView looked up.
	 */
	private void initListener() {
		gestureDetector = new GestureDetector(getContext(), this);

		updataGenerList();


		// Touches that start on the scroll view are fed to the gesture detector so onScroll can
		// move the drag image. On release the event goes to the slots first so they can accept the
		// drop while the drag image is still VISIBLE, and only then is the drag ended.
		badge_upstar_sv_.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dispatchTouchEventToWearBadge(event);
					endDrag();
				}
				return gestureDetector.onTouchEvent(event);
			}
		});

		// The slots share onTouch for hover highlighting and drop handling.
		badge_destar_head.setOnTouchListener(this);
		badge_upstar_head_main.setOnTouchListener(this);
		badge_upstar_head_sub.setOnTouchListener(this);

		// Tapping a filled lower-star slot empties it and redraws the grid, so the badge shows up
		// there again.
		badge_destar_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (destarBadge != null) {
					destarBadge = null;
					badge_destar_head.setTag(R.id.badge_upstar_ivDrag, null);
					badge_destar_head
							.setBackgroundResource(R.drawable.badge_normal);
					badge_destar_head.setImageResource(0);
					showSpecifyTypeBadg(currentType, false);
				}
			}
		});
		// Clearing the main slot also clears the sub slot, because the sub badge was only accepted
		// as a match for the main one. The attribute panel is hidden and the tip shown again.
		badge_upstar_head_main.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upstarMainBadge != null) {
					upstarMainBadge = null;

					badge_star_attrLayout.setVisibility(View.INVISIBLE);
					badge_rise_star_tips.setVisibility(View.VISIBLE);
					badge_upstar_head_main.setTag(R.id.badge_upstar_ivDrag,
							null);
					badge_upstar_head_main
							.setBackgroundResource(R.drawable.badge_normal);
					badge_upstar_head_main.setImageResource(0);
					upstarSubBadge = null;
					badge_upstar_head_sub.setTag(R.id.badge_upstar_ivDrag, null);
					badge_upstar_head_sub
							.setBackgroundResource(R.drawable.badge_normal);
					badge_upstar_head_sub.setImageResource(0);
					showSpecifyTypeBadg(currentType, false);
				}
			}
		});

		badge_upstar_head_sub.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (upstarSubBadge != null) {
					upstarSubBadge = null;
					badge_upstar_head_sub.setTag(R.id.badge_upstar_ivDrag, null);
					badge_upstar_head_sub
							.setBackgroundResource(R.drawable.badge_normal);
					badge_upstar_head_sub.setImageResource(0);
					// Redraws with isNo true, so the grid lists the wearable-badge array rather
					// than the current general's worn badges.
					showSpecifyTypeBadg(currentType, true);
				}
			}
		});


		// 提示信息按钮
		badge_destar_head.setOnLongClickListener(this);
		badge_upstar_head_main.setOnLongClickListener(this);
		badge_upstar_head_sub.setOnLongClickListener(this);

		badge_destar_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				destarReq();
			}
		});
		badge_upstar_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				upstarReq();
			}
		});

	}

	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Views are looked up before listeners are attached, and the controller is set last.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initListener();
		setController(new BadgeRiseStarViewController(this));
	}

	/**
	 * Shows the badge grid. With gen null or isNo true it lists BadgeUtil.getWearableBadgeArray.
	 * Otherwise it maps the general's worn ids to badges, skipping -1 entries and unknown ids.
	 */
	private void showSpecifyTypeBadg(final General gen, boolean isNo)
	{
		type_.setVisibility(View.VISIBLE);
		if (gen != null) {
			type_.setText(Html.fromHtml(gen.getGeneralRaw().getColorName()));
		} else {
			type_.setText(Html
					.fromHtml("<font color='#faef39'>未佩戴徽章</font>"));
			isNo = true;
		}
		type_.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {
				updataGenerList();
			}
		});
		// The header tap and the slot handlers redraw with this value.
		currentType = gen;
		type_sv_.removeAllViews();

		LinearLayout conferLayout = new LinearLayout(getContext());
		conferLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
		ArrayList<Badge> badgeList;

		if (isNo) {
			badgeList = BadgeUtil.getWearableBadgeArray();
		} else {
			badgeList = new ArrayList<Badge>();
			int genId = gen.getRawId();

			for (int i = 0; i < BadgeUtil.findWearBadgeArrayByGenId(genId).length; i++) {
				int badgeId = BadgeUtil.findWearBadgeArrayByGenId(genId)[i];
				if (-1 != badgeId) {
					Badge badge = BadgeUtil.findBadgeById(badgeId);
					if (badge != null) {
						badgeList.add(badge);
					}
				}
			}
		}
		// Slot badges are taken out so a badge cannot be offered twice. ArrayList.remove(null)
		// only removes a null element, so an empty slot changes nothing.
		badgeList.remove(destarBadge);
		badgeList.remove(upstarMainBadge);
		badgeList.remove(upstarSubBadge);

		// With a main badge chosen, only level-1 badges with the same star count and raw id remain
		// as sub candidates.
		if (upstarMainBadge != null) {
			for (int i = 0; i < badgeList.size(); i++) {
				if (badgeList.get(i).getLevel() != 1
						|| badgeList.get(i).getStartNumber() != upstarMainBadge
								.getStartNumber()
						|| badgeList.get(i).getRawId() != upstarMainBadge
								.getRawId()) {
					badgeList.remove(i);
					// Steps back after removal because the next element shifted into index i. For
					// [A, B, C] with A removed, B moves to 0 and is checked next.
					i--;
				}
			}
			// The toast is skipped when the sub slot is already filled or an upgrade response is
			// redrawing the grid.
			if (badgeList.size() <= 0 && upstarSubBadge == null
					&& !this.isUpgradeResponse) {
				ToastMgr.getInstance().showToast("没有符合升星条件的副徽章");
			}

		}
		for (int i = 0; i < badgeList.size(); i++) {
			BadgeRaw raw = BadgeRawDataMgr.getInstance().getData(
					badgeList.get(i).getRawId());

			ImageView imageView = new ImageView(getContext());
			// Worn badges (wearing position not -1) get a frame image over their picture.
			if (-1 != badgeList.get(i).getWearingPosition()) {
				imageView.setImageResource(R.drawable.badge_frame_normal);
			}
			// The first cell becomes the selection only when nothing is selected yet; otherwise
			// the reference from an earlier grid is kept.
			if (i == 0 && currentSelectedBadge == null) {
				currentSelectedBadge = imageView;
			}

			imageView.setClickable(true);
			imageView.setLongClickable(true);
			// This key is shared by cells, slots and long-click lookup.
			imageView
					.setTag(R.id.badge_upstar_ivDrag, badgeList.get(i));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(3, 3, 3, 3);
			// High-definition mode uses 50 dip cells with 2 dip margins; screen type 1 uses 48 px
			// cells with 2 px margins.
			if (ClientConfig.isHighDefinitionMode())
			{
				
				layoutParams.width = ClientConfig.dip2px(50);
				layoutParams.height = ClientConfig.dip2px(50);
				layoutParams.setMargins(ClientConfig.dip2px(2), ClientConfig.dip2px(2),
						ClientConfig.dip2px(2), ClientConfig.dip2px(2));
				
			}
			else if(Common.getTypes() ==1)
			{
				layoutParams.width = 48;
				layoutParams.height = 48;
				layoutParams.setMargins(2, 2, 2, 2);
			}
			// The badge picture goes in the background, so the foreground image stays free for the
			// frame highlights.
			imageView.setBackgroundDrawable(new BitmapDrawable(getResources(),
					BadgeImageMgr.getInstance().getData(
							raw.getPictureId())));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(layoutParams);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			imageView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView imageView = (ImageView) v;
					Log.i("badge",
							"badgeImageView.onTouch()   action="
									+ event.getAction());
					switch (event.getAction()) {
					// Restores the previous selection's frame (normal frame if worn, none
					// otherwise) and highlights this cell. It then copies the cell's picture into
					// the drag image and leaves it GONE, which lets onScroll show it once the
					// finger moves.
					case MotionEvent.ACTION_DOWN:
						if (currentSelectedBadge != null) {
							Badge badge = (Badge) currentSelectedBadge
									.getTag(R.id.badge_upstar_ivDrag);
							if (badge != null
									&& -1 != badge.getWearingPosition()) {
								currentSelectedBadge
										.setImageResource(R.drawable.badge_frame_normal);
							} else {
								currentSelectedBadge.setImageResource(0);
							}

							currentSelectedBadge = imageView;
							Badge badge2 = (Badge) currentSelectedBadge
									.getTag(R.id.badge_upstar_ivDrag);
                            if (badge2!=null&&-1!=badge2.getWearingPosition()) {
								imageView.setImageResource(R.drawable.badge_new_frame_active);
                            } else {
                                imageView.setImageResource(R.drawable.showgirl_frame);
                            }
							badge_upstar_ivDrag
									.setBackgroundDrawable(imageView
											.getBackground());
							badge_upstar_ivDrag.setVisibility(View.GONE);
						}
						break;
					// Same order as on the scroll view: the slots get the release before the drag
					// is ended.
					case MotionEvent.ACTION_UP:
						dispatchTouchEventToWearBadge(event);
						endDrag();
						break;
					}
					return gestureDetector.onTouchEvent(event);
				}

			});
			// 提示信息按钮
			imageView.setOnLongClickListener(this);
			conferLayout.addView(imageView);
			// Cells go two per row. An odd index closes the row, and an even last index closes a
			// one-cell row. With 3 badges, cells 0 and 1 form row one and cell 2 alone forms row
			// two; with none, no row is added.
			if (i % 2 != 0) {
				type_sv_.addView(conferLayout);
				conferLayout = new LinearLayout(getContext());
			} else {
				if (i == badgeList.size() - 1) {
					type_sv_.addView(conferLayout);
				}
			}

		}
		type_sv_.setVisibility(View.VISIBLE);

	}

	/**
	 * Only logs the value it is given.
	 */
	private void hiddenSpecifyTypeBadg(int type) {
		Log.i("ex", "hiddenSpecifyTypeBadg() " + type);
	}

	/**
	 * Handles touches that reach the view itself, with the same release handling as the scroll
	 * view and grid cells.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("badge", "View onTouchEvent:" + event.getAction());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.i("badge", "View ACTION_UP");

			dispatchTouchEventToWearBadge(event);
			endDrag();
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Moves the drag image to follow the finger inside badge_upstar_layout and forwards the move
	 * to the slots. Returning false leaves the scroll unconsumed.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		int posX = (int) e2.getRawX();
		int posY = (int) e2.getRawY();

		// True for VISIBLE or GONE, so dragging is blocked only while INVISIBLE, that is, after
		// endDrag and before the next touch-down on a cell.
		if ((badge_upstar_ivDrag.getVisibility() == View.VISIBLE)
				|| (badge_upstar_ivDrag.getVisibility() == View.GONE)) {
			if (badge_upstar_ivDrag.getVisibility() == View.GONE) {
				badge_upstar_ivDrag
						.setVisibility(View.VISIBLE);
			}
			int[] location = new int[2];

			badge_upstar_ivDrag.setVisibility(View.VISIBLE);
			badge_upstar_layout.getLocationInWindow(location);
			int areaX = location[0];
			int areaY = location[1];

			// e2.getRawX()-发生消息事件时的实时绝对X坐标-对应整个屏幕横坐标（从左往右增大）
			// e2.getRawY()-发生消息事件时的实时绝对Y坐标-对应整个屏幕纵坐标（从上往下增大）
			int x = posX - badge_upstar_ivDrag.getWidth() / 2 - areaX;
			if (x <= 0) {
				x = 0;
			} else if (x + badge_upstar_ivDrag.getWidth() >= badge_upstar_layout
					.getWidth()) {
				x = badge_upstar_layout.getWidth()
						- badge_upstar_ivDrag.getWidth();
			}
			// The top edge follows the finger's y, clamped so the whole image stays inside the
			// layout's height.
			int y = posY - areaY;
			if (y <= 0) {
				y = 0;
			} else if (y + badge_upstar_ivDrag.getHeight() >= badge_upstar_layout
					.getHeight()) {
				y = badge_upstar_layout.getHeight()
						- badge_upstar_ivDrag.getHeight();
			}
			ViewGroup.LayoutParams layoutParams = badge_upstar_ivDrag
					.getLayoutParams();
			((ViewGroup.MarginLayoutParams) layoutParams).setMargins(x, y, 0, 0);
			badge_upstar_ivDrag.setLayoutParams(layoutParams);
			dispatchTouchEventToWearBadge(e2);
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * INVISIBLE rather than GONE, so onScroll stays off until a cell's touch-down sets GONE again.
	 */
	private void endDrag() {
		Log.i("badge", "View.INVISIBLE");
		badge_upstar_ivDrag.setVisibility(View.INVISIBLE);

	}

	/**
	 * Gets the events that dispatchTouchEventToWearBadge forwards to each slot. A move highlights
	 * the slot while the finger collides with it, and a release while dragging fills whichever
	 * slot the view is. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView imageView = (ImageView) v;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			boolean collided = isCollsionWithRect(
					location[0],
					location[1],
					badge_destar_head.getWidth() / 2,
					badge_destar_head.getHeight() / 2,
					(int) event.getRawX() - badge_upstar_ivDrag.getWidth() / 2,
					(int) event.getRawY(),
					badge_upstar_ivDrag.getWidth() / 2,
					badge_upstar_ivDrag.getHeight() / 2);
			if (collided) {
				imageView.setImageResource(R.drawable.showgirl_frame);
			} else {
				imageView.setImageBitmap(null);
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP)
				&& (badge_upstar_ivDrag.getVisibility() == View.VISIBLE)) {
			{
				int[] location = new int[2];
				v.getLocationInWindow(location);
				boolean collided = isCollsionWithRect(
						location[0],
						location[1],
						badge_destar_head.getWidth() / 2,
						badge_destar_head.getHeight() / 2,
						(int) event.getRawX() - badge_upstar_ivDrag.getWidth()
								/ 2, (int) event.getRawY(),
						badge_upstar_ivDrag.getWidth() / 2,
						badge_upstar_ivDrag.getHeight() / 2);
				if (collided) {
					// Slots are told apart by view id, so each drop goes to the method for that
					// slot.
					if (v.getId() == badge_destar_head.getId()) {
						putInDestar();
					} else if (v.getId() == badge_upstar_head_main.getId()) {
						putInMain();
					} else if (v.getId() == badge_upstar_head_sub.getId()) {
						putInMSub();
					}
				}
			}

		}
		return false;
	}

	/**
	 * Returns true only when all four nested tests pass, and each test passes if either of its two
	 * comparisons holds. For x=10, w=5, x2=50, w2=20 the first test passes but the second fails
	 * (10 > 50 and 15 > 50 are both false), so the result is false.
	 */
	public boolean isCollsionWithRect(int x, int y, int w, int h, int x2,
			int y2, int w2, int h2) {
		if (x < x2 || x < x2 + w2) {
			if (x > x2 || x + w > x2) {
				if (y < y2 || y < y2 + h2) {
					if (y > y2 || y + h > y2) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The same event goes to all three slots, and each slot's onTouch decides from its own
	 * position whether it reacts.
	 */
	private void dispatchTouchEventToWearBadge(MotionEvent ev) {
		badge_upstar_head_main.dispatchTouchEvent(ev);
		badge_upstar_head_sub.dispatchTouchEvent(ev);
		badge_destar_head.dispatchTouchEvent(ev);
	}

	/**
	 * Takes the selected cell's badge as the main badge without checking it. The grid is then
	 * redrawn with the wearable list, which the main badge now filters to matching sub candidates,
	 * and the attribute panel is shown.
	 */
	private void putInMain() {

		upstarMainBadge = (Badge) currentSelectedBadge
				.getTag(R.id.badge_upstar_ivDrag);
		Log.i("star", upstarMainBadge.toString());
		badge_upstar_head_main.setTag(R.id.badge_upstar_ivDrag,
				upstarMainBadge);
		badge_upstar_head_main.setBackgroundDrawable(new BitmapDrawable(
				getResources(), BadgeImageMgr.getInstance().getData(
						BadgeRawDataMgr.getInstance()
								.getData(upstarMainBadge.getRawId())
								.getPictureId())));

		showSpecifyTypeBadg(currentType, true);
		updateAttribute(upstarMainBadge.getEnsureId());
	}

	private void putInMSub() {
		// Dropping on the sub slot before a main badge exists fills the main slot instead.
		if (upstarMainBadge == null) {
			putInMain();
		} else {
			Badge badge = (Badge) currentSelectedBadge
					.getTag(R.id.badge_upstar_ivDrag);
			// A sub badge must be level 1 with the main badge's star count and raw id, and must
			// not be worn.
			if (1 == badge.getLevel()
					&& badge.getStartNumber() == upstarMainBadge
							.getStartNumber()
					&& badge.getRawId() == upstarMainBadge.getRawId()) {
				if (-1 != badge.getWearingPosition()) {
					ToastMgr.getInstance().showToast("副徽章不能是已佩戴的徽章");
				} else {
					upstarSubBadge = badge;
					badge_upstar_head_sub.setTag(R.id.badge_upstar_ivDrag,
							upstarSubBadge);
					Log.i("star", upstarSubBadge.toString());
					badge_upstar_head_sub.setBackgroundDrawable(new BitmapDrawable(
							getResources(), BadgeImageMgr.getInstance()
									.getData(BadgeRawDataMgr.getInstance()
											.getData(upstarSubBadge.getRawId())
											.getPictureId())));

					showSpecifyTypeBadg(currentType, false);
				}
			} else {
				ToastMgr.getInstance().showToast("请放入名字与星级相同的1级徽章");
			}
		}

	}

	private void putInDestar() {
		Badge badge = (Badge) currentSelectedBadge
				.getTag(R.id.badge_upstar_ivDrag);
		// Only badges with 2 or more stars can be lowered, so a 1-star drop is refused with a
		// toast.
		if (badge.getStartNumber() < 2) {
			ToastMgr.getInstance().showToast("2星以上徽章才可以降星");
		} else {
			destarBadge = badge;
			badge_destar_head.setTag(R.id.badge_upstar_ivDrag, destarBadge);
			Log.i("star", destarBadge.toString());
			badge_destar_head.setBackgroundDrawable(new BitmapDrawable(
					getResources(), BadgeImageMgr.getInstance().getData(
							BadgeRawDataMgr.getInstance()
									.getData(destarBadge.getRawId())
									.getPictureId())));

			showSpecifyTypeBadg(currentType, false);
		}
	}

	/**
	 * Checks run in order: a badge is chosen, it has at least 2 stars, the player has at least 10
	 * gold, and the badge list holds fewer than 80. Then a dialog asks for confirmation.
	 */
	private void destarReq() {
		if (destarBadge == null) {
			ToastMgr.getInstance().showToast("请选择需要降星的徽章");
		} else if (destarBadge.getStartNumber() < 2) {
			ToastMgr.getInstance().showToast("2星以上徽章才可以降星");
		} else {
			if (GameModel.getInstance().getModelDataRoot().getPlayerInfoData()
					.getGold() < 10) {
				ToastMgr.getInstance().showToast("金币不足");
			} else {
				if (GameModel.getInstance().getModelDataRoot()
						.getPlayerBadgeInfoModelData().getBadgeList().size() >= 80) {
					ToastMgr.getInstance().showToast("徽章栏已满，可分解未装备徽章");
				} else {
					final MsgDialog msg = MsgDialog.getInstance();
					msg.setMessage(String
							.format("是否消耗%1$d金降星徽章，获得两个低一星徽章。",
									10));
					msg.setConfirm("确定").setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									Log.i("star", destarBadge.toString());
									// Sent only on confirm, with a protocol message built from the
									// badge's ensure id.
									GameMain.getInstance().sendMsgToServer(
											ProtocolDefine
													.makeProtocolMsg(
															7208,
															destarBadge
																	.getEnsureId()),
											17208);
									msg.close();
								}
							});
					msg.show();

				}
			}
		}
	}

	/**
	 * Rechecks what putInMSub enforces and adds the 5-star cap. No dialog is shown; the message
	 * carries both ensure ids.
	 */
	private void upstarReq() {
		if (upstarMainBadge == null || upstarSubBadge == null) {
			ToastMgr.getInstance().showToast("请选择升星的徽章");
		} else {
			if (upstarMainBadge.getStartNumber() >= 5) {
				ToastMgr.getInstance().showToast("徽章星级已到上限");
			} else if (1 != upstarSubBadge.getLevel()
					|| upstarSubBadge.getStartNumber() != upstarMainBadge
							.getStartNumber()
					|| upstarSubBadge.getRawId() != upstarMainBadge.getRawId()) {
				ToastMgr.getInstance().showToast("请放入名字与星级相同的1级徽章");
			} else {
				if (-1 != upstarSubBadge.getWearingPosition()) {
					ToastMgr.getInstance().showToast("副徽章不能是已佩戴的徽章");
				} else {

					Log.i("star", upstarMainBadge.toString() + "\n  >>>  "
							+ upstarSubBadge.toString());

					GameMain.getInstance().sendMsgToServer(
							ProtocolDefine.makeProtocolMsg(
									7207,
									upstarMainBadge.getEnsureId(),
									upstarSubBadge.getEnsureId()),
							17207);
				}
			}
		}
	}

	@Override
	public void successDestar() {
		// Looks the badge up again by ensure id so the toast shows its star count after the
		// change, before cleanInfo clears every slot.
		destarBadge = BadgeUtil.findBadgeById(destarBadge.getEnsureId());
		String name = BadgeRawDataMgr.getInstance()
				.getData(destarBadge.getRawId()).getColorName();
		ToastMgr.getInstance().showToast(
				String.format("降星成功，获得%1$s星%2$s徽章*2",
						destarBadge.getStartNumber(), name));
		cleanInfo();
		showSpecifyTypeBadg(currentType, false);
	}

	@Override
	public void successUpstar() {
		// The flag stays set only across the grid redraw below, which suppresses the no-candidate
		// toast.
		isUpgradeResponse = true;
		upstarSubBadge = null;
		badge_upstar_head_sub.setBackgroundResource(R.drawable.badge_normal);
		badge_destar_head.setImageResource(0);
		badge_upstar_head_main.setImageResource(0);
		badge_upstar_head_sub.setImageResource(0);

		// The main badge stays in its slot, reloaded so its new star count appears in the toast
		// and attribute panel; only the sub slot is emptied.
		upstarMainBadge = BadgeUtil.findBadgeById(upstarMainBadge
				.getEnsureId());
		String name = BadgeRawDataMgr.getInstance()
				.getData(upstarMainBadge.getRawId()).getColorName();
		ToastMgr.getInstance().showToast(
				String.format("升星成功，获得%1$s星%2$s徽章",
						upstarMainBadge.getStartNumber(), name));
		playAnimation();
		showSpecifyTypeBadg(currentType, true);
		updateAttribute(upstarMainBadge.getEnsureId());
		this.isUpgradeResponse = false;
	}

	/**
	 * Empties all three slots, their backgrounds and frame images, and hides the attribute panel.
	 */
	private void cleanInfo() {
		destarBadge = null;
		upstarMainBadge = null;
		upstarSubBadge = null;

		badge_destar_head.setBackgroundResource(R.drawable.badge_normal);
		badge_upstar_head_main.setBackgroundResource(R.drawable.badge_normal);
		badge_upstar_head_sub.setBackgroundResource(R.drawable.badge_normal);

		badge_destar_head.setImageResource(0);
		badge_upstar_head_main.setImageResource(0);
		badge_upstar_head_sub.setImageResource(0);

		badge_star_attrLayout.setVisibility(View.INVISIBLE);
	}


	@Override
	public boolean onLongClick(View v) {
		// A filled slot takes priority. Otherwise any view tagged with a badge, such as a grid
		// cell, sends that badge. Returning true consumes the long press, so no click follows.
		if(v.getId() == badge_destar_head.getId() && destarBadge!=null){
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-7301, destarBadge));
		}else if(v.getId() == badge_upstar_head_main.getId() && upstarMainBadge!=null){
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-7301, upstarMainBadge));
		}else if(v.getId() == badge_upstar_head_sub.getId() && upstarSubBadge!=null){
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-7301, upstarSubBadge));
		}else if(v.getTag(R.id.badge_upstar_ivDrag)!=null){
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-7301, v.getTag(R.id.badge_upstar_ivDrag)));
		}
		return true;
	}
	//更新主徽章的属性信息
	public void updateAttribute(int badgeId) {
		// Fills the attribute panel for the badge with this ensure id; an unknown id hides the
		// panel.
		Badge badge = BadgeUtil.findBadgeById(badgeId);
		if(badge!=null){
			badge_rise_star_tips.setVisibility(View.GONE);
			BadgeRaw raw = BadgeRawDataMgr.getInstance().getData(badge.getRawId());
			int type[] = raw.getAttr_type_list();
			// attr[0] is shown as the current value and attr[1] as the value after the arrow;
			// index 2 is the extra attribute.
			float[][] attr = BadgeUtil.calculateBadgeUpstarAttribute(badgeId);
			Log.i("attribute", Arrays.toString(attr[0]));
			Log.i("attribute", Arrays.toString(attr[1]));
			//////////////////////////////////////////////////////////////////////////
			//给星级标签和等级标签赋值
			setStarNumber(badge_star_number,badge.getStartNumber());
			
			// A negative wearing hero id shows just the badge name. Otherwise the wearer's name is
			// added in parentheses, in that general's colour.
			if (badge.getWearingHeroId() < 0)
			{
				badge_upgrade_name
						.setText(Html.fromHtml(raw.getColorName()));
			}
			else
			{
				String genName = GeneralRawDataMgr.getInstance()
						.getData(badge.getWearingHeroId()).getColorName();
				int color = GeneralRawDataMgr.getInstance()
						.getData(badge.getWearingHeroId()).getGeneralColor();
				badge_upgrade_name.setText(Html.fromHtml(raw.getColorName()
						+ String.format("<font color='%1$s'>(%2$s)</font>",
								color, genName)));
			}

			badge_upgrade_type.setText("类型："			
					+ BadgeConstantDefine.BADGE_ATTR_NAME[raw.getType()]);
			badge_upgrade_level.setText("LV" + badge.getLevel());

			//////////////////////////////////////////////////////////////////////////
			//给三个属性标签赋值
			badge_upgrade_attr.setVisibility(View.VISIBLE);
			
			// Below 5 stars, each base attribute shows current→next. At 5 stars only the current
			// value is shown, since upstarReq refuses further rises.
			if (badge.getStartNumber() < 5)
			{

				badge_upgrade_attr_1
						.setText(Html.fromHtml(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[0]]
								+ String.format(
										"%1$s<font color='#00fc1c'>→%2$s</font>",
										(int) attr[0][0], (int) attr[1][0])));
				badge_upgrade_attr_2
						.setText(Html.fromHtml(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[1]]
								+ String.format(
										"%1$s<font color='#00fc1c'>→%2$s</font>",
										(int) attr[0][1], (int) attr[1][1])));
			}
			else
			{
				badge_upgrade_attr_1.setText(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[0]]
						+ (int) attr[0][0]);
				badge_upgrade_attr_2.setText(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[1]]
						+ (int) attr[0][1]);
			}

			// The extra attribute exists only when the type list has a third entry.
			if (type.length > 2)
			{
				if (type[2] >= 13)
				{
					badge_addition_attr_value
							.setText(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[2]]
									+ getPercent(attr[0][2]));
				}
				else
				{
					// Types below 13 are divided by 10000 before formatting, so 250 becomes 0.025
					// and shows as 2.5%.
					badge_addition_attr_value
							.setText(BadgeAttributeDefine.BADGE_ATTRIBUTE_NAMES[type[2]]
									+ getPercent(attr[0][2] / 10000));
				}

				badge_addition_attr_value.setVisibility(View.VISIBLE);

				badge_addition_attr.setVisibility(View.VISIBLE);
			}
			else
			{
				badge_addition_attr_value.setVisibility(View.GONE);
				// INVISIBLE keeps the label's space while the value row is removed.
				badge_addition_attr.setVisibility(View.INVISIBLE);
			}
			badge_star_attrLayout.setVisibility(View.VISIBLE);
			
			
		}else{
			badge_star_attrLayout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Formats a fraction as a percent with up to two decimals. Decimal strings of 6 or more
	 * characters are cut to 6 first, so 0.0123456 becomes 0.0123 and shows as 1.23%.
	 */
	public final String getPercent(float $num) {
		DecimalFormat df = new DecimalFormat("##.##%");
		String numStr = String.valueOf($num);
		String s;
		if (numStr.length() >= 6) {
			BigDecimal bd = new BigDecimal(numStr.substring(0, 6));
			s = df.format(bd);
		} else {
			s = df.format($num);
		}
		return s;
	}
	
	/**
	 * Shows the animation view and restarts its frame animation, then hides it after 500 ms
	 * through the view's handler.
	 */
	public void playAnimation() {
		this.badge_upstar_animation.setVisibility(View.VISIBLE);
		AnimationDrawable animationDrawable = (AnimationDrawable) this.badge_upstar_animation
				.getBackground();
		// AnimationDrawable.start does nothing while already running, so it is stopped first to
		// restart from the first frame.
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		animationDrawable.start();
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable animationDrawable = (AnimationDrawable) BadgeRiseStarView.this.badge_upstar_animation
						.getBackground();
				animationDrawable.stop();
				BadgeRiseStarView.this.badge_upstar_animation
						.setVisibility(View.GONE);
			}
		}, 500);
	}
	/**
	 * 设置星级数量
	 * @param showgirlStar 星级Layout
	 * @param starNumber 星级数量
	 */
	private void setStarNumber(LinearLayout showgirlStar, int starNumber)
	{
		// Adds one star image per star, all sharing the same params: 14x14 px with a 2 px left
		// margin, or 10 dip stars with a 2 dip margin in high-definition mode.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 2;
		params.width = 14;
		params.height = 14;
		
		if (ClientConfig.isHighDefinitionMode())
		{
			params.leftMargin = ClientConfig.dip2px(2);
		}
		else if (Common.getTypes() == 1)
		{
			params.leftMargin = 2;
		}
		
		// Clears old stars first, so 0 stars leaves the row empty.
		showgirlStar.removeAllViews();
		for (int i = 0; i < starNumber; i++)
		{
			ImageView imageView = new ImageView(getContext());
			if(ClientConfig.isHighDefinitionMode()){
				
				params.width= ClientConfig.dip2px(10);
				params.height= ClientConfig.dip2px(10);
			}
			imageView.setBackgroundResource(R.drawable.showgirl_star);
			showgirlStar.addView(imageView);
			imageView.setLayoutParams(params);
		}
	}

}
