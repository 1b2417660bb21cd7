/*
 * Builds a card-payment confirmation dialog entirely in code, with no XML layouts. createDialog
 * stacks a title bar, an amount row, a product and card panel, a divider, a middle row and a
 * confirm-button row into a vertical LinearLayout, then sizes the window by orientation. The
 * middle row depends on isBound: a bound card gets a fixed hint text, while an unbound card gets
 * an SMS code field, a send-code button and a countdown timer that starts as soon as the row is
 * built. Drawables come from the ResourceManager that initResources creates, so it must run before
 * any helper that calls resources.getDrawable. All state lives in static fields (input field,
 * bound flag, callback, timer), so each createDialog call overwrites what the previous dialog left
 * there.
 */
package com.ixlavik.android.upmp.fast;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.utils.DeviceInfo;
import com.privebex.lib.util.LogUtil;

import java.util.HashMap;

public final class UnionFastDialog {

    /**
     * Holds the code field from the most recent unbound build, assigned in createDialog,
     * createSmsPage and createSmsInputRow. The bound branch does not assign it, so after a bound
     * dialog it still points at whatever field was built before, or null if none was.
     */
    static EditText smsCodeInput;
    /**
     * Copied from isBound at the start of createDialog. createConfirmButtonRow reads it to decide
     * whether to add the first-binding charge hint, so it must be set before that row is built.
     */
    static boolean cardBound;
    /**
     * The listener passed to createDialog, kept statically so it is reachable without an instance;
     * each later createDialog call replaces it.
     */
    static UnionFastCallback callback;
    static String LOG_TAG = "UnionFastDialog";


    /**
     * Created anew by initResources on every createDialog call and null before the first one. Any
     * helper that calls resources.getDrawable before then throws a NullPointerException.
     */
    private static ResourceManager resources;
    /**
     * Refers to the most recently started countdown. Every page or row build and every
     * startCountdown call replaces this reference.
     */
    private static CodeCountDownTimer countdownTimer;

    /**
     * Implemented by the caller of createDialog and stored in callback. onSmsCodeRequested
     * receives the send button itself, which is the same kind of argument that startCountdown
     * takes.
     */
    public interface UnionFastCallback {
        void onSmsCodeRequested(Button sendButton);
        void onConfirm();
        void onCardChanged(String newCardNumber);
        void onCancel();
    }


    /**
     * These ids exist only as anchors for RelativeLayout rules. A rule resolves against siblings
     * in the same RelativeLayout, so an id must be unique among siblings but may repeat across
     * layouts, as ID_CARD_LABEL does in the card panel and the bound-card hint.
     */
    private static final int ID_PRICE_ANCHOR = 1000;
    private static final int ID_CARD_LABEL = 1001;
    private static final int ID_AMOUNT_VALUE = 1002;
    private static final int ID_SPARE = 1003;
    private static final int ID_SMS_INPUT = 1004;
    private static final int ID_PRODUCT_LABEL = 1005;
    private static final int ID_AMOUNT_LABEL = 1006;
    private static final int ID_PRODUCT_DIVIDER = 1007;
    private static final int ID_CARD_DIVIDER = 1008;
    private static final int ID_CONFIRM_BUTTON = 1009;


