package com.pelmebex.sanguo.view.animationFilms.commands;

import java.util.HashMap;
import java.util.Map;

/**
 * 表示指令中所传入的参数。<br>
 * 指令参数：@@XXXXX=0 等。
 *
 */
public final class Parameters{
	
	/** {参数名,参数值} */
	private final Map<String, String> _map = new HashMap<String, String>();
	
	/**
	 * 按参数名得到参数值。
	 * @param ID 参数名
	 * @return 参数值
	 */
	public final String getParameterValue(String ID){
		// Returns null for an undefined name. Keys include the leading "@" or "@@".
		return _map.get(ID);
	}
	
	/**
	 * 加入参数定义。
	 * @param name 参数名
	 * @param value 参数值
	 */
	public final void addParameter(String name, String value){
		// A repeated name replaces the earlier value, so the last definition wins.
		_map.put(name, value);
	}
	
}
