package com.pelmebex.sanguo.view.animationFilms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.lib.graphics2d.sprite.Sprite;
import com.pelmebex.sanguo.BaseActivity;
import com.pelmebex.sanguo.DeviceSurfaceView;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.view.animationFilms.commands.Command;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Dialog;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_End;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Hide;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Layer;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Move;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Show;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Title;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Trans;
import com.pelmebex.sanguo.view.animationFilms.commands.Command_Wait;
import com.pelmebex.sanguo.view.animationFilms.script.ScriptDOM;
import com.pelmebex.sanguo.view.animationFilms.sprites.ControlAnim;
import com.pelmebex.sanguo.view.animationFilms.sprites.DOMAnim;
import com.pelmebex.sanguo.view.animationFilms.sprites.SegmentAnim;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The story films, opened by the film creator's messages on the game's stage (not logged in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class AnimationFilmsCreatorTest {

	private ActivityController<BaseActivity> controller;

	@Before
	public void setUp() {
		// Cleared so the stage starts with no connected server, which is the not-logged-in state
		// this class runs in.
		ServerInfo.connectedServerInfo = null;
		controller = Robolectric.buildActivity(BaseActivity.class).setup();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private static <T> T find(ViewGroup group, Class<T> type) {
		// Depth-first. Each child is tested before its subtree, and the first match wins. Returns
		// null when nothing matches.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return type.cast(group.getChildAt(i));
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				T found = find((ViewGroup) group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void filmMessagePlaysTestJsonToItsEndThenClosesTheWindow() throws Exception {
		GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-2501));
		// The message is only queued by the send; this idle delivers it on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		AnimationFilmsView film = find(GameMain.getInstance().getGameStage(), AnimationFilmsView.class);
		assertNotNull("no film on the stage", film);

		// Each step advances the looper's clock by 20 ms and also sleeps 20 ms of wall time. The
		// loop stops when the film leaves its parent, or after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (film.getParent() != null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertNull("the film did not end", film.getParent());
		// the title and the dialog of the script were shown on the way
		assertEquals("桃园结义", ((TextView) film.findViewById(R.id.textViewTitle)).getText().toString());
		assertTrue(((TextView) film.findViewById(R.id.textViewDialog)).getText().toString().contains("天下大乱"));
		assertEquals("刘备", ((TextView) film.findViewById(R.id.textViewImgName_left)).getText().toString());
	}

	/** Records the commands in the order the player hands them on. */
	private static class Steps implements ControlAnim.IControlHandle {
		final List<String> names = new ArrayList<String>();
		/**
		 * Set by the test loop before each frame, so every recorded name carries the frame its
		 * command was handed on in.
		 */
		int frame;

		private void step(Command c) {
			names.add(c.name + "@" + frame);
		}

		public void onHide(ControlAnim d, Command_Hide c) { step(c); }
		public void onShow(ControlAnim d, Command_Show c) { step(c); }
		public void onMove(ControlAnim d, Command_Move c) { step(c); }
		public void onLayer(ControlAnim d, Command_Layer c) { step(c); }
		public void onTrans(ControlAnim d, Command_Trans c) { step(c); }
		public void onWait(ControlAnim d, Command_Wait c) { step(c); }
		public void onDialog(ControlAnim d, Command_Dialog c) { step(c); }
		public void onTitle(ControlAnim d, Command_Title c) { step(c); }
		public void onEnd(ControlAnim d, Command_End c) { step(c); }
		/**
		 * An error is recorded without a frame, so any error breaks the list comparison below.
		 */
		public void onError(ControlAnim d, Command c, Throwable e) { names.add("error " + c.name); }
	}

	@Test
	public void scriptCommandsBecomeTimedStepsAndMovingSprites() {
		// test1.json: show(UI_BG,...); move(HERO,hero,0#1#2,0#100,280#100,20); wait(5); end()
		Steps steps = new Steps();
		DOMAnim anim = new DOMAnim(ScriptDOM.createScriptDOM("test1.json"), steps);
		anim.start();
		SegmentAnim hero = null;
		// 30 frames runs well past the end at frame 6. The hero is kept from the last frame it was
		// found in.
		for (steps.frame = 0; steps.frame < 30; steps.frame++) {
			anim.preDraw();
			anim.postDraw();
			for (Sprite s : anim.getChilds()) {
				if (s instanceof SegmentAnim && ((SegmentAnim) s).getId().equals("HERO")) {
					hero = (SegmentAnim) s;
				}
			}
		}
		// show and move in the first frame, the wait's event 5 frames on, then the end
		assertEquals("[show@0, move@0, wait@6, end@6]", steps.names.toString());
		assertNotNull(hero);
		// background and hero, each an action sprite with its segment, after the controller
		assertEquals(5, anim.getChilds().size());
		// After 30 frames the hero rests on the move's last point, 280#100.
		assertEquals(280, hero.getActionAnim().getX());
		assertEquals(100, hero.getActionAnim().getY());
	}
}
