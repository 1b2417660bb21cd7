/*
 * Builds the harem handbook screen: a grid of portrait heads for every configured show girl, split
 * by star rating and filtered by the selected series tab. The full roster is read once from an
 * asset JSON of raw ids and bucketed by quality. The owned set is rebuilt from the model's
 * illustration list, and heads not owned get a grey overlay. Tapping a head moves the selection
 * and switches the detail panel between the girl's portrait and an unknown image. The buttons open
 * confirm dialogs that check gold locally and then send a protocol message to the server. The
 * controller later calls back to refresh counts or show combine and recall results.
 */
package com.pelmebex.sanguo.view.harem.beautyShow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.showgirl.ShowGirl;
import com.pelmebex.sanguo.rawdata.ShowGirlHeadImageMgr;
import com.pelmebex.sanguo.rawdata.ShowGirlRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.view.harem.HaremViewCreator;
import com.pelmebex.sanguo.view.harem.showgirl.ShowGirlView;
import com.pelmebex.sanguo.view.union.UnionSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both the head grids and the counters read shared fields: the five star-bucketed lists, the
 * owned-id list and currentTabs. Any method that redraws heads or counts must run after those
 * fields are filled.
 */
public class IllustratedHandBookView extends GameViewBase<IIllustratedHandBookView> implements IIllustratedHandBookView{
    /**
     * Each star layout below becomes a vertical stack of horizontal rows holding up to five heads.
     * The matching show…GirlHeads method clears and rebuilds it.
     */
    private LinearLayout fiveStarsGirlLayout = null;//显示水墨人物头像的总框

	private LinearLayout fourStarsGirlLayout = null;

	private LinearLayout threeStarsGirlLayout = null;

	private LinearLayout twoStarsGirlLayout = null;

	private LinearLayout oneStarsGirlLayout = null;

	/**
	 * Each tab layout's click handler sets currentTabs to a fixed series type: Sishui 0, Jianghu
	 * 1, Mingyuan 2, Fusang 3. These match the order of the tabs array.
	 */
	private RelativeLayout tabSishuiLayout = null;//似水红颜标签

	private RelativeLayout tabMingyuanLayout = null;

	private RelativeLayout tabJianghuLayout = null;

	private RelativeLayout tabFusangLayout = null;
	
	 /**
	  * Holds the tab whose background is in the pressed state, so the next tab click can restore
	  * it to normal. It starts as the Sishui tab, matching the initial currentTabs of 0.
	  */
	 RelativeLayout lastSelectTab = null;//上一个选中的标签栏
	
	private ShowGirlView showGirlTips = null;//显示人物的图像

	private Button fourStarsCombiningBtn = null;
	private Button fiveStarsCombiningBtn = null;
	
	/**
	 * initArrayLists appends to these star buckets and never clears them. They stay fixed for the
	 * view's lifetime; only ownership state is refreshed.
	 */
	public ArrayList<ShowGirlRaw> fiveStarsShowGirlRaws= new ArrayList<ShowGirlRaw>();//五星秀女
	
	public ArrayList<ShowGirlRaw> fourStarsShowGirlRaws= new ArrayList<ShowGirlRaw>();//四星秀女
	
	public ArrayList<ShowGirlRaw> threeStarsShowGirlRaws= new ArrayList<ShowGirlRaw>();//三星秀女
	
	public ArrayList<ShowGirlRaw> twoStarsShowGirlRaws= new ArrayList<ShowGirlRaw>();//二星秀女
	
	/**
	 * Gets every quality value the switch in initArrayLists does not match, not only 1. A quality
	 * of 0 or 6 would also land here.
	 */
	public ArrayList<ShowGirlRaw> oneStarsShowGirlRaws= new ArrayList<ShowGirlRaw>();//一星及其他星级秀女
	
	public ArrayList<ShowGirlRaw> allShowGirlRaws= new ArrayList<ShowGirlRaw>();//全部秀女
	
	/**
	 * Refreshed from the model by initShowGirlList. The recall button checks the model's list
	 * directly rather than this field.
	 */
	public List<ShowGirl> showGirlList = null;//后宫秀女列表
	
	/**
	 * Rebuilt on every initShowGirlList call by dividing each illustration value by 1000. Heads
	 * test membership here to decide between a grey or plain overlay.
	 */
	private ArrayList<Integer> hasGainedGirlsRawId = new ArrayList<Integer>();//已经拥有的秀女Id
	
	 private ImageView gainOrNotImg = null;//显示是否已获得
	 
	private TextView currentSeriesGirls = null;//显示当前标签水墨形象个数
	
	private TextView wholeGirls = null;//显示全部水墨形象个数

	 private TextView fragmentNum = null;//显示水墨形象碎片个数
	 
	private ImageView handbook_unknownShowGirlImg = null;//选中未获得秀女时的显示
	
	private Button setHeadPhotoBtn = null;

	private Button recallBtn = null;

	/**
	 * Compared directly against ShowGirlRaw.getType() when filtering heads. It also indexes tabs
	 * and both count arrays, so it must stay within 0 to 3.
	 */
	public int currentTabs = 0;//选中的类型，初始为0
	
	String [] tabs = new String[]{
			"似水红颜","江湖侠女","名媛戏子","扶桑贡女"
	};//标签名字

	/**
	 * Index is the series type 0 to 3. The first array holds how many configured girls exist per
	 * series, the second how many are owned. setGirlNum recomputes both.
	 */
	int [] differentTabsGirlsTotalNum = new int[4];
	int [] hasDifferentTabsGirlsNum = new int[4];
	 
	/**
	 * Parsed from the asset JSON. Its length is the denominator of the whole-roster counter in
	 * showChangeableData.
	 */
	private int[] showgirlRawIds = null;
	/**
	 * The currently selected head. Its view id and its tag both hold the girl's raw id, and the
	 * recall and set-head dialogs read the id from it.
	 */
	private ImageView lastSelectView = null;

