/*
 * Response holding two lists of help-center entries, allows and guide.
 */
package com.obmevo.wallet.http.model;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterRespondData {

    private List<HelpCenterData> allows;
    private List<HelpCenterData> guide;

    public void setAllows(List<HelpCenterData> allows) {
        this.allows = allows;
    }

    /**
     * Replaces a null list with an empty one and stores it, so callers can iterate without a null
     * check and items they add stay in this object.
     */
    public List<HelpCenterData> getAllows() {
        if(this.allows == null) this.allows = new ArrayList<>();
        return this.allows;
    }

    public void setGuide(List<HelpCenterData> guide) {
        this.guide = guide;
    }

    public List<HelpCenterData> getGuide() {
        if(this.guide == null) this.guide = new ArrayList<>();
        return this.guide;
    }
}
