/*
 * Describes one image resource of a film script read from JSON, and loads its bitmap from assets
 * on first use, keeping it for later calls.
 */
package com.pelmebex.sanguo.view.animationFilms.script;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;

/**
 * 剧情动画脚本的对应的资源脚本部分内容<br>
 * json文件中，resource对应的脚本内容<br>
 *
 */
public class ScriptFragment_Resource extends ScriptFragment{

	public ScriptFragment_Resource(){
		_bitmap = null;
	}
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("file")
	public String file;
	
	@SerializedName("fmoX")
	public short fmoX;
	
	@SerializedName("fmoY")
	public short fmoY;
	
	/**
	 * frameH and transform go along with the bitmap into every ActionAnim that DOMAnim builds from
	 * this resource.
	 */
	@SerializedName("frameH")
	public short frameH;
	
	@SerializedName("transform")
	public short transform;
	
	
	private Bitmap _bitmap;
	
	public Bitmap getBitmap(){
		// A failed load returns null without caching it, so each later call tries the file again
		// and logs the error again.
		if(_bitmap==null){
			_bitmap = loadBitmap(file);
		}
		return _bitmap;
	}
	
	private Bitmap loadBitmap(String file){
		Bitmap bitmap = AssetsFileLoader.getInstance().loadImageFile(file);
		if(bitmap==null){
			/**
			 * ASSETS文件夹中，找不到剧情动画对应的素材
			 */
			Log.e(ScriptFragment_Resource.class.getName(), new StringBuilder("无法找到脚本动画资源：file=").append(this.file).toString());
		}
		return bitmap;
	}
}
