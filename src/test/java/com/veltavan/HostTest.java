package com.veltavan;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Host;

/** Each test runs on a fresh install with the stand-in server, which is stopped after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected Host host;

    @Before
    public void startHost() {
        host = Host.start(false);
    }

    @After
    public void stopHost() {
        host.stop();
    }
}
