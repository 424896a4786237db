/*
 * Adds to UserInfo the access_token string and a nested DetailBean holding the operator's id and
 * name plus the owner it belongs to, given as belongTo text and an int belongToType code.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

/**
 * Answer of connect/token/client/operator: the bearer token and the operator's details. It is the
 * UserInfo that LoginBiz.reLogin hands to its callback.
 */
public class LoginInfoBean extends UserInfo {

    /**
     * Field and accessors keep the underscore spelling, so JSON mapped by field name or by getter
     * name both meet the key access_token; renaming either side breaks that match.
     */
    private String access_token;
    private DetailBean detail;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Plain holder: belongToType stays 0 and the strings stay null for any key the answer lacks.
     */
    public static class DetailBean {
        private String belongTo;
        private int belongToType;
        private String operatorId;
        private String operatorName;

        public String getBelongTo() {
            return belongTo;
        }

        public void setBelongTo(String belongTo) {
            this.belongTo = belongTo;
        }

        public int getBelongToType() {
            return belongToType;
        }

        public void setBelongToType(int belongToType) {
            this.belongToType = belongToType;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }
    }
}
