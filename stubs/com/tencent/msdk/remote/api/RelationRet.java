// Stand-in for Tencent MSDK (com.tencent.msdk): the reply of a friends / location query as reported
// to the observer.
package com.tencent.msdk.remote.api;

import com.tencent.msdk.api.CallbackRet;

public class RelationRet extends CallbackRet {
}
