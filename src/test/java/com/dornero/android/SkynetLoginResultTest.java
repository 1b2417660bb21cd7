package com.dornero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user plug-in's login result as Skynet.showLoginView hands it to the game's LoginListener. */
@RunWith(RobolectricTestRunner.class)
public class SkynetLoginResultTest {

	private final List<Object> heard = new ArrayList<Object>();

	private final Skynet.LoginListener listener = new Skynet.LoginListener() {
		@Override
		public void onUserLoggedIn(Bundle extras) {
			heard.add(extras);
		}

		@Override
		public void onCallBack(int errorCode) {
			heard.add(errorCode);
		}
	};

	@After
	public void tearDown() {
		// The listener is static, so it is cleared to keep a later test from reporting into this
		// test's list.
		Skynet.setLoginListener(null);
	}

	private void deliver(PluginResult result) {
		Skynet.setLoginListener(listener);
		// Runs the result through the handler showLoginView uses, so the listener hears what a
		// game would.
		new Skynet$6$1(new Skynet$6(null, "extraInfo")).onHandlePluginResult(result);
	}

	@Test
	public void loginGivesTheSessionAndCodeSixWithOnlyTheFlagsTheServerSent() {
		JsonObject session = new JsonObject();
		session.addProperty("session_id", "s-1");
		session.addProperty("open_id", "app_7");
		session.addProperty("game_id", "g-1");
		session.addProperty("extra_info", "extraInfo");
		// Only has_mobile is sent, so the result shows whether unsent flags stay unset.
		session.addProperty("has_mobile", 1);
		deliver(new PluginResult(PluginResult.Status.OK, session));

		// Exactly one call: a successful login must not also reach onCallBack.
		assertEquals(1, heard.size());
		Bundle extras = (Bundle) heard.get(0);
		assertEquals("s-1", extras.getString(Skynet.LoginListener.EXTRAS_SESSION_ID));
		assertEquals("app_7", extras.getString(Skynet.LoginListener.EXTRAS_OPEN_ID));
		assertEquals("g-1", extras.getString(Skynet.LoginListener.EXTRAS_GAME_ID));
		assertEquals(1, extras.getInt(Skynet.LoginListener.EXTRAS_HAS_MOBILE));
		// has_card was not in the session, so it must be absent rather than defaulted to 0.
		assertFalse(extras.containsKey(Skynet.LoginListener.EXTRAS_HAS_CARD));
		// Success carries the code USER_LOGIN among the extras, not through onCallBack.
		assertEquals(Skynet.LoginListener.USER_LOGIN, extras.getInt(Skynet.LoginListener.EXTRAS_LOGIN_CODE));
	}

	@Test
	public void cancelIsUserCancelAndAnyOtherFailureIsUserError() {
		deliver(new PluginResult(PluginResult.Status.CANCEL));
		// Any failure status other than CANCEL, whatever its message, must give USER_ERROR.
		deliver(new PluginResult(PluginResult.Status.ERROR, "refused"));

		assertEquals(2, heard.size());
		// Results arrive in delivery order: CANCEL first as USER_CANCEL, then ERROR as USER_ERROR.
		assertEquals(Skynet.LoginListener.USER_CANCEL, heard.get(0));
		assertEquals(Skynet.LoginListener.USER_ERROR, heard.get(1));
	}
}
