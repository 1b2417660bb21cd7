package com.pelmebex.sanguo.view.playerInfo.TwoLevViewCon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.message.MessageFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity icons are found in the live game stage rather than in a layout opened by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class TotalActivitViewCreatorTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("activity-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	/**
	 * Depth-first search over the view tree that returns the first TotalActivityView it meets, or
	 * null if there is none.
	 */
	private static TotalActivityView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TotalActivityView) {
				return (TotalActivityView) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				TotalActivityView found = find((ViewGroup) group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theLoginsActivitiesShowAsIconsWithoutTheEndedOne() throws Exception {
		// the login's push (-208) holds activities 8, 16 and 11, which ended an hour ago
		assertEquals("[8, 16, 11]", TotalEventData.list.toString());

		// The message's arg2 becomes the icon bar's translationY, as the final assertion checks.
		Message open = MessageFactory.creatMessage(-220);
		open.arg1 = 10;
		open.arg2 = 40;
		GameMain.getInstance().sendMsgToMainThread(open);
		LoggedInStage.idle(200);

		// Opening the bar drops the ended activity from the shared list itself, not only from the
		// display.
		assertEquals("[8, 16]", TotalEventData.list.toString());
		TotalActivityView icons = find(GameMain.getInstance().getGameStage());
		assertNotNull(icons);
		// One icon per remaining activity, in list order: 8, then 16.
		assertEquals(2, icons.getChildCount());
		assertEquals("充值返利", ((TextView) icons.getChildAt(0)).getText().toString());
		assertEquals("积分兑换", ((TextView) icons.getChildAt(1)).getText().toString());
		assertEquals(40f, icons.getTranslationY(), 0f);
	}
}
