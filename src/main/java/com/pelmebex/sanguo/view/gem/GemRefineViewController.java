/*
 * Drives a gem refine screen by turning button clicks into server requests and server replies into
 * toasts, dialogs and view refreshes. On attach, a BindProcessor is bound and request 3707 is
 * sent; its reply 13707 refreshes prices and selects an item. Clicking an item stores its index.
 * The refine button either sends request 3708 directly or after a choice dialog, with the item, a
 * grade and a mode of 0, 1 or 2. Reply 13708 reports the outcome and calls levelUp when the level
 * changed. The fields _itemId, _oldLevel, showbl and showNum carry state from the click handlers
 * to the reply handlers, and detaching unbinds everything.
 */
package com.pelmebex.sanguo.view.gem;

import android.os.Message;
import android.view.View;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;

public class GemRefineViewController extends
		GameViewControllerBase<IGemRefineView> {
	private static final String TAG = GemRefineViewController.class
			.getSimpleName();
	/**
	 * One instance is both given to the BindManager and bound by it, so its annotated methods
	 * receive replies 13707 and 13708.
	 */
	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);
	/**
	 * Index of the selected item, parsed from the clicked view's tag. It stays -1 until a click or
	 * the first 13707 reply sets it to 0. It indexes the model's getSc() array and the six-entry
	 * name array, and is sent in request 3708.
	 */
	private int _itemId  = -1;
	/**
	 * Level of the selected item, captured at click time and compared with the level after a 13708
	 * reply to decide whether to call levelUp.
	 */
	private int _oldLevel = -1;
	/**
	 * Set only when the high-grade "all" option is confirmed, so the next 13708 reply shows a
	 * summary dialog instead of a toast. That reply resets it.
	 */
	private boolean showbl = false;
	/**
	 * Snapshot of gt when "all" was requested, passed with the reply's bn to getGold_all for the
	 * summary.
	 */
	private int showNum = 0;
	public GemRefineViewController(IGemRefineView viewInterface) {
		super(viewInterface);
	}

	@Override
	public void onViewFirstAttachedToWindow() {
		super.onViewFirstAttachedToWindow();
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();

		// bind
		_bindManager.bindIBindableToData(_bindProcessor);
		// Binding is redone on every attach and undone by unbindAll on detach, so replies are only
		// handled while the view is attached.
		_bindManager.bindIBindableToMessage(_bindProcessor);

		// 请求
		GameMain.getInstance()
				.sendMsgToServer(
						ProtocolDefine.makeProtocolMsg(3707),
						13707);


		// 各种监听

		getViewInterface().setItemOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag must hold an integer string; anything else throws NumberFormatException.
				_itemId = Integer.parseInt(v.getTag().toString());
				getViewInterface().show(Integer.parseInt(v.getTag().toString()));
			}
		});
		getViewInterface().setRefineButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (_itemId!=-1) {
					// The level is read only when an item is selected; otherwise _oldLevel keeps
					// its previous value.
					_oldLevel = GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getSc()[_itemId].getLv();
				}
				// Level 10 is treated as full, and the toast names the item by indexing a
				// six-entry array with _itemId, so ids are expected to be 0 to 5.
				if (_oldLevel == 10) {
					String[] str={"武器","铠甲","坐骑","披风","兵书","兵牌"};
					ToastMgr.getInstance().showToast(String.format("%1$s炼魂层数已满", str[_itemId]));
				} else {
					// The refine button's tag picks the grade: 1 takes the high-grade branch, and
					// any other value the low-grade one. The low branch forwards this tag as the
					// grade argument, while the high branch sends a literal 1.
					int type = Integer.parseInt(view.getTag().toString());
					if (type == 1) {
						final int gt = GameModel.getInstance()
								.getModelDataRoot().getGemRefineModelData()
								.getGt();
						// Remaining high-grade uses are 60 minus gt, and at zero only a toast is
						// shown.
						if (60 - gt == 0) {
							ToastMgr.getInstance().showToast("今日炼魂次数已用完！");
						} else {
							final MsgDialog msgDialog = MsgDialog.getInstance();
							msgDialog.setMessage("请选择高级炼魂次数！");
							msgDialog.openDefineBtnParent();
							msgDialog.setDefine1("1次").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The choice dialog is closed before the confirmation
											// dialog is obtained and filled in.
											msgDialog.close();
											final MsgDialog dialog = MsgDialog
													.getInstance();
											dialog.setMessage(String
													.format("高级练魂%1$s次，需花费%2$s金币。您确认进行高级炼魂吗？",
															1, getViewInterface()
																	.getGold_1(gt)));
											dialog.setConfirm("确定")
													.setOnClickListener(
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View v) {
																	dialog.close();
																	// The last argument is the mode: 0 for one refine, 1
																	// for ten, 2 for all, matching the three buttons.
																	GameMain.getInstance()
																	.sendMsgToServer(
																			ProtocolDefine
																			.makeProtocolMsg(
																					3708,
																					_itemId, 1,
																					0),
																					13708);

																}
															});
											dialog.showAuto();
										}
									});
							msgDialog.setDefine2("10次").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// For example, gt 55 leaves 60 - 55 = 5, which is
											// below 10, so ten refines are refused with a toast.
											if (60 - gt < 10) {
												ToastMgr.getInstance().showToast(
														"剩余炼魂次数不足！");
											} else {
												msgDialog.close();
												final MsgDialog dialog = MsgDialog
														.getInstance();
												dialog.setMessage(String
														.format("高级练魂%1$s次，需花费%2$s金币。您确认进行高级炼魂吗？",
																10, getViewInterface()
																		.getGold_10(gt)));
												dialog.setConfirm("确定")
														.setOnClickListener(
																new View.OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		dialog.close();
																		GameMain.getInstance()
																		.sendMsgToServer(
																				ProtocolDefine
																				.makeProtocolMsg(
																						3708,
																						_itemId,
																						1,
																						1),
																						13708);
																	}
																});
												dialog.showAuto();
											}
										}
									});
							msgDialog.setDefine3("全部").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											msgDialog.close();
											final MsgDialog dialog = MsgDialog
													.getInstance();
											dialog.setMessage("    在剩余高级炼魂次数范围内,完成所有满足金币消耗的炼魂次数！您确定要高级炼魂全部次数吗？\n   <font color=\"#ff0000\">(请注意，高级炼魂每10次增加金币消耗量，最高共需要消耗7220金币！)</font>");
											dialog.setConfirm("确定")
													.setOnClickListener(
															new View.OnClickListener() {
																@Override
																public void onClick(
																		View view) {
																	// Flag and gt snapshot are set before sending so the
																	// 13708 handler can build the summary.
																	showbl = true;
																	showNum = gt;
																	dialog.close();
																	GameMain.getInstance()
																	.sendMsgToServer(
																			ProtocolDefine
																			.makeProtocolMsg(
																					3708,
																					_itemId,
																					1,
																					2),
																					13708);
																}
															});
											dialog.showAuto();
										}
									});
							// When the flag is on, the choice dialog opens; when it is off, a
							// three-argument 3708 request is sent directly and no dialog is shown.
							if (GemConstant.showRefineDialog) {
								msgDialog.show();
							} else {
								GameMain.getInstance().sendMsgToServer(
										ProtocolDefine.makeProtocolMsg(
												3708,
												_itemId, 1),
												13708);
							}
						}
					} else {
						// Low-grade uses are capped the same way, with 30 minus st remaining; st
						// 25 leaves 5, too few for the ten-refine option.
						final int st = GameModel.getInstance()
								.getModelDataRoot().getGemRefineModelData()
								.getSt();
						if (30 - st == 0) {
							ToastMgr.getInstance().showToast("今日炼魂次数已用完！");
						} else {
							final MsgDialog msgDialog = MsgDialog.getInstance();
							msgDialog.setMessage("请选择低级炼魂次数！");
							msgDialog.openDefineBtnParent();
							msgDialog.setDefine1("1次").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Low-grade options send at once with no confirmation
											// dialog, reusing the refine button's tag captured as
											// view.
											GameMain.getInstance()
													.sendMsgToServer(
															ProtocolDefine
																	.makeProtocolMsg(
																			3708,
																			_itemId,
																			Integer.parseInt(view
																					.getTag().toString()),
																			0),
																					13708);
											msgDialog.close();
										}
									});
							msgDialog.setDefine2("10次").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (30 - st < 10) {
												ToastMgr.getInstance().showToast("剩余炼魂次数不足！");
											} else {
												GameMain.getInstance()
												.sendMsgToServer(
														ProtocolDefine
														.makeProtocolMsg(
																3708,
																_itemId,
																Integer.parseInt(view
																		.getTag().toString()),
																		1),
																		13708);
												msgDialog.close();
											}
										}
									});
							msgDialog.setDefine3("全部").setOnClickListener(
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											GameMain.getInstance()
													.sendMsgToServer(
															ProtocolDefine
																	.makeProtocolMsg(
																			3708,
																			_itemId,
																			Integer.parseInt(view
																					.getTag().toString()),
																					2),
																					13708);
											msgDialog.close();
										}
									});
							msgDialog.show();
						}
					}
				}

			}
		});
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		// Stops reply delivery once the view leaves the window.
		_bindManager.unbindAll();
	}

	/**
	 * Receives server replies by message id; isBindValid always returns true, so the binding lasts
	 * until unbindAll.
	 */
	private class BindProcessor implements IBindable {

		@BindToMessage(13707)
		public void receive_gem_refineUpdate_resp(Message msg) {
			if (Log.enable) {
				Log.e(TAG, "receive_gem_refineUpdate_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			// Only result 0 is handled; any other result is ignored without feedback.
			if (result == 0) {
				getViewInterface().updatePrice();
				// The first reply with nothing clicked selects item 0; later replies re-show the
				// current item.
				if (_itemId!=-1) {
					getViewInterface().show(_itemId);
				} else {
					getViewInterface().show(0);
					_itemId = 0;
				}
			}
		}

		@BindToMessage(13708)
		public void receive_gem_refine_resp(Message msg) {
			if (Log.enable) {
				Log.e(TAG, "receive_gem_refine_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (result == 0) {
				String[] str={"武器","铠甲","坐骑","披风","兵书","兵牌"};
					// Fields read from the object at index 1: ts picks the toast wording, add is
					// experience gained, opt chooses the low or high label, tp indexes the item
					// name, and bn is the count used in the summary.
					int ts = ja.optJSONObject(1).optInt("ts");
					int add = ja.optJSONObject(1).optInt("add");
					int opt = ja.optJSONObject(1).optInt("opt");
					int tp = ja.optJSONObject(1).optInt("tp");
					int bn = ja.optJSONObject(1).optInt("bn");
					String type;
					if (opt == 0) {
						type = "低级炼魂";
					} else {
						type = "高级炼魂";
					}
					// The summary path replaces the per-hit toast and clears the flag so later
					// replies toast normally.
					if (showbl) {
						showbl = false;
						final MsgDialog msgs =  MsgDialog.getInstance();
						msgs.setMessage(String.format("已完成%1$s次高级炼魂，共消耗%2$s金币，%3$s获得%4$s炼魂经验！", bn,getViewInterface().getGold_all(showNum, bn),str[tp],add));
						msgs.setConfirm("").setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								msgs.close();
							}
						});
						msgs.setCancel(null);
						msgs.show();
					} else {
						// ts values 1, 2 and 5 select normal, small critical and large critical
						// wording; any other value shows nothing.
						switch (ts) {
						case 1:
							ToastMgr.getInstance().showToast(String.format("%1$s成功，%2$s获得%3$s炼魂经验",type,str[tp],add));
							break;
						case 2:
							ToastMgr.getInstance().showToast(String.format("%1$s小暴击，%2$s获得%3$s炼魂经验",type,str[tp],add));
							break;
						case 5:
							ToastMgr.getInstance().showToast(String.format("%1$s大暴击，%2$s获得%3$s炼魂经验",type,str[tp],add));
							break;
						}
					}
					getViewInterface().updatePrice();
					// The level is read again from the model and compared with the value captured
					// at click time; any difference triggers levelUp.
					int nowLevel = GameModel.getInstance().getModelDataRoot().getGemRefineModelData().getSc()[_itemId].getLv();
					if (nowLevel!=_oldLevel) {
						getViewInterface().levelUp();
					}
			}
		}

		@Override
		public boolean isBindValid() {
			return true;
		}
	}

}