	/**
	 * One listener shared by every head. setOnClickListeners must create it before showHeads
	 * attaches it, or heads would get a null listener.
	 */
	private View.OnClickListener headImgOnClickListener = null;

	/**
	 * Set just before the recall request is sent so showRecallSuccess can name the girl. It keeps
	 * the int default of 0 until the first recall is confirmed.
	 */
	private int recallShowGirlRawId;//送到服务器去的召回水墨人物id
	private TextView recallTimesTv = null;
	
	public IllustratedHandBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		// The order matters. Views are found first, then the roster buckets and owned ids are
		// loaded. The head listener is created before showHeads attaches it, and the counts are
		// computed before showChangeableData prints them.
		super.onFinishInflate();
		initViews();
		initArrayLists();
		initShowGirlList();
		setOnClickListeners();
		showHeads();
		setGirlNum();
		showChangeableData();
		setController(new IllustratedHandBookViewController(this));
	}
	
	@Override
	public void freshAllViews(){
		// Re-reads only ownership from the model; the roster buckets stay as loaded. Rebuilding
		// heads also resets the selection to the third five-star head of the current tab.
		initShowGirlList();
		showHeads();
		setGirlNum();
		showChangeableData();
		if (Log.enable)
			Log.i("IllViewGirl", "刷新所有界面完成");
	}
	
	 public void initViews(){
    	fiveStarsGirlLayout = (LinearLayout)findViewById(R.id.handbook_fiveStarsGirlHeadsLayout);
   
    	fourStarsGirlLayout = (LinearLayout)findViewById(R.id.handbook_fourStarsGirlHeadsLayout);
    	
    	threeStarsGirlLayout = (LinearLayout)findViewById(R.id.handbook_threeStarsGirlHeadsLayout);
    	
    	twoStarsGirlLayout = (LinearLayout)findViewById(R.id.handbook_twoStarsGirlHeadsLayout);
    	
    	oneStarsGirlLayout = (LinearLayout)findViewById(R.id.handbook_oneStarsGirlHeadsLayout);
    	
    	tabSishuiLayout = (RelativeLayout)findViewById(R.id.handbook_sishuiLayout);
    	// Marks the default tab as the previously selected one, so the first tab click can restore
    	// its normal background.
    	lastSelectTab = tabSishuiLayout;
    	tabMingyuanLayout = (RelativeLayout)findViewById(R.id.handbook_mingyuanLayout);
    	tabJianghuLayout = (RelativeLayout)findViewById(R.id.handbook_jianghuLayout);
    	tabFusangLayout = (RelativeLayout)findViewById(R.id.handbook_fusangLayout);
    	
    	showGirlTips = (ShowGirlView)findViewById(R.id.handbook_showgirl);
    	
    	gainOrNotImg = (ImageView)findViewById(R.id.handbook_gainOrNot);
    	
    	currentSeriesGirls = (TextView)findViewById(R.id.handbook_currentSeriesGirls);
    	
    	wholeGirls = (TextView)findViewById(R.id.handbook_wholeGirls);
    	
    	 fragmentNum = (TextView)findViewById(R.id.handbook_fragmentNum);
    	 
    	 fourStarsCombiningBtn= (Button)findViewById(R.id.handbook_fourStarsCombiningBtn);
    	 
    	 fiveStarsCombiningBtn= (Button)findViewById(R.id.handbook_fiveStarsCombiningBtn);
    	 
    	 handbook_unknownShowGirlImg = (ImageView)findViewById(R.id.handbook_unknownShowGirlImg);
    	 
    	 setHeadPhotoBtn = (Button)findViewById(R.id.handbool_setHeadPhotoBtn);
    	 
    	 recallBtn = (Button)findViewById(R.id.handbool_recallBtn);
    	 
    	 recallTimesTv = (TextView)findViewById(R.id.handbook_recallTimes);
    	 
    	 //越南版UI适配
    	 if(UnionSet.isVietnamVersion){
    		 if(ClientConfig.isHighDefinitionMode()){
    			 setHeadPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
    		 }else{
    			 setHeadPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10);
    		 }
    	 }
    }
	 
	   //标签栏选中后刷新排版，显示当前标签里的所有人物水墨头像
	 public void setOnClickListeners(){
    	// All four tab handlers follow the same steps: set currentTabs, swap the pressed
    	// background from the old tab to the clicked one, then redraw heads and counters for the
    	// new series.
    	tabSishuiLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				currentTabs =0;
				if (Log.enable)
					Log.i("handbook_setOnClickListeners","点了似水红颜页卡，"+"currentTabs="+currentTabs);
				
			    // The cast holds because this listener is only set on a RelativeLayout tab.
			    RelativeLayout rLayout = (RelativeLayout)v;
			    if (lastSelectTab!=null)
			    	lastSelectTab.setBackgroundResource(R.drawable.beauty_show_handbook_button_normal);
			    rLayout.setBackgroundResource(R.drawable.beauty_show_handbook_button_down);
			    lastSelectTab = rLayout;
			   
			    // Filters the already loaded star buckets by the new currentTabs. No model data is
			    // re-read on a tab switch.
			    showHeads();
			    showChangeableData();
			}
    	});
    	   
    		tabMingyuanLayout.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Mingyuan uses type 2 even though its tab sits after Jianghu in the layout
					// order. The value follows the tabs array index, not the field order.
					currentTabs =2;
					if (Log.enable)
						Log.i("handbook_setOnClickListeners","点了名媛戏子页卡，"+"currentTabs="+currentTabs);
					
				    RelativeLayout rLayout = (RelativeLayout)v;
				    if (lastSelectTab!=null)
				    	lastSelectTab.setBackgroundResource(R.drawable.beauty_show_handbook_button_normal);
				    rLayout.setBackgroundResource(R.drawable.beauty_show_handbook_button_down);
				    lastSelectTab = rLayout;
				    showHeads();
				    
				    showChangeableData(); 
				}
    		});
    	    
    				tabJianghuLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							currentTabs =1;
							if (Log.enable)
								Log.i("handbook_setOnClickListeners","点了江湖侠女页卡，"+"currentTabs="+currentTabs);
							
						    RelativeLayout rLayout = (RelativeLayout)v;
						    if (lastSelectTab!=null)
						    	lastSelectTab.setBackgroundResource(R.drawable.beauty_show_handbook_button_normal);
						    rLayout.setBackgroundResource(R.drawable.beauty_show_handbook_button_down);
						    lastSelectTab = rLayout;
						    showHeads();
							
						    showChangeableData(); 
						}
					});
    				
    				tabFusangLayout.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							currentTabs = 3;
							if (Log.enable)
								Log.i("handbook_setOnClickListeners","点了扶桑贡女页卡，"+"currentTabs="+currentTabs);
							
						    RelativeLayout rLayout = (RelativeLayout)v;
						    if (lastSelectTab!=null)
						    	lastSelectTab.setBackgroundResource(R.drawable.beauty_show_handbook_button_normal);
						    rLayout.setBackgroundResource(R.drawable.beauty_show_handbook_button_down);
						    lastSelectTab = rLayout;
						    
						    showHeads();
						   
						    showChangeableData(); 
						}
					});
    				// combineType 0 is the four-star combine and 1 is the five-star one.
    				// showStarCombineMsg derives the cost and star count from it and sends it
    				// as-is.
    				fourStarsCombiningBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							showStarCombineMsg(0);
						}
    				});
    				fiveStarsCombiningBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							showStarCombineMsg(1);
						}
    				});
    			 	// Each head's background holds its portrait, and its foreground image holds
    			 	// the state overlay. Selection is shown by swapping only that foreground
    			 	// image.
    			 	headImgOnClickListener = new OnClickListener(){
						@Override
						public void onClick(View v) {
						ImageView head = (ImageView)v;
						// The previous head's overlay is cleared first. If she is not owned, the
						// grey overlay is put back, so only one head looks selected at a time.
						if (lastSelectView!=null){
							if (Log.enable)
								Log.i("IllOnclick", "点了头像");
							lastSelectView.setImageDrawable(null);
							// Tags are set from getId() values, so the toString and parseInt round
							// trip yields the raw id again.
							if(!hasGainedGirlsRawId.contains(Integer.parseInt(lastSelectView.getTag().toString())))
								lastSelectView.setImageResource(R.drawable.beauty_ungain);
							}
							
							// An owned girl gets the frame overlay and the full portrait panel
							// with the action buttons. An unowned one gets the checked grey
							// overlay and the unknown image, with the buttons hidden.
							if (hasGainedGirlsRawId.contains(Integer.parseInt(head.getTag().toString()))){
								head.setImageResource(R.drawable.showgirl_frame);
								setHasGain(true);
								setShowGirlTips(Integer.parseInt(head.getTag().toString()));
							}else{
								head.setImageResource(R.drawable.beauty_ungain_checked);
								setHasGain(false);
								setUnknownTips();
							}
							lastSelectView = head;
						}
					};
					
					setHeadPhotoBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							showSetHeadMsg();
						}
					});
					
					recallBtn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The harem cap is checked against the live model list. At 80 or more
							// girls, the recall dialog is replaced by one offering a jump to the
							// harem upgrade page.
							if (GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getShowGirlList().size()
									>=80){
								final MsgDialog gilrFullMsg = MsgDialog.getInstance();
								gilrFullMsg.setMessage("后宫秀女已满，暂时无法召回，请主公先到后宫收编或遣散不需要的秀女 ");
								// The confirm button closes the dialog before opening the harem
								// upgrade page card.
								gilrFullMsg.setConfirm("收编").setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										gilrFullMsg.close();
										HaremViewCreator.showPageCard(R.layout.harem_showgirl_upgrade);
									}
								});
								gilrFullMsg.setCancel("取消").setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v) {
										gilrFullMsg.close();
									}
								});
								gilrFullMsg.show();
								return;
							}
							showRecallMsg();
						}
					});
    	}
    		
    		public void showRecallMsg(){
    			final MsgDialog dialog = MsgDialog.getInstance();
    			// The dialog is closed before the toast so no stale dialog content stays open.
    			// Nothing is sent without a selection.
    			if(lastSelectView==null){
	    			dialog.close();
	    			ToastMgr.getInstance().showToast("当前未选中秀女，请点做秀女列表里面要召回的秀女");
	    			return;
    			}
    			// Uses the selected head's view id, which the head builders set to the girl's raw
    			// id.
    			final int rawId = lastSelectView==null ? 1001 : lastSelectView.getId();
    			final ShowGirlRaw raw = ShowGirlRawDataMgr.getInstance().getData(rawId);
    			final String rawName = raw.getColorName();
    			String msgStr;
    			// The low-price recall count is read once, when the dialog is built, and chooses
    			// between two message texts. With 0, 1 or 2 used, the 50-gold low-price text is
    			// shown; at 3 or more, the 5000-gold text is shown.
    			final byte lowRecalledTimes = GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getLowRecallTime();
    			final int goldNum = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getGold();
    			if(lowRecalledTimes<3){
    				msgStr =String.format("低价召回秀女不可合璧，遣散只返还银币，确定要消耗50金币低价召回秀女%s吗？\n（每个玩家总共只可使用3次低价召回，之后每次召回秀女需消耗5000金币） "
    						, rawName);
    			}else{
    				msgStr =String.format("确定要消耗5000金币高价召回秀女%s吗？\n（高价召回的秀女为可正常合璧遣散）"
    						, rawName);
    			}
    			dialog.setMessage(msgStr);
    			dialog.setConfirm("召回").setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Uses the count and gold captured when the dialog opened. For example,
						// with 2 low recalls used and 40 gold, 40 < 50 fails the check and only a
						// toast appears.
						if((lowRecalledTimes<3&&goldNum<50)
								||(lowRecalledTimes>=3&&goldNum<5000)){
							dialog.close();
							ToastMgr.getInstance().showToast("金币不足!");
							return;
						}
						dialog.close();
						// Stored before sending so the success callback can name the girl.
						// Protocol 4617 is sent with the raw id, and 14617 is passed alongside it.
						recallShowGirlRawId = rawId;
						GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4617,rawId), 14617);
					}
    			});
    			dialog.setCancel("取消").setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.close();
					}
    			});
    			dialog.show();
    		}
    		
    	   public void showSetHeadMsg(){
    		   final MsgDialog dialog = MsgDialog.getInstance();
    		   dialog.setMessage("更换头像消耗10金币，要设定本头像为竞技场和个人信息面板头像么？ ");
    		   // Captured when the dialog opens. If nothing is selected, it falls back to 1001,
    		   // but the confirm handler refuses to send when lastSelectView is null.
    		   final int rawId = lastSelectView==null ? 1001 : lastSelectView.getId();
    		   if (Log.enable) {
    				Log.i("showSetHeadMsg", "rawId=" + rawId);
    		   }
    		   dialog.setConfirm("确定").setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							if(lastSelectView==null){
								dialog.close();
								ToastMgr.getInstance().showToast("当前未选中秀女，请点做秀女列表里面要设置为头像的秀女");
								return;
							}
							// Unlike the recall dialog, this check reads the gold balance live at
							// confirm time. Below 10 gold, only a toast is shown.
							if(GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getGold()<10){
								dialog.close();
								ToastMgr.getInstance().showToast("金币不足!");
								return;
							}
							dialog.close();
							// Sends protocol 205 with the raw id and true, passing 10205 alongside
							// it.
							GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(205, rawId,true),
									10205);
						}
					});
    		 dialog.setCancel("取消").setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.close();
					}
				});
    		 dialog.show();
    	   }
    	   
    	   /**
    	    * Hides the portrait panel and shows the placeholder image in its place.
    	    */
    	   public void setUnknownTips(){
    		   showGirlTips.setVisibility(View.INVISIBLE);
    		   handbook_unknownShowGirlImg.setBackgroundResource(R.drawable.handbook_unknown_img);
    		   handbook_unknownShowGirlImg.setVisibility(VISIBLE);
    	   }
    	   
    	   /**
    	    * Shows the original info of the given raw id in the portrait panel and hides the
    	    * placeholder.
    	    */
    	   public void setShowGirlTips(int rawId){
    		   showGirlTips.setVisibility(View.VISIBLE);
    		   showGirlTips.showOriginalShowGirlInfo(rawId);
    		   handbook_unknownShowGirlImg.setVisibility(INVISIBLE);
    		   //越南版UI适配
    		   if(UnionSet.isVietnamVersion){
    			   // The margin is changed on the existing layout params object. The recall-count
    			   // text is resized to 8sp in high-definition mode, otherwise 12 raw pixels.
    			   RelativeLayout.LayoutParams showgirlTipsParams = (RelativeLayout.LayoutParams) showGirlTips.getLayoutParams();
    			   showgirlTipsParams.bottomMargin = 10;
    			   if(ClientConfig.isHighDefinitionMode()){
    				   recallTimesTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
    			   }else{
    				   recallTimesTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
    			   }
    		   }
    	   }
    	   
    	   public void showStarCombineMsg(final int combineType){
    		   final MsgDialog msg = MsgDialog.getInstance();
    		   // Type 0 costs 100 fragments for a four-star girl, and any other value costs 300
    		   // for a five-star one. The cost only appears in the message; no fragment check is
    		   // made here.
    		   final int costFragmentNum = combineType==0?100:300;
    		   final int stars = combineType==0?4:5;
    		   msg.setMessage(String.format("是否要消耗%1$s个仕女图碎片随机合成一个%2$s星秀女？"
    				   ,costFragmentNum,stars));
    		   msg.setConfirm("确定").setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						msg.close();
						// Sends protocol 4608 with combineType and 14608. The server response is
						// handled through the controller callbacks such as showCombineGirl.
						GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4608,combineType)
								, 14608);
					}
    		   });
    		   msg.setCancel("取消").setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						msg.close();
					}
    		   });
    		   msg.show();
    	   }
    	   
	  public void initArrayLists(){
		   // The asset holds a JSON array of raw ids, which Gson parses into an int[]. Its order
		   // decides the order heads appear in each grid.
		   String idsStr = AssetsFileLoader.getInstance().loadFileToString("c_common/harem/showgirlIds.json");
		   showgirlRawIds = GameModel.getGson().fromJson(idsStr, int[].class);
		   
		   if (Log.enable)
			   Log.i("IllustratedHandBookView_initArrayLists", "showgirlRawIds="+Arrays.toString(showgirlRawIds));

			   // Each id is looked up in the raw data manager and added both to allShowGirlRaws
			   // and to exactly one star bucket. Calling this twice would duplicate every entry.
			   for (int i=0; i< showgirlRawIds.length;i++){
				   if (Log.enable)
					   Log.i("IllustratedHandBookView_initArrayLists", "i="+i+",showgirlRawIds[i]="+showgirlRawIds[i]);
				   ShowGirlRaw showgirlRaw =  ShowGirlRawDataMgr.getInstance().getData(showgirlRawIds[i]);
				   int showgirlStar = showgirlRaw.getQuanlity();
				   allShowGirlRaws.add(showgirlRaw);
					 // The switch buckets by getQuanlity: 5, 4, 3 and 2 each get their own list,
					 // and any other value falls into the one-star list.
					 switch (showgirlStar){
					 case 5:
						 fiveStarsShowGirlRaws.add(showgirlRaw);
						 break;
					 case 4:
						 fourStarsShowGirlRaws.add(showgirlRaw);
						 break;
					 case 3:
						 threeStarsShowGirlRaws.add(showgirlRaw);
						 break;
					 case 2:
						 twoStarsShowGirlRaws.add(showgirlRaw);
						 break;
					 default:
						 oneStarsShowGirlRaws.add(showgirlRaw);
						 break;
					 }
			   }
			 if (Log.enable)
				 Log.i("IllustratedHandBookView_initArrayLists", "fiveStarsShowGirlRaws.size()"+fiveStarsShowGirlRaws.size());
			 if (Log.enable)
				 Log.i("IllustratedHandBookView_initArrayLists", "fourStarsShowGirlRaws.size()"+fourStarsShowGirlRaws.size());
			 if (Log.enable)
				 Log.i("IllustratedHandBookView_initArrayLists", "threeStarsShowGirlRaws.size()"+threeStarsShowGirlRaws.size());
			 if (Log.enable)
				 Log.i("IllustratedHandBookView_initArrayLists", "twoStarsShowGirlRaws.size()"+twoStarsShowGirlRaws.size());
			 if (Log.enable)
				 Log.i("IllustratedHandBookView_initArrayLists", "oneStarsShowGirlRaws.size()"+oneStarsShowGirlRaws.size());
    }
    public void initShowGirlList(){
    	// The owned list is cleared before refilling, so repeated calls from freshAllViews don't
    	// accumulate entries.
    	showGirlList = GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getShowGirlList();
    	hasGainedGirlsRawId.clear();
    	int[] illustrations = GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getIllustrations();
    	// A null illustration array leaves the owned list empty, so every head shows as not owned.
    	if(illustrations!=null)
    	for(int i=0;i<illustrations.length;i++){
    		// Integer division drops the last three digits. For example, an illustration value of
    		// 1001005 becomes raw id 1001.
    		int showgirlRawId = illustrations[i]/1000;
    		hasGainedGirlsRawId.add(showgirlRawId);
    	}
    	if (Log.enable)
    		Log.i("beautyShow_initArrayLists", "hasGainedGirlsId="+Arrays.toString(hasGainedGirlsRawId.toArray()));
    }
    
    public void showHeads(){
    	// Each star grid is rebuilt from its bucket filtered by currentTabs. Only the five-star
    	// builder moves the selection.
    	showFiveStarGirlHeads();showFourStarGirlHeads();showThreeStarGirlHeads();showTwoStarGirlHeads();showOneStarGirlHeads();
    }
    	
    public void showFiveStarGirlHeads(){
    	// Clears the previous rows so switching tabs or refreshing doesn't stack old heads under
    	// new ones.
    	fiveStarsGirlLayout.removeAllViews();
		fiveStarsGirlLayout.setOrientation(LinearLayout.VERTICAL);
		// A new LinearLayout defaults to horizontal orientation, so the first row needs no
		// setOrientation call. Later rows set it explicitly.
		LinearLayout linearLayoutH = new LinearLayout(getContext());
		if (Log.enable)
			Log.i("handbook_showFiveStarGirlHeads","5星秀女有："+fiveStarsShowGirlRaws.size()+"个"+",当前标签是："+tabs[currentTabs]);
		// Counts only heads matching the current tab, not the loop index, so "third" means the
		// third visible five-star head.
		int index = 0;
		for (int i = 0;i <fiveStarsShowGirlRaws.size();i ++){
			if (Log.enable)
				Log.i("handbook_showFiveStarGirlHeads","i="+i+",五星秀女是否符合当前类型"+(fiveStarsShowGirlRaws.get(i).getType()==currentTabs)+",fiveStarsShowGirlRaws.get(i).getType()="+fiveStarsShowGirlRaws.get(i).getType());
			if(fiveStarsShowGirlRaws.get(i).getType()==currentTabs){
				ImageView headImg = new ImageView(getContext());
				headImg.setTag(fiveStarsShowGirlRaws.get(i).getId());
				headImg.setBackgroundDrawable(new BitmapDrawable(getResources(),
						 ShowGirlHeadImageMgr.getInstance().getData((fiveStarsShowGirlRaws.get(i).getHeadId()))));
				headImg.setId(fiveStarsShowGirlRaws.get(i).getId());
				//已经有的人物头像变白显示
				if (Log.enable)
					Log.i("IllView_showFiveStarGirlHeads","已经有的秀女ID："+Arrays.toString(hasGainedGirlsRawId.toArray()));
				if (Log.enable)
					Log.i("IllView_showFiveStarGirlHeads", "当前秀女ID："+headImg.getTag().toString()+"，已有秀女ID是否包含当前秀女:"+hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())));
				if (!hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())))
					headImg.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
				headImg.setOnClickListener(headImgOnClickListener);
				//默认选中当前标签的第三个五星秀女
				index++;
				// The third matching head becomes the default selection and drives the detail
				// panel, choosing the owned or unowned look just as a tap would.
				if (index == 3){
					lastSelectView = headImg;
					if (hasGainedGirlsRawId.contains(Integer.parseInt(lastSelectView.getTag().toString()))){
						headImg.setImageResource(R.drawable.showgirl_frame);
						setShowGirlTips(Integer.parseInt(headImg.getTag().toString()));
						setHasGain(true);
					}
					else{
						headImg.setImageResource(R.drawable.beauty_ungain_checked);
						setUnknownTips();
						setHasGain(false);
						}
				}
				// The head is added to the row before its layout params are read. LinearLayout
				// supplies default params on addView, and before that getLayoutParams would have
				// none to cast.
				linearLayoutH.addView(headImg);
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) headImg.getLayoutParams();
				// The sizes are raw pixels: 74 with 5 margins by default, 50dp with 3.3dp margins
				// in high-definition mode, or 48 with 3 margins when Common.getTypes() is 1. Right
				// and bottom margins space the grid.
				params.width = 74;params.height = 74;
				params.setMargins(0, 0, 5, 5);
				//高清模式适配
				if (ClientConfig.isHighDefinitionMode()) {
					params.width = ClientConfig.dip2px(50);params.height = ClientConfig.dip2px(50);
					int margin = ClientConfig.dip2px(3.3f);
					params.setMargins(0, 0, margin, margin);
				} else if (Common.getTypes() == 1) {
					params.width = 48;params.height = 48;
					params.setMargins(0, 0, 3, 3);
				}
				// A full row of five is pushed into the star layout and a new empty row started.
				// For example, 7 matching heads become one row of 5 and one row of 2.
				if (linearLayoutH.getChildCount() == 5){
					if (Log.enable)
					Log.i("cooptationView_addView", "一行够5个人了，总布局加上当前这一行");
					fiveStarsGirlLayout.addView(linearLayoutH);
					linearLayoutH = new LinearLayout(getContext());
					linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
				}
			}
		}
		// The last, possibly partial, row is always added. With zero matching heads this adds an
		// empty row.
		fiveStarsGirlLayout.addView(linearLayoutH);
    }	
    
