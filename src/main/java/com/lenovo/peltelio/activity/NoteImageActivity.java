/*
 * Shows one image for a note and hands its path back to the caller. If the launching intent
 * carries a path, that image is shown at once. Otherwise the camera (writing into a temp file) or
 * the gallery picker is started, depending on the intent's action, and onActivityResult sets
 * imagePath and decodes it into the view. imagePath and mCaptureFile are saved across recreation
 * so a returning camera result still finds its target file. The select button returns RESULT_OK
 * with the path, while delete or back return RESULT_CANCELED and delete any captured file.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;

public class NoteImageActivity extends Activity implements OnClickListener {
    
    private ImageButton mDeleteImageButton;
    
    private ImageButton mSelectedImageButton;
    
    private ImageView mPicImageView;
    
    /**
     * Path of the image shown and later returned; it comes from the extra, the camera target file
     * or the gallery query.
     */
    private String imagePath = null ;
    
    /**
     * Temp file the camera writes into; it is set only on the capture path and deleted when the
     * user cancels.
     */
    private File mCaptureFile = null ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_image);
        initView();
        
        // On recreation the saved paths are restored and dispatchIntent is skipped, so the camera
        // or picker is not started a second time.
        if (null != savedInstanceState) {
            imagePath = savedInstanceState.getString("imagePath");
            String capturePath = savedInstanceState.getString("captureFile");
            if (null != capturePath) {
                mCaptureFile = new File(capturePath);
            }
            if (!TextUtils.isEmpty(imagePath)) {
                setImageView();
            }
            return;
        }
        
        // Show a given image, otherwise capture or pick one according to the intent action
        imagePath = getIntent().getStringExtra("com.lenovo.peltelio.EXTRA_IMAGE_PATH") ;
        if(!TextUtils.isEmpty(imagePath)){
            setImageView();
        }else {
            // With an action other than capture or get-content nothing is launched and the view
            // stays empty.
            dispatchIntent(getIntent());
        }

    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
        if (null != mCaptureFile) {
            outState.putString("captureFile", mCaptureFile.getAbsolutePath());
        }
    }
    
    private void initView() {
        mDeleteImageButton = (ImageButton) findViewById(R.id.btn_noteimage_delete);
        mDeleteImageButton.setOnClickListener(this);
        mSelectedImageButton = (ImageButton) findViewById(R.id.btn_noteimage_select);
        mSelectedImageButton.setOnClickListener(this);
        mPicImageView = (ImageView) findViewById(R.id.iv_noteimage_pic);
    }
    
    private void dispatchIntent(Intent paramIntent) {
        Intent intent;
        String action = paramIntent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            PackageManager localPackageManager = getPackageManager();
            // Either a back or a front camera is enough to go ahead.
            if (localPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                    || localPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {

                try {
                    // imagePath points at the target before the camera runs, though the file may
                    // not hold an image yet; case 6 checks that it exists.
                    File file = ResourceUtils.createResourceTempleFile();
                    mCaptureFile = file;
                    imagePath = file.getAbsolutePath();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // Request codes 6 (camera) and 7 (picker) are matched in onActivityResult.
                    startActivityForResult(intent, 6);
                } catch (IOException e) {
                    SuperLog.e("sn", this, null, e);
                    finish();
                }
            } else {
                UIPrompt.showToast(this, R.string.camera_not_found);
                finish();
            }
        } else if(Intent.ACTION_GET_CONTENT.equals(action)){
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 7);
        }
    }
    
    private void setImageView() {
        try{
            // decodeFile returns null when the file cannot be decoded, in which case setImageURI
            // is tried instead.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath) ;
            if(null != bitmap && !bitmap.isRecycled()){
                 mPicImageView.setImageBitmap(bitmap);
            }else{
                 mPicImageView.setImageURI(Uri.fromFile(new File(imagePath)));
            }
        }catch(java.lang.OutOfMemoryError e){
            System.gc();
            UIPrompt.showToast(this, R.string.memory_overflow);
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as the user backing out of the camera, closes this screen
        // without setting a result of its own.
        if(resultCode != Activity.RESULT_OK){
        	finish();
        	return;
        }
        switch (requestCode) {
        case 6:
            // The camera can report OK without having written the file, so the file's existence is
            // checked.
            if(!TextUtils.isEmpty(imagePath) && FileUtils.exist(imagePath)){
                setImageView();
            }else{
                UIPrompt.showToast(this, R.string.please_choose_pic);
                finish();
            }
            break;

        case 7:
            if(null != data){
            	Uri selectedImage = data.getData();
                // The DATA column holds the file path of the picked image; if the cursor is null
                // or empty, imagePath stays unchanged and the screen stays open.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                if(null != cursor && cursor.moveToFirst()){
                    imagePath = cursor.getString(0);
                    setImageView();
                }
                if(null != cursor){
                    cursor.close();
                }
            }else{
                finish();
            }
            break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_noteimage_delete:
            cancleAndBack();
            break;

        case R.id.btn_noteimage_select:
            complete();
            break;
        }

    }
    
    @Override
    public void onBackPressed() {
        cancleAndBack();
        // cancleAndBack sets the canceled result and deletes the capture before the default back
        // handling runs.
        super.onBackPressed();
    }
    
    protected void cancleAndBack() {
        if (null != mCaptureFile) {
            mCaptureFile.delete();
        }
        // An empty intent rather than null accompanies the cancel.
        setResult(Activity.RESULT_CANCELED,  new Intent());
        finish();
    }
    
    private void complete(){
        Intent intent = new Intent();
        // imagePath may still be null here if no image was ever chosen.
        intent.putExtra("com.lenovo.peltelio.EXTRA_IMAGE_PATH", imagePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        // Frees the shown bitmap's memory at teardown instead of waiting for garbage collection.
        BitmapDrawable bitmapDrawable = (BitmapDrawable)mPicImageView.getDrawable();
        if(null != bitmapDrawable){
            Bitmap b = bitmapDrawable.getBitmap();
            if(null != b && !b.isRecycled()){
                b.recycle();
            }
        }
        super.onDestroy();
    }
}
