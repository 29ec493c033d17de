package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Login with the stored session: the member is found by the global "token" parameter. Callers
 * only use the user record it returns, which member/createWallet2 sends back as well;
 * AccountManage keeps it as Gson JSON in MMKV "app"/"user".
 */
public class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "member/login";
    }

    /**
     * The server's user record: id is the member id the message calls send as sendUserId, uid the
     * public user number, and token the value added as the global "token" parameter.
     */
    public static class UserBean {
        private Integer id;
        private int uid;
        private String token;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            return "UserBean{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", token='" + token + '\'' +
                    '}';
        }
    }
}
