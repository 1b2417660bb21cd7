/*
 * Shows a paged, timed dialog over an animation. show() stores the ControlAnim and Command_Dialog,
 * splits the command text into pages on "@page", and posts RESET then PRE_SHOW. All view changes
 * run in the inner UI class, reached through a Handler, so the Timer tasks and the click listener
 * only post message codes. Each page arms a fresh Timer for a 5-second auto-advance and a 500 ms
 * arrow blink. After the last page a close animation runs, and its end calls skipDialog on the
 * control.
 */
package com.pelmebex.sanguo.view.animationFilms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Dialog;
import com.pelmebex.sanguo.view.animationFilms.sprites.ControlAnim;

import java.util.Timer;
import java.util.TimerTask;

public class AnimationDialog extends RelativeLayout {
	private boolean _init = false;
	private Handler _handler;
	private Timer	_timer;
	private UI _ui;
	
	private Animation _animation_show;
	private Animation _animation_close;
	
	private ControlAnim _control;
	private Command_Dialog _command;
	private int _pageCount;
	/**
	 * Stays at -1 until PRE_SHOW's first nextPage, and equals _pageCount once closing has begun.
	 */
	private int _pageIndex;
	
	private TableLayout _tableLayout;
	private ImageView _imageView_Left;
	private ImageView _imageView_Right;
	private ImageView _imageView_Next_Left;
	private ImageView _imageView_Next_Right;
	private TextView _textView;
	private TextView _textViewImageName_left;
	private TextView _textViewImageName_right;
	
	/**
	 * send() only posts the code; receive() runs on the Handler's thread and performs the view
	 * work there.
	 */
	private class UI {
		
		/**
		 * These values travel as Message.what, and each one maps to a single method in receive().
		 */
		public static final int CLEANANIM = 0;
		public static final int NEXTPAGE = 1;
		public static final int NEXTPAGELIGHT = 2;
		public static final int CLOSE = 3;
		public static final int PRE_ClOSE = 4;
		public static final int RESET = 5;
		public static final int SHOW = 6;
		public static final int PRE_SHOW = 7;
		
		public void send(int ui) {
			_handler.sendEmptyMessage(ui);
		}
		
		public void receive(int ui) {
			switch (ui) {
				case CLEANANIM: {
					clearAnim();
					break;
				}
				case NEXTPAGE: {
					nextPage();
					break;
				}
				case NEXTPAGELIGHT: {
					nextPageLight();
					break;
				}
				case CLOSE: {
					close();
					break;
				}
				case PRE_ClOSE: {
					preClose();
					break;
				}
				case RESET: {
					reset();
					break;
				}
				case SHOW: {
					show();
					break;
				}
				case PRE_SHOW: {
					preShow();
					break;
				}
			}
		}
		
