/*
 * Shows a payment-success panel inside the base dialog's content layout, built once in the
 * constructor. The panel is a RelativeLayout whose children are chained by id: amount label,
 * price, a divider, a product-name row, a second divider, then a success icon and text side by
 * side. Dividers draw a nine-patch line from the resource manager, and every size goes through
 * dp-to-pixel conversion.
 */
package com.ixlavik.android.upmp.fast.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.ui.BasicDialog;
import com.s1.lib.utils.DeviceInfo;

/**
 * @ClassName: PaySuccessDialog
 * @Description: 支付成功弹出窗口
 */
public class PaySuccessDialog extends BasicDialog {
    private String price;
    private String product;
    /**
     * These are view ids referenced by the RelativeLayout rules below. Each must be set on its
     * view and be distinct within the panel for BELOW, RIGHT_OF and ALIGN_BOTTOM to resolve.
     */
    private int amountLabelId = 10001;
    private int productLabelId = 1002;
    private int bottomLineId = 1003;
    private int topLineId = 1004;
    private int priceId = 1005;
    private int successTextId = 1006;

    private boolean initialized;

    /**
     * Price and product are assigned before the content view is built from them.
     */
    public PaySuccessDialog(Context context, ResourceManager res, String price, String product) {
        super(context, res, true, false);
        this.price = price;
        this.product = product;

        initialized = true;

        this.contentLayout.addView(this.createContentView(this.context, this.price, this.product));
    }

    /**
     * Builds the same panel from the stored price and product and appends it to the content
     * layout.
     */
    private void buildContent() {
        this.contentLayout.addView(this.createContentView(this.context, this.price, this.product));
    }

    private View createContentView(Context context, String price, String product) {
        RelativeLayout wholePanel = new RelativeLayout(context);

        TextView txtAmount = new TextView(context);
        txtAmount.setText(new SpannableString("支付金额"));
        RelativeLayout.LayoutParams txtAmountLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on; the same value is used for every
        // boolean rule below.
        txtAmountLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        txtAmount.setLayoutParams(txtAmountLp);
        txtAmount.setId(this.amountLabelId);
        txtAmount.setTextColor(Color.parseColor("#919191"));
        txtAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        TextView txtPrice = new TextView(context);
        // The price is shown after a yuan sign exactly as given, so "6.00" becomes "￥6.00"; a null
        // price would read "￥null" through string concatenation.
        txtPrice.setText("￥" + price);
        RelativeLayout.LayoutParams txtPriceLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtPriceLp.addRule(RelativeLayout.BELOW, amountLabelId);
        txtPriceLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        txtPrice.setLayoutParams(txtPriceLp);
        txtPrice.setTextColor(Color.parseColor("#eb7423"));
        txtPrice.setId(this.priceId);

        // createDivider's LinearLayout params are replaced by the setLayoutParams call below, so
        // the 1dp height and 20dp side margins are set again here for the RelativeLayout.
        View topLine = createDivider(context);
        RelativeLayout.LayoutParams topLineRlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, DeviceInfo.dpToPx(this.context, 1f));
        topLineRlp.addRule(RelativeLayout.BELOW, priceId);
        topLineRlp.setMargins(DeviceInfo.dpToPx(this.context, 20f), 0, DeviceInfo.dpToPx(this.context, 20f), 0);

        topLine.setLayoutParams(topLineRlp);
        topLine.setId(this.topLineId);

