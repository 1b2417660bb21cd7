// Stand-in for Tencent's security app interface (com.tencent.tmsecurelite): base class of the
// game's reply receivers.
package com.tencent.tmsecurelite.commom;

public abstract class TmsCallbackStub implements ITmsCallback {
}
