package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 二维码扫描管理.
 *
 */
public interface QRCodeInterface {
	/**
	 * 展示QRCode扫描界面.
	 * 
	 * @param a
	 * @param requestCode 扫描结果回传的标识
	 */
	public void startScanner(Activity a, int requestCode);

	/**
	 * 生成二维码图片.
	 * 
	 * @param text 编码文字内容
	 * @param width	图片宽	
	 * @param height	图片高
	 */
	public Bitmap encodeAsBitmap(String text, int width, int height) ;

}
