package com.obmevo.wallet.http.model;

import android.graphics.drawable.Drawable;

/**
 * A social link of the settings page. socialIcon is an image URL from the server; the
 * built-in entries carry a drawable instead, which is transient so Gson never touches it.
 */
public class SocailData {
    private String name;
    private String socialLink;
    private String socialIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSocialLink() {
        return socialLink;
    }

    public void setSocialLink(String socialLink) {
        this.socialLink = socialLink;
    }

    public String getSocialIcon() {
        return socialIcon;
    }

    public void setSocialIcon(String socialIcon) {
        this.socialIcon = socialIcon;
    }

    private transient Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
