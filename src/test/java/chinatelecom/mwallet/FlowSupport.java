package chinatelecom.mwallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the phone does around the screens under test: runs the services the app starts, lets the
 * main thread work, and taps the buttons of its dialogs.
 */
final class FlowSupport {

	private FlowSupport() {
	}

	/** Runs every IntentService the app has started since the last call, each on its own thread. */
	@SuppressWarnings("unchecked")
	static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<?> clz = Class.forName(intent.getComponent().getClassName());
				if (IntentService.class.isAssignableFrom(clz)) {
					Robolectric.buildIntentService((Class<? extends IntentService>) clz, intent)
							.create().startCommand(0, 1);
				}
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets services, background requests and the main thread run until done holds (20 s at most). */
	static boolean until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			runStartedServices();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return done.call();
	}

	static boolean showing(Activity activity, String tag) {
		Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
		return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
				&& ((DialogFragment) f).getDialog().isShowing();
	}

	/** The dialog fragment shown under tag, once it is showing. */
	static DialogFragment dialog(final Activity activity, final String tag) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return showing(activity, tag);
			}
		});
		return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
	}

	/** Taps a button (R.id.dialog_sure, R.id.dialog_cancle) of the dialog shown under tag. */
	static void tap(Activity activity, String tag, int buttonId) throws Exception {
		DialogFragment d = dialog(activity, tag);
		if (d == null) {
			throw new AssertionError("no dialog " + tag);
		}
		d.getDialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one started, waiting for it. */
	static Intent nextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		until(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
