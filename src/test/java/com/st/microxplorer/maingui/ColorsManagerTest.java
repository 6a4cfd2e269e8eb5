package com.st.microxplorer.maingui;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The shared colors: a change event lets listeners read the changed color back through getColor.
 */
public class ColorsManagerTest {

	@Test
	public void listenersReadTheNewColorAndUnknownIdsFireNothing() {
		ColorsManager colors = new ColorsManager();
		List<Color> seen = new ArrayList<>();
		colors.addPropertyChangeListener(evt -> seen.add(colors.getColor("InUseColor")));
		colors.setColor("InUseColor", Color.RED);
		colors.setColor("NoSuchColor", Color.BLUE);
		assertEquals(Arrays.asList(Color.RED), seen);
	}
}
