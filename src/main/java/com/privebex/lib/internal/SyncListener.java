package com.privebex.lib.internal;

/**
 * 同后台同步数据的对象 (同步结束前收到的调用放进 DeferredCallQueue, 结束后再执行).
 */
public interface SyncListener {
}