    /**
     * The order of steps matters: cardBound and resources are set before any row is built, because
     * createConfirmButtonRow reads cardBound and most builders fetch drawables. A key missing from
     * params yields null. A null price then shows as "￥null", and null product or card strings are
     * passed straight to setText.
     */
    public static Dialog createDialog(Context context, boolean isBound,HashMap<String,String> params, UnionFastCallback listener) {
        cardBound = isBound;
        initResources(context);
        callback = listener;
        Dialog dialog = new Dialog(context);
        // Makes the window background fully transparent, so only the rounded white shape set on
        // pageLayout is drawn, not the default dialog frame around its corners.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Android requires requestWindowFeature before any content is added. Both branches call
        // setContentView later, so this call must stay above them.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        String price = params.get("price");
        String products = params.get("products");
        String cardnumberstr = params.get("cardnumberstr");
        // Both branches share the first four children (title bar, amount row, card panel, divider)
        // and the last one (confirm row). Only the 50 dp middle row differs.
        if (isBound) {
            Window smsPage = dialog.getWindow();
            LinearLayout pageLayout = new LinearLayout(context);

            pageLayout.setOrientation(LinearLayout.VERTICAL);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            pageLayout.setBackgroundDrawable(createRoundedBackground());
            pageLayout.addView(createTitleBar(context));
            pageLayout.addView(createAmountRow(context, price));
            pageLayout.addView(createCardInfoPanel(context,cardnumberstr,products));
            pageLayout.addView(createDivider(context));
            RelativeLayout smsLayout = new RelativeLayout(context);
            TextView boundCardHintText = new TextView(context);
            boundCardHintText.setText("你已经绑定银行卡,点击确认支付将直接支付成功");
            // The text view is 42 dp tall and gets 20 dp of top padding below, which leaves 22 dp
            // of content area in which Gravity.CENTER places the hint.
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 42.0F));
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            boundCardHintText.setLayoutParams(textParams);
            boundCardHintText.setGravity(Gravity.CENTER);
            // 1001 equals ID_CARD_LABEL. No rule inside smsLayout refers to it.
            boundCardHintText.setId(1001);
            boundCardHintText.setTextColor(Color.parseColor("#919191"));
            boundCardHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            boundCardHintText.setPadding(0,DeviceInfo.dpToPx(context, 20.0F), 0,0);
            smsLayout.addView(boundCardHintText);
            // Fixed at 50 dp, the same height as the unbound code row. That row also adds a 20 dp
            // bottom margin.
            smsLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 50.0F)));
            pageLayout.addView(smsLayout);
            pageLayout.addView(createConfirmButtonRow(context));

            smsPage.setContentView(pageLayout);
        }else{
            Window smsPage = dialog.getWindow();
            LogUtil.i(LOG_TAG, "getLayout");
            LinearLayout pageLayout = new LinearLayout(context);
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            pageLayout.setBackgroundDrawable(createRoundedBackground());
            pageLayout.addView(createTitleBar(context));
            pageLayout.addView(createAmountRow(context, price));
            pageLayout.addView(createCardInfoPanel(context,cardnumberstr,products));
            pageLayout.addView(createDivider(context));
            RelativeLayout smsLayout = new RelativeLayout(context);
            // Stored in the static field so the entered code can be read after createDialog has
            // returned.
            smsCodeInput = new EditText(context);
            // The field is 200 x 30 dp and has no position rule, so it sits at the top-left of the
            // padded row. The send button and the underline both anchor to it through
            // ID_SMS_INPUT.
            RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 200.0F), DeviceInfo.dpToPx(context, 30.0F));

            smsCodeInput.setLayoutParams(inputParams);
            smsCodeInput.setId(ID_SMS_INPUT);
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen edit view in
            // landscape, so the dialog stays visible while the code is typed.
            smsCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            smsCodeInput.setHint("输入验证码");
            smsCodeInput.setBackgroundColor(Color.TRANSPARENT);
            smsCodeInput.setPadding(0, 0, 0, 0);
            smsCodeInput.setSingleLine();

            Button sendCodeButton = new Button(context);
            sendCodeButton.setText("获取验证码");
            RelativeLayout.LayoutParams sendButtonParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 70.0F), DeviceInfo.dpToPx(context, 23.0F));

            // The button is pinned to the right edge, with its top aligned to the input, then
            // shifted 3 dp down and 5 dp in. Against the 30 dp input, the 23 dp button leaves 30 -
            // 23 - 3 = 4 dp below it.
            sendButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            sendButtonParams.addRule(RelativeLayout.ALIGN_TOP, ID_SMS_INPUT);
            sendButtonParams.setMargins(0, DeviceInfo.dpToPx(context, 3.0F), DeviceInfo.dpToPx(context, 5.0F), 0);
            sendCodeButton.setLayoutParams(sendButtonParams);
            sendCodeButton.setPadding(0, 0, 0, 0);
            sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
            sendCodeButton.setTextColor(Color.parseColor("#919191"));
            // Uses createButtonBackground, so the pressed 9-patch shows only while the button is
            // both pressed and enabled.
            sendCodeButton.setBackgroundDrawable(createButtonBackground("btn_smscode_normal.9.png", "btn_smscode_normal_press.9.png"));
            // The listener is given the button instance itself rather than looking it up later.
            sendCodeButton.setOnClickListener(new SendCodeClickListener(sendCodeButton));


            View divider = new View(context);
            // -1 is MATCH_PARENT, so the 1 dp line spans the padded row directly under the input.
            android.widget.RelativeLayout.LayoutParams dividerParams = new android.widget.RelativeLayout.LayoutParams(-1, toPixels(context, 1.0F));
            dividerParams.addRule(RelativeLayout.BELOW, ID_SMS_INPUT);
            divider.setLayoutParams(dividerParams);
            divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
            smsLayout.addView(smsCodeInput);
            smsLayout.addView(sendCodeButton);
            smsLayout.addView(divider);

            // The timer is created and started when the page is built, not on the first click,
            // with 60000 ms in total and a 1000 ms interval. Replacing countdownTimer drops this
            // class's reference to any earlier timer.
            countdownTimer = new CodeCountDownTimer(sendCodeButton, 60000, 1000);
            countdownTimer.start();


            // The 20 dp side padding matches the side margins of createDivider and the padding of
            // the card panel, so the field, button and line align with the rows above.
            smsLayout.setPadding(DeviceInfo.dpToPx(context, 20.0F), 0, DeviceInfo.dpToPx(context, 20.0F), 0);
            // The row is 50 dp tall with a 20 dp bottom margin before the confirm row.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toPixels(context, 50.0F));
            p.setMargins(0, 0, 0, DeviceInfo.dpToPx(context, 20.0F));
            smsLayout.setLayoutParams(p);
            pageLayout.addView(smsLayout);

            pageLayout.addView(createConfirmButtonRow(context));

            smsPage.setContentView(pageLayout);
        }

        // Window size depends on orientation: 360 x 310 dp in landscape, otherwise 320 x 397 dp.
        // This is the same test as isLandscape, written inline, so undefined orientation also
        // takes the portrait size.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = DeviceInfo.dpToPx(context, 360.0F);
            lp.height = DeviceInfo.dpToPx(context, 310.0F);
        }else {
            lp.width = DeviceInfo.dpToPx(context, 320.0F);
            lp.height = DeviceInfo.dpToPx(context, 397.0F);
        }

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changing lp alone does not resize the window. setAttributes must be called to apply the
        // new width and height.
        dialog.getWindow().setAttributes(lp);
        // With setCancelable(false), the back key and taps outside the window do not dismiss the
        // dialog.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Builds the same tree as the unbound branch of createDialog but returns it instead of
     * installing it. As side effects it replaces smsCodeInput and countdownTimer and starts a
     * timer, and it needs resources and cardBound to be set first.
     */
    private static View createSmsPage(Context context, String price, String products, String cardnumberstr) {
        LogUtil.i(LOG_TAG, "getLayout");
        LinearLayout pageLayout = new LinearLayout(context);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageLayout.setBackgroundDrawable(createRoundedBackground());
        pageLayout.addView(createTitleBar(context));
        pageLayout.addView(createAmountRow(context, price));
        pageLayout.addView(createCardInfoPanel(context, cardnumberstr, products));
        pageLayout.addView(createDivider(context));
        RelativeLayout smsLayout = new RelativeLayout(context);
        smsCodeInput = new EditText(context);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 200.0F), DeviceInfo.dpToPx(context, 30.0F));
        smsCodeInput.setLayoutParams(inputParams);
        smsCodeInput.setId(ID_SMS_INPUT);
        smsCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        smsCodeInput.setHint("输入验证码");
        smsCodeInput.setBackgroundColor(Color.TRANSPARENT);
        smsCodeInput.setPadding(0, 0, 0, 0);
        smsCodeInput.setSingleLine();

        Button sendCodeButton = new Button(context);
        sendCodeButton.setText("获取验证码");
        RelativeLayout.LayoutParams sendButtonParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 70.0F), DeviceInfo.dpToPx(context, 23.0F));
        sendButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sendButtonParams.addRule(RelativeLayout.ALIGN_TOP, ID_SMS_INPUT);
        sendButtonParams.setMargins(0, DeviceInfo.dpToPx(context, 3.0F), DeviceInfo.dpToPx(context, 5.0F), 0);
        sendCodeButton.setLayoutParams(sendButtonParams);
        sendCodeButton.setPadding(0, 0, 0, 0);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        sendCodeButton.setTextColor(Color.parseColor("#919191"));
        sendCodeButton.setBackgroundDrawable(createButtonBackground("btn_smscode_normal.9.png", "btn_smscode_normal_press.9.png"));
        sendCodeButton.setOnClickListener(new SendCodeClickListener(sendCodeButton));


        View divider = new View(context);
        android.widget.RelativeLayout.LayoutParams dividerParams = new android.widget.RelativeLayout.LayoutParams(-1, toPixels(context, 1.0F));
        dividerParams.addRule(RelativeLayout.BELOW, ID_SMS_INPUT);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        smsLayout.addView(smsCodeInput);
        smsLayout.addView(sendCodeButton);
        smsLayout.addView(divider);

        countdownTimer = new CodeCountDownTimer(sendCodeButton, 60000, 1000);
        countdownTimer.start();


        smsLayout.setPadding(DeviceInfo.dpToPx(context, 20.0F), 0, DeviceInfo.dpToPx(context, 20.0F), 0);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toPixels(context, 50.0F));
        p.setMargins(0, 0, 0, DeviceInfo.dpToPx(context, 20.0F));
        smsLayout.setLayoutParams(p);
        pageLayout.addView(smsLayout);

        pageLayout.addView(createConfirmButtonRow(context));

        return pageLayout;
    }

    /**
     * Returns the same tree as the bound branch of createDialog, with the hint text in place of
     * the input field. It neither starts a timer nor touches smsCodeInput.
     */
    private static View createBoundCardPage(Context context, String price, String products, String cardnumberstr) {
        LinearLayout pageLayout = new LinearLayout(context);

        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pageLayout.setBackgroundDrawable(createRoundedBackground());
        pageLayout.addView(createTitleBar(context));
        pageLayout.addView(createAmountRow(context, price));
        pageLayout.addView(createCardInfoPanel(context,cardnumberstr,products));
        pageLayout.addView(createDivider(context));
        RelativeLayout smsLayout = new RelativeLayout(context);
        TextView boundCardHintText = new TextView(context);
        boundCardHintText.setText("你已经绑定银行卡,点击确认支付将直接支付成功");
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 42.0F));
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        boundCardHintText.setLayoutParams(textParams);
        boundCardHintText.setGravity(Gravity.CENTER);
        boundCardHintText.setId(1001);
        boundCardHintText.setTextColor(Color.parseColor("#919191"));
        boundCardHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        boundCardHintText.setPadding(0,DeviceInfo.dpToPx(context, 20.0F), 0,0);
        smsLayout.addView(boundCardHintText);
        smsLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 50.0F)));
        pageLayout.addView(smsLayout);
        pageLayout.addView(createConfirmButtonRow(context));

        return pageLayout;
    }

    private static void initResources(Context context) {
        // A new ResourceManager is made on every call. One string path and two drawable paths are
        // registered, and commit runs only after all of them are added.
        resources = new ResourceManager(context);
        resources.addStringPath("ixlavik/resouce", "string", "values.xml");
        resources.addDrawablePath("ixlavik/resouce", "drawable");
        resources.addDrawablePath("ixlavik/resouce/upmp/fast", "drawable");
        resources.commit();
    }

    private static View createTitleBar(Context context) {
        // Builds a 45 dp header with a centered 16 sp title and a 30 x 30 dp back icon pinned to
        // the left edge and centered vertically.
        RelativeLayout headerLayout = new RelativeLayout(context);

        TextView titleText = new TextView(context);
        titleText.setText("银联支付");
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

        ImageView backIcon = new ImageView(context);
        // Uses a state list as the image, so the icon switches to its pressed image while touched.
        backIcon.setImageDrawable(createButtonBackground("icon_back.png", "icon_back_press.png"));
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 30),
                DeviceInfo.dpToPx(context, 30));

        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backIcon.setLayoutParams(backParams);
        // The margin is set after setLayoutParams but still applies, because the view holds this
        // same params object. The 15 dp left margin takes effect on the next layout pass.
        backParams.setMargins(DeviceInfo.dpToPx(context, 15), 0, 0, 0);
        // Clicks on the back icon are handled by a ConfirmClickListener.
        backIcon.setOnClickListener(new ConfirmClickListener());

        headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 45)));
        headerLayout.addView(titleText);
        headerLayout.addView(backIcon);

        headerLayout.setBackgroundDrawable(resources.getDrawable("upmp_fast_bg.9.png"));

        return headerLayout;
    }

    /**
     * 创建支付金额区域：标签、金额和下方的分隔线。
     *
     * @param context 上下文环境
     * @param price   金额字符串
     * @return 创建的View
     */
    private static View createAmountRow(Context context, String price) {
        // Label and amount are both centered horizontally and placed by their own top margins, 5
        // dp and 18 dp, rather than by a rule between them. So the 24 sp amount starts 13 dp below
        // the top of the 11 sp label.
        RelativeLayout blockLayout = new RelativeLayout(context);

        TextView labelText = new TextView(context);
        labelText.setText(new SpannableString("支付金额"));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
         labelParams.setMargins(0, DeviceInfo.dpToPx(context, 5.0F), 0, 0);
        labelText.setLayoutParams(labelParams);
        labelText.setId(ID_AMOUNT_LABEL);
        labelText.setTextColor(Color.parseColor("#919191"));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);

        TextView amountText = new TextView(context);
        // String concatenation turns a null price into the text "￥null".
        amountText.setText("￥" + price);
        RelativeLayout.LayoutParams amountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        amountParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        amountParams.setMargins(0, DeviceInfo.dpToPx(context, 18.0F), 0, 0);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0F);
        amountText.setLayoutParams(amountParams);
        amountText.setTextColor(Color.parseColor("#eb7423"));
        amountText.setId(ID_AMOUNT_VALUE);

        // Reuses createDivider for its line drawable, then replaces its LinearLayout params with
        // RelativeLayout ones, because the parent here is a RelativeLayout.
        View lineView = createDivider(context);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toPixels(context, 1.0F));
        // Rule 3 is RelativeLayout.BELOW, which puts the line under the amount with 20 dp side
        // margins and a 5 dp gap above.
        lineParams.addRule(3, ID_AMOUNT_VALUE);
        lineParams.setMargins(toPixels(context, 20.0F), toPixels(context, 5.0F), toPixels(context, 20.0F), 0);
        lineView.setLayoutParams(lineParams);

        blockLayout.addView(labelText);
        blockLayout.addView(amountText);
        blockLayout.addView(lineView);
        return blockLayout;
    }

    /**
     * 创建上下排列的支付金额行和商品名称行。
     */
    private static View createProductRow(Context context, String priceString, String productName) {
        // Centers an invisible 30 x 1 dp anchor in the block. The price is placed ABOVE it and the
        // product BELOW it, so the two lines meet at the vertical middle of the 60 dp block.
        LogUtil.i(LOG_TAG, "createproductsWithVertical");
        RelativeLayout blockLayout = new RelativeLayout(context);

        View spaceView = new View(context);
        RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams((int) toPixels(context, 30.0F), (int) toPixels(context, 1.0F));

        spaceParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        spaceView.setLayoutParams(spaceParams);
        spaceView.setId(ID_PRICE_ANCHOR);

        TextView priceText = new TextView(context);
        // Index 5 is where "￥" sits: the four characters of 支付金额 occupy 0 to 3 and the full-width
        // colon is at 4. Changing the label text moves this offset.
        SpannableString priceContent = new SpannableString("支付金额：￥" + priceString);
        // 从"￥"起的部分着色
        priceContent.setSpan(new ForegroundColorSpan(Color.MAGENTA), 5, priceContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(priceContent);

        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        priceParams.addRule(RelativeLayout.ABOVE, ID_PRICE_ANCHOR);
        priceParams.setMargins(toPixels(context, 10.0F), 0, 0, 0);
        priceText.setLayoutParams(priceParams);
        priceText.setTextColor(Color.BLACK);

        TextView productText = new TextView(context);
        productText.setText("商品名称：" + productName);

        RelativeLayout.LayoutParams productParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        productParams.addRule(RelativeLayout.BELOW, ID_PRICE_ANCHOR);
        productParams.setMargins(toPixels(context, 10.0F), 0, 0, 0);
        productText.setLayoutParams(productParams);
        productText.setTextColor(Color.BLACK);

        blockLayout.addView(spaceView);
        blockLayout.addView(priceText);
        blockLayout.addView(productText);
        // The block is WRAP_CONTENT wide and a fixed 60 dp tall, which is what lets the anchor
        // center the two lines vertically.
        blockLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPixels(context, 60.0F)));
        return blockLayout;
    }

    /**
     * 创建显示商品名称、银行卡号以及"更换银行卡"入口的信息面板。
     */
    private static View createCardInfoPanel(Context context, String bankcardNums, String productName) {
        // Three 29 dp text rows and two 1 dp lines stack to 89 dp inside the fixed 90 dp height,
        // in this order: product, line, card, line, change-card. Each row is chained by BELOW
        // rules to the one above, so changing an id or rule shifts every row under it.
        RelativeLayout cardInfoArea = new RelativeLayout(context);

        TextView productLabel = new TextView(context);
        productLabel.setText("商 品 名 称");
        // Has no position rule, so it occupies the top-left of the padded area and anchors the
        // whole chain.
        productLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, toPixels(context, 29.0F)));
        productLabel.setId(ID_PRODUCT_LABEL);
        productLabel.setTextColor(Color.parseColor("#919191"));
        productLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        productLabel.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);

        TextView productValue = new TextView(context);
        productValue.setText(productName);
        RelativeLayout.LayoutParams productValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, toPixels(context, 29.0F));

        // Placed right of the label with a 23 dp gap, at the same 29 dp height, so the two share
        // one row.
        productValueParams.addRule(RelativeLayout.RIGHT_OF, ID_PRODUCT_LABEL);
        productValueParams.setMargins(toPixels(context, 23.0F), 0, 0, 0);
        productValue.setLayoutParams(productValueParams);
        productValue.setTextColor(Color.parseColor("#333333"));
        productValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        productValue.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);

        View productDivider = new View(context);
        RelativeLayout.LayoutParams productDividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(context, 1.0F));

        productDividerParams.addRule(RelativeLayout.BELOW, ID_PRODUCT_LABEL);
        productDivider.setLayoutParams(productDividerParams);
        productDivider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        productDivider.setId(ID_PRODUCT_DIVIDER);


        TextView bankCardLabel = new TextView(context);
        bankCardLabel.setText("银 行 卡 号");
        RelativeLayout.LayoutParams bankCardLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,toPixels(context, 29.0F));
        // Sits under the product line through ID_PRODUCT_DIVIDER, pinned to the left like the
        // product label.
        bankCardLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bankCardLabelParams.addRule(RelativeLayout.BELOW, ID_PRODUCT_DIVIDER);
        bankCardLabel.setLayoutParams(bankCardLabelParams);
        bankCardLabel.setId(ID_CARD_LABEL);
        bankCardLabel.setTextColor(Color.parseColor("#919191"));
        bankCardLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        bankCardLabel.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);
        TextView bankCardValue = new TextView(context);
        bankCardValue.setText(bankcardNums);
        RelativeLayout.LayoutParams bankCardValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, toPixels(context, 29.0F));

        bankCardValueParams.addRule(RelativeLayout.RIGHT_OF, ID_CARD_LABEL);
        // RIGHT_OF together with ALIGN_BOTTOM keeps the card number on the same 29 dp row as its
        // label.
        bankCardValueParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_CARD_LABEL);
        bankCardValueParams.setMargins(toPixels(context, 23.0F), 0, 0, 0);
        bankCardValue.setLayoutParams(bankCardValueParams);
         bankCardValue.setTextColor(Color.parseColor("#333333"));
        bankCardValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        bankCardValue.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);

        View cardDivider = new View(context);
        RelativeLayout.LayoutParams cardDividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(context, 1.0F));

        cardDividerParams.addRule(RelativeLayout.BELOW, ID_CARD_LABEL);
        cardDivider.setLayoutParams(cardDividerParams);
        cardDivider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        cardDivider.setId(ID_CARD_DIVIDER);

        TextView changeCardText = new TextView(context);
        changeCardText.setText("更换银行卡");
        // The change-card text is 250 dp wide, left-aligned under the card line, and its clicks go
        // to a ResendClickListener.
        RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(toPixels(context, 250F), toPixels(context, 29.0F));

        changeParams.addRule(RelativeLayout.BELOW, ID_CARD_DIVIDER);
        changeCardText.setLayoutParams(changeParams);
        changeCardText.setOnClickListener(new ResendClickListener());
        changeCardText.setTextColor(Color.parseColor("#919191"));
        changeCardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        // CENTER_HORIZONTAL is 0x01 and LEFT is 0x03, so OR-ing them gives 0x03. The text
        // therefore resolves to left-aligned and vertically centered.
        changeCardText.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL|Gravity.LEFT);

        TextView bookmarkText = new TextView(context);
        bookmarkText.setText(">");
        // The ">" text is 30 dp wide, pinned to the right edge and placed below the card label. It
        // has 5 dp of right padding, and its clicks go to a BackClickListener.
        RelativeLayout.LayoutParams boorkmarkParams = new RelativeLayout.LayoutParams(toPixels(context, 30.0F), toPixels(context, 29.0F));

        boorkmarkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        boorkmarkParams.addRule(RelativeLayout.BELOW, ID_CARD_LABEL);
        bookmarkText.setLayoutParams(boorkmarkParams);
        bookmarkText.setOnClickListener(new BackClickListener());
        bookmarkText.setTextColor(Color.parseColor("#919191"));
        bookmarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        bookmarkText.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER_VERTICAL);

        bookmarkText.setPadding(0, 0, toPixels(context, 5.0F), 0);

        cardInfoArea.addView(productLabel);
        cardInfoArea.addView(productValue);
        cardInfoArea.addView(productDivider);
        cardInfoArea.addView(bankCardLabel);
        cardInfoArea.addView(bankCardValue);
        cardInfoArea.addView(cardDivider);
        cardInfoArea.addView(changeCardText);
        cardInfoArea.addView(bookmarkText);
        cardInfoArea.setPadding(DeviceInfo.dpToPx(context, 20.0F), 0, DeviceInfo.dpToPx(context, 20.0F), 0);
        // Width wraps content, but the height is fixed at 90 dp, just enough for the 89 dp stack
        // of rows.
        cardInfoArea.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 90.0F)));
        return cardInfoArea;
    }


    /**
     * 创建短信验证码输入行，并启动"获取验证码"按钮的倒计时。
     *
     * @param context 上下文对象
     * @return 创建出来的布局
     */
    private static View createSmsInputRow(Context context) {
        // Builds the same code row that the unbound page builds inline. Each call replaces
        // smsCodeInput, so after a second call the static field refers to the newest field even if
        // that one is not on screen.
        RelativeLayout phoneNumRow = new RelativeLayout(context);

        smsCodeInput = new EditText(context);
        RelativeLayout.LayoutParams smsInputParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 200.0F), DeviceInfo.dpToPx(context, 30.0F));

        smsCodeInput.setLayoutParams(smsInputParams);
        smsCodeInput.setId(ID_SMS_INPUT);
        smsCodeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        smsCodeInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        smsCodeInput.setHint("输入验证码");
        smsCodeInput.setBackgroundColor(Color.TRANSPARENT);
        smsCodeInput.setPadding(0, 0, 0, 0);
        smsCodeInput.setSingleLine();

        Button sendCodeButton = new Button(context);
        sendCodeButton.setText("获取验证码");
        RelativeLayout.LayoutParams sendButtonParams = new RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 70.0F), DeviceInfo.dpToPx(context, 23.0F));

        sendButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        sendButtonParams.addRule(RelativeLayout.ALIGN_TOP, ID_SMS_INPUT);
        sendButtonParams.setMargins(0, DeviceInfo.dpToPx(context, 3.0F), DeviceInfo.dpToPx(context, 5.0F), 0);
        sendCodeButton.setLayoutParams(sendButtonParams);
        sendCodeButton.setPadding(0, 0, 0, 0);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        sendCodeButton.setTextColor(Color.parseColor("#919191"));
        sendCodeButton.setBackgroundDrawable(createButtonBackground("btn_smscode_normal.9.png", "btn_smscode_normal_press.9.png"));
        sendCodeButton.setOnClickListener(new SendCodeClickListener(sendCodeButton));


        View divider = new View(context);
        android.widget.RelativeLayout.LayoutParams dividerParams = new android.widget.RelativeLayout.LayoutParams(-1, toPixels(context, 1.0F));
        dividerParams.addRule(RelativeLayout.BELOW, ID_SMS_INPUT);
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        phoneNumRow.addView(smsCodeInput);
        phoneNumRow.addView(sendCodeButton);
        phoneNumRow.addView(divider);

        // Like the inline version, the countdown starts as soon as the row is built, with a 60000
        // ms total and a 1000 ms interval.
        countdownTimer = new CodeCountDownTimer(sendCodeButton, 60000, 1000);
        countdownTimer.start();


        phoneNumRow.setPadding(DeviceInfo.dpToPx(context, 20.0F), 0, DeviceInfo.dpToPx(context, 20.0F), 0);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toPixels(context, 50.0F));
        p.setMargins(0, 0, 0, DeviceInfo.dpToPx(context, 20.0F));
        phoneNumRow.setLayoutParams(p);
        return phoneNumRow;
    }

    public static void startCountdown(Button button) {
        // Public way to start a fresh 60000 ms countdown with a 1000 ms interval on any button. It
        // replaces the reference in countdownTimer and does nothing else with the earlier timer.
        countdownTimer = new CodeCountDownTimer(button, 60000, 1000);
        countdownTimer.start();
    }


    /**
     * 创建底部的确认付款按钮；未绑卡时在按钮下方显示首次绑卡扣款提示。
     *
     * @param context 上下文对象
     * @return 创建的布局对象
     */
    private static View createConfirmButtonRow(Context context) {
        // A 290 x 38 dp button is centered 5 dp below the row top. When the hint is added, it goes
        // BELOW the button via ID_CONFIRM_BUTTON, with a 20 dp left margin and a 5 dp gap.
        RelativeLayout bottomButtonRow = new RelativeLayout(context);

        Button confirmButton = new Button(context);
        confirmButton.setText("确认付款");
        android.widget.RelativeLayout.LayoutParams confirmButtonParams = new android.widget.RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 290.0F), DeviceInfo.dpToPx(context, 38.0F));
        confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        confirmButtonParams.setMargins(0, DeviceInfo.dpToPx(context, 5.0F), 0, 0);
        confirmButton.setLayoutParams(confirmButtonParams);
        confirmButton.setId(ID_CONFIRM_BUTTON);
        // Confirm clicks are handled by a VerifyCodeClickListener.
        confirmButton.setOnClickListener(new VerifyCodeClickListener());
        confirmButton.setTextColor(Color.parseColor("#ffffff"));
        confirmButton.setBackgroundDrawable(createButtonBackground("btn_normal.9.png", "btn_normal_press.9.png"));

        TextView hintTextView = new TextView(context);
        android.widget.RelativeLayout.LayoutParams hintTextParams = new android.widget.RelativeLayout.LayoutParams(DeviceInfo.dpToPx(context, 290.0F), DeviceInfo.dpToPx(context, 38.0F));

        hintTextParams.addRule(RelativeLayout.BELOW, ID_CONFIRM_BUTTON);
        hintTextParams.setMargins(DeviceInfo.dpToPx(context, 20.0F), DeviceInfo.dpToPx(context, 5.0F), 0, 0);
        hintTextView.setLayoutParams(hintTextParams);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        hintTextView.setText("*首次绑卡将扣取0.01元");


        bottomButtonRow.addView(confirmButton);
        // Reads the static flag set at the top of createDialog. When called from createSmsPage or
        // createBoundCardPage, it uses whatever the last createDialog call stored.
        if (!cardBound) {
            bottomButtonRow.addView(hintTextView);
        }

        return bottomButtonRow;
    }

    private static int toPixels(Context context, float density) {
        // The float argument is a dp length; for example, toPixels(context, 20) gives the 20 dp
        // margin used by createDivider.
        return DeviceInfo.dpToPx(context, density);
    }

    private static Drawable createRoundedBackground() {
        // Fill and a 3 px stroke are both white, so the border blends into the fill.
        // GradientDrawable takes the radius and stroke in pixels, not dp, so the 10 px rounding
        // looks smaller on denser screens. This method does not use resources.
        int borderColor = Color.parseColor("#ffffff");
        int fillColor = Color.parseColor("#ffffff");
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(10);
        shape.setStroke(3, borderColor);
        return shape;
    }

    /**
     * 设置背景图片，触摸时切换为经过提亮滤镜处理的同一图片。
     *
     * @param button 作用对象
     * @param pName  图片名称
     */
    private static void applyFadeTouch(View button, String pName) {
        // Two getDrawable calls supply the two states, and only the second gets the filter. The
        // unfiltered one is set as the background, and both go to the touch listener, filtered
        // first.
        StateListDrawable drawable = new StateListDrawable();
        Drawable stateFocused = resources.getDrawable(pName);
        Drawable stateNotFocused = resources.getDrawable(pName);

        // Each of R, G and B is multiplied by 1.1 and raised by 2 on the 0-255 scale, and alpha is
        // unchanged. A channel of 100 becomes 112, and values near 255 clamp to 255.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            1.1F, 0.0F, 0.0F, 0.0F, 2.0F,
            0.0F, 1.1F, 0.0F, 0.0F, 2.0F,
            0.0F, 0.0F, 1.1F, 0.0F, 2.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        stateNotFocused.setColorFilter(filter);

        button.setBackgroundDrawable(stateFocused);
        button.setOnTouchListener(new PressStateTouchListener(button, stateNotFocused, stateFocused));
    }

    private static void applyDimTouch(View button, String pName) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable stateFocused = resources.getDrawable(pName);
        Drawable stateNotFocused = resources.getDrawable(pName);
        button.setId(1550);

        // Each color channel is scaled by 0.9 and raised by 2, and alpha is unchanged. A channel
        // of 100 becomes 92.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            0.9F, 0.0F, 0.0F, 0.0F, 2.0F,
            0.0F, 0.9F, 0.0F, 0.0F, 2.0F,
            0.0F, 0.0F, 0.9F, 0.0F, 2.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        stateNotFocused.setColorFilter(filter);
        button.setBackgroundDrawable(stateFocused);
        button.setOnTouchListener(new PressStateTouchListener2(button, stateNotFocused, stateFocused));
    }

    private static void applyTintTouch(View button, String pName) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable stateFocused = resources.getDrawable(pName);
        Drawable stateNotFocused = resources.getDrawable(pName);
        button.setId(1550);

        // Zero multipliers discard the source color, so every pixel of the filtered copy gets the
        // fixed R, G, B of 47, 121, 209 while keeping its own alpha. The result is a flat-colored
        // shape of the image.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            0F, 0.0F, 0.0F, 0.0F, 47.0F,
            0.0F, 0F, 0.0F, 0.0F, 121.0F,
            0.0F, 0.0F, 0F, 0.0F, 209.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        stateNotFocused.setColorFilter(filter);
        button.setBackgroundDrawable(stateFocused);
        button.setOnTouchListener(new DebugPressStateTouchListener(button, stateNotFocused, stateFocused));
    }

    private static View createDivider(Context context) {
        // Creates a 1 dp line with 20 dp side margins. It uses LinearLayout params because it is
        // added to the vertical page layout, so a caller placing it in a RelativeLayout must swap
        // the params, as createAmountRow does.
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(context, 1));
        int margin = toPixels(context, 20);
        params.setMargins(margin, 0, margin, 0);
        divider.setLayoutParams(params);
        divider.setBackgroundDrawable(resources.getDrawable("top_line.9.png"));
        return divider;
    }

    private static View createBoundCardHint(Context context) {
        // Builds the same hint row as the bound branch of createDialog, using ID_CARD_LABEL and
        // toPixels in place of the literal 1001 and direct dpToPx calls.
        RelativeLayout blockLayout = new RelativeLayout(context);

        TextView labelText = new TextView(context);
        labelText.setText("你已经绑定银行卡,点击确认支付将直接支付成功");
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(context, 42.0F));

        labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        labelText.setLayoutParams(labelParams);
        labelText.setGravity(Gravity.CENTER);
        labelText.setId(ID_CARD_LABEL);
        labelText.setTextColor(Color.parseColor("#919191"));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        labelText.setPadding(0, toPixels(context, 20F), 0, 0);

        blockLayout.addView(labelText);
        blockLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPixels(context, 50.0F)));
        return blockLayout;
    }

    private static StateListDrawable createButtonBackground(String normalIcon, String pressedIcon) {
        // StateListDrawable uses the first entry whose states all match, so the order of entries
        // matters. Pressed and enabled comes first, then enabled, then the empty set, which
        // matches anything. A disabled button therefore falls through to the normal image.
        StateListDrawable drawable = new StateListDrawable();
        Drawable stateNormal = resources.getDrawable(normalIcon);
        Drawable statePressed = resources.getDrawable(pressedIcon);

        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, statePressed);

        drawable.addState(new int[]{android.R.attr.state_enabled}, stateNormal);
        drawable.addState(new int[]{}, stateNormal);

        return drawable;
    }

    private static StateListDrawable createIconBackground(String normalIcon) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable stateNormal = resources.getDrawable(normalIcon);
        // Both states come from the same image, and only the pressed copy is filtered.
        Drawable statePressed = resources.getDrawable(normalIcon);

        // Each color channel is doubled and raised by 2, and alpha is unchanged. A channel of 100
        // becomes 202, and any channel of 127 or more clamps to 255, because 127 * 2 + 2 = 256.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
            2.0F, 0.0F, 0.0F, 0.0F, 2.0F,
            0.0F, 2.0F, 0.0F, 0.0F, 2.0F,
            0.0F, 0.0F, 2.0F, 0.0F, 2.0F,
            0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        statePressed.setColorFilter(filter);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, statePressed);

        drawable.addState(new int[]{android.R.attr.state_enabled}, stateNormal);
        drawable.addState(new int[]{}, stateNormal);

        return drawable;
    }

    public static boolean isLandscape(Context context) {
        // Returns true only for ORIENTATION_LANDSCAPE. Portrait and any other value, such as
        // ORIENTATION_UNDEFINED, return false.
        int orientation = context.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;

            case Configuration.ORIENTATION_PORTRAIT:
                return false;

            default:
                return false;
        }
    }
}
