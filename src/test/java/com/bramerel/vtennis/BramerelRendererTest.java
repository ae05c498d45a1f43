/*
 * Calls the renderer's three GL callbacks in their usual order and expects exactly one engine log
 * line from each, in that order. The GL and config arguments can be null because the renderer
 * never reads them.
 */
package com.bramerel.vtennis;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BramerelRendererTest {

	@Test
	public void glCallbacksDriveTheEngine() {
		BramerelRenderer renderer = new BramerelRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("nativeInit", "nativeResize 320 480", "nativeRender"), BramerelActivityTest.engineLines());
	}
}
