// Stand-in for Tencent's security app interface (com.tencent.tmsecurelite): one record of a reply
// (JSON fields, e.g. PackageName, RamSize of a running task).
package com.tencent.tmsecurelite.commom;

import org.json.JSONObject;

public class DataEntity extends JSONObject {
}
