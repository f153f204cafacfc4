package standin;

import org.junit.rules.ExternalResource;

/** Runs the stand-in server around each test (run the tests under flock /tmp/standin.lock). */
public class StandInRule extends ExternalResource {

    @Override
    protected void before() throws Exception {
        StandIn.start();
    }

    @Override
    protected void after() {
        StandIn.stop();
    }
}
