/*
 * Inflates every layout in R.layout, reading each field's resource id through reflection, and
 * fails with the field name as the message if inflation gives null or throws, for example on a
 * view class that cannot be built.
 */
package com.alletor.refresh;

import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	// build: every layout inflates with the view classes it names
	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		for (Field f : R.layout.class.getFields()) {
			assertNotNull(f.getName(), inflater.inflate(f.getInt(null), null));
		}
	}
}
