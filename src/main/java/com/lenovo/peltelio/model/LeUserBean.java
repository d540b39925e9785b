/*
 * Builds a user profile from a JSON object string: account and user ids, a name, a token, category
 * ids, a login status, a connector value, and optional lists of default categories and notes. All
 * parsing happens once, in the constructor. After that the bean is a plain holder: setters
 * overwrite fields directly, and the list getters hand out the live lists.
 */
package com.lenovo.peltelio.model;

import android.accounts.NetworkErrorException;
import android.content.ContentValues;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeUserBean extends AbstractBean {

    /**
     * Filled from defData.defaultCategory. It stays an empty list, not null, when that data is
     * absent.
     */
    private ArrayList<LeCategoryBean> defaultCategories = new ArrayList<LeCategoryBean>();

    private ArrayList<GarsaViaBean> defaultNotes = new ArrayList<GarsaViaBean>();

    private String accountID = null;

    private String uid = null;

    private String userID = null;

    private String userName = null;

    private String openAuthName = null;

    private String token = null;

    private String defaultCategoryID = null;

    private String rootCategoryID = null;

    /**
     * Stays 0 when the JSON has no loginStatus.
     */
    private int loginStatus = 0;

    private String cosConnector = null;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * Null or empty text throws NetworkErrorException before any parsing, and malformed JSON
     * throws JSONException. Each top-level key is read only when it is present and not JSON null,
     * so a missing key leaves its field null, or 0 for loginStatus.
     */
    public LeUserBean(String json) throws JSONException, NetworkErrorException {
        if (TextUtils.isEmpty(json)) {
            throw new NetworkErrorException("the user information is null.");
        }
        JSONObject loginObject = new JSONObject(json);
        // Some JSON keys differ from the field names: lenovoAccountID feeds accountID, and
        // garsaViaToken feeds token.
        if (!loginObject.isNull("lenovoAccountID")) {
            this.accountID = loginObject.getString("lenovoAccountID");
        }
        if (!loginObject.isNull("uid")) {
            this.uid = loginObject.getString("uid");
        }

        if (!loginObject.isNull("userID")) {
            this.userID = loginObject.getString("userID");
        }
        if (!loginObject.isNull("userName")) {
            this.userName = loginObject.getString("userName");
        }
        if (!loginObject.isNull("openAuthName")) {
            this.setOpenAuthName(loginObject.getString("openAuthName"));
        }
        if (!loginObject.isNull("garsaViaToken")) {
            this.token = loginObject.getString("garsaViaToken");
        }
        if (!loginObject.isNull("defaultCategoryID")) {
            this.defaultCategoryID = loginObject.getString("defaultCategoryID");
        }

        if (!loginObject.isNull("rootCategoryID")) {
            this.rootCategoryID = loginObject.getString("rootCategoryID");
        }

        if (!loginObject.isNull("loginStatus")) {
            this.loginStatus = loginObject.getInt("loginStatus");
        }
        if (!loginObject.isNull("cosConnector")) {
            this.setCosConnector(loginObject.getString("cosConnector"));
        }
        // defData and both arrays inside it are optional, but each array element must carry all
        // its keys. getInt, getString and getLong throw JSONException on a missing key, which
        // aborts the whole constructor.
        if (!loginObject.isNull("defData")) {
            JSONObject defaultDataObject = loginObject
                    .getJSONObject("defData");
            if (!defaultDataObject.isNull("defaultCategory")) {
                JSONArray categoryArray = defaultDataObject
                        .getJSONArray("defaultCategory");
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject object = categoryArray.getJSONObject(i);
                    // categoryCode is handed to setDefault, categoryID becomes the sid, and
                    // categoryVersion becomes the version.
                    LeCategoryBean category = new LeCategoryBean(false);
                    category.setDefault(object.getInt("categoryCode"));
                    category.setSid(object.getString("categoryID"));
                    category.setVersion(object.getLong("categoryVersion"));
                    defaultCategories.add(category);
                }
            }
            if (!defaultDataObject.isNull("defaultNote")) {
                JSONArray noteArray = defaultDataObject
                        .getJSONArray("defaultNote");
                for (int i = 0; i < noteArray.length(); i++) {
                    JSONObject object = noteArray.getJSONObject(i);
                    // Only noteID and noteVersion are read for each default note.
                    GarsaViaBean note = new GarsaViaBean(false);
                    note.setSid(object.getString("noteID"));
                    note.setVersion(object.getLong("noteVersion"));
                    defaultNotes.add(note);
                }
            }
        }

    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this bean.
     */
    public ArrayList<LeCategoryBean> getDefaultCategories() {
        return defaultCategories;
    }

    public void setDefaultCategories(
            ArrayList<LeCategoryBean> defaultCategories) {
        this.defaultCategories = defaultCategories;
    }

    public ArrayList<GarsaViaBean> getDefaultNotes() {
        return defaultNotes;
    }

    public void setDefaultNotes(ArrayList<GarsaViaBean> defaultNotes) {
        this.defaultNotes = defaultNotes;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDefaultCategoryID() {
        return defaultCategoryID;
    }

    public void setDefaultCategoryID(String defaultCategoryID) {
        this.defaultCategoryID = defaultCategoryID;
    }

    public String getRootCategoryID() {
        return rootCategoryID;
    }

    public void setRootCategoryID(String rootCategoryID) {
        this.rootCategoryID = rootCategoryID;
    }

    public String getOpenAuthName() {
        return openAuthName;
    }

    public void setOpenAuthName(String openAuthName) {
        this.openAuthName = openAuthName;
    }

    @Override
    public ContentValues toContentValues() {
        return null;
    }

    public String getCosConnector() {
        return cosConnector;
    }

    public void setCosConnector(String cosConnector) {
        this.cosConnector = cosConnector;
    }
}
