/*
 * Keeps the current thread's UserInfo in a ThreadLocal, wrapped in a private holder instance. put
 * replaces any value for the calling thread, getUserInfo reads it back and remove clears it. On
 * pooled threads, remove has to be called after each task or the next task on that thread sees the
 * old user.
 */
package com.star.boss.common.holder;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoHolder {

    private static final ThreadLocal<UserInfoHolder> LOCAL_USER_INFO = new ThreadLocal<UserInfoHolder>();

    private static final Logger LOGGER = LoggerFactory.getLogger(UserInfoHolder.class);

    private UserInfo userInfo;

    private UserInfoHolder(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns null when nothing was put on this thread, or after remove.
     */
    public static UserInfo getUserInfo() {
        UserInfoHolder holder = LOCAL_USER_INFO.get();
        if (holder == null) {
            return null;
        }
        return holder.userInfo;
    }

    public static void put(UserInfo userInfo) {
        // toString is called directly, so a null userInfo throws NullPointerException before
        // anything is stored.
        LOGGER.info("put UserInfoHolder:" + userInfo.toString());
        UserInfoHolder holder = new UserInfoHolder(userInfo);
        LOCAL_USER_INFO.set(holder);
    }

    public static void remove() {
        LOGGER.info("remove UserInfoHolder:" + LOCAL_USER_INFO.get());
        // Sets the slot to null rather than removing the entry; getUserInfo then returns null.
        LOCAL_USER_INFO.set(null);
    }

    public static void main(String[] args) {
        Date d = new Date();
        d.setTime(1464925429049L);
        System.out.println(d.toString());
    }

}
