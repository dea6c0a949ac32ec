/*
 * Sends real HTTP requests to the test application and reads its standard output, where
 * ActiveSpan.tag prints each span tag as a line starting with "span tag". The first two tests
 * check which requests are tagged with their arguments under LogResAndReqConfig. The third checks
 * how /stack answers under BossCommonConfig's stack_check_level and stack_token. Settings changed
 * on these shared singletons are set back in finally blocks, so later tests see the defaults.
 */
package com.star.boss.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.star.boss.app.BossTestApplication;
import com.star.boss.skywalking.LogResAndReqConfig;
import com.star.common.config.BossCommonConfig;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = BossTestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class WebTest {
    @Autowired
    private TestRestTemplate rest;

    @Test
    void listedGetRequestIsTaggedWithItsArguments(CapturedOutput output) {
        rest.getForObject("/echo?text=hi", String.class);
        // The tag key is request and its value is the argument list, so the listed echo path logs
        // its query parameter as [hi].
        assertTrue(output.getOut().contains("span tag request = [hi]"));
    }

    @Test
    void unlistedOrDisabledRequestIsNotTagged(CapturedOutput output) {
        // /plain reaches the same method as /echo, so a missing tag here comes from the path
        // alone.
        rest.getForObject("/plain?text=hi", String.class);
        // Turning the switch off must stop tagging even on the listed /echo path.
        LogResAndReqConfig.getInstance().setEnable(false);
        try {
            rest.getForObject("/echo?text=off", String.class);
        } finally {
            LogResAndReqConfig.getInstance().setEnable(true);
        }
        // One check covers both requests, since neither may print any span tag line.
        assertFalse(output.getOut().contains("span tag"));
    }

    @Test
    void stackIsShownWithTheSetTokenUnderCheckAndAlwaysWhenOpen() {
        LocalDate now = LocalDate.now();
        // The parameter is named by today's day of month and carries the year times that day;
        // under the check level this form is not accepted and the answer has no body.
        assertNull(rest.getForObject("/stack?" + now.getDayOfMonth() + "=" + now.getYear() * now.getDayOfMonth(), String.class));
        // Under the check level, the token set in the configuration opens the stack dump.
        assertTrue(rest.getForObject("/stack?token=test-stack-token", String.class).startsWith("BOSS STACK:"));
        // A wrong token, or none at all, gives an empty answer.
        assertNull(rest.getForObject("/stack?token=1", String.class));
        assertNull(rest.getForObject("/stack", String.class));
        // The open level shows the stack without any token; check is restored in finally because
        // the config is a single instance shared across the context.
        BossCommonConfig.getInstance().setStack_check_level("open");
        try {
            assertTrue(rest.getForObject("/stack", String.class).startsWith("BOSS STACK:"));
        } finally {
            BossCommonConfig.getInstance().setStack_check_level("check");
        }
    }
}
