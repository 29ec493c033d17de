/*
 * News item holding only a title and content, with no accessors.
 */
package com.obmevo.wallet.http.model;

public class NewsData {
    private String title;
    private String content;
}
