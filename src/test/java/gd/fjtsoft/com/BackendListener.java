package gd.fjtsoft.com;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the backend stand-in before the tests run and stops it after them (surefire's listener). */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        backend.StubBackend.start();
    }

    @Override
    public void testRunFinished(Result result) {
        backend.StubBackend.stop();
    }
}
