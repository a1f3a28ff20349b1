/*
 * Unit tests of the model alone: a failed load leaves the text form unchanged, and rotate swaps
 * kinds, keeps fixed bamboos fixed and skips non-square maps.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BambooModelTest {

	@Test
	public void textThatDoesNotFitLeavesMapAsItWas() {
		BambooModel model = new BambooModel(2, 2);
		model.press(1, 1);
		String before = model.toString();
		for (String text : new String[] { "", "2 2", "x 2\n..\n..",
				"2 2\n..\n..\n..", "2 2\n...\n..", "2 2\n..\n.x" }) {
			try {
				model.load(text);
				fail(text);
			} catch (IllegalArgumentException e) {
				assertEquals(before, model.toString());
			}
		}
	}

	@Test
	public void rotateTurnsKindsKeepsFixedAndSkipsNonSquare() {
		BambooModel model = new BambooModel(2, 2);
		model.press(0, 0);
		model.press(0, 1);
		model.press(0, 1);
		model.halfLock();
		model.press(1, 0);
		model.rotate();
		// Before the turn, row 0 is HV and row 1 is h.; H at (0, 0) moves to (0, 1) as V, V at (0,
		// 1) moves to (1, 1) as H, and h at (1, 0) moves to (0, 0) as v.
		assertEquals("2 2\nvV\n.H\n", model.toString());
		BambooModel wide = new BambooModel(1, 2);
		wide.press(0, 0);
		wide.rotate();
		assertEquals("1 2\nh.\n", wide.toString());
	}
}
