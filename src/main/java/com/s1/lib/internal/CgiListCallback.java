/*
 * Handles the sdk_init_info response that RequestCache requests. For each name in the cache's
 * cgiNames, it compares the server timestamp under result with the locally stored _key_cache_time
 * value and clears the cached entry when the server's timestamp is newer.
 */
package com.s1.lib.internal;

import com.s1.lib.utils.StorageUtil;

import java.util.Iterator;

import org.json.JSONObject;

final class CgiListCallback implements com.s1.lib.internal.ResponseCallback {

    final RequestCache cache;

    CgiListCallback(RequestCache requestcache) {
        cache = requestcache;
    }

    @Override
    public final void onSuccess(Object o) {
        try {
            JSONObject jsonobject = new JSONObject(o + "")
                    .getJSONObject("result");

            Iterator iterator = cache.cgiNames.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                String s = (String)iterator.next();
                long l = jsonobject.getLong(s);
                long l1 = StorageUtil.getLong((new StringBuilder(s)).append("_key_cache_time").toString());
                // For example, a stored value of 100 against a server value of 120 clears the
                // entry. A name missing from the JSON makes getLong throw, and the catch then
                // skips every remaining name.
                if(l1 < l)
                    RequestCache.remove(s);
            } while(true);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFail(ServerError servererror) {
    }
}
