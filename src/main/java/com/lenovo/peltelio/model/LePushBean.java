/*
 * Holds one pushed message. The two-argument constructor parses it from a JSON string.
 * writeToParcel and CREATOR move it through an Android Parcel field by field in declaration order,
 * and toContentValues turns it into row values. The action field stays as raw JSON text and is
 * parsed into PushAction objects only when getPushActions is called. getSaveDirectory and
 * getAbsolutePath place the message's files in a "push" folder under the user directory, with the
 * message id as the last path part, and getAbsolutePath creates that folder as it goes.
 */
package com.lenovo.peltelio.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lenovo.peltelio.utils.FileUtils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LePushBean extends AbstractCacheBean implements Parcelable {

	private String id;
	private int from;
	private long pushTime;
	private String pushTitle;
	private String pushSubTitle;
	private String pushMessage;
	private String pushAction;
	private byte pushType;
	private byte readState;
	private long viewTime;
	private int reserved1;
	private float reserved2;
	private String reserved3;
	private String reserved4;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes in declaration order and createFromParcel reads in the same order, so both lists
		// must change together; pushType and readState go as single bytes.
		dest.writeString(id);
		dest.writeInt(from);
		dest.writeLong(pushTime);
		dest.writeString(pushTitle);
		dest.writeString(pushSubTitle);
		dest.writeString(pushMessage);
		dest.writeString(pushAction);
		dest.writeByte(pushType);
		dest.writeByte(readState);
		dest.writeLong(viewTime);
		dest.writeInt(reserved1);
		dest.writeFloat(reserved2);
		dest.writeString(reserved3);
		dest.writeString(reserved4);
	}

	public static final Creator<LePushBean> CREATOR = new Creator<LePushBean>() {

		@Override
		public LePushBean createFromParcel(Parcel source) {
			// The no-argument constructor leaves every field at its default, so all values come
			// from the reads below.
			LePushBean pushBean = new LePushBean();
			pushBean.setId(source.readString());
			pushBean.setFrom(source.readInt());
			pushBean.setPushTime(source.readLong());
			pushBean.setPushTitle(source.readString());
            pushBean.setPushSubTitle(source.readString());
			pushBean.setPushMessage(source.readString());
			pushBean.setPushAction(source.readString());
			pushBean.setPushType(source.readByte());
			pushBean.setReadState(source.readByte());
			pushBean.setViewTime(source.readLong());
			pushBean.setReserved1(source.readInt());
			pushBean.setReserved2(source.readFloat());
			pushBean.setReserved3(source.readString());
			pushBean.setReserved4(source.readString());
			return pushBean;
		}

		@Override
		public LePushBean[] newArray(int size) {
			return new LePushBean[size];
		}

	};

    public LePushBean() {

    }

	/**
	 * A null or empty string leaves every field at its default, including from. getString and
	 * getInt throw JSONException on a missing key, and the catch only logs, so fields assigned
	 * before the failing key keep their values while later ones stay default. If "subTitle" is
	 * absent, id, from, pushTime and pushTitle are set, but pushMessage and pushAction stay null.
	 */
	public LePushBean(String origJsonStr, int from) {
		if (!TextUtils.isEmpty(origJsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(origJsonStr);
				this.id = jsonObject.getString("msgID");
				this.from = from;
				// The time is taken when the JSON is parsed on this device, not read from the
				// message.
				this.pushTime = System.currentTimeMillis();
				this.pushTitle = jsonObject.getString("title");
                this.pushSubTitle=jsonObject.getString("subTitle");
				this.pushMessage = jsonObject.getString("msg");
				this.pushAction = jsonObject.getString("action");
				// The cast keeps only the low 8 bits, so a msgType of 300 becomes 44.
				this.pushType = (byte) jsonObject
						.getInt("msgType");
				// new messages start out unread
				this.readState = 0;
				this.viewTime = 0;
			} catch (JSONException e) {
				SuperLog.e("sn", this, null, e);
			}
		}

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public String getPushAction() {
		return pushAction;
	}

	public void setPushAction(String pushAction) {
		this.pushAction = pushAction;
	}

    /**
     * Parses pushAction again on every call and keeps nothing; it returns null when the string is
     * empty or is not valid action JSON.
     */
    public ArrayList<PushAction> getPushActions() {
        return PushAction.generPushActionsFromJson(pushAction);
    }

	public byte getPushType() {
		return pushType;
	}

	public void setPushType(byte pushType) {
		this.pushType = pushType;
	}

	public byte getReadState() {
		return readState;
	}

	public void setReadState(byte state) {
		this.readState = state;
	}

	public long getViewTime() {
		return viewTime;
	}

	public void setViewTime(long viewtime) {
		viewTime = viewtime;
	}

	public int getReserved1() {
		return reserved1;
	}

	public void setReserved1(int reserved1) {
		this.reserved1 = reserved1;
	}

	public float getReserved2() {
		return reserved2;
	}

	public void setReserved2(float reserved2) {
		this.reserved2 = reserved2;
	}

	public String getReserved3() {
		return reserved3;
	}

	public void setReserved3(String reserved3) {
		this.reserved3 = reserved3;
	}

	public String getReserved4() {
		return reserved4;
	}

	public void setReserved4(String reserved4) {
		this.reserved4 = reserved4;
	}

	/**
	 * One action of a pushed message, filled from one object of the action JSON array.
	 */
	public static class PushAction{

		/**
		 * Values expected in actionType; the parser stores whatever int the JSON holds without
		 * checking it against these.
		 */
		public static final int ACTION_OPEN_WEB = 1;  //open a webpage.
		public static final int ACTION_OPEN_APPLICATION = 2;
		public static final int ACTION_OPEN_FUNCTION = 3;
		public static final int ACTION_DOWNLOAD_AND_INSTALL_APK = 4;
		public static final int ACTION_DO_NOTHING = 5;  //just do nothing

		private String actionName;    //display action's name
		private int actionType;  //action method
		private String url;
		private String[] param;  //other param

		public String getActionName() {
			return actionName;
		}
		public void setActionName(String actionName) {
			this.actionName = actionName;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public int getActionType() {
			return actionType;
		}
		public void setActionType(int actionType) {
			this.actionType = actionType;
		}

		/**
		 * Returns null for empty input, otherwise one PushAction per array element in array order.
		 * Each element needs text, actionType, url and param. A missing key or malformed JSON
		 * throws JSONException, and then the whole result becomes null even if earlier elements
		 * parsed. An empty param array leaves param null rather than an empty array, so callers of
		 * getParam have to handle null.
		 */
		public static ArrayList<PushAction> generPushActionsFromJson(String jsonStr) {
			ArrayList<PushAction> pushActions = null;
			if (TextUtils.isEmpty(jsonStr)) {
				return pushActions;
			}
			try {
				pushActions = new ArrayList<PushAction>();
				JSONArray jsonArray =  new JSONArray(jsonStr);
				for (int i=0; i != jsonArray.length(); i++) {
					PushAction pushAction = new PushAction();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					pushAction.setActionName(jsonObject.getString("text"));
					pushAction.setActionType(jsonObject.getInt("actionType"));
					pushAction.setUrl(jsonObject.getString("url"));
					JSONArray jsonArraycon = jsonObject.getJSONArray("param");
					String[] temp = null;
					if (jsonArraycon == null || jsonArraycon.length() < 1) {
						pushAction.setParam(temp);
					}else {
						temp = new String[jsonArraycon.length()];
						for (int j= 0 ; j != jsonArraycon.length(); j++) {
							temp[j] = jsonArraycon.getString(j).toString();
						}
						pushAction.setParam(temp);
					}
					pushActions.add(pushAction);
				}
			} catch (JSONException e) {
				pushActions = null;
				SuperLog.e("sn", PushAction.class, null, e);
			}
			return pushActions;
		}
		public String[] getParam() {
			return param;
		}
		public void setParam(String[] param) {
			this.param = param;
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// The id is stored under _id and from under cfrom; the byte fields go in as Byte values.
		values.put("_id", id);
		values.put("cfrom", from);
		values.put("pushTime", pushTime);
		values.put("pushTitle", pushTitle);
        values.put("pushSubTitle", pushSubTitle);
		values.put("pushMessage", pushMessage);
		values.put("pushAction", pushAction);
		values.put("pushType", pushType);
		values.put("readState", readState);
		values.put("viewTime", viewTime);
		values.put("reserved1", reserved1);
		values.put("reserved2", reserved2);
		values.put("reserved3", reserved3);
		values.put("reserved4", reserved4);
		return values;
	}

	@Override
	public String getSaveDirectory() {
		return ROOT_PATH + File.separator
				+ getUserDirectory() + File.separator + 
				getSaveDirectoryName();
	}

	@Override
	public String getAbsolutePath() {
		// Creates the directory on every call. If creation fails the error is only logged and the
		// path is still returned, and a null id makes the last path part the text "null".
		String path = getSaveDirectory() + File.separator + id;
		try {
			FileUtils.mkdir(path);
		} catch (IOException e) {
			SuperLog.e("sn", this, null, e);
		}
		return path;
	}

	@Override
	public String getSaveDirectoryName() {
		return "push";  
	}

    public String getPushSubTitle() {
        return pushSubTitle;
    }

    public void setPushSubTitle(String pushSubTitle) {
        this.pushSubTitle = pushSubTitle;
    }
}
