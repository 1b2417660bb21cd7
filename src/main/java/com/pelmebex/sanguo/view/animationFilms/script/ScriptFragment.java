/*
 * Base for script blocks that keep a back-reference to the ScriptDOM owning them, which ScriptDOM
 * sets while indexing its resources.
 */
package com.pelmebex.sanguo.view.animationFilms.script;

/**
 * 脚本片断的基类，控制需要处理的脚本片断，都需要实现该类
 * 
 *
 */
public abstract class ScriptFragment {

	private ScriptDOM _scriptDOM;

	public ScriptDOM getScriptDOM(){
		return _scriptDOM;
	}
	
	public void setScriptDOM(ScriptDOM scriptDOM){
		this._scriptDOM = scriptDOM;
	}
}
