package com.valnobex;

import com.valnobex.server.BackendServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the backend replacement once per test JVM, before any Application is created (surefire's listener). */
public class ServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) {
		// Runs before any test class, so every Application that Robolectric creates finds the
		// server running.
		BackendServer.ensureStarted();
	}
}