public void showFourStarGirlHeads(){
	// Same grid building as the five-star method, but with no default selection.
	fourStarsGirlLayout.removeAllViews();
	fourStarsGirlLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout linearLayoutH = new LinearLayout(getContext());
    if (Log.enable)
		Log.i("handbook_showFourStarGirlHeads","4星秀女有："+fourStarsShowGirlRaws.size()+"个"+",当前标签是："+tabs[currentTabs]);
	for (int i = 0;i <fourStarsShowGirlRaws.size();i ++){
		if (Log.enable)
			Log.i("handbook_showFourStarGirlHeads","i="+i+",四星秀女是否符合当前类型"+(fourStarsShowGirlRaws.get(i).getType()==currentTabs)+",fourStarsShowGirlRaws.get(i).getType()="+fourStarsShowGirlRaws.get(i).getType());
		
		if(fourStarsShowGirlRaws.get(i).getType()==currentTabs){
			ImageView headImg = new ImageView(getContext());
			headImg.setTag(fourStarsShowGirlRaws.get(i).getId());
			headImg.setBackgroundDrawable(new BitmapDrawable(getResources(),
					 ShowGirlHeadImageMgr.getInstance().getData(((fourStarsShowGirlRaws.get(i).getHeadId())))));
			headImg.setId(fourStarsShowGirlRaws.get(i).getId());
			//已经有的人物头像变白显示
			if (!hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())))
				headImg.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
			headImg.setOnClickListener(headImgOnClickListener);
			linearLayoutH.addView(headImg);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) headImg.getLayoutParams();
			params.width = 74;params.height = 74;
			params.setMargins(0, 0, 5, 5);
			//高清模式适配
			if (ClientConfig.isHighDefinitionMode()) {
				params.width = ClientConfig.dip2px(50);params.height = ClientConfig.dip2px(50);
				int margin = ClientConfig.dip2px(3.3f);
				params.setMargins(0, 0, margin, margin);
			} else if (Common.getTypes() == 1) {
				params.width = 48;params.height = 48;
				params.setMargins(0, 0, 3, 3);
			}
			if (linearLayoutH.getChildCount() == 5){
				if (Log.enable)
				Log.i("cooptationView_addView", "一行够5个人了，总布局加上当前这一行");
				fourStarsGirlLayout.addView(linearLayoutH);
				linearLayoutH = new LinearLayout(getContext());
				linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
			}
		}

	}
	fourStarsGirlLayout.addView(linearLayoutH);
    }	
	
