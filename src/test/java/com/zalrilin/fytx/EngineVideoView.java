package com.zalrilin.fytx;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Cocos2d-x engine's part of VideoView: its native doLuaFinishCallback runs the Lua function
 * of that id. There is no engine here: as the Lua bridge stand-in does for the other calls into
 * Lua, the call is written to the log (tag Cocos2dxLuaJavaBridge) with the function id. Used with
 * {@code @Config(shadows = {EngineVideoView.class, DeviceVideoSurface.class})}.
 */
@Implements(VideoView.class)
public class EngineVideoView {

	@Implementation
	protected void doLuaFinishCallback(int luaCallback) {
		// Tests match this exact text, "doLuaFinishCallback <id>" under this tag, so changing its
		// form breaks ZalrilinClientTest.finishCalls.
		Log.i("Cocos2dxLuaJavaBridge", "doLuaFinishCallback " + luaCallback);
	}
}
