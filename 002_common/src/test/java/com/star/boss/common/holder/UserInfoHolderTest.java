/*
 * Checks that UserInfoHolder keeps a user for the thread that put it, and that its main method
 * prints one fixed date.
 */
package com.star.boss.common.holder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class UserInfoHolderTest {

    @Test
    void userIsKeptForItsThreadOnly() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("7");
        UserInfoHolder.put(user);
        assertSame(user, UserInfoHolder.getUserInfo());
        // supplyAsync runs on a pool thread, which sees no user, so the held value belongs to the
        // putting thread only.
        assertNull(CompletableFuture.supplyAsync(UserInfoHolder::getUserInfo).get());
        UserInfoHolder.remove();
        assertNull(UserInfoHolder.getUserInfo());
        // A second remove on an empty holder must not throw.
        UserInfoHolder.remove();
    }

    @Test
    void mainPrintsTheDate() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Swaps System.out for an autoflushing buffer, restored in finally so later tests keep the
        // console.
        System.setOut(new PrintStream(printed, true));
        try {
            UserInfoHolder.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Date.toString uses the default time zone, so the expected text is built the same way
        // instead of written out.
        assertEquals(new Date(1464925429049L).toString(), printed.toString().trim());
    }
}
