package com.pelmeria.kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelmeria.util.GlobalParam;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the activity manager for the app under Robolectric: starts the manifest's launcher
 * activity, starts each activity the app asks for, hands results back to the caller and keeps the
 * main looper turning in step with the real clock.
 */
public class AppRunner {

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final Entry caller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
			this.controller = controller;
			this.caller = caller;
			this.requestCode = requestCode;
		}
	}

	private final List<Entry> stack = new ArrayList<>();
	private Activity lastClosed;

	public AppRunner start() {
		resetSingletons();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		open(launch, null, -1);
		return this;
	}

	/** The app's database and cloud helpers are process-wide singletons: each run starts afresh. */
	public static void resetSingletons() {
		try {
			for (String[] f : new String[][] { { "com.pelmeria.sqlite.DBHelper", "mHelper" },
					{ "com.pelmeria.sqlite.DBManager", "dbmanager" }, { "com.pelmeria.sqlite.DBView", "dbview" },
					{ "com.pelmeria.util.DataUtil", "mDataUtil" } }) {
				Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends the run, so that nothing of it reaches the next: the display stops reconnecting (it does
	 * so only while frontway is 1) and its POS connection closes.
	 */
	public void stop() {
		GlobalParam global = (GlobalParam) RuntimeEnvironment.getApplication();
		global.setFrontway(0);
		if (global.getSoClient() != null) {
			try {
				global.getSoClient().close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The activity in front, or null once the app has closed them all. */
	public Activity front() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	/** Runs the app for the given time, in small real-time steps. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the app until the front activity is of the given class, or the time is up. */
	public boolean runUntil(Class<? extends Activity> cls, long millis) {
		return runUntil(() -> cls.isInstance(front()), millis);
	}

	/** Runs the app until the condition holds, or the time is up. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			step();
		}
		return condition.getAsBoolean();
	}

	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Activity any = stack.isEmpty() ? lastClosed : front();
		ShadowActivity.IntentForResult started;
		while (any != null && (started = shadowOf(any).getNextStartedActivityForResult()) != null) {
			open(started.intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), started.requestCode);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			if (e.controller.get().isFinishing()) {
				close(e, i == stack.size() - 1);
			}
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void open(Intent intent, Entry caller, int requestCode) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (caller != null && !caller.controller.get().isFinishing()) {
				caller.controller.pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			// Robolectric's getCurrentFocus() answers only what it is told: tell it the focused view, as a device would
			Activity act = controller.get();
			shadowOf(act).setCurrentFocus(act.getWindow().getDecorView().findFocus());
			stack.add(new Entry(controller, caller, requestCode));
			if (caller != null && !caller.controller.get().isFinishing()) {
				caller.controller.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void close(Entry e, boolean wasFront) {
		stack.remove(e);
		Activity act = e.controller.get();
		lastClosed = act;
		if (wasFront) {
			e.controller.pause();
		}
		if (e.caller != null && stack.contains(e.caller) && e.requestCode >= 0) {
			ShadowActivity shadow = shadowOf(act);
			shadowOf(e.caller.controller.get()).callOnActivityResult(e.requestCode, shadow.getResultCode(), shadow.getResultIntent());
		}
		if (wasFront && !stack.isEmpty()) {
			Entry next = stack.get(stack.size() - 1);
			next.controller.restart().resume();
		}
		if (wasFront) {
			e.controller.stop();
		}
		e.controller.destroy();
	}
}
