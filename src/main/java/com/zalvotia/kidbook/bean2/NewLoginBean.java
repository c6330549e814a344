/*
 * Types the login reply's data as the nested DataBean. DataBean carries the user's profile,
 * whether a baby profile exists, the WeChat binding and its name and image, and a nested TokenDTO
 * with the access and refresh tokens. Both nested classes are static, so each can be built on its
 * own. All fields have plain accessors and no checks: strings start null, the two flags start
 * false, and tokenDTO is null until set, so a reader of getTokenDTO().getToken() must check for
 * null first.
 */
package com.zalvotia.kidbook.bean2;

import com.zalvotia.kidbook.bean.MassBean;

/**
 * The login reply: {code, msg, data: {user..., tokenDTO}}; code 1 is success.
 */
public class NewLoginBean extends MassBean<NewLoginBean.DataBean> {

    public static class DataBean {
        private String userId;
        private String userName;
        private String nickName;
        private String imageUrl;
        private String appellativeName;
        /**
         * Its getter is named isHasBabyInfo, so JavaBeans-style tools see the property as
         * hasBabyInfo.
         */
        private boolean hasBabyInfo;
        private boolean bindWx;
        private String wxNickName;
        private String wxImageUrl;
        /**
         * Nested rather than flat, so the tokens are read through getTokenDTO and not from
         * DataBean itself.
         */
        private TokenDTO tokenDTO;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAppellativeName() {
            return appellativeName;
        }

        public void setAppellativeName(String appellativeName) {
            this.appellativeName = appellativeName;
        }

        public boolean isHasBabyInfo() {
            return hasBabyInfo;
        }

        public void setHasBabyInfo(boolean hasBabyInfo) {
            this.hasBabyInfo = hasBabyInfo;
        }

        public boolean isBindWx() {
            return bindWx;
        }

        public void setBindWx(boolean bindWx) {
            this.bindWx = bindWx;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public void setWxNickName(String wxNickName) {
            this.wxNickName = wxNickName;
        }

        public String getWxImageUrl() {
            return wxImageUrl;
        }

        public void setWxImageUrl(String wxImageUrl) {
            this.wxImageUrl = wxImageUrl;
        }

        public TokenDTO getTokenDTO() {
            return tokenDTO;
        }

        public void setTokenDTO(TokenDTO tokenDTO) {
            this.tokenDTO = tokenDTO;
        }
    }

    public static class TokenDTO {
        private String token;
        /**
         * The same kind of value that RefreshTokenBean carries as the body of the refresh-token
         * login.
         */
        private String refreshToken;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
