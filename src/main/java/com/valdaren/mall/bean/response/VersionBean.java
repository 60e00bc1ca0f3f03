/*
 * Serializable holder of four strings: need, is_force, download_url and remote_url. The two flags
 * are text rather than booleans, so callers decide by string comparison, and the two URL fields
 * are stored unchecked, exactly as set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private String need, is_force, download_url, remote_url;

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getRemote_url() {
        return remote_url;
    }

    public void setRemote_url(String remote_url) {
        this.remote_url = remote_url;
    }
}
