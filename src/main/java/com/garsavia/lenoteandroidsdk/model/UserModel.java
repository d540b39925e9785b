/*
 * Builds a user record from a JSON object by copying each known key into a field, then exposes the
 * fields through plain getters and setters. The constructor hands the object to the parent first,
 * then fills a field only when its key is present and not JSON null. An absent key leaves its
 * field at the Java default: null, or 0 for the login status.
 */
package com.garsavia.lenoteandroidsdk.model;

import com.peltelio.log.SuperLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户模型
 */
public class UserModel extends Model {

    //用户登录状态
    private int loginStatus;

    //Lenovo 帐户id
    private String lenovoAccountId;
    //乐记的用户名
    private String userName;
    //乐记的授权名
    private String openAuthName;
    //乐记的token
    private String garsaViaToken;
    //乐记的根文件夹id
    private String rootCategoryId;
    //UID
    private String uid;

    /**
     * The JSON keys are not spelled like the fields ("lenovoAccountID", "rootCategoryID"), so
     * renaming either side breaks the mapping. A null object leaves every field at its default.
     */
    public UserModel(JSONObject jbo) {
        super(jbo);
        if(jbo!=null){
            try {
                // isNull is true both for a missing key and for an explicit null, so either case
                // skips the setter instead of throwing.
                if (!jbo.isNull("loginStatus")) {
                    setLoginStatus(jbo.getInt("loginStatus"));
                }
                if (!jbo.isNull("lenovoAccountID")) {
                    setLenovoAccountId(jbo.getString("lenovoAccountID"));
                }
                if (!jbo.isNull("userName")) {
                    setUserName(jbo.getString("userName"));
                }
                if (!jbo.isNull("openAuthName")) {
                    setOpenAuthName(jbo.getString("openAuthName"));
                }
                if (!jbo.isNull("garsaViaToken")) {
                    setGarsaViaToken(jbo.getString("garsaViaToken"));
                }
                if (!jbo.isNull("rootCategoryID")) {
                    setRootCategoryId(jbo.getString("rootCategoryID"));
                }
                if (!jbo.isNull("uid")) {
                    setUid(jbo.getString("uid"));
                }
            } catch (JSONException e) {
                SuperLog.e("lnc", this, "json error : ", e);
            }
        }
    }

    public int getLoginStatus() {

        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {

        this.loginStatus = loginStatus;
    }

    public String getLenovoAccountId() {

        return lenovoAccountId;
    }

    public void setLenovoAccountId(String lenovoAccountId) {

        this.lenovoAccountId = lenovoAccountId;
    }

    public String getUserName() {

        return userName;
    }

    public void setUserName(String userName) {

        this.userName = userName;
    }

    public String getOpenAuthName() {

        return openAuthName;
    }

    public void setOpenAuthName(String openAuthName) {

        this.openAuthName = openAuthName;
    }

    public String getGarsaViaToken() {

        return garsaViaToken;
    }

    public void setGarsaViaToken(String garsaViaToken) {

        this.garsaViaToken = garsaViaToken;
    }

    public String getRootCategoryId() {

        return rootCategoryId;
    }

    public void setRootCategoryId(String rootCategoryId) {

        this.rootCategoryId = rootCategoryId;
    }

    public String getUid() {

        return uid;
    }

    public void setUid(String uid) {

        this.uid = uid;
    }

}
