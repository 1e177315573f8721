/*
 * Runs one JUnit test that launches MainActivity under Robolectric against the stub backend and
 * prints the screen the user would then see. main silences all output, while screen keeps the real
 * stdout; the exit code is 0 or 1 from the test result. start follows the activity MainActivity
 * started, if any, and print then walks its visible view tree.
 */
package com.jh.goodsforsupply;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * Starts the app as the phone's launcher does, here under Robolectric against the stub backend
 * (a new install each start), and prints the screen it then shows: `mvn -q test-compile exec:java`.
 */
public class Launch extends AppTestBase {

	/** Where the screen is printed: Robolectric's own chatter on stdout and stderr is dropped. */
	static final PrintStream screen = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

	public static void main(String[] args) {
		PrintStream err = System.err;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		System.setErr(new PrintStream(OutputStream.nullOutputStream()));
		Result result = JUnitCore.runClasses(Launch.class);
		// Failure traces go to the saved stderr, since System.err now discards everything.
		result.getFailures().forEach(f -> err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity shown = main;
		Intent next = shadowOf(main).getNextStartedActivity();
		// MainActivity may hand off at once, e.g. to the login when none is stored; that screen is
		// built from the same intent and printed instead.
		if (next != null) {
			shown = Robolectric.buildActivity((Class<? extends Activity>) classOf(next), next).setup().get();
		}
		screen.println("[" + shown.getClass().getSimpleName() + "]");
		print(shown.getWindow().getDecorView());
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void print(View view) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// Empty text falls back to the hint in parentheses: an EditText with hint "x" and no
			// text prints "[ (x) ]".
			String text = tv.getText().length() > 0 ? tv.getText().toString()
					: tv.getHint() != null ? "(" + tv.getHint() + ")" : "";
			if (text.length() > 0) {
				screen.println(view instanceof EditText ? "[ " + text + " ]" : text);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
