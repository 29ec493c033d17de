/*
 * Titled text entry with an id, content and an icon.
 */
package com.obmevo.wallet.http.model;

public class WordDescData {

    public String id;
    public String title;
    public String content;
    public String icon;
}
