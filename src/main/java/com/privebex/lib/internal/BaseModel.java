package com.privebex.lib.internal;

/**
 * 服务器答复和配置数据的模型基类 (由 Gson 按字段名填充).
 */
public class BaseModel {
}