/**
 * Same layout and overlay logic as the four-star grid, for the three-star bucket.
 */
public void showThreeStarGirlHeads(){
	threeStarsGirlLayout.removeAllViews();
	threeStarsGirlLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout linearLayoutH = new LinearLayout(getContext());
    if (Log.enable)
		Log.i("handbook_showThreeStarGirlHeads","3星秀女有："+threeStarsShowGirlRaws.size()+"个"+",当前标签是："+tabs[currentTabs]);
	for (int i = 0;i <threeStarsShowGirlRaws.size();i ++){
		if (Log.enable)
			Log.i("handbook_showThreeStarGirlHeads","i="+i+",三星秀女是否符合当前类型"+(threeStarsShowGirlRaws.get(i).getType()==currentTabs)+",threeStarsShowGirlRaws.get(i).getType()="+threeStarsShowGirlRaws.get(i).getType());
		if(threeStarsShowGirlRaws.get(i).getType()==currentTabs){
			ImageView headImg = new ImageView(getContext());
			headImg.setTag(threeStarsShowGirlRaws.get(i).getId());
			headImg.setBackgroundDrawable(new BitmapDrawable(getResources(),
					 ShowGirlHeadImageMgr.getInstance().getData((threeStarsShowGirlRaws.get(i).getHeadId()))));
			headImg.setId(threeStarsShowGirlRaws.get(i).getId());
			//已经有的人物头像变白显示
			if (!hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())))
				headImg.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
			headImg.setOnClickListener(headImgOnClickListener);
			linearLayoutH.addView(headImg);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) headImg.getLayoutParams();
			params.width = 74;params.height = 74;
			params.setMargins(0, 0, 5, 5);
			//高清模式适配
			if (ClientConfig.isHighDefinitionMode()) {
				params.width = ClientConfig.dip2px(50);params.height = ClientConfig.dip2px(50);
				int margin = ClientConfig.dip2px(3.3f);
				params.setMargins(0, 0, margin, margin);
			} else if (Common.getTypes() == 1) {
				params.width = 48;params.height = 48;
				params.setMargins(0, 0, 3, 3);
			}
			if (linearLayoutH.getChildCount() == 5){
				if (Log.enable)
				Log.i("cooptationView_addView", "一行够5个人了，总布局加上当前这一行");
				threeStarsGirlLayout.addView(linearLayoutH);
				linearLayoutH = new LinearLayout(getContext());
				linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
			}
		}

	}
	threeStarsGirlLayout.addView(linearLayoutH);
    }

