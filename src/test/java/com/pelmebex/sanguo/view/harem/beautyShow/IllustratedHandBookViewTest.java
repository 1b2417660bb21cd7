package com.pelmebex.sanguo.view.harem.beautyShow;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelmebex.sanguo.LoggedInStage;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.model.GameModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test uses its own logged-in stage, closed after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class IllustratedHandBookViewTest {

	private LoggedInStage stage;

	@Before
	public void setUp() throws Exception {
		stage = new LoggedInStage("handbook-player");
	}

	@After
	public void tearDown() {
		stage.close();
	}

	/**
	 * Reads a TextView's text as a String, so it can be compared with assertEquals.
	 */
	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void combiningFragmentsAddsAFourStarGirlAndSpendsThem() throws Exception {
		final IllustratedHandBookView view = stage.open(R.layout.illustrated_handbook);
		assertEquals("x 150", text(view, R.id.handbook_fragmentNum));
		assertEquals("全体秀女：2/8", text(view, R.id.handbook_wholeGirls));

		view.findViewById(R.id.handbook_fourStarsCombiningBtn).performClick();
		LoggedInStage.press("确定");
		// The success path is awaited on the fragment count rather than a toast, because the count
		// is what the reply changes.
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return "x 50".equals(text(view, R.id.handbook_fragmentNum));
			}
		});
		// One four-star combine costs 100 fragments: 150 - 100 = 50.
		assertEquals("x 50", text(view, R.id.handbook_fragmentNum));
		assertEquals("全体秀女：3/8", text(view, R.id.handbook_wholeGirls));
		// The model list and the "3/8" label must both grow by one, so the screen and the data
		// agree.
		assertEquals(3, GameModel.getInstance().getModelDataRoot().getShowGirlModelData().getShowGirlList().size());

		// 50 fragments are too few for another: the server's refusal, the screen's toast
		view.findViewById(R.id.handbook_fourStarsCombiningBtn).performClick();
		// With 50 left, the same two steps must end in the refusal toast and not in a second girl.
		LoggedInStage.press("确定");
		LoggedInStage.runUntil(new LoggedInStage.Condition() {
			@Override
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("仕女图碎片不足，无法合成", ShadowToast.getTextOfLatestToast());
	}
}
