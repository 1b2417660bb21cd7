/*
 * Helps build dialog layouts in code. It converts dp sizes to pixels, either directly or after
 * first dividing by a 1.5 base density. It shrinks bitmap drawables on screens below that density.
 * It builds horizontal input rows that pair a label with a ClearableEditText, whose clear icons
 * are loaded through the Plugin. BorderShapeDrawable fills its shape white and then strokes a
 * light gray outline over it. Many of the public methods are alternate names that forward to
 * dpToPx, scaledDpToPx, scaleForDensity or the input-row builders.
 */
package com.dornero.android.user.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s1.lib.plugin.Plugin;
import com.dornero.android.user.widget.ClearableEditText;

public final class DialogViewHelper {
	// 像素密度基数.
	public static final float DENSITY_BASE = 1.5f;

	public static final String BACKGROUND_COLOR = "#F0F0F0";
	public static String TEXT_COLOR = "#FFFFFF";
	public static int TEXT_SIZE = 18;
	public static int DEFAULT_MARGIN = 25;
	public static int LARGE_MARGIN = 25;
	public static int DEFAULT_PADDING = 10;
	public static int SMALL_PADDING = 8;
	private Context context;
	private Plugin plugin;

	/**
	 * Both the context and the plugin are needed: the context for display metrics and views, the
	 * plugin for loading drawables.
	 */
	public DialogViewHelper(Context context, Plugin plugin) {
		this.context = context;
		this.plugin = plugin;
	}

	public final int dpToPx(float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 15dp at density
		// 2.0 gives 30.5, which becomes 30.
		return (int) (density * dp + 0.5f);
	}

	// 先按密度基数缩小再换算成像素
	public final int scaledDpToPx(float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are first treated as designed for density 1.5. For example, 15dp at density 3.0
		// gives 3.0 * 10 + 0.5, which truncates to 30. At density 1.5 it gives 15.
		return (int) (density * (dp / DENSITY_BASE) + 0.5f);
	}

	public final int dipToPx(float dp) {
		return dpToPx(dp);
	}

	public final int dip2px(float dp) {
		return dpToPx(dp);
	}

	public final int scaleSize(float dp) {
		return scaledDpToPx(dp);
	}

	public final int scaleToScreen(float dp) {
		return scaledDpToPx(dp);
	}

	public final int scaleToPx(float dp) {
		return scaledDpToPx(dp);
	}

	public static Drawable scaleDrawable(Context context, Drawable drawable) {
		return scaleForDensity(context, drawable);
	}

	public final Drawable scaleDrawable(Drawable drawable) {
		return scaleForDensity(context, drawable);
	}

	/**
	 * 密度低于基数时，将图片缩小为原尺寸的 1/1.5
	 */
	public static Drawable scaleForDensity(Context context, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		float density = context.getResources().getDisplayMetrics().density;
		// Runs only on screens with density below 1.5, such as 1.0. At 1.5 or above, the drawable
		// is returned unchanged.
		if (!(density >= DENSITY_BASE)) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Matrix matrix = new Matrix();
			// Each factor works out to 1/1.5 whatever the size. A 90x60 image becomes about 60x40.
			matrix.postScale(width / DENSITY_BASE / width, height / DENSITY_BASE / height);
			// Requires a BitmapDrawable, because the cast is needed to get its Bitmap. The true
			// argument turns on filtering for a smoother downscale.
			Bitmap bitmap = Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(), 0, 0, width,
					height, matrix, true);
			drawable = new BitmapDrawable(bitmap);
		}
		return drawable;
	}

	/**
	 * 带输入监听的输入框
	 *
	 * @param text
	 *      输入框前面提示文字
	 * @param editId
	 * @param inputHint
	 *      输入框中提示阴影
	 * @param isPassword
	 * @param limitLength
	 */
	public final LinearLayout createWatchedInputRow(String text, int editId,
			String inputHint, boolean isPassword, int limitLength) {
		// The row is built first so that the EditText can be found by editId. editId must not
		// match another view inside the row.
		LinearLayout row = createInputRow(text, editId, inputHint, isPassword);
		((EditText) row.findViewById(editId)).addTextChangedListener(new InputLengthWatcher(
				this, limitLength));
		return row;
	}

	public final LinearLayout createInputRow(String text, int editId,
			String inputHint, boolean isPassword, int limitLength) {
		// The five-argument overload forwards to createWatchedInputRow. That in turn calls the
		// four-argument overload, so the watcher is attached exactly once.
		return createWatchedInputRow(text, editId, inputHint, isPassword, limitLength);
	}

	/**
	 * 输入框行布局
	 *
	 * @param text        输入框前面的提示文字
	 * @param editId
	 * @param inputHint   输入框中的提示阴影
	 * @param isPassword  是否为密码输入
	 */
	public final LinearLayout createInputRow(String text, int editId,
			String inputHint, boolean isPassword) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		TextView tipText = new TextView(context);
		tipText.setPadding(dpToPx(15), 0, 0, 0);
		tipText.setBackgroundColor(Color.TRANSPARENT);
		tipText.setText(text);
		tipText.setTextColor(Color.BLACK);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		row.addView(tipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The field takes editId so that callers can later find it with findViewById on the row or
		// on a parent view.
		ClearableEditText inputBox = new ClearableEditText(context);

		inputBox.setId(editId);
		inputBox.setSingleLine();
		if (isPassword) {
			// Combines the text class with the password variation so the typed characters are
			// masked.
			inputBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Gives the normal and the pressed clear icon, both loaded by file name through the
		// plugin.
		inputBox.setClearDrawables(plugin
				.getDrawable("dgc_edit_clear.png"), plugin
				.getDrawable("dgc_edit_clear_action.png"));

		inputBox.setBackgroundColor(Color.TRANSPARENT);
		inputBox.setPadding(dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7));
		inputBox.setHint(inputHint);
		inputBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A weight of 1 makes the field take all width left after the label.
		layoutParams.weight = 1f;
		row.addView(inputBox, layoutParams);

		return row;
	}

	/**
	 * 带灰色边框白色背景的 <code>ShapeDrawable</code> .
	 */
	public static final class BorderShapeDrawable extends ShapeDrawable {

		private Paint strokePaint;
		private Paint fillPaint;

		/**
		 * The constructor is private, so only code inside DialogViewHelper can create one.
		 */
		private BorderShapeDrawable(Shape s) {
			super(s);

			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.parseColor("#E6E6E6"));
			strokePaint.setStrokeWidth(2);

			// Copies the shape's own paint, so settings such as anti-aliasing carry over before
			// the fill colour is changed to white.
			fillPaint = new Paint(getPaint());
			fillPaint.setColor(Color.WHITE);
		}

		/**
		 * 获取单独画边框的 <code>Paint</code> .
		 */
		private Paint getStrokePaint() {
			return strokePaint;
		}

		@Override
		protected final void onDraw(Shape shape, Canvas canvas, Paint paint) {
			shape.draw(canvas, fillPaint);
			shape.draw(canvas, strokePaint);
		}
	}

}