        TextView txtProductLabel = new TextView(context);
        txtProductLabel.setText("商品名称");
        RelativeLayout.LayoutParams productLabelLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(this.context, 29f));
        productLabelLp.addRule(RelativeLayout.BELOW, topLineId);
        productLabelLp.setMargins(DeviceInfo.dpToPx(this.context, 20f), 0, DeviceInfo.dpToPx(this.context, 20f), 0);
        // The 15dp left padding sits inside the 20dp margin, and the 29dp height matches the value
        // text beside it.
        txtProductLabel.setPadding(DeviceInfo.dpToPx(this.context, 15f), 0, 0, 0);
        txtProductLabel.setLayoutParams(productLabelLp);
        txtProductLabel.setId(this.productLabelId);
        txtProductLabel.setTextColor(Color.parseColor("#919191"));
        txtProductLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        txtProductLabel.setGravity(Gravity.CENTER);

        TextView txtProduct_lableValue = new TextView(context);
        txtProduct_lableValue.setText(product);
        RelativeLayout.LayoutParams productLpValue = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(this.context, 29f));
        // The value is placed 23dp right of the label and bottom-aligned with it; with both at
        // 29dp high and centred gravity, the two texts sit on the same row.
        productLpValue.addRule(RelativeLayout.RIGHT_OF, productLabelId);
        productLpValue.addRule(RelativeLayout.ALIGN_BOTTOM, productLabelId);
        productLpValue.setMargins(DeviceInfo.dpToPx(this.context, 23f), 0, 0, 0);
        txtProduct_lableValue.setLayoutParams(productLpValue);
        txtProduct_lableValue.setTextColor(Color.parseColor("#333333"));
        txtProduct_lableValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        txtProduct_lableValue.setGravity(Gravity.CENTER);

        View bottomLine = new View(context);
        RelativeLayout.LayoutParams bottomLineLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, DeviceInfo.dpToPx(this.context, 1f));
        // The second divider sits below the product label; since the value has the same fixed 29dp
        // height, the label's bottom is also the row's bottom.
        bottomLineLp.addRule(RelativeLayout.BELOW, productLabelId);
        bottomLineLp.setMargins(DeviceInfo.dpToPx(this.context, 20f), 0, DeviceInfo.dpToPx(this.context, 20f), 0);

        bottomLine.setLayoutParams(bottomLineLp);
        bottomLine.setBackgroundDrawable(resourceManager.getDrawable("top_line.9.png"));
        bottomLine.setId(this.bottomLineId);

        // 支付成功
        ImageView icos = new ImageView(context);
        icos.setImageDrawable(resourceManager.getDrawable("pay_sucess.png"));
        RelativeLayout.LayoutParams icosLp = new RelativeLayout.LayoutParams(
                DeviceInfo.dpToPx(this.context, 25f), DeviceInfo.dpToPx(this.context, 25f));
        icosLp.addRule(RelativeLayout.BELOW, bottomLineId);
        icosLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The icon and the text are both offset from the parent's left under the bottom line. The
        // 25dp icon spans 110 to 135dp of offset and the text begins at 140dp, so a 5dp gap
        // separates them.
        icosLp.setMargins(DeviceInfo.dpToPx(this.context, 110), DeviceInfo.dpToPx(this.context, 15), 0, 0);
        icos.setLayoutParams(icosLp);


        TextView txtShowText = new TextView(context);
        txtShowText.setText("支付成功");
        RelativeLayout.LayoutParams showTextLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(this.context, 29f));
        // Uses the same BELOW rule and 15dp top margin as the icon, so both start at the same
        // height.
        showTextLp.addRule(RelativeLayout.BELOW, bottomLineId);
        showTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        showTextLp.setMargins(DeviceInfo.dpToPx(this.context, 140), DeviceInfo.dpToPx(this.context, 15), 0, 0);
        txtShowText.setLayoutParams(showTextLp);
        txtShowText.setId(this.successTextId);
        txtShowText.setTextColor(Color.parseColor("#368523"));
        txtShowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        RelativeLayout.LayoutParams wholePanelLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Add order only sets drawing order; positions come from the id rules, which
        // RelativeLayout resolves whatever order the views are added in.
        wholePanel.addView(txtAmount);
        wholePanel.addView(txtPrice);
        wholePanel.addView(topLine);
        wholePanel.addView(txtProductLabel);
        wholePanel.addView(txtProduct_lableValue);
        wholePanel.addView(bottomLine);
        wholePanel.addView(icos);
        wholePanel.addView(txtShowText);
        wholePanel.setLayoutParams(wholePanelLp);
        wholePanel.setGravity(Gravity.CENTER_HORIZONTAL);

        return wholePanel;
    }

    /**
     * Returns a 1dp line with 20dp side margins and the nine-patch line drawable. Its LinearLayout
     * params suit a LinearLayout parent and are replaced when the line is used in the
     * RelativeLayout above.
     */
    private View createDivider(Context context) {
        View line = new View(context);
        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, DeviceInfo.dpToPx(this.context, 1f));
        int margin = DeviceInfo.dpToPx(this.context, 20f);

        lineLp.setMargins(margin, 0, margin, 0);
        line.setLayoutParams(lineLp);
        line.setBackgroundDrawable(resourceManager.getDrawable("top_line.9.png"));

        return line;
    }
}
