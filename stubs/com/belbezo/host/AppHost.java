/*
 * The host's part of the start (not part of the app): runs the app in Robolectric from the
 * launcher activity the manifest names, stands in for the device's display (a landscape surface
 * for each GLSurfaceView, the main looper idled as time passes), for the system's activity stack
 * (started activities open, finished ones close) and for the audio hardware (media info for the
 * raw sounds), and reads the user's actions one per line from standard input or from the file
 * named as the first argument:
 *   tap ID_NAME | row N | item N | button positive|negative | down | up | key NAME | back
 *   | home | return | wait MS | screen
 * Like a device, a window flagged not touchable gets no touches, and starting an activity that
 * no installed app handles throws ActivityNotFoundException.
 * "row" picks a list row as a finger does: a disabled row is refused, and the row is scrolled
 * into view first. "home" pauses and stops the top activity, "return" restarts and resumes it.
 * "screen" prints the current activity, every visible text (checkable ones with [x] or [ ]) and
 * writes target/screen-N.png with the open dialog drawn over the activity.
 */
package com.belbezo.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;


import com.belbezo.engine.GLSurfaceView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private static final int WIDTH = 800;
	private static final int HEIGHT = 480;

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("host.input", args[0]);
		}
		Result result = JUnitCore.runClasses(AppHost.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private final Context context = RuntimeEnvironment.getApplication();
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final Set<GLSurfaceView> surfaces = new HashSet<>();
	private int screens;

	@Test
	public void run() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		ResolveInfo main = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		open(new Intent(launcher).setClassName(context, main.activityInfo.name));
		settle();
		String input = System.getProperty("host.input");
		BufferedReader in = new BufferedReader(input == null ? new InputStreamReader(System.in) : new FileReader(input));
		for (String line; (line = in.readLine()) != null && !stack.isEmpty();) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				act(line.split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("  cannot: " + e);
			}
			settle();
		}
		while (!stack.isEmpty()) {
			stack.pop().pause().stop().destroy();
		}
	}

	private Activity top() {
		return stack.peek().get();
	}

	private AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	private void act(String[] words) throws Exception {
		Activity activity = top();
		switch (words[0]) {
		case "tap":
			int id = context.getResources().getIdentifier(words[1], "id", context.getPackageName());
			View view = dialog() != null ? dialog().findViewById(id) : null;
			(view != null ? view : activity.findViewById(id)).performClick();
			break;
		case "row":
			ListView list = find(activity.getWindow().getDecorView(), ListView.class).get(0);
			int position = Integer.parseInt(words[1]);
			if (position >= list.getCount()) {
				System.out.println("  row " + position + " is not in the list");
				break;
			}
			if (!list.getAdapter().isEnabled(position)) {
				System.out.println("  row " + position + " is disabled: a finger cannot pick it");
				break;
			}
			list.setSelection(position);
			settle();
			View row = list.getChildAt(position - list.getFirstVisiblePosition());
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
			break;
		case "item":
			shadowOf(dialog()).clickOnItem(Integer.parseInt(words[1]));
			break;
		case "button":
			dialog().getButton(words[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE
					: words[1].equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
			break;
		case "down":
		case "up":
			if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
				System.out.println("  the window takes no touches");
				break;
			}
			long now = SystemClock.uptimeMillis();
			// Every touch lands at the centre of the 800 by 480 screen, and an up gets a fresh
			// down time, whereas on a device an up carries the down time of its gesture.
			activity.dispatchTouchEvent(MotionEvent.obtain(now, now,
					words[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, WIDTH / 2, HEIGHT / 2, 0));
			break;
		case "key":
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase());
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			break;
		case "back":
			if (dialog() != null) {
				// Dialog.cancel() closes even a dialog set not cancelable, unlike a device's back
				// key, which leaves such a dialog open.
				dialog().cancel();
			} else {
				activity.onBackPressed();
			}
			break;
		case "home":
			stack.peek().pause().stop();
			break;
		case "return":
			stack.peek().restart().resume();
			break;
		case "wait":
			for (long t = 0; t < Long.parseLong(words[1]); t += 10) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
			break;
		case "screen":
			screen();
			break;
		default:
			System.out.println("  unknown action: " + words[0]);
		}
	}

	/** Idles the main looper and plays the system's part: surfaces, started and finished activities. */
	private void settle() {
		for (boolean changed = true; changed && !stack.isEmpty();) {
			shadowOf(Looper.getMainLooper()).idle();
			changed = false;
			for (GLSurfaceView view : find(top().getWindow().getDecorView(), GLSurfaceView.class)) {
				if (view.isAttachedToWindow() && surfaces.add(view)) {
					SurfaceHolder holder = view.getHolder();
					for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
						callback.surfaceCreated(holder);
						// Each attached view gets exactly one created and changed call at 800 by
						// 480, and surfaceDestroyed is never sent, not even on home or destroy,
						// unlike a device.
						callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
					}
					changed = true;
				}
			}
			Intent next = shadowOf(top()).getNextStartedActivity();
			if (next != null) {
				changed = true;
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
					stack.peek().pause().stop();
					open(next);
				} else {
					// An implicit intent, such as the menu's market search, has no component and
					// so only gets printed, where a device would hand it to the app that handles
					// it.
					System.out.println("  (no app here handles " + next + ")");
				}
			} else if (top().isFinishing()) {
				changed = true;
				stack.pop().pause().stop().destroy();
				if (!stack.isEmpty()) {
					stack.peek().restart().resume();
				}
			}
		}
	}

	private void open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			stack.push(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void screen() throws Exception {
		Activity activity = top();
		System.out.println("  screen: " + activity.getClass().getSimpleName());
		List<View> roots = new ArrayList<>();
		roots.add(activity.getWindow().getDecorView());
		if (dialog() != null) {
			roots.add(dialog().getWindow().getDecorView());
		}
		for (View root : roots) {
			for (TextView text : find(root, TextView.class)) {
				if (text.isShown() && text.getText().length() > 0) {
					System.out.println("  " + context.getResources().getResourceEntryName(text.getId() > 0 ? text.getId() : android.R.id.text1)
							+ ": " + text.getText().toString().replace('\n', ' ')
							+ (text instanceof Checkable ? ((Checkable) text).isChecked() ? " [x]" : " [ ]" : ""));
				}
			}
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog() != null) {
			View panel = dialog().getWindow().getDecorView();
			Rect place = new Rect();
			Gravity.apply(dialog().getWindow().getAttributes().gravity, panel.getWidth(), panel.getHeight(),
					new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), place);
			canvas.translate(place.left, place.top);
			panel.draw(canvas);
		}
		String name = "target/screen-" + (++screens) + ".png";
		try (OutputStream out = new FileOutputStream(name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + name);
	}

	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