		/**
		 * Picks the columns, name label and text margins from direction; a direction other than 0,
		 * 1 or 2 leaves the previous layout in place.
		 */
		private void reset() {
			if(_command.direction == 0) {
				//左往右移动
				_tableLayout.setColumnCollapsed(0, false);
				_tableLayout.setColumnCollapsed(1, false);
				_tableLayout.setColumnCollapsed(2, true);
				_textViewImageName_left.setVisibility(View.VISIBLE);
				_textViewImageName_right.setVisibility(View.GONE);
				_textView.setGravity(Gravity.LEFT);
				((TableRow.LayoutParams)_textView.getLayoutParams()).setMargins(0, 0, 30, 0);	
			} else if(_command.direction == 1) {
				//右往左移动
				_tableLayout.setColumnCollapsed(0, true);
				_textViewImageName_left.setVisibility(View.GONE);
				_textViewImageName_right.setVisibility(View.VISIBLE);
				_tableLayout.setColumnCollapsed(1, false);
				_tableLayout.setColumnCollapsed(2, false);
				_textView.setGravity(Gravity.LEFT);
				((TableRow.LayoutParams)_textView.getLayoutParams()).setMargins(30, 0, 0, 0);				
			} else if(_command.direction == 2) {
				//无图移动
				_tableLayout.setColumnCollapsed(0, false);
				_tableLayout.setColumnCollapsed(1, false);
				_tableLayout.setColumnCollapsed(2, true);
				_textViewImageName_left.setVisibility(View.GONE);
				_textViewImageName_right.setVisibility(View.GONE);
				_textView.setGravity(Gravity.CENTER);
				int marginWidth = 30;
				((TableRow.LayoutParams)_textView.getLayoutParams()).setMargins(marginWidth, 0, marginWidth, 0);
			}
			
			//设置图片加载与否
			if(_command.imgfile == null || _command.imgfile.equals("")) {
				// This runs after the direction branch, so a missing image overrides it: both
				// outer columns collapse and the text gets equal 30 margins.
				_tableLayout.setColumnCollapsed(0, true);
				_tableLayout.setColumnCollapsed(2, true);
				_textViewImageName_left.setVisibility(View.GONE);
				_textViewImageName_right.setVisibility(View.GONE);
				((TableRow.LayoutParams)_textView.getLayoutParams()).setMargins(30, 0, 30, 0);
			} 

			// The blink arrows start hidden, and nextPageLight toggles them from here.
			_imageView_Next_Left.setVisibility(View.GONE);
			_imageView_Next_Right.setVisibility(View.GONE);
		}
		
		private void show() {
			// Runs at the end of the show animation and drops the fill-after state that the
			// animation held.
			AnimationDialog.this.clearAnimation();
		}
		
		private void preShow() {
			// Moves _pageIndex from -1 to 0 and fills the first page before the dialog becomes
			// visible.
			nextPage();
			AnimationDialog.this.setVisibility(View.VISIBLE);
			AnimationDialog.this.startAnimation(_animation_show);
		}
		
		private void update() {
			// The text is split again on every page; _pageIndex is below _pageCount here because
			// nextPage calls update only in that case.
			_textView.setText(_command.txt.split("@page")[_pageIndex]);
			_textViewImageName_left.setText(_command.imgName);
			_textViewImageName_right.setText(_command.imgName);
			// Both image views and both labels get the same content; which side shows depends on
			// the columns that reset() collapsed.
			if(_command.imgfile != null && !_command.imgfile.equals("")) {
				Bitmap bitmap = loadBitmap(_command.imgfile);
				_imageView_Left.setImageBitmap(bitmap);
				_imageView_Right.setImageBitmap(bitmap);
			}
		}
		
		private void nextPage() {
			// With two pages, -1→0 and 0→1 show pages and 1→2 starts closing; any later call, such
			// as a click during the close animation, gets 3 and returns.
			_pageIndex++;
			
			if(_pageIndex > _pageCount) return;
			
			if(_pageIndex == _pageCount) {
				preClose();
			} else {
				update();
				
				// A cancelled Timer rejects new tasks, so the old one is replaced; this also
				// discards the pending auto-advance and blink from the previous page.
				_timer.cancel();
				_timer.purge();
				_timer = new Timer();
				//5秒后自动翻页
				_timer.schedule(new TimerTask() { 
					@Override
					public void run() {
						_ui.send(UI.NEXTPAGE);
					}
				}, 5000);
				
				//下一页提示光来回闪烁
				_timer.schedule(new TimerTask() {
					@Override
					public void run() {
						_ui.send(UI.NEXTPAGELIGHT);
					}
				}, 500, 500);
			}
		}
		