/**
 * Same layout and overlay logic as the four-star grid, for the two-star bucket.
 */
public void showTwoStarGirlHeads(){
	twoStarsGirlLayout.removeAllViews();
	twoStarsGirlLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout linearLayoutH = new LinearLayout(getContext());
    if (Log.enable)
		Log.i("handbook_showTwoStarGirlHeads","2星秀女有："+twoStarsShowGirlRaws.size()+"个"+",当前标签是："+tabs[currentTabs]);
	for (int i = 0;i <twoStarsShowGirlRaws.size();i ++){
		if (Log.enable)
			Log.i("handbook_showTwoStarGirlHeads","i="+i+",2星秀女是否符合当前类型"+(twoStarsShowGirlRaws.get(i).getType()==currentTabs)+",twoStarsShowGirlRaws.get(i).getType()="+twoStarsShowGirlRaws.get(i).getType());
		if(twoStarsShowGirlRaws.get(i).getType()==currentTabs){
			ImageView headImg = new ImageView(getContext());
			headImg.setTag(twoStarsShowGirlRaws.get(i).getId());
			headImg.setBackgroundDrawable(new BitmapDrawable(getResources(),
					 ShowGirlHeadImageMgr.getInstance().getData((twoStarsShowGirlRaws.get(i).getHeadId()))));
			headImg.setId(twoStarsShowGirlRaws.get(i).getId());
			//已经有的人物头像变白显示
			if (!hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())))
				headImg.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
			headImg.setOnClickListener(headImgOnClickListener);
			linearLayoutH.addView(headImg);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) headImg.getLayoutParams();
			params.width = 74;params.height = 74;
			params.setMargins(0, 0, 5, 5);
			//高清模式适配
			if (ClientConfig.isHighDefinitionMode()) {
				params.width = ClientConfig.dip2px(50);params.height = ClientConfig.dip2px(50);
				int margin = ClientConfig.dip2px(3.3f);
				params.setMargins(0, 0, margin, margin);
			} else if (Common.getTypes() == 1) {
				params.width = 48;params.height = 48;
				params.setMargins(0, 0, 3, 3);
			}
			if (linearLayoutH.getChildCount() == 5){
				if (Log.enable)
				Log.i("cooptationView_addView", "一行够5个人了，总布局加上当前这一行");
				twoStarsGirlLayout.addView(linearLayoutH);
				linearLayoutH = new LinearLayout(getContext());
				linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
			}
		}

	}
	twoStarsGirlLayout.addView(linearLayoutH);
    }
