/*
 * A Gson TypeToken subclass that captures List<WeChatTemplate> as a runtime type, so Gson can
 * parse a JSON array into a list of templates.
 */
package com.dornero.android.weixin;

import com.google.gson.reflect.TypeToken;
import com.dornero.android.weixin.bean.WeChatTemplate;

import java.util.List;

final class TemplateListType extends TypeToken<List<WeChatTemplate>> {
    final ShareTemplateManager owner;

    TemplateListType(ShareTemplateManager shareTemplateManager) {
        this.owner = shareTemplateManager;
    }
}
