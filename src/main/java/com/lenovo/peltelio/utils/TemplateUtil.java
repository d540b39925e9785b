/*
 * Static helpers for templates. They build a JSON data block from a resource bean's type through
 * GenerateTemplateJson and turn dates and times into milliseconds. They also force a weather code
 * inside a JSON string to one of five codes. Others read assets and the external storage root, and
 * query the phone rows of a picked contact.
 */
package com.lenovo.peltelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.controls.template.GenerateTemplateJson;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.peltelio.log.SuperLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateUtil {

    private TemplateUtil() {
    }

    /**
     * @return SDCard Path
     */
    public static String getSDPath() {
        // Returns null when external storage is not mounted, so callers must handle null.
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();// 获取跟目录
        }
        return sdDir;
    }

    /**
     * Read the phone numbers of the picked contact
     */
    public static void getContacts(Intent data, Activity activity) {
        Uri contactData = data.getData();
        Cursor cursor = activity.getContentResolver().query(contactData, null,
                null, null, null);
        if (!cursor.moveToFirst()) {
            return;
        }

        String hasPhone = cursor.getString(cursor
                .getColumnIndex(Contacts.HAS_PHONE_NUMBER));

        // HAS_PHONE_NUMBER comes back as the string "1" or "0", which is mapped to "true" or
        // "false" before the boolean test.
        if (hasPhone.equalsIgnoreCase("1")) {
            hasPhone = "true";
        } else {
            hasPhone = "false";
        }

        if (Boolean.parseBoolean(hasPhone)) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(Contacts._ID));

            // Phone rows are selected by the contact's id, bound through the "?" placeholder.
            Cursor phones = activity.getContentResolver().query(
                    Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);

            while (phones.moveToNext()) {
                phones.getString(phones.getColumnIndex(Phone.NUMBER));
            }

            cursor.close();
            phones.close();

        }
    }

    /**
     * 返回模板数据Json串
     */
    public static JSONObject getTemplateDataJson(LeResourcesBean resourcesBean,
            Context context) {
        JSONObject json = null;
        try {
            // The mask clears the low 7 bits so that subtype bits are ignored. Example: type 261
            // (0x105) & 0xff80 = 256, which takes the image branch. Any type that matches no case
            // returns null, as does a JSONException, which is logged.
            switch (resourcesBean.getType() & 0xff80) {
            case 256:
                // The thumbnail path is passed only when that file exists; otherwise the path
                // argument is null.
                if (FileUtils.exist(resourcesBean
                        .getThumbAbslutePath(LeApp.getInstance()))) {
                    json = GenerateTemplateJson.getImageDataJson(
                            (short) 256,
                            resourcesBean.getPosition(), resourcesBean.getId(),
                            resourcesBean.getThumbAbslutePath(LeApp
                                    .getInstance()));
                } else {
                    json = GenerateTemplateJson.getImageDataJson(
                            (short) 256,
                            resourcesBean.getPosition(), resourcesBean.getId(),
                            null);
                }
                break;
            case 768:
                json = GenerateTemplateJson.getTextDataJson(
                        (short) 768,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            case 512:
                json = GenerateTemplateJson.getAudioDataJson(
                        (short) 512,
                        resourcesBean.getPosition(), resourcesBean.getId());
                break;
            case 1664:
                json = GenerateTemplateJson.getLocationDataJson(
                        (short) 1664,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            case 1792:
                json = GenerateTemplateJson.getWeatherDataJson(
                        (short) 1792,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            case 2048:
                json = GenerateTemplateJson.getMoodDataJson(
                        (short) 2048,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            // Codes 1408 and 1920 share getDateOrTimeDataJson and differ only in the type code
            // passed.
            case 1408:
                json = GenerateTemplateJson.getDateOrTimeDataJson(
                        (short) 1408,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            case 1920:
                json = GenerateTemplateJson.getDateOrTimeDataJson(
                        (short) 1920,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            case 1536:
                json = GenerateTemplateJson.getContactsDataJson(
                        (short) 1536,
                        resourcesBean.getPosition(), resourcesBean.getId(),
                        resourcesBean.getDescription());
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            SuperLog.e("sn", TemplateUtil.class,null,e);
        }
        return json;
    }

    /**
     * 根据日历返回时间戳
     */
    public static long getTime(String dataStr) {
        // Parsing uses the default locale and time zone; text that cannot be parsed gives 0
        // instead of an exception.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date.getTime() : 0;
    }

    /**
     * get image from assets
     */
    public static Bitmap getImageFromAssets(String fileName, Context context)
            throws IOException {
        AssetManager am = context.getResources().getAssets();
        InputStream is = am.open(fileName);
        // decodeStream returns null when the asset is not a decodable image, so the result can be
        // null.
        Bitmap image = BitmapFactory.decodeStream(is);
        is.close();
        return image;
    }

    /**
     * 根据传入的信息，返回时间戳
     */
    public static long fromDateToMilliscond(int year, int month, int day) {
        // The month is zero-based, as Calendar expects. The hour, minute, second and millisecond
        // keep their current values, so the result is not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 根据传入的信息，返回时间戳
     */
    public static long fromTimeToMilliscond(int hour, int minute) {
        // Fixes AM and sets the 12-hour field. Under the default lenient Calendar, values above 11
        // roll forward, so 14 becomes 2 PM. Today's date and the current seconds and milliseconds
        // are kept.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.AM_PM, 0);
        calendar.set(Calendar.HOUR, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * 匹配返回天气资源
     */
    public static int getWeatherCode(int weatherCode) {
        int imageId = 0;
        // Folds each weather code into 0, 1, 3, 13 or 32. For example, 7 gives 3 and 15 gives 13,
        // while 40 and any unlisted code give 0.
        switch (weatherCode) {
        case 0:
            imageId = 0;
            break;
        case 1:
        case 2:
            imageId = 1;
            break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
            imageId = 3;
            break;
        case 26:
        case 27:
        case 28:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
            imageId = 13;
            break;
        case 32:
            imageId = 32;
            break;
        case 29:
        case 30:
        case 18:
        case 31:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        default:
            // 默认显示
            break;
       }
        return imageId;
    }
    
    /**
     * Returns null only for an empty json or key; a missing key makes getString throw
     * JSONException.
     */
    public static String parserJson(String json,String key) throws JSONException{
        String value = null;
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject obj = new JSONObject(json);
        value = obj.getString(key);
        return value;
    }
    
    /**
     * Returns null, not the input, when any argument is empty; otherwise the JSON is re-serialised
     * with value stored as a string.
     */
    public static String changeJsonValue(String json, String key, String value)
            throws JSONException {
        String str = json;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)
                || TextUtils.isEmpty(value)) {
            return null;
        }
        JSONObject obj = new JSONObject(json);
        obj.put(key, value);
        str = obj.toString();
        return str;
    }
    
    /**
     * These are the five codes getWeatherCode can produce.
     */
    public static boolean isContainsCode(int code) {
        boolean isExist = (code == 0 || code == 1 || code == 3
                || code == 13 || code == 32);
        return isExist;
    }
    
    /**
     * Example: {"w":"7"} with key "w" fails isContainsCode, so getWeatherCode(7) = 3 gives
     * {"w":"3"}, while "13" is returned unchanged. A value that is not a number throws
     * NumberFormatException.
     */
    public static String getWeatherJson(String json, String key)
            throws JSONException {
        String str = null;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) {
            return null;
        }
        String value = parserJson(json, key);
        if (value == null) {
            str = changeJsonValue(json, key, "0");
        } else if (!isContainsCode(Integer.parseInt(value))) {
            str = changeJsonValue(json, key,
                    new StringBuilder(String.valueOf(getWeatherCode(Integer
                            .parseInt(value)))).toString());
        } else {
            str = json;
        }

        return str;
    }
}