/**
 * Same grid building for the catch-all bucket of every quality other than 2 to 5.
 */
public void showOneStarGirlHeads(){
	oneStarsGirlLayout.removeAllViews();
	oneStarsGirlLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout linearLayoutH = new LinearLayout(getContext());
    if (Log.enable)
		Log.i("handbook_showOneStarGirlHeads","1星秀女有："+oneStarsShowGirlRaws.size()+"个"+",当前标签是："+tabs[currentTabs]);
	for (int i = 0;i <oneStarsShowGirlRaws.size();i ++){
		if (Log.enable)
			Log.i("handbook_showOneStarGirlHeads","i="+i+",1星秀女是否符合当前类型"+(oneStarsShowGirlRaws.get(i).getType()==currentTabs)+",oneStarsShowGirlRaws.get(i).getType()="+oneStarsShowGirlRaws.get(i).getType());
		if(oneStarsShowGirlRaws.get(i).getType()==currentTabs){
			ImageView headImg = new ImageView(getContext());
			headImg.setTag(oneStarsShowGirlRaws.get(i).getId());
			headImg.setBackgroundDrawable(new BitmapDrawable(getResources(),
					 ShowGirlHeadImageMgr.getInstance().getData((oneStarsShowGirlRaws.get(i).getHeadId()))));
			headImg.setId(oneStarsShowGirlRaws.get(i).getId());
			//已经有的人物头像变白显示
			if (!hasGainedGirlsRawId.contains(Integer.parseInt(headImg.getTag().toString())))
				headImg.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
			headImg.setOnClickListener(headImgOnClickListener);
			linearLayoutH.addView(headImg);
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) headImg.getLayoutParams();
			params.width = 74;params.height = 74;
			params.setMargins(0, 0, 5, 5);
			//高清模式适配
			if (ClientConfig.isHighDefinitionMode()) {
				params.width = ClientConfig.dip2px(50);params.height = ClientConfig.dip2px(50);
				int margin = ClientConfig.dip2px(3.3f);
				params.setMargins(0, 0, margin, margin);
			} else if (Common.getTypes() == 1) {
				params.width = 48;params.height = 48;
				params.setMargins(0, 0, 3, 3);
			}
			if (linearLayoutH.getChildCount() == 5){
				if (Log.enable)
				Log.i("cooptationView_addView", "一行够5个人了，总布局加上当前这一行");
				oneStarsGirlLayout.addView(linearLayoutH);
				linearLayoutH = new LinearLayout(getContext());
				linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
			}
		}
	}
	oneStarsGirlLayout.addView(linearLayoutH);
	     }	

    /**
     * Owned girls show the set-head and recall buttons plus the recall counter, with the badge
     * image hidden. Unowned girls show the not-gained badge and hide all three.
     */
    public void setHasGain(boolean hasGain){
    	if (hasGain){
	    	gainOrNotImg.setBackgroundResource(R.drawable.beauty_has_gain);
	    	gainOrNotImg.setVisibility(View.GONE);
	    	setHeadPhotoBtn.setVisibility(VISIBLE);
	    	recallBtn.setVisibility(VISIBLE);
	    	recallTimesTv.setVisibility(VISIBLE);
    	}
	    	else{
	    	gainOrNotImg.setBackgroundResource(R.drawable.beauty_not_gain);
	    	gainOrNotImg.setVisibility(View.VISIBLE);
	    	setHeadPhotoBtn.setVisibility(GONE);
	    	recallBtn.setVisibility(GONE);
	    	recallTimesTv.setVisibility(GONE);
	    	}
    }
    
    /**
     * Totals must be computed from allShowGirlRaws and owned counts from hasGainedGirlsRawId
     * before showChangeableData prints them.
     */
    public void setGirlNum(){
    	setTotalDifferentSeriesGirlNum();
    	setHasDifferentSeriesGirl();
    }
    /**
     * The array is zeroed first because it is recounted on every refresh. Types outside 0 to 3 are
     * not counted in any series.
     */
    public void setTotalDifferentSeriesGirlNum(){
    	for (int i=0; i<differentTabsGirlsTotalNum.length; i++)
    	differentTabsGirlsTotalNum[i]=0;
    	for (int i=0;i<allShowGirlRaws.size(); i++){
    		if (allShowGirlRaws.get(i).getType()==0)
    			differentTabsGirlsTotalNum[0]++;
    		else if (allShowGirlRaws.get(i).getType()==1)
    			differentTabsGirlsTotalNum[1]++;
    		else if (allShowGirlRaws.get(i).getType()==2)
    			differentTabsGirlsTotalNum[2]++;
    		else if (allShowGirlRaws.get(i).getType()==3)
    			differentTabsGirlsTotalNum[3]++;
    	}
    	if (Log.enable)
			Log.i("beautyShow_setDifferentSeriesGirlNum", "differentTabsGirlsTotalNum:"+Arrays.toString(differentTabsGirlsTotalNum));
    }
    
    public void setHasDifferentSeriesGirl(){
    	for (int i=0; i<hasDifferentTabsGirlsNum.length; i++)
    		hasDifferentTabsGirlsNum[i]=0;
    	if (Log.enable)
			Log.i("beautyShow_setDifferentSeriesGirlNum", "hasGainedGirlsRawId:" + hasGainedGirlsRawId.toString());
    	// Each owned raw id is looked up again to find its series. Every entry in the owned list
    	// adds one to its series count.
    	for (int i=0;i<hasGainedGirlsRawId.size(); i++){
    		if (ShowGirlRawDataMgr.getInstance().getData(hasGainedGirlsRawId.get(i)).getType()==0)
    			hasDifferentTabsGirlsNum[0]++;
    		else if (ShowGirlRawDataMgr.getInstance().getData(hasGainedGirlsRawId.get(i)).getType()==1)
    			hasDifferentTabsGirlsNum[1]++;
    		else if (ShowGirlRawDataMgr.getInstance().getData(hasGainedGirlsRawId.get(i)).getType()==2)
    			hasDifferentTabsGirlsNum[2]++;
    		else if (ShowGirlRawDataMgr.getInstance().getData(hasGainedGirlsRawId.get(i)).getType()==3)
    			hasDifferentTabsGirlsNum[3]++;
    	}
    	if (Log.enable)
			Log.i("beautyShow_setDifferentSeriesGirlNum", "hasDifferentTabsGirlsNum:" +Arrays.toString(hasDifferentTabsGirlsNum));
    }

	@Override
	public void showChangeableData() {
		// The first counter shows owned versus total for the current series only. The second shows
		// all owned entries against the full roster length. For example, 3 owned out of 12 Sishui
		// girls reads 3/12.
		currentSeriesGirls.setText(String.format("该系秀女：%1$s/%2$s", hasDifferentTabsGirlsNum[currentTabs],differentTabsGirlsTotalNum[currentTabs]));
		wholeGirls.setText(String.format("全体秀女：%1$s/%2$s", hasGainedGirlsRawId.size(),showgirlRawIds.length));
		fragmentNum.setText("x "+GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getChip()+"");
		showRecallTime();
	}

	@Override
	public void showCombineSuccessDialog(int girlId) {
		// Divides by 1000 to get the raw id, using the same convention as the illustration values.
		String girlName = ShowGirlRawDataMgr.getInstance().getData(girlId/1000).getColorName();
		MsgDialog.getInstance().OpenMessage(String.format("恭喜您合成了%s", girlName));
		if (Log.enable)
			Log.i("IllViewGirl", "提示恭喜你合成:"+girlName);
	}

	@Override
	public void showCombineGirl(int girlId) {
		// Shows the combined girl's portrait and hides the badge and set-head button. The recall
		// button and its counter keep whatever visibility they had.
		setShowGirlTips(girlId/1000);
		gainOrNotImg.setVisibility(View.GONE);
		setHeadPhotoBtn.setVisibility(View.GONE);
		// The previous selection is reset using the owned list as it was before this result. An
		// unowned head gets its grey overlay back and stays selected; an owned head is cleared and
		// the selection dropped.
		if (lastSelectView!=null){
			if(!hasGainedGirlsRawId.contains(Integer.parseInt(lastSelectView.getTag().toString()))){
				lastSelectView.setImageResource(R.drawable.beauty_ungain);//未拥有，所以灰色显示
			}else{
				lastSelectView.setImageDrawable(null);
				lastSelectView = null;
			}
		}
		if (Log.enable)
			Log.i("IllViewGirl", "显示合成秀女信息");
	}

	@Override
	public void showRecallSuccess() {
		// Skipped while no recall has been confirmed in this view, since recallShowGirlRawId is
		// still 0.
		if(recallShowGirlRawId!=0){
			ShowGirlRaw girlRaw = ShowGirlRawDataMgr.getInstance().getData(recallShowGirlRawId);
			String girlName = girlRaw.getColorName();
			MsgDialog.getInstance().OpenMessage(String.format("恭喜您成功召回秀女%s", girlName));
			showRecallTime();//更新召回次数显示
		}
	}
	
	private void showRecallTime(){
		byte recallTimes = GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getLowRecallTime();
		// Shows remaining low-price recalls as 3 minus the used count. For example, 1 used shows
		// 2.
		recallTimesTv.setText(String.format("低价召回次数:%s次",3-recallTimes));
	}
}
