/*
 * One page of invited friends with count, page totals and a message.
 */
package com.obmevo.wallet.http.model;

import java.util.List;

public class InviteFriendRespondData {

    public int count;
    public int pages;
    public int currentPage;
    public String message;
    public List<InviteFriendData> data;
}
