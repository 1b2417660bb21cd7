/*
 * Builds a labelled picker row with three parts: a fixed text label on the left, a read-only
 * single-line field in the middle that shows the current choice, and an arrow image on the right.
 * Tapping the arrow goes through OwnerClickListener to showDropdown, which on first use builds a
 * scrolling popup with one tappable row per entry in items. A tapped row runs ItemClickListener,
 * which writes the chosen text into the field, records selectedPosition and closes the popup. The
 * row whose index equals selectedIndex instead clears the field and opens it for typing, showing
 * the stored hint.
 */
package com.s1.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.s1.lib.plugin.Plugin;
import com.s1.lib.utils.DrawableUtil;

public final class DropDown extends RelativeLayout {
    @SuppressWarnings("unused")
    private DropDown(Context context) {
        super(context);
    }

    /**
     * items must hold at least one entry, since the field starts out showing items[0]; an empty
     * array throws here.
     */
    public DropDown(Context context, Plugin plugin, String label, String[] items, Drawable drawable) {
        super(context);
        this.items = items;
        this.plugin = plugin;
        this.utils = new DrawableUtil(context);
        // Set before any child is created, because the label and the field both read it for their
        // sp text size.
        this.textSize = 15;

        setBackgroundDrawable(DrawableUtil.stateDrawable(
                this.plugin.getDrawable("dgc_item_bg_normal.9.png"),
                this.plugin.getDrawable("dgc_item_bg_press.9.png")));
        setPadding(this.utils.toPixels(10), 0, 0, 0);

        // description label
        Context localContext = getContext();
        TextView textView = new TextView(localContext);
        // Ids 100 and 200 tie the three children together: the field is placed right of 100 and
        // left of 200, so changing either id breaks the layout.
        textView.setId(100);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        textView.setText(label);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textView, params);

