package com.fennolor.unisdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoreJobsTest extends GameTestBase {

    @Test
    public void initReachesTheGameOnceWithSuccess() throws Exception {
        start();
        assertEquals(1, count("onInit"));
        assertEquals("0", last("onInit").get("flag"));
    }
}
