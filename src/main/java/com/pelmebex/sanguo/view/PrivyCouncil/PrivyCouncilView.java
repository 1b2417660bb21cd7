/*
 * Android view for a screen of seven departments. After inflation it looks up each department's
 * level text, icon, button row, upgrade button and enter button, and stores them in parallel lists
 * indexed by department id 0–6. It then wires the click handlers and attaches a
 * PrivyCouncilController. Tapping an icon shows only that department's button row, and tapping the
 * view's own background hides every row. The upgrade and enter buttons open child windows for
 * their department's index. updateData and updateLevelData fill in the level texts, and updateData
 * also binds the icon clicks and starts or stops the donation animation.
 */
package com.pelmebex.sanguo.view.PrivyCouncil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.provyCouncil.ProvyCouncilModel;
import com.pelmebex.sanguo.model.provyCouncil.ProvyDepartmentModel;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.FunctionPanel;
import com.pelmebex.sanguo.view.common.PageCard;

import java.util.ArrayList;

public class PrivyCouncilView extends GameViewBase<IPrivyCouncil> implements IPrivyCouncil {
    private ImageView help;
    private ImageView close;

    /**
     * Level labels, one per department. They are read only through tv_array, where list position
     * is the department id.
     */
    private TextView privy_yaoguan_level0;
    private TextView privy_kaiyang_level1;
    private TextView privy_yuheng_level2;
    private TextView privy_tianji_level3;
    private TextView privy_tianxuan_level4;
    private TextView privy_tianquang_level5;
    private TextView privy_tianshu_level6;

    private LinearLayout privy_yaoguanbu_ll;
    private LinearLayout privy_kaiyang_ll;
    private LinearLayout privy_yuheng_ll;
    private LinearLayout privy_tianji_ll;
    private LinearLayout privy_tianxuan_ll;
    private LinearLayout privy_tianquang_ll;
    private LinearLayout privy_tianshu_ll;

    private Button privy_yaoguanbu_updata_bt;
    private Button privy_kaiyang_updata_bt;
    private Button privy_yuheng_updata_bt;
    private Button privy_tianji_updata_bt;
    private Button privy_tianxuan_updata_bt;
    private Button privy_tianquang_updata_bt;
    private Button privy_tianshu_updata_bt;

    private Button privy_yaoguanbu_enter_bt;
    private Button privy_kaiyang_enter_bt;
    private Button privy_yuheng_enter_bt;
    private Button privy_tianji_enter_bt;
    private Button privy_tianxuan_enter_bt;
    private Button privy_tianquang_enter_bt;
    private Button privy_tianshu_enter_bt;

    private ImageView privy_yaoguan;
    private ImageView privy_kaiyang;
    private ImageView privy_yuheng;
    private ImageView privy_tianji;
    private ImageView privy_tianxuan;
    private ImageView privy_tianquang;
    private ImageView privy_tianshu;

    private ImageView privy_juanxiang;

    /**
     * These five lists are parallel and kept in department order, so index i in each list belongs
     * to the same department. The loops later in the file assume every list has seven entries.
     */
    private ArrayList<TextView> tv_array = new ArrayList<TextView>();
    private ArrayList<LinearLayout> ll_array = new ArrayList<LinearLayout>();
    private ArrayList<Button> bt_updata_array = new ArrayList<Button>();
    private ArrayList<Button> bt_enter_array = new ArrayList<Button>();
    private ArrayList<ImageView> rl_array = new ArrayList<ImageView>();
    /**
     * Frame animation taken from the donate icon's background in initView. updateData starts and
     * stops it, so updateData must not run before initView.
     */
    private AnimationDrawable drawable = null;
    private ProvyCouncilModel provyCouncilModel = null;

    public PrivyCouncilView(Context context) {
        super(context);
    }