        // content
        Context localContext2 = getContext();
        this.input = new EditText(localContext2);
        this.input.setTextColor(Color.BLACK);
        this.input.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        this.input.setText(this.items[0]);
        this.input.setSingleLine(true);
        // Disabled so the field only shows the choice; setSelectedPosition(-1) or tapping the row
        // at selectedIndex enables typing.
        this.input.setEnabled(false);
        this.input.setBackgroundColor(Color.TRANSPARENT);
        this.input.setPadding(this.utils.toPixels(5), this.utils.toPixels(3), 0, 0);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.RIGHT_OF, 100);
        params2.addRule(RelativeLayout.LEFT_OF, 200);
        addView(this.input, params2);

        // arrow
        Context localContext3 = getContext();
        this.arrow = new ImageView(localContext3);
        this.arrow.setId(200);
        this.arrow.setImageDrawable(drawable);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                this.utils.toPixels(68), RelativeLayout.LayoutParams.FILL_PARENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.arrow, params3);

        // Only the arrow opens the popup, not the whole row.
        this.arrow.setOnClickListener(new OwnerClickListener(this));
    }

    /**
     * Repeats the constructor's child setup and reads items[0], so items, plugin, utils and
     * textSize must already be set; each call adds a fresh set of children.
     */
    private void buildLayout(String label, Drawable drawable) {
        setBackgroundDrawable(DrawableUtil.stateDrawable(
                plugin.getDrawable("dgc_item_bg_normal.9.png"),
                plugin.getDrawable("dgc_item_bg_press.9.png")));
        setPadding(this.utils.toPixels(10), 0, 0, 0);

        Context localContext = getContext();
        TextView textView = new TextView(localContext);
        textView.setId(100);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        textView.setText(label);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(textView, params);

        Context localContext2 = getContext();
        this.input = new EditText(localContext2);
        this.input.setTextColor(Color.BLACK);
        this.input.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        this.input.setText(this.items[0]);
        this.input.setSingleLine(true);
        this.input.setEnabled(false);
        this.input.setBackgroundColor(Color.TRANSPARENT);
        this.input.setPadding(this.utils.toPixels(5), this.utils.toPixels(3), 0, 0);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.RIGHT_OF, 100);
        params2.addRule(RelativeLayout.LEFT_OF, 200);
        addView(this.input, params2);

        // arrow
        Context localContext3 = getContext();
        this.arrow = new ImageView(localContext3);
        this.arrow.setId(200);
        this.arrow.setImageDrawable(drawable);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                this.utils.toPixels(68), RelativeLayout.LayoutParams.FILL_PARENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.arrow, params3);

        this.arrow.setOnClickListener(new OwnerClickListener(this));
    }

    /**
     * The popup is built once and then reused, so its rows show items as they were at the first
     * call and its width is this view's measured width at that moment; later calls only show it
     * again below this view.
     */
    void showDropdown() {
        if (this.popup == null) {
            Context localContext = getContext();
            ScrollView scrollView = new ScrollView(localContext);

            Context localContext2 = getContext();
            this.itemContainer = new LinearLayout(localContext2);
            this.itemContainer.setOrientation(LinearLayout.VERTICAL);

            for (int i = 0; i < this.items.length; i++) {
                addItemView(i);
            }

            scrollView.addView(this.itemContainer);
            // Height is 300 through toPixels; a longer list scrolls inside the ScrollView.
            this.popup = new PopupWindow(scrollView, getMeasuredWidth(), this.utils.toPixels(300), true);
            this.popup.setFocusable(true);
            this.popup.setOutsideTouchable(true);
            this.popup.setBackgroundDrawable(this.plugin.getDrawable("dgc_drop_bg.9.png"));
        }
        PopupWindow popupWindow = this.popup;
        popupWindow.showAsDropDown(this);
    }

    /**
     * Adds two children per item, the text row and a 2-pixel separator, so with 3 items the
     * container holds 6 children and item i is child 2i.
     */
    private void addItemView(int paramInt) {
        TextView textView = new TextView(getContext());
        textView.setText(this.items[paramInt]);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, this.utils.toPixels(10), 0, this.utils.toPixels(10));
        // Each row's listener keeps its own index, which ItemClickListener uses to pick both the
        // text and the position.
        textView.setOnClickListener(new ItemClickListener(this, paramInt));
        this.itemContainer.addView(textView);

        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(Color.parseColor("#ffe1dfdf"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2);
        this.itemContainer.addView(imageView, params);
    }

    /**
     * Does nothing if the popup was never built.
     */
    void dismissDropdown() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    /**
     * Starts at 0 and is updated by ItemClickListener on each row tap.
     */
    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Returns whatever the field holds: an item's text, a value from setValue, or text typed after
     * the field was enabled.
     */
    public final String getText() {
        return this.input.getText().toString();
    }

    /**
     * Stores the index that ItemClickListener compares against, and tapping that row switches the
     * field to free typing. For example, after setSelectedPosition(2), tapping row 2 clears the
     * field and shows the hint. Passing -1 matches no row and enables the field at once.
     */
    public final void setSelectedPosition(int position) {
        this.selectedIndex = Integer.valueOf(position);

        if (position == -1) {
            this.input.setEnabled(true);
        }
    }

    public final void setHint(String hint) {
        // Shown only when the row at selectedIndex is tapped; tapping any other row clears the
        // hint.
        this.hint = hint;
    }

    /**
     * Hides the arrow so the popup can no longer be opened, and locks the field with the given
     * text.
     */
    public final void setValue(String value) {
        this.arrow.setVisibility(View.GONE);
        this.input.setText(value);
        this.input.setEnabled(false);
    }

    /**
     * Called when leaving typing mode; any exception from the input method service is swallowed so
     * that the selection still completes.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            // Exception while hiding Soft keyboard
        }
    }

    /**
     * Null until setSelectedPosition is called, and while it is null no row switches to typing.
     */
    Integer selectedIndex;
    int selectedPosition = 0;
    /**
     * Created lazily by showDropdown.
     */
    PopupWindow popup;
    Plugin plugin;
    String[] items;
    /**
     * Holds the rows and separators inside the popup's ScrollView.
     */
    LinearLayout itemContainer;
    DrawableUtil utils;
    EditText input;
    String hint = "";
    private int textSize;
    private ImageView arrow;
}
