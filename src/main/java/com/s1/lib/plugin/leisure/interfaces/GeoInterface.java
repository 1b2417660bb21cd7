package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * Both methods report results only through the handler; the param map keys are defined by the
 * implementation.
 */
public interface GeoInterface {
    /**
     * 用于上传玩家定位信息.
     *
     * @param param  定位参数
     * @param handler 结果回调
     */
    public void geoData(Map<String, Object> param, PluginResultHandler handler);

    /**
     * 查询附近玩家位置.
     *
     * @param param  查询参数
     * @param handler 结果回调
     */
    public void geoSearchNearby(Map<String, Object> param, PluginResultHandler handler);
}
