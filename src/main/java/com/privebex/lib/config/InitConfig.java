/*
 * Plain data holder for a platform id, a fake-build flag and a download link, which can be printed
 * as one bracketed line.
 */
package com.privebex.lib.config;

import com.privebex.lib.internal.BaseModel;

/**
 * 与接口平台同步的初始化信息
 * 
 */
public class InitConfig extends BaseModel {
    public int pf;                   // 平台id
    public boolean fake;             // 是否假包
    public String  down_url;         // 下载链接
    
    @Override
    public String toString() {
        // For example, pf 3, fake false and a null down_url give "[pf=3, fake=false,
        // down_url=null]".
        StringBuilder sb =  new StringBuilder();
        sb.append("[pf=").append(pf);
        sb.append(", fake=").append(fake);
        sb.append(", down_url=").append(down_url).append("]");
        return sb.toString();
    }
}