		private void nextPageLight() {
			// Hides both arrows once closing has begun, in case blink messages were already
			// queued.
			if(_pageIndex == _pageCount) {
				_imageView_Next_Left.setVisibility(View.GONE);
				_imageView_Next_Right.setVisibility(View.GONE);
			} else {
				// Directions 0 and 2 blink the left arrow and any other direction blinks the right
				// one; each 500 ms tick flips visibility, so the arrow shows half the time.
				if(_command.direction == 0 || _command.direction == 2) {
					_imageView_Next_Right.setVisibility(View.GONE);
					if(_imageView_Next_Left.getVisibility() == View.VISIBLE) {
						_imageView_Next_Left.setVisibility(View.GONE);
					} else {
						_imageView_Next_Left.setVisibility(View.VISIBLE);
					}
				} else {
					_imageView_Next_Left.setVisibility(View.GONE);
					if(_imageView_Next_Right.getVisibility() == View.VISIBLE) {
						_imageView_Next_Right.setVisibility(View.GONE);
					} else {
						_imageView_Next_Right.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		private void preClose() {
			// Stops the auto-advance and the blinking before the close animation starts; the
			// animation's end posts CLOSE.
			_timer.cancel();
			_timer.purge();
			
			AnimationDialog.this.startAnimation(_animation_close);
		}
		
		private void close() {
			AnimationDialog.this.setVisibility(View.GONE);
			AnimationDialog.this.clearAnimation();
			// Hands control back to the animation only after the dialog has been hidden.
			_control.skipDialog();
		}
		
		private void clearAnim() {
			AnimationDialog.this.clearAnimation();
		}
		
		private Bitmap loadBitmap(String filePath) {
			// A null result is only logged, and the null bitmap is still set on both image views.
			Bitmap bitmap = AssetsFileLoader.getInstance().loadImageFile(filePath);
			
			if(bitmap == null) Log.e(AnimationDialog.class.getName(), "\u65e0\u6cd5\u627e\u5230\u811a\u672c\u52a8\u753b\u8d44\u6e90\uff1afilePath=" + filePath);
			
			return bitmap;
		}
	}
	
	public AnimationDialog(Context context) {
		super(context);
		init();
	}
	
	public AnimationDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Both constructors call this, and the flag keeps the inflate and the listeners from being
		// set up twice.
		if(_init) return;
		_init = true;
		
		LayoutInflater.from(getContext()).inflate(R.layout.animation_dialog, this);
		_tableLayout = (TableLayout)findViewById(R.id.tableLayoutDialog);
		_imageView_Left = (ImageView)findViewById(R.id.imageViewDialog_left);
		_imageView_Right = (ImageView)findViewById(R.id.imageViewDialog_right);
		_imageView_Next_Left = (ImageView)findViewById(R.id.imageViewNext_left);
		_imageView_Next_Right = (ImageView)findViewById(R.id.imageViewNext_right);
		_textView = (TextView)findViewById(R.id.textViewDialog);
		_textViewImageName_left = (TextView)findViewById(R.id.textViewImgName_left);
		_textViewImageName_right = (TextView)findViewById(R.id.textViewImgName_right);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_ui.send(UI.NEXTPAGE);
			}
		});

		// The no-argument Handler binds to the constructing thread's Looper, so queued codes run
		// on that thread.
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				_ui.receive(msg.what);
			}
		};
		
		_timer = new Timer();
		_ui = new UI();
		
		_animation_show = AnimationUtils.loadAnimation(getContext(), R.anim.animation_dialog_show);
		_animation_close = AnimationUtils.loadAnimation(getContext(), R.anim.animation_dialog_close);
    	
		// Fill-after keeps each animation's end state until clearAnimation runs in SHOW or CLOSE.
		_animation_show.setFillAfter(true);
		_animation_close.setFillAfter(true);
		
		_animation_show.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				_ui.send(UI.SHOW);
			}
		});
		
		_animation_close.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				_ui.send(UI.CLOSE);
			}
		});
	}
	
	public void show(ControlAnim control, Command_Dialog command) {
		_control = control;
		_command = command;
		// Example: "a@pageb" gives two pages.
		_pageCount = _command.txt.split("@page").length;
		_pageIndex = -1;
		// RESET is queued before PRE_SHOW, so the layout matches the direction before the first
		// page appears.
		_ui.send(UI.RESET);
		_ui.send(UI.PRE_SHOW);
	}
	
	public void stop() {
		// Stops only the timer; any running animation and the dialog's visibility are left as they
		// are.
		_timer.cancel();
		_timer.purge();
	}
}
