package com.star.boss.common.holder;

import lombok.Data;

/**
 * The user that UserInfoHolder keeps for the current thread.
 */
@Data
public class UserInfo {
    private String userId;
    private String userName;
}
