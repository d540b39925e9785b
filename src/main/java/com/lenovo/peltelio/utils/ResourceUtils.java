package com.lenovo.peltelio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.cache.ThumbNoteCache;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTodoBean;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtils {
    /**
     * Values for the forType argument of createResourceFromImage; only SAVE_FOR_TEMPLATE is tested
     * there, so any other value, this one included, takes the general-note path.
     */
    public static final int SAVE_FOR_GENERAL = 0;

    public static final int SAVE_FOR_TEMPLATE = 1;

    /**
     * Private so the class is used only through its static members.
     */
    private ResourceUtils() {
    }

    /**
     * Makes an unsaved resource named by getResourceName plus a dot and the suffix ResourceType
     * maps this type to; e.g. a photo-category type at 09:05 on 7 March 2014 gives the photo_name_
     * prefix, then "140307_905", a dot and the suffix.
     */
    public static LeResourcesBean getResourceMeta(int type, Context context) {
        long nowTime = System.currentTimeMillis();
        String resourceName = getResourceName(context, nowTime, type);
        LeResourcesBean resource = new LeResourcesBean(true);
        resource.setType(type);
        String suffixString = "."
                + ResourceType.getInstance().getSuffixByResourceType(
                        (short) type);
        resource.setName(resourceName + suffixString);
        return resource;
    }

    /**
     * get resource's file absolute path
     * 
     * @param resource
     */
    public static String getResourceAbslutePathByUserId(
            LeResourcesBean resource, String userId) {
        // Yields the external storage root, the dot-prefixed app folder, the user id, "Resources"
        // and the resource's relative path; the thumbnail method below differs only in using
        // "Thumbs", so a file and its thumbnail share one relative path.
        StringBuffer buffer = new StringBuffer();
        buffer.append(Environment.getExternalStorageDirectory()
                .getAbsolutePath()).append(File.separator).append(".LenovoNote")
                .append(File.separator).append(userId).append(File.separator)
                .append("Resources").append(File.separator)
                .append(resource.getRelativePath());
        return buffer.toString();
    }

    /**
     * get resource thumbnail absolute path
     * 
     * @param resource
     */
    public static String getResourceThumbAbslutePathByUserId(
            LeResourcesBean resource, String userId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(Environment.getExternalStorageDirectory()
                .getAbsolutePath()).append(File.separator).append(".LenovoNote")
                .append(File.separator).append(userId).append(File.separator)
                .append("Thumbs").append(File.separator)
                .append(resource.getRelativePath());
        return buffer.toString();
    }

    /**
     * Years after 2000 become their offset, e.g. 2014 gives "14"; a year of 2000 or less is kept
     * in full.
     */
    private static String addToStr(int paramInt) {
        if (paramInt > 2000) {
            return new StringBuilder(String.valueOf(paramInt - 2000)).toString();
        }
        return Integer.toString(paramInt);
    }

    /**
     * Exact types listed in the switch win first; any other type falls to its masked category, and
     * anything unmatched keeps icon_other_large.
     */
    public static int getResourceIconByType(int resourceType) {
        int resId = R.drawable.icon_other_large;
        switch (resourceType) {
            case 389:
                resId = R.drawable.icon_txt_large;
                break;
            case 390:
                resId = R.drawable.icon_pdf_large;
                break;
            case 385:
                resId = R.drawable.icon_docx_large;
                break;
            case 386:
                resId = R.drawable.icon_docx_large;
                break;
            case 388:
                resId = R.drawable.icon_xls_large;
                break;
            case 392:
                resId = R.drawable.icon_xls_large;
                break;
            case 387:
                resId = R.drawable.icon_ppt_large;
                break;
            case 642:
                resId = R.drawable.icon_zip_large;
                break;
            case 641:
                resId = R.drawable.icon_rar_large;
                break;
            case 643:
                resId = R.drawable.icon_apk_large;
                break;
            case 513:
                resId = R.drawable.icon_media_large;
                break;
            case 521:
                resId = R.drawable.icon_media_large;
                break;
            // 0xff80 clears the low seven bits, so types 256–383 give the photo icon, 512–639
            // audio and 1280–1407 video; e.g. 300 & 0xff80 = 256.
            default:
                // the high bits of the type select its category
                if ((resourceType & 0xff80) == 256) {
                    resId = R.drawable.icon_photo_large;
                } else if ((resourceType & 0xff80) == 512) {
                    resId = R.drawable.icon_audio_large;
                } else if ((resourceType & 0xff80) == 1280) {
                    resId = R.drawable.icon_video_large;
                } else {
                    resId = R.drawable.icon_other_large;
                }
                break;
        }
        return resId;
    }

    public static String getResourceName(Context context, long milliseconds,
            int resourceType) {

        StringBuffer resourceName = new StringBuffer();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(milliseconds);
        if (resourceType == 513
                || resourceType == 521) {
            resourceName.append(context.getString(R.string.audio_name_));
        } else if ((resourceType & 0xff80) == 256) {
            resourceName.append(context.getString(R.string.photo_name_));
        } else if ((resourceType & 0xff80) == 384) {
            resourceName.append(context.getString(R.string.document_name_));
        } else if ((resourceType & 0xff80) == 512) {
            resourceName.append(context.getString(R.string.audio_name_));
        } else if ((resourceType & 0xff80) == 1280) {
            resourceName.append(context.getString(R.string.video_name_));
        } else if ((resourceType & 0xff80) == 640) {
            resourceName.append(context.getString(R.string.file_name_));
        } else if ((resourceType & 0xff80) == 1152) {
            resourceName.append(context.getString(R.string.todo_name_));
        } else {
            resourceName.append(context.getString(R.string.other_name_));
        }
        // Calendar fields 1, 2, 5, 11 and 12 are year, zero-based month (hence +1), day, 24-hour
        // hour and minute; month, day and minute are padded by intToStr but the hour is not, so
        // 9:05 on 7 March 2014 yields "140307_905". The empty appends add nothing.
        resourceName.append(addToStr(localCalendar.get(1))).append("")
                .append(intToStr(localCalendar.get(2) + 1)).append("")
                .append(intToStr(localCalendar.get(5))).append("_")
                .append(localCalendar.get(11)).append("")
                .append(intToStr(localCalendar.get(12)));
        return resourceName.toString();
    }

    private static String intToStr(int paramInt) {
        // Values 0–9 get a leading zero: 7 gives "07", while 12 stays "12".
        return paramInt / 10 == 0 ? "0" + paramInt : Integer.toString(paramInt);
    }

    /**
     * for general note
     * 
     * @param resource
     */
    public static boolean saveResourceImageForGenerNote(
            LeResourcesBean resource) {
        boolean flag;
        // Both saves always run, since each result is stored before they are combined; the zoom
        // thumbnail is read from the original just written, so it can only succeed once that
        // original exists at getAbslutePath.
        boolean isSaveResourceOriginal = saveResourceOriginal(resource,
                ResourceConstants.ORIGINAL_IMAGE_TARGET_WIDTH,
                ResourceConstants.ORIGINAL_IMAGE_TARGET_HEIGHT);
        boolean isSaveResurceZoomThumbnail = saveResurceZoomThumbnail(resource,
                ResourceConstants.ZOOM_THUMBNAIL_TARGET_WIDTH,
                ResourceConstants.ZOOM_THUMBNAIL_TARGET_HEIGTH);
        flag = isSaveResourceOriginal && isSaveResurceZoomThumbnail;
        return flag;
    }

    public static boolean saveResourceImageForGenerNote(
            LeResourcesBean resource, int originalWidth, int originalHeight,
            int ZoomThumbnalWidth, int ZoomThumbnalHeight) {
        // Returns true only when both the original at the given size and the zoom thumbnail were
        // saved.
        boolean flag;
        boolean isSaveResourceOriginal = saveResourceOriginal(resource,
                originalWidth, originalHeight);

        boolean isSaveResurceZoomThumbnail = saveResurceZoomThumbnail(resource,
                ZoomThumbnalWidth, ZoomThumbnalHeight);
        flag = isSaveResourceOriginal && isSaveResurceZoomThumbnail;
        return flag;
    }

    /**
     * for template note
     * 
     * @param resource
     */
    public static boolean saveResourceImageForTemplateNote(
            LeResourcesBean resource, int CropThumbnalWidth,
            int CropThumbnalHeight) {
        boolean flag;
        boolean isSaveResourceOriginal = saveResourceOriginal(resource,
                ResourceConstants.ORIGINAL_IMAGE_TARGET_WIDTH,
                ResourceConstants.ORIGINAL_IMAGE_TARGET_HEIGHT);

        // The crop thumbnail is cut from the saved original file, so it must follow
        // saveResourceOriginal; the ORIGINAL_IMAGE_TARGET_* constants size the original.
        boolean isSaveResourceCropThumbnail = saveResourceCropThumbnail(
                resource, CropThumbnalWidth, CropThumbnalHeight);
        flag = isSaveResourceOriginal && isSaveResourceCropThumbnail;
        return flag;
    }

    public static boolean saveResourceImageForTemplateNote(
            LeResourcesBean resource, int originalWidth, int originalHeight,
            int CropThumbnalWidth, int CropThumbnalHeight) {
        boolean flag;
        // Same order as above, with the original's size also chosen by the caller.
        boolean isSaveResourceOriginal = saveResourceOriginal(resource,
                originalWidth, originalHeight);

        boolean isSaveResourceCropThumbnail = saveResourceCropThumbnail(
                resource, CropThumbnalWidth, CropThumbnalHeight);
        flag = isSaveResourceOriginal && isSaveResourceCropThumbnail;
        return flag;
    }

    /**
     * save resource's original file
     * 
     * @param resource
     */
    public static boolean saveResourceOriginal(LeResourcesBean resource,
            int originalWidth, int originalHeight) {
        // The temp file is deleted only once the copy is written, so a failed write keeps the
        // capture. A gallery file is never deleted because it is the user's own picture.
        boolean flag = false;
        try {
            Bitmap ret = getResourceOriginal(resource, originalWidth,
                    originalHeight);
            // Null means the temp file was missing or could not be scaled; then nothing is written
            // and the temp file is kept.
            if (ret != null && !ret.isRecycled()) {
                ImageUtils.saveBitmapToFile(ret, resource.getAbslutePath(),
                        false);
                if (!resource.isFromGallery()) {
                    resource.getTemFile().delete();
                }
                // The length is read from the file just written, so it reflects the re-encoded
                // image rather than the temp file.
                File saveFile = new File(resource.getAbslutePath());
                // record the saved original file length
                resource.setSize(saveFile.length());
                // the offset covers the whole original file
                resource.setDownOffset(resource.getSize());
                // Recycled only after the save, since this method returns just a flag and nothing
                // else holds the bitmap.
                ret.recycle();
                flag = true;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
        }
        return flag;
    }

    /**
     * Like saveResourceOriginal but hands the unrecycled bitmap to the caller, who then owns it;
     * it sets the size but not the down offset, and returns null when nothing was saved or the
     * write threw.
     */
    public static Bitmap saveResourceOriginalReturnBitmap(
            LeResourcesBean resource, int originalWidth, int originalHeight) {
        Bitmap ret = null;
        try {
            ret = getResourceOriginal(resource, originalWidth, originalHeight);
            if (ret != null && !ret.isRecycled()) {
                ImageUtils.saveBitmapToFile(ret, resource.getAbslutePath(),
                        false);
                if (!resource.isFromGallery()) {
                    resource.getTemFile().delete();
                }
                File saveFile = new File(resource.getAbslutePath());
                resource.setSize(saveFile.length());
            } else {
                ret = null;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
            ret = null;
        }
        return ret;
    }

    /**
     * get resource's original file bitmap
     * 
     * @param resource
     */
    public static Bitmap getResourceOriginal(LeResourcesBean resource,
            int originalWidth, int originalHeight) {
        Bitmap ret = null;
        // Reads the temp file, not the saved path: this is the source step of the save chain.
        String fromPath = resource.getTemFile().getAbsolutePath();

        if (!TextUtils.isEmpty(fromPath) && FileUtils.exist(fromPath)) {
            // Passes the shorter side and the pixel budget; e.g. 1080 × 1920 gives target 1080 and
            // a limit of 2,073,600 pixels.
            int target = Math.min(originalWidth, originalHeight);
            ret = ThumbnailUtils.createImageThumbnail(fromPath, target,
                    originalWidth * originalHeight);
        }
        return ret;
    }

    /**
     * save resourece thumbnail, crop
     * 
     * @param resource
     */
    public static boolean saveResourceCropThumbnail(LeResourcesBean resource,
            int cropWidth, int cropHeight) {
        boolean flag = false;
        try {
            Bitmap ret = getResourceCropThumbnail(resource, cropWidth,
                    cropHeight);
            if (ret != null && !ret.isRecycled()) {
                // The path comes from getThumbAbslutePath with the application instance; recycling
                // after the save frees the pixels because only a flag is returned.
                ImageUtils.saveBitmapToFile(ret,
                        resource.getThumbAbslutePath(LeApp.getInstance()),
                        false);
                ret.recycle();
                flag = true;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
        }
        return flag;
    }

    public static Bitmap saveResourceCropThumbnailReturnBitmap(
            LeResourcesBean resource, int cropWidth, int cropHeight) {
        // Returns the saved crop bitmap unrecycled for the caller to own; null when there was
        // nothing to save or the write threw.
        Bitmap ret = null;
        try {
            ret = getResourceCropThumbnail(resource, cropWidth, cropHeight);
            if (ret != null && !ret.isRecycled()) {
                ImageUtils.saveBitmapToFile(ret,
                        resource.getThumbAbslutePath(LeApp.getInstance()),
                        false);
            } else {
                ret = null;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
            ret = null;
        }
        return ret;
    }

    /**
     * get resourece thumbnail, crop
     * 
     * @param resource
     */
    public static Bitmap getResourceCropThumbnail(LeResourcesBean resource,
            int cropWidth, int cropHeight) {
        Bitmap ret = null;
        // Reads the already saved original, so saveResourceOriginal must run first;
        // BitmapFactory.decodeFile returns null for a file it cannot decode.
        String fromPath = resource.getAbslutePath();

        if (!TextUtils.isEmpty(fromPath) && FileUtils.exist(fromPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(fromPath);
            ret = ThumbnailUtils.extractThumbnail(bitmap, cropWidth, cropHeight);
        }
        return ret;
    }

    /**
     * save resourece thumbnail, zoom bitmap
     * 
     * @param resource
     */
    public static boolean saveResurceZoomThumbnail(LeResourcesBean resource,
            int zoomWidth, int zoomHeight) {
        boolean flag = false;
        try {
            Bitmap ret = getResourceZoomThumbnail(resource, zoomWidth,
                    zoomHeight);
            if (ret != null && !ret.isRecycled()) {
                // Writes to the same thumbnail path as the crop variant, so for one resource
                // whichever of the two runs last decides the file.
                ImageUtils.saveBitmapToFile(ret,
                        resource.getThumbAbslutePath(LeApp.getInstance()),
                        false);
                ret.recycle();
                flag = true;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
        }
        return flag;
    }

    public static Bitmap saveResurceZoomThumbnailReturnBitmap(
            LeResourcesBean resource, int zoomWidth, int zoomHeight) {
        // Returns the saved zoom bitmap unrecycled for the caller to own; null when nothing was
        // produced or the write threw.
        Bitmap ret = null;
        try {
            ret = getResourceZoomThumbnail(resource, zoomWidth, zoomHeight);
            if (ret != null && !ret.isRecycled()) {
                ImageUtils.saveBitmapToFile(ret,
                        resource.getThumbAbslutePath(LeApp.getInstance()),
                        false);
            } else {
                ret = null;
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
            ret = null;
        }
        return ret;
    }

    /**
     * get resourece thumbnail, zoom bitmap
     * 
     * @param resource
     */
    public static Bitmap getResourceZoomThumbnail(LeResourcesBean resource,
            int zoomWidth, int zoomHeight) {
        Bitmap ret = null;
        String fromPath = resource.getAbslutePath();
        if (!TextUtils.isEmpty(fromPath) && FileUtils.exist(fromPath)) {
            // Same sizing as getResourceOriginal but sourced from the saved original; e.g. 200 ×
            // 150 gives target 150 and a limit of 30,000 pixels.
            int target = Math.min(zoomWidth, zoomHeight);
            ret = ThumbnailUtils.createImageThumbnail(fromPath, target,
                    zoomWidth * zoomHeight);
        }
        return ret;
    }

    /**
     * save resource thumbnail for listview
     * 
     * @param resource
     * @param mContext
     */
    public static String getListThumbnailFromResource(
            LeResourcesBean resource, Context mContext) {

        String fileName = null;
        try {
            Bitmap ret = null;
            int displaywidth = 80;
            int displayheight = 80;
            displayheight = DisplayUtils.dip2px(displayheight, mContext);
            displaywidth = DisplayUtils.dip2px(displaywidth, mContext);

            ret = getResourceCropThumbnail(resource, displaywidth, displayheight);

            if (ret != null && !ret.isRecycled()) {

                ThumbNoteCache mCache = new ThumbNoteCache(mContext);
                // The cache file is named by resource id plus ".jpg", so one resource always maps
                // to one cache file; the returned name stays null if nothing was cropped or the
                // write threw.
                fileName = mCache.getAbsolutePath(resource.getId() + ".jpg");
                ImageUtils.saveBitmapToFile(ret, fileName, true);
            }
        } catch (IOException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * todo convert to resource
     * 
     * @param todo
     */
    public static LeResourcesBean todoToResource(LeTodoBean todo) {
        LeResourcesBean resource = new LeResourcesBean(false);
        resource.setId(todo.get_id());
        resource.setSid(todo.getSid());
        resource.setNoteId(todo.getNoteId());
        resource.setVersion(todo.getVersion());
        resource.setUploadTime(todo.getCreateTime());
        // The boolean sync flag becomes 1 or 0, the form setNeedSync takes here.
        resource.setNeedSync(todo.isNeedSync() == true ? 1 : 0);
        resource.setDelete(todo.isDelete());
        resource.setType(1152);
        try {
            JSONObject o = new JSONObject();
            o.put("checked", todo.getChecked());
            // The index is stored under "lindex"; resourceToTodo reads the same key, so the two
            // methods must change together.
            o.put("lindex", todo.getIndex());
            o.put("remind", todo.getRemind());
            o.put("title", todo.getTitle());
            o.put("content", todo.getContent());
            o.put("startTime", todo.getStartTime());
            o.put("endTime", todo.getEndTime());
            o.put("bookId", todo.getBookId());
            o.put("page", todo.getPage());
            // If a put throws, the description stays unset while the copied columns are still
            // returned.
            resource.setDescription(o.toString());
        } catch (JSONException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
        }
        return resource;
    }

    /**
     * resource convert to todo
     * 
     * @param resource
     */
    public static LeTodoBean resourceToTodo(LeResourcesBean resource) {
        LeTodoBean todo = new LeTodoBean(false);
        todo.set_id(resource.getId());
        todo.setSid(resource.getSid());
        todo.setNoteId(resource.getNoteId());
        todo.setVersion(resource.getVersion());
        todo.setCreateTime(resource.getUploadTime());
        todo.setNeedSync(resource.isNeedSync());
        todo.setDelete(resource.isDelete());
        try {
            String description = resource.getDescription();
            if (!TextUtils.isEmpty(description)) {
                JSONObject o = new JSONObject(description);
                if (o.has("checked")) {
                    todo.setChecked(o.getInt("checked"));
                }
                if (o.has("lindex")) {
                    todo.setIndex(o.getInt("lindex"));
                }
                if (o.has("remind")) {
                    todo.setRemind(o.getLong("remind"));
                }
                if (o.has("title")) {
                    todo.setTitle(o.getString("title"));
                }
                if (o.has("content")) {
                    todo.setContent(o.getString("content"));
                }
                if (o.has("startTime")) {
                    todo.setStartTime(o.getLong("startTime"));
                }
                if (o.has("endTime")) {
                    todo.setEndTime(o.getLong("endTime"));
                }
                if (o.has("bookId")) {
                    todo.setBookId(o.getString("bookId"));
                }
                if (o.has("page")) {
                    todo.setPage(o.getInt("page"));
                }
            }
        } catch (JSONException e) {
            SuperLog.e("sn", ResourceUtils.class, null, e);
        }
        return todo;
    }

    /* timestamp format for temporary image file names */
    private static final SimpleDateFormat FILEPREFIX_FORMAT = new SimpleDateFormat("yyyyMM_HHmmss", Locale.getDefault());

    /**
     * Synchronized because the shared SimpleDateFormat is not thread-safe; it only builds a File
     * in the external cache directory named "IMG_" plus the timestamp and does not create it on
     * disk.
     */
    public synchronized static File createResourceTempleFile() throws IOException  {
        Date d = new Date();
        String fileName = LeApp.getInstance().getExternalCacheDir() + File.separator + "IMG_" + FILEPREFIX_FORMAT.format(d) + ".jpg";
        return new File(fileName);
    }

    /**
     * make a resource by image path
     * 
     * @param filePath
     * @param fromcap
     */
    public static LeResourcesBean createResourceFromImage(String filePath,
            boolean fromcap, int forType, int thumbnalWidth, int thumbnalHeight) {
        File image = new File(filePath);
        String name = image.getName();
        // cut .suffix
        int position = name.lastIndexOf(".");
        if (position != -1) {
            name = name.substring(0, position);
        }

        LeResourcesBean resource = new LeResourcesBean(true);
        resource.setUploadTime(System.currentTimeMillis());
        resource.setName(name + "." + new String(ResourceConstants.ResourceSuffix.JPG));
        // 257 lies in the 256–383 photo category.
        resource.setType(257);
        resource.setTempFile(image);
        // A captured image (fromcap true) is marked not from gallery, so its temp file is deleted
        // once the original is saved.
        resource.setFromGallery(fromcap ? false : true);
        // Template notes get a crop thumbnail of the given size; every other forType takes the
        // zoom thumbnail at default sizes and ignores the width and height.
        if (forType == SAVE_FOR_TEMPLATE) {
            saveResourceImageForTemplateNote(resource, thumbnalWidth,
                    thumbnalHeight);
        } else {
            saveResourceImageForGenerNote(resource);
        }
        return resource;
    }

    public static LeResourcesBean createResourceFromFile(Context context,
            String filePath, boolean fromcap) throws IOException {
        File file = new File(filePath);
        String suffix = FileUtils.getSuffix(file.getName());
        // The type comes from the file suffix, and its masked category picks one of three import
        // paths.
        short type = ResourceType.getInstance().getResourceTypeBySuffix(suffix);
        String name = file.getName();
        LeResourcesBean resource = new LeResourcesBean(true);
        resource.setUploadTime(System.currentTimeMillis());
        resource.setName(name);
        resource.setType(type);
        // Photo-category files are re-encoded like createResourceFromImage; if either image fails
        // to save, the method returns null.
        if ((type & 0xff80) == 256) {
            // cut .suffix
            int position = name.lastIndexOf(".");
            if (position != -1) {
                name = name.substring(0, position);
            }
            resource.setName(name + "." + new String(ResourceConstants.ResourceSuffix.JPG));
            resource.setFromGallery(fromcap ? false : true);
            resource.setTempFile(file);
            boolean isSaveFlag = saveResourceImageForGenerNote(resource);
            if (!isSaveFlag) {
                resource = null;
            }
        } else if (type == 513 && type == 521
                || (type & 0xff80) != 512) {
            // Taken for every type outside the 512–639 audio category: the size is the source
            // length and the file is copied to getAbslutePath.
            resource.setSize(file.length());
            FileUtils.copyFile(filePath, resource.getAbslutePath(), false);
        } else {
            resource.setSize(file.length());
            try {
                // MediaPlayer.create returns null when it cannot open the file, so getDuration
                // then throws and the method returns null before any copy; the duration is in
                // milliseconds and release frees the player.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
                resource.setFullTime(mediaPlayer.getDuration());
                mediaPlayer.release();
            } catch (Exception ex) {
                return null;
            }
            FileUtils.copyFile(filePath, resource.getAbslutePath(), false);
        }
        return resource;
    }

    public static LeResourcesBean createVoiceTextResource(String text,
            int starttime, int duration) {
        LeResourcesBean resource = new LeResourcesBean(true);
        resource.setType(768);
        resource.setStartTime(starttime);
        resource.setDescription(text);
        resource.setUploadTime(System.currentTimeMillis());
        resource.setFullTime(duration);
        resource.setNeedSync(1);
        resource.setDelete(false);
        return resource;
    }

}
