/*
 * One invited friend: uid, invitation, account and a numeric creation time.
 */
package com.obmevo.wallet.http.model;

public class InviteFriendData {
    public String uid;
    public String invitation;
    public String account;
    public long createTime;
}
