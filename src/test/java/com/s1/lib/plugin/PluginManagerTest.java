package com.s1.lib.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dornero.android.charge.frame.ChargePlugin;
import com.dornero.android.gsd.Gsd;
import com.dornero.android.impl.SkynetPlugin;
import com.dornero.android.impl.UtilitiesPlugin;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The static PluginManager is cleared before each test, so each test loads plug-ins from scratch.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

	private Context context;

	@Before
	public void newProcess() throws Exception {
		Field f = PluginManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void registryPluginIsFoundByNameAndByInterface() {
		PluginManager pm = PluginManager.getDefault(context);
		assertTrue(pm.loadAllPlugins());

		assertEquals("com.dornero.android.gsd.Gsd", pm.findEntry("gsd").mainClass);
		// Once created, getDefault(null) returns the existing manager without needing a context.
		PluginInterface gsd = PluginManager.getDefault(null).findPlugin("gsd");
		assertTrue(gsd instanceof Gsd);
		assertSame(gsd, PluginManager.getInstance(null).getPlugin("gsd"));
		// A plug-in created by the manager holds the application context.
		assertSame(context, ((Plugin) gsd).getApplicationContext());

		// the login listeners in registry order: skynet, charge, gsd (those in the build)
		ArrayList<PluginInterface> listeners = pm.findAllPlugins(OnLoginListener.class);
		assertEquals(3, listeners.size());
		assertTrue(listeners.get(0) instanceof SkynetPlugin);
		assertTrue(listeners.get(1) instanceof ChargePlugin);
		assertSame(gsd, listeners.get(2));
	}

	@Test
	public void pluginWithStaticGetInstanceIsThatInstance() {
		PluginManager pm = PluginManager.getDefault(context);
		// findPluginWithoutInit and findPlugin both give the singleton from the class's static
		// getInstance, not a new object.
		PluginInterface utilities = pm.findPluginWithoutInit("utilities");
		assertSame(UtilitiesPlugin.getInstance(context), utilities);
		assertSame(utilities, pm.findPlugin("utilities"));
		// a static method reached through invoke
		assertSame(utilities, utilities.invoke("getInstance", new Class<?>[] { Context.class }, new Object[] { context }));
	}

	@Test
	public void nameWithoutEntryGivesNull() {
		PluginManager pm = PluginManager.getDefault(context);
		assertTrue(pm.loadAllPlugins());
		assertNull(pm.findEntry("no_such_plugin"));
		assertNull(pm.findPlugin("no_such_plugin"));
	}

	@Test
	public void invokeOfAMissingMethodFails() {
		// as Skynet.initialize asks dlog for monitor(Context, Boolean), which it does not have
		PluginInterface gsd = PluginManager.getDefault(context).findPlugin("gsd");
		try {
			// A missing method makes invoke throw a RuntimeException that wraps the reflection
			// error as its cause.
			gsd.invoke("monitor", new Class<?>[] { Context.class, Boolean.class }, new Object[] { context, true });
			fail("invoke of a missing method returned");
		} catch (RuntimeException e) {
			assertNotNull(e.getCause());
		}
	}
}
