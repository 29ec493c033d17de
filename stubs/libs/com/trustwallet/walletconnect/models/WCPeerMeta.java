// Stand-in for wallet-connect-kotlin (com.trustwallet.walletconnect), a library no registry serves
// here: the metadata a v1 peer (wallet or DApp) announces about itself.
package com.trustwallet.walletconnect.models;

import java.util.ArrayList;
import java.util.List;

public class WCPeerMeta {

    private final String name;
    private final String url;
    private final String description;
    private final List<String> icons;

    public WCPeerMeta(String name, String url, String description, List<String> icons) {
        this.name = name;
        this.url = url;
        this.description = description;
        this.icons = icons;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public List<String> getIcons() {
        return icons == null ? new ArrayList<>() : icons;
    }

    @Override
    public String toString() {
        return "WCPeerMeta(name=" + name + ", url=" + url + ", description=" + description + ", icons=" + icons + ")";
    }
}
