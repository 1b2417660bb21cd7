/*
 * Holds a film script read from JSON, made of an array of named resource blocks plus the command
 * text. Both public createScriptDOM overloads load the JSON through the assets loader, one from a
 * Uri and one from a name under the animation-films path. Each then passes the result to the
 * private step, which links every resource back to this DOM and indexes it by name.
 * getResourceByName works only on a DOM built that way, since the lookup map is filled nowhere
 * else.
 */
package com.pelmebex.sanguo.view.animationFilms.script;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.rawdata.PathDefine;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 剧情动画脚本DOM<br>
 * 剧情动画由若干脚本构成<br>
 * ScriptDOM包括脚本定义的原始数据，也就是脚本本身的数据<br>
 *
 */
public class ScriptDOM {

	

	@SerializedName("resources")
	public ScriptFragment_Resource[] resources;
	
	@SerializedName("commands")
	public String commands;
	
	private Map<String,ScriptFragment_Resource> _map;
	
	public ScriptFragment_Resource getResourceByName(String name){
		// An unknown name counts as a script error, so it is logged and thrown and never returned
		// as null.
		ScriptFragment_Resource result = _map.get(name);
		if(result==null){
			Log.e(ScriptDOM.class.getName(), String.format("无法找到name=%1$s的resource脚本块！",name));
			/**
			 * 剧情动画脚本没有按照规定编写时便抛出该异常
			 */
			throw new RuntimeException(String.format("无法找到name=%1$s的resource脚本块！",name));
		}
		return result;
	}
	
	/**
	 * 加载ScriptDOM
	 * @param fileUri
	 * @return
	 */
	public static ScriptDOM createScriptDOM(Uri fileUri){
		try{
			ScriptDOM dom = AssetsFileLoader.getInstance().loadFromJsonFile(ScriptDOM.class,fileUri);
			if(dom!=null){
				return createScriptDOM(dom);
			}
			/**
			 * 剧情动画脚本没有按照规定编写时便抛出该异常
			 */
			Log.e(ScriptDOM.class.getName(), String.format("加载剧情动画脚本错误：json file:%1$s%2$s",fileUri.toString(),""));
			throw new RuntimeException(String.format("加载剧情动画脚本错误：json file:%1$s%2$s",fileUri.toString(),""));
			
		}catch(Exception e){
			/**
			 * 剧情动画脚本没有按照规定编写时便抛出该异常
			 */
			Log.e("ScriptDOM.createScriptDOM", String.format("加载剧情动画脚本错误：json file:%1$s%2$s",fileUri.toString(),e));
			// Any exception from loading or indexing ends up here and is rethrown as a
			// RuntimeException whose message holds the file and the cause text, including the one
			// thrown just above for a null result.
			throw new RuntimeException(String.format("加载剧情动画脚本错误：json file:%1$s%2$s",fileUri.toString(),e));
		}
	}
	/**
	 * 加载ScriptDOM
	 * @param jsonFileName
	 * @return
	 */
	public static ScriptDOM createScriptDOM(String jsonFileName){
		try{
			// The name is appended straight to the path prefix, so it must be relative to that
			// folder, for example a bare file name.
			ScriptDOM dom = AssetsFileLoader.getInstance().loadFromJsonFile(ScriptDOM.class,PathDefine.ANIMATION_FILMS_PATH+jsonFileName);
			if(dom!=null){
				return createScriptDOM(dom);
			}
			/**
			 * 剧情动画脚本没有按照规定编写时便抛出该异常
			 */
			Log.e(ScriptDOM.class.getName(), String.format("加载剧情动画脚本错误：json file:%1$s%2$s",jsonFileName,""));
			throw new RuntimeException(String.format("加载剧情动画脚本错误：json file:%1$s%2$s",jsonFileName,""));
			
		}catch(Exception e){
			/**
			 * 剧情动画脚本没有按照规定编写时便抛出该异常
			 */
			Log.e("ScriptDOM.createScriptDOM", String.format("加载剧情动画脚本错误：json file:%1$s%2$s",jsonFileName,e));
			throw new RuntimeException(String.format("加载剧情动画脚本错误：json file:%1$s%2$s",jsonFileName,e));
		}
	}
	/**
	 * 生成ScriptDOM时的具体过程
	 * @param dom
	 * @return
	 * @throws Exception
	 */
	private static ScriptDOM createScriptDOM(ScriptDOM dom)throws Exception{
		ScriptDOM scriptDOM = dom;
		scriptDOM._map = new HashMap<String,ScriptFragment_Resource>();
		for(ScriptFragment_Resource res : scriptDOM.resources){
			res.setScriptDOM(scriptDOM);
			// Duplicate names do not fail: put replaces the earlier entry, so the later resource
			// in the array is the one found by name.
			scriptDOM._map.put(res.name, res);
		}
		return scriptDOM;
	}
	
}
