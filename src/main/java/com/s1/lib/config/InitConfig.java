package com.s1.lib.config;

/**
 * app/init 返回的初始化配置，加密保存在 server_config.data（切换环境时在 .skynet/v2/config.data）。
 */
public class InitConfig {

	/** 服务器环境，见 SkynetConfig 的 *_MODE，-1 为默认（正式） */
	public int pf = -1;

	/** 下载地址 */
	public String down_url;

	/**
	 * Until the init answer fills them, fake is false and the strings are null.
	 */
	public boolean fake;

	public String channel_id;

	public String nudid;
}
