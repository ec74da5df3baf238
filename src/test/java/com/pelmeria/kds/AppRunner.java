package com.pelmeria.kds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

	public AppRunner start() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		open(launch, null, -1);
		return this;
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
		long end = System.currentTimeMillis() + millis;
		while (!cls.isInstance(front()) && System.currentTimeMillis() < end) {
			step();
		}
		return cls.isInstance(front());
	}

	public void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		if (stack.isEmpty()) {
			return;
		}
		ShadowActivity.IntentForResult started;
		while ((started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
			open(started.intent, stack.get(stack.size() - 1), started.requestCode);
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
			stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode));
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