    public PrivyCouncilView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PrivyCouncilView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        // The widgets and lists are filled before the controller is attached. updateData and
        // updateLevelData index those lists and use drawable, so they need this to be done first.
        super.onFinishInflate();
        initView();
        setController(new PrivyCouncilController(this));
    }

    /**
     * Looks up every child view by id, sets up the donate animation and wires the fixed click
     * handlers. It then fills the lists in department order and attaches per-index handlers to the
     * upgrade and enter buttons.
     */
    private void initView() {
        help = (ImageView) findViewById(R.id.privy_help);
        close = (ImageView) findViewById(R.id.privy_close);

        privy_yaoguan_level0 = (TextView) findViewById(R.id.privy_yaoguan_level);
        privy_yaoguanbu_ll = (LinearLayout) findViewById(R.id.privy_yaoguanbu_ll);
        privy_yaoguanbu_updata_bt = (Button) findViewById(R.id.privy_yaoguanbu_updata_bt);
        privy_yaoguanbu_enter_bt = (Button) findViewById(R.id.privy_yaoguanbu_enter_bt);
        privy_kaiyang_level1 = (TextView) findViewById(R.id.privy_kaiyang_level);
        privy_kaiyang_ll = (LinearLayout) findViewById(R.id.privy_kaiyang_ll);
        privy_kaiyang_updata_bt = (Button) findViewById(R.id.privy_kaiyang_updata_bt);
        privy_kaiyang_enter_bt = (Button) findViewById(R.id.privy_kaiyang_enter_bt);
        privy_yuheng_level2 = (TextView) findViewById(R.id.privy_yuheng_level);
        privy_yuheng_ll = (LinearLayout) findViewById(R.id.privy_yuheng_ll);
        privy_yuheng_updata_bt = (Button) findViewById(R.id.privy_yuheng_updata_bt);
        privy_yuheng_enter_bt = (Button) findViewById(R.id.privy_yuheng_enter_bt);
        privy_tianji_level3 = (TextView) findViewById(R.id.privy_tianji_level);
        privy_tianji_ll = (LinearLayout) findViewById(R.id.privy_tianji_ll);
        privy_tianji_updata_bt = (Button) findViewById(R.id.privy_tianji_updata_bt);
        privy_tianji_enter_bt = (Button) findViewById(R.id.privy_tianji_enter_bt);
        privy_tianxuan_level4 = (TextView) findViewById(R.id.privy_tianxuan_level);
        privy_tianxuan_ll = (LinearLayout) findViewById(R.id.privy_tianxuan_ll);
        privy_tianxuan_updata_bt = (Button) findViewById(R.id.privy_tianxuan_updata_bt);
        privy_tianxuan_enter_bt = (Button) findViewById(R.id.privy_tianxuan_enter_bt);
        privy_tianquang_level5 = (TextView) findViewById(R.id.privy_tianquang_level);
        privy_tianquang_ll = (LinearLayout) findViewById(R.id.privy_tianquang_ll);
        privy_tianquang_updata_bt = (Button) findViewById(R.id.privy_tianquang_updata_bt);
        privy_tianquang_enter_bt = (Button) findViewById(R.id.privy_tianquang_enter_bt);
        privy_tianshu_level6 = (TextView) findViewById(R.id.privy_tianshu_level);
        privy_tianshu_ll = (LinearLayout) findViewById(R.id.privy_tianshu_ll);
        privy_tianshu_updata_bt = (Button) findViewById(R.id.privy_tianshu_updata_bt);
        privy_tianshu_enter_bt = (Button) findViewById(R.id.privy_tianshu_enter_bt);

        privy_juanxiang = (ImageView) findViewById(R.id.privy_juanxiang);
        // The animation resource is set as the background and then read back. The cast on the next
        // line depends on that resource being an animation list.
        privy_juanxiang.setBackgroundResource(R.drawable.privycouncil_donate_anim);
        drawable = (AnimationDrawable) privy_juanxiang.getBackground();

        // 捐献
        privy_juanxiang.setOnClickListener(new OnClickListener() { // 增加捐献响应事件

            @Override
            public void onClick(View v) {

                // Opens a single-tab PageCard holding the donate layout and shows it as a child
                // window over this screen.
                PageCard pageCard = new PageCard(GameMain.getInstance()
                        .getActivity());
                pageCard.addCard("捐献处", R.layout.privycouncil_donate_view, 1);
                pageCard.setPageCardType(1);
                pageCard.selectCard(1);

                GameMain.getInstance().getGameStage()
                        .setChildWindow(pageCard, true);
            }
        });

        // Help listener 帮助
        help.setOnClickListener(new OnClickListener() { // 增加帮助界面事件
            @Override
            public void onClick(View v) {
                // Sends message -3900 to the main thread with type 24. The upgrade panel's help
                // button sends the same message, differing only in type 25.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 24);
                GameMain.getInstance().sendMsgToMainThread(
                        MessageFactory.creatMessage(-3900, bundle));
            }
        });
        // 让按钮不显示
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonVis();
            }
        });

        privy_yaoguan = (ImageView) findViewById(R.id.privy_yaoguan);
        privy_kaiyang = (ImageView) findViewById(R.id.privy_kaiyang);
        privy_tianji = (ImageView) findViewById(R.id.privy_tianji);
        privy_tianxuan = (ImageView) findViewById(R.id.privy_tianxuan);
        privy_tianquang = (ImageView) findViewById(R.id.privy_tianquang);
        privy_tianshu = (ImageView) findViewById(R.id.privy_tianshu);
        privy_yuheng = (ImageView) findViewById(R.id.privy_yuheng);

        // Close listener 关闭
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null as the main window closes this screen.
                GameMain.getInstance().getGameStage().setMainWindow(null, true);
            }
        });

        // The lists are cleared before filling, so running this again does not append a second set
        // of seven. Appending again would break the rule that index i is department i.
        tv_array.clear();
        rl_array.clear();
        ll_array.clear();
        bt_updata_array.clear();
        bt_enter_array.clear();
        // 等级布局tv
        tv_array.add(privy_yaoguan_level0);
        tv_array.add(privy_kaiyang_level1);
        tv_array.add(privy_yuheng_level2);
        tv_array.add(privy_tianji_level3);
        tv_array.add(privy_tianxuan_level4);
        tv_array.add(privy_tianquang_level5);
        tv_array.add(privy_tianshu_level6);
        // 小图标
        rl_array.add(privy_yaoguan);
        rl_array.add(privy_kaiyang);
        rl_array.add(privy_yuheng);
        rl_array.add(privy_tianji);
        rl_array.add(privy_tianxuan);
        rl_array.add(privy_tianquang);
        rl_array.add(privy_tianshu);

        // 按钮布局
        ll_array.add(privy_yaoguanbu_ll);
        ll_array.add(privy_kaiyang_ll);
        ll_array.add(privy_yuheng_ll);
        ll_array.add(privy_tianji_ll);
        ll_array.add(privy_tianxuan_ll);
        ll_array.add(privy_tianquang_ll);
        ll_array.add(privy_tianshu_ll);

        // 升级按钮
        bt_updata_array.add(privy_yaoguanbu_updata_bt);
        bt_updata_array.add(privy_kaiyang_updata_bt);
        bt_updata_array.add(privy_yuheng_updata_bt);
        bt_updata_array.add(privy_tianji_updata_bt);
        bt_updata_array.add(privy_tianxuan_updata_bt);
        bt_updata_array.add(privy_tianquang_updata_bt);
        bt_updata_array.add(privy_tianshu_updata_bt);
        // 进入按钮
        bt_enter_array.add(privy_yaoguanbu_enter_bt);
        bt_enter_array.add(privy_kaiyang_enter_bt);
        bt_enter_array.add(privy_yuheng_enter_bt);
        bt_enter_array.add(privy_tianji_enter_bt);
        bt_enter_array.add(privy_tianxuan_enter_bt);
        bt_enter_array.add(privy_tianquang_enter_bt);
        bt_enter_array.add(privy_tianshu_enter_bt);

        // 按钮序号即部门id
        for (int i = 0; i < bt_updata_array.size(); i++) {
            final int tag = i;
            bt_updata_array.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUpdataView(tag);
                }
            });
        }
        for (int i = 0; i < bt_enter_array.size(); i++) {
            final int tag = i;
            bt_enter_array.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addEnterView(tag);
                }
            });
        }

    }

    /**
     * 进入按钮，进行添加武将
     */
    private void addEnterView(int tag) {
        // Stores the chosen department index in the static PrivyHelp.positon before the page is
        // created. The value stays until the next enter click overwrites it.
        PrivyHelp.positon = tag;
        PageCard pageCard = new PageCard(GameMain.getInstance().getActivity());
        pageCard.addCard("枢密院", R.layout.privycouncil_enter_view, 1);
        pageCard.setPageCardType(1);
        pageCard.selectCard(1);
        GameMain.getInstance().getGameStage().setChildWindow(pageCard, true);

    }

    /**
     * 升级按钮，得到不同部门对应的升级界面
     */
    private void addUpdataView(int tag) { // 升级事件
        // Inflates the upgrade panel with no parent. The cast relies on the layout's root being a
        // PrivyUpdataView. The department id is set before the panel is wrapped and shown.
        final PrivyUpdataView _privyUpdataView = (PrivyUpdataView) (GameMain
                .getInstance().getActivity().getLayoutInflater().inflate(
                        R.layout.privycouncil_updata_panel, null));
        _privyUpdataView.setDeparmentId(tag);// 设置参数
        // The upgrade panel is wrapped in a FunctionPanel whose close and help buttons are wired
        // below, then shown as a child window.
        final FunctionPanel functionPanel = new FunctionPanel(getContext(), 2);
        functionPanel.addContentView(_privyUpdataView);
        functionPanel.setHelpGone();

        functionPanel.setCloseBtnOnClickListener(new OnClickListener() { // 关闭监听
                    @Override
                    public void onClick(View v) {
                        // Closing clears the child window, passing false, whereas opening it
                        // passes true.
                        GameMain.getInstance().getGameStage()
                                .setChildWindow(null, false);
                    }
                });
        functionPanel.setHelpBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 25);
                GameMain.getInstance().sendMsgToMainThread(
                        MessageFactory.creatMessage(-3900, bundle));
            }
        });
        GameMain.getInstance().getGameStage()
                .setChildWindow(functionPanel, true);// 弹出框

    }

    @Override
    public void updateData(ProvyCouncilModel provyCouncilModel) {
        this.provyCouncilModel = provyCouncilModel;
        for (int i = 0; i < 7; i++) {

            tv_array.get(i).setText(String.format("%1$s级 武将%2$s",
                            Integer.valueOf(provyCouncilModel.getDepartments()[i].getLevel()),
                            Integer.valueOf(provyCouncilModel.getDepartments()[i].getGn())));
        }

        for (int i = 0; i < 7; i++) {
            final int tag = i;
            rl_array.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setButtonVisiable(tag);
                }
            });

        }
        // The donate animation runs while the remaining donation count is above zero. Otherwise it
        // is stopped, but only if it is running.
        if(provyCouncilModel.getRemainDonateTims() > 0) {
            drawable.start();
        }else{
            if(drawable.isRunning())
                drawable.stop();
        }
    }
    /**
     * 七个部门等级更新,强制更新
     */
    @Override
    public void updateLevelData(ProvyDepartmentModel data) {
        for (int i = 0; i < 7; i++) {
            tv_array.get(i).setText(String.format("%1$s级 武将%2$s",
                    Integer.valueOf(data.getDepartments()[i].getLevel()),
                    Integer.valueOf(data.getDepartments()[i].getGeneral_num())));
        }
    }

    /**
     * 显示指定button
     */
    public void setButtonVisiable(int tag) {
        Log.i("privyView", "tag:" + tag);
        for (int i = 0; i < 7; i++) {
            if (tag == i) {
                ll_array.get(i).setVisibility(View.VISIBLE);
            } else {
                ll_array.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 让按钮不显示
     */
    public void setButtonVis() {
        // Hides all seven button rows while keeping their space, just as when setButtonVisiable
        // hides the non-selected rows.
        for (int i = 0; i < 7; i++) {
            ll_array.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回部门名字
     */
    public String getDeparmentName(int tag) {
        String name = "";
        switch (tag) {
            case 0:
                name = "摇光部";
                break;
            case 1:
                name = "开阳部";
                break;
            case 2:
                name = "玉衡部";
                break;
            case 3:
                name = "天机部";
                break;
            case 4:
                name = "天旋部";
                break;
            case 5:
                name = "天权部";
                break;
            case 6:
                name = "天枢部";
                break;
        }
        return name;
    }

}
