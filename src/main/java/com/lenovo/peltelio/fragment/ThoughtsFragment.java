/*
 * Hosts the note editor screen: a title field, a rich-text body, a category line and a tag row,
 * all backed by one NoteHandler that owns the note bean, its resources, tags and category.
 * onCreate builds that handler for a new or an existing note, onCreateView binds it to the views
 * and records a baseline fingerprint, and onActivityCreated then pulls in any shared or
 * notification content. Attachments come from the camera, the gallery, the tag picker and other
 * activities through onActivityResult and are turned into resources by a background task. Saving
 * goes through the editor's callback onObtainNoteContent, which fills title, summary and body
 * before mNoteHandler.save().
 */
package com.lenovo.peltelio.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.CameraMixActivity;
import com.lenovo.peltelio.activity.ChoseCategoryAndTagsActivity;
import com.lenovo.peltelio.activity.GalleryActivity;
import com.lenovo.peltelio.controls.MenuDialog;
import com.lenovo.peltelio.controls.editor.EditorDataSource;
import com.lenovo.peltelio.controls.editor.LeEditText;
import com.lenovo.peltelio.controls.editor.LeRichEditor;
import com.lenovo.peltelio.controls.toolbar.ToolBar;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeConfigBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.Utils;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as its own click, editor, camera menu and toolbar listener, so every callback below reads
 * and writes the same mNoteHandler and views.
 */
public class ThoughtsFragment extends NewNoteFragment implements View.OnClickListener, LeRichEditor.RichEditCallback, MenuDialog.OnMenuClickListener, ToolBar.OnToolBarClickListener{

	private LeRichEditor mContentView;
	private EditText mTtitleEditText;
	/**
	 * Formats a resource's full time as minutes and seconds for the default audio summary; the UTC
	 * zone set in onCreate keeps a duration from being shifted by the device's offset.
	 */
	private  SimpleDateFormat mSimpleDateFormatTotal = new SimpleDateFormat("mm分ss秒",Locale.getDefault());

	private LinearLayout mCataLayout;
	private TextView mCataTextView;
	private ImageView mTagView;
	private TextView mTagTextView;
	private ToolBar toolBar;
	private ImageView cameraMenuImageView;
	private NoteHandler mNoteHandler;
	/**
	 * Fingerprint from calculateNoteHash taken right after the views are built; isNoteChanged
	 * compares against it.
	 */
	private String mOldHashContent = "";
    /**
     * Set only by createNewNote; decides whether a stored body is loaded, whether the camera icon
     * starts visible and whether the editor takes focus.
     */
    boolean isNewNote = false;
	/**
	 * The "le_action" argument; calculateNoteHash trims the title only when this is the
	 * create-note action.
	 */
	private String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without UTC, formatting a duration such as 65000 ms would add the local offset instead
		// of giving 01 minutes 05 seconds.
		mSimpleDateFormatTotal.setTimeZone(TimeZone.getTimeZone("UTC"));
        Bundle bundle = getArguments();
        action = bundle.getString("le_action");
		// Create, share and notification actions start a blank note; any other action edits the
		// bean passed as "note_bean", so that argument must be present in that case.
		if ("com.lenovo.peltelio.action.CREATE_NOTE".equals(action) || "com.lenovo.peltelio.action.CREATE_TEXT".equals(action)
                || Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)
                || "com.lenovo.peltelio.action.CREATE_NOTIFY_NOTE".equals(action)) {
            createNewNote(bundle);
        } else {
        	editNote(bundle, (GarsaViaBean) bundle.getParcelable("note_bean"));
        }
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears the notification posted under id 323, if one is showing.
		notificationManager.cancel(323);
        // Both branches above assign mNoteHandler, so it is never null here.
        mNoteHandler.setNoteHandlerListener(this);
	}

	@Override
	protected GarsaViaBean getNote() {
		return mNoteHandler.getNote();

	}

	@Override
	public void setOnFocused(View view) {
		super.setOnFocused(view);
		showCameraMenuIcon(false);
	}

	@Override
	public void changeActionBar(View view) {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.thoughts_actionbar_layout);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.color.transparent);
        actionBar.setHomeButtonEnabled(false);
		toolBar= (ToolBar) actionBar.getCustomView().findViewById(R.id.toolbar);
        toolBar.setActionTitle(getActivity().getString(R.string.note_save));
        toolBar.getActionTitle().setTextColor(getResources().getColor(R.color.mainmenu_bg_color));
        toolBar.setOnToolBarClickListener(this);
        
        // The photo menu appears only while plain text (or nothing) has focus and the note's style
        // type is neither 201 nor 202.
        if (view == null || view instanceof LeEditText) {
        	//Is text edit
        	if (mNoteHandler.getNote().getStyleType() != 201 && mNoteHandler.getNote().getStyleType() != 202) {
        		toolBar.showPhotoMenu(true);
            } else {
            	toolBar.showPhotoMenu(false);
            }
		} else {
			toolBar.showPhotoMenu(false);
        } 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    /**
	 * create new note
	 * 
     * @param bundle
     */
    private void createNewNote(Bundle bundle) {
        // Builds a fresh bean with style type 500 and applies the optional preset tag, starred
        // flag and category from the arguments.
        isNewNote = true;
        GarsaViaBean noteBean = new GarsaViaBean(true);
		noteBean.setStyleType(500);

		mNoteHandler = new NoteHandler(getActivity(), noteBean);

        // handle preset tag.
        LeTagBean preseTagBean = (LeTagBean) bundle.getParcelable("tag_bean");
        if (preseTagBean != null) {
            mNoteHandler.addTag(preseTagBean);
        }
        
        noteBean.setStarred(bundle.getBoolean("starred_state", false));

        LeCategoryBean cataBean = (LeCategoryBean) bundle.getParcelable("com.lenovo.peltelio.CATEGORY");
        if (cataBean == null) {
            // With no category in the arguments, the app's default category is used.
            cataBean = LeApp.getInstance().getCategoryDataByDefault();
        }
        
		mNoteHandler.setCategory(cataBean);
    }

	/**
	 * For the notification action, inserts the single image path from "photo_path" as an
	 * attachment, unless the note's style type refuses pictures.
	 */
	private void handleGuardData() {
	    Intent intent = getActivity().getIntent();
	    if ("com.lenovo.peltelio.action.CREATE_NOTIFY_NOTE".equals(intent.getAction())) {
	        // canAddPicture shows its own toast, so returning is all that is left to do here.
	        if (!canAddPicture()) {
	            return;
	        }
	        String path = intent.getStringExtra("photo_path");
	        if (!TextUtils.isEmpty(path)) {
	            mContentView.requestFocus();
	            mContentView.requestFocusFromTouch();

	            ArrayList<String> paths = new ArrayList<String>();
	            paths.add(path);
	            addFileResources(paths, false);
	        }
	    }
	}
	
	/**
	 * Handles ACTION_SEND with plain text or one image, and ACTION_SEND_MULTIPLE with images;
	 * other types are ignored.
	 */
	private void handleSharedData() {
	    Intent intent = getActivity().getIntent();
	    if (!Intent.ACTION_SEND.equals(intent.getAction())
	            && !Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
	        return;
	    }

	    String action = intent.getAction();
	    String type = intent.getType();

	    // Focus is moved to the body first so shared text or attachments go into it rather than
	    // the title.
	    mContentView.requestFocus();
	    mContentView.requestFocusFromTouch();

	    if (Intent.ACTION_SEND.equals(action) && type != null) {
	        if ("text/plain".equals(type)) {
	            handleSendText(intent);
	        } else if (type.startsWith("image/")) {
	            handleSendImage(intent);
	        }
	    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
	        if (type.startsWith("image/")) {
	            handleSendMultipleImages(intent);
	        }
	    }
	}

	private void handleSendText(Intent intent) {
	    final String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	    if (!TextUtils.isEmpty(sharedText)) {
	        // Text is appended to whatever the body already holds, not inserted at a cursor.
	        mContentView.append(sharedText);
	    }
	}

	private boolean canAddPicture() {
	    GarsaViaBean noteBean = mNoteHandler.getNote();
	    
	    // Style types 202, 1000 and 1400 do not take images; for them a toast is shown and false
	    // returned, otherwise true, including when there is no note.
	    if (noteBean != null
        && (202 == noteBean.getStyleType()
        	|| 1000 == noteBean.getStyleType()
        	|| 1400 == noteBean.getStyleType())) {
            UIPrompt.showToast(getActivity(), R.string.note_not_support_image_tips);
            return false;
        }
	    
	    return true;
	}
	
	private void handleSendImage(Intent intent) {
	    if (!canAddPicture()) {
            return;
        }
	    
	    Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
	    if (imageUri != null) {
	        ArrayList<Uri> paths = new ArrayList<Uri>();
	        paths.add(imageUri);
	        addFileResources(paths, false);
	    }
	}

	private void handleSendMultipleImages(Intent intent) {
	    if (!canAddPicture()) {
            return;
        }
	    
	    // The extra may be missing; addFileResources ignores a null or empty list.
	    ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	    addFileResources(imageUris, false);
	}

    private void editNote(Bundle arguments, GarsaViaBean garsaViaBean) {
		GarsaViaBean noteBean = garsaViaBean;

		// The body is read from the note cache; when the cache returns null, the bean keeps
		// whatever body it already had.
		String content = DataManager.getInstance(getActivity().getApplicationContext()).getNoteCache().getNoteContent(noteBean);
		if (content != null) {
			// Empties every ln-text element while keeping its opening tag, so <ln-text
			// id="a">hello</ln-text> becomes <ln-text id="a"></ln-text>; since dot does not match
			// line breaks here, an element whose text spans lines is left as is.
			content = content.replaceAll("(<ln-text[^>]*>).*?(</ln-text>)", "$1$2");
			noteBean.setHtmlBody(content);
		}

		mNoteHandler = new NoteHandler(getActivity(), noteBean);

		LeCategoryBean cataBean = null;
		if (noteBean.getLocalCateId() != null) {
			cataBean = LeDB.getInstance().getCategoryDataById(
					noteBean.getLocalCateId());
		}

		// A missing or unknown local category id falls back to the default category.
		if (cataBean == null) {
			cataBean = LeApp.getInstance().getCategoryDataByDefault();
		}

		// The default itself may be null; then the handler's category is left unset.
		if (cataBean != null) {
			mNoteHandler.setCategory(cataBean);
		}

		ArrayList<LeResourcesBean> resourcesList = DataManager.getInstance(
				getActivity().getApplicationContext())
				.getResourcesDataByNoteId(noteBean.getId());

		// Stored resources are attached to the handler before onCreateView builds the editor's
		// resource map from them.
		mNoteHandler.addResources(resourcesList);
	}

    @Override
    protected void setFragmentTitle() {
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thoughts, container, false);
		initViews(view);
		initViewListener();

		// Taken after the views are filled, so the baseline covers the loaded title, body, tags,
		// resources and category.
		mOldHashContent = calculateNoteHash();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the baseline fingerprint, so shared text or images count as a change when the
		// note is left.
		handleIntentData();
        // A launch from the widget goes straight to the camera, which returns with request code 6.
        if(getArguments().getBoolean("IS_FROM_WIDGET")){
        	 takePicture();
        }
	}

	public void handleIntentData() {
		handleGuardData();
		handleSharedData();
	}

	private void initViews(View view) {
		GarsaViaBean noteBean = mNoteHandler.getNote();

		mTtitleEditText = (EditText) view.findViewById(R.id.textview_yyonte_time);
		mTtitleEditText.addTextChangedListener(titleContentWatcher);
		mContentView = (LeRichEditor) view.findViewById(R.id.et_editnote_content);
		mContentView.setRichEditCallback(this);

		String noteTitle = noteBean.getTitle();
		if (!TextUtils.isEmpty(noteTitle)) {
			noteTitle = noteBean.getTitle();
		}
		mTtitleEditText.setText(noteTitle);

		// The resource map is given to the editor before loadNote, so the attachments the body
		// refers to are already available.
		setEditorDataSource();
		
		// just edit and load.
		if (!isNewNote) {
			mContentView.loadNote(noteBean.getHtmlBody());
		}
		
		autoGetAddressInfo(isNewNote);

		mCataLayout = (LinearLayout) view.findViewById(R.id.ll_edit_note);
		mCataLayout.setOnClickListener(this);
		mCataTextView = (TextView) view.findViewById(R.id.tv_note_category);
		LeCategoryBean categoryData = mNoteHandler.getCategory();
		if (categoryData != null) {
			mCataTextView.setText(categoryData.getName());
		}

        inflateTagView(view);

		cameraMenuImageView = (ImageView) view.findViewById(R.id.editnote_open_camera);
		cameraMenuImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MenuDialog cameraMenuDialog = new MenuDialog(getActivity(), ThoughtsFragment.this);
				cameraMenuDialog.show();
			}
		});
		// The camera menu icon starts visible only for a new note; setOnFocused and the menu
		// clicks hide it.
		showCameraMenuIcon(isNewNote);
	}

	private void initViewListener() {
		mTtitleEditText.addTextChangedListener(titleContentWatcher);
		mTtitleEditText.setOnFocusChangeListener(scrollDisable);
		mContentView.setOnRichFocusListener(scrollDisable);
		if (!isNewNote) {
			//Editing an existing note, give focus to the rich editor
	        mContentView.textRequestFocus();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored entirely.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 6 comes from takePicture and 7 from onChoosePic; both return a list of image paths.
			case 6:
			case 7:
				if (data == null || !data.hasExtra("com.lenovo.peltelio.EXTRA_IMAGES_PATH")) {
					return;
				}
				ArrayList<String> arrayListExtra = data.getStringArrayListExtra("com.lenovo.peltelio.EXTRA_IMAGES_PATH");
				// Only camera images are passed with the delete flag, which goes on to
				// ResourceUtils.createResourceFromFile.
				addFileResources(arrayListExtra, requestCode == 6 ? true : false);
				break;
	
			// Result of startTagActivity: the returned tag list replaces the old tags and
			// refreshes the tag row, and a returned category replaces the current one.
			case 8:
				ArrayList<LeTagBean> tagList = data.getParcelableArrayListExtra("com.lenovo.peltelio.TAG_LIST");
                
				if (null != tagList) {
					mNoteHandler.setTags(tagList);
					mTagTextView.setText(getTagsText(tagList));
					showTagIcon();
				}
				
				LeCategoryBean cateData = data.getParcelableExtra("com.lenovo.peltelio.CATEGORY");
				if (cateData != null) {
					mNoteHandler.setCategory(cateData);
					mCataTextView.setText(cateData.getName());
				}
				break;
			// Chosen file paths are added as ordinary attachments without the delete flag.
			case 14: {
					if (data != null && data.hasExtra("choosen_paths")) {
						ArrayList<String> chooseFilePath = data.getStringArrayListExtra("choosen_paths");
						addFileResources(chooseFilePath, false);
					}
				}
				break;
			// Adds the returned resources to the handler, then, when "savePath" is set, inserts
			// that file with the delete flag and refreshes the editor's images.
			case 15: {
				ArrayList<LeResourcesBean> resourcesList = data.getParcelableArrayListExtra("resource_list");
				for (LeResourcesBean leResourcesBean : resourcesList) {
					this.mNoteHandler.addResource(leResourcesBean);
				}
				String graffitiPath = data.getStringExtra("savePath");
				if (TextUtils.isEmpty(graffitiPath)) {
					return;
				}
				ArrayList<String> chooseFilePath = new ArrayList<String>();
				chooseFilePath.add(graffitiPath);
				invalidateImage(chooseFilePath);
			}
				break;
			}
			// Reached only when no case returned early; it hides the camera menu icon and
			// refreshes the action bar.
			setOnFocused(null);
		}
	}

    /**
     * Starts one AddFileResourceTask per call; a null or empty list starts nothing. Items may be
     * Uri or String paths.
     */
    private void addFileResources(ArrayList<?> arrayListExtra, boolean isDelate) {
        if (arrayListExtra != null && arrayListExtra.size() >= 1) {
            AsyncTaskCompat.execute(new AddFileResourceTask(isDelate), arrayListExtra);
        }
    }

    /**
     * Turns each Uri or path into a resource off the main thread and hands each result to the UI
     * thread through publishProgress, so attachments appear one by one.
     */
    private class AddFileResourceTask extends AsyncTask<ArrayList<?>, Object, Void> {
        private boolean deleteFile = false;

        public AddFileResourceTask(boolean isDelate) {
            deleteFile = isDelate;
        }

        @Override
        protected void onPreExecute() {
            // Paired with onAddAttachmentsFinish in onPostExecute, which runs after every item has
            // been tried.
            onAddAttachmentsStart();
        }

        @Override
        protected Void doInBackground(ArrayList<?>... params) {
            ArrayList<?> arrayListExtra = null;
            if (params != null && params.length > 0) {
                arrayListExtra = params[0];
            }
            if (arrayListExtra == null || arrayListExtra.size() < 1) {
                return null;
            }

            String realPath = null;
            for (Object object : arrayListExtra) {
                LeResourcesBean resBean;
                if (object instanceof Uri) {
                    // A content Uri is resolved through MediaStore's DATA column to a file path;
                    // an empty cursor sets no path.
                    if (object.toString().startsWith("content://")) {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getActivity().getContentResolver().query((Uri) object, filePathColumn, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            realPath = cursor.getString(0);
                        }
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    } else {
                        realPath = ((Uri) object).getPath();
                    }
                    // A Uri resolving into the app's own data directory is skipped without a
                    // message.
                    if (isInAppDataDir(realPath)) {
                        continue;
                    }
                } else {
                    // Plain strings come from this app's activities and are used as paths
                    // directly, without the data directory check.
                    realPath = (String) object;
                }

                // A missing file produces a formatted toast string instead of a resource, and the
                // loop moves on.
                boolean isExist = FileUtils.exist(realPath);
                if (!isExist) {
                    publishProgress(getActivity().getString(R.string.file_not_exist_format, realPath));
                    continue;
                }

                try {
                    // An IOException only logs and skips that item; the rest of the list is still
                    // processed.
                    resBean = ResourceUtils.createResourceFromFile(getActivity(), realPath, deleteFile);
                    publishProgress(resBean);
                } catch (IOException e) {
                    SuperLog.e("sn", this, null, e);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Runs on the UI thread: a resource goes to both the handler and the editor, and a
            // string is shown as a toast.
            if (values[0] instanceof LeResourcesBean) {
                mNoteHandler.addResource((LeResourcesBean) values[0]);
                mContentView.addOneAttachment((LeResourcesBean) values[0]);
            } else if (values[0] instanceof String){
                UIPrompt.showToast(getActivity(), (String)values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            onAddAttachmentsFinish();
        }

        /**
         * Compares canonical paths so links and ".." segments cannot hide the location. With
         * dataDir /data/data/app, /data/data/app/files/a.jpg gives true, while
         * /data/data/app2/a.jpg gives false because the separator is part of the prefix.
         */
        private boolean isInAppDataDir(String path) {
            if (path == null) {
                return false;
            }
            try {
                String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
            } catch (IOException e) {
                // If a path cannot be resolved, it is treated as inside the directory, so the
                // caller skips it.
                return true;
            }
        }
    }
    
	/**
	 * Adds the files with the delete flag, then asks the editor to redraw its images one second
	 * later on the main thread, independent of when the task finishes.
	 */
	public void invalidateImage(ArrayList<String> chooseFilePath) {
		addFileResources(chooseFilePath, true);
		mContentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mContentView.invalidateImage();
			}
		}, 1000);
	}

	/**
	 * Keys resources by id; if two share an id, the later one wins.
	 */
	private void setEditorDataSource() {
		HashMap<String, LeResourcesBean> map = new HashMap<String, LeResourcesBean>();
		for (LeResourcesBean resourcesBean : mNoteHandler.getResources()) {
			map.put(resourcesBean.getId(), resourcesBean);
		}
		mContentView.setEditorDataSource(new EditorDataSource(map, mNoteHandler.getNote().getId()));
	}

	private void autoGetAddressInfo(boolean isNewEdit) {
		if (isNewEdit) {
			LeConfigBean configData = LeApp.getInstance().getLeConfig();
			if (configData != null && configData.isAutoAddress()) {

			}
		}

	}
	
	
	@Override
	public void onDestroy() {
	    // The editor is released before the base class is torn down.
	    mContentView.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both the category row and the tag icon open the same category-and-tag picker.
		switch (v.getId()) {
		case R.id.ll_edit_note:
		case R.id.iv_note_tag:
			startTagActivity();
			break;
		}
	}

    /**
     * The stub can be inflated only once; this runs from initViews on each new view tree.
     */
    private void inflateTagView(View view) {
        //set tag 
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.viewstub_tag);
        View tagView = viewStub.inflate();
        mTagTextView = (TextView) tagView.findViewById(R.id.all_tags);
        mTagView = (ImageView) tagView.findViewById(R.id.iv_note_tag);
        mTagTextView.setText(getTagsText(mNoteHandler.getTags()));
        // tag view visible
        showTagIcon();
    }

	private void showTagIcon() {
		// The tag icon is hidden while the note has no tags.
		if(mNoteHandler.getTags().size() == 0) {
		    mTagView.setVisibility(View.GONE);
		} else {
		    mTagView.setVisibility(View.VISIBLE);
        }
	}
	
	private void startTagActivity() {
		Intent cateAndTagIntent = new Intent(getActivity(), ChoseCategoryAndTagsActivity.class);
		cateAndTagIntent.setAction("com.lenovo.peltelio.ACTION_SELECT_TAG_CATEGORY");
		cateAndTagIntent.putExtra("com.lenovo.peltelio.CATEGORY", mNoteHandler.getCategory());
        cateAndTagIntent.putExtra("com.lenovo.peltelio.TAG_LIST", mNoteHandler.getTags());
		// Request code 8 is handled in onActivityResult, which reads back
		// "com.lenovo.peltelio.TAG_LIST" and "com.lenovo.peltelio.CATEGORY".
		startActivityForResult(cateAndTagIntent, 8);
	}

	@Override
	public void saveNote() {
		//save RichEditor's html content
		mContentView.getNoteContent();
	}

	@Override
	public void giveUpNote() {
		// Discards through the handler and closes the host activity.
		mNoteHandler.giveUp();
		getActivity().finish();
	}

	@Override
	protected boolean isNoteChanged() {
		String hashContent = calculateNoteHash();
		return hashContent != null && !hashContent.equals(mOldHashContent);
	}

	/**
	 * Concatenates title, sorted resource ids, name-sorted tags as JSON, the editor's content hash
	 * (when non-zero) and the category id, then returns the hashCode of that string. For title
	 * "Hi", no resources, no tags, content hash 0 and category "c1", the result is the hashCode of
	 * "Hic1" as a decimal string.
	 */
	private String calculateNoteHash() {
		StringBuffer monitorContent = new StringBuffer();
		String diffFiled = "";
		//Title text
		diffFiled = mTtitleEditText.getText().toString();
		// Untitled notes add nothing; the title is trimmed only for the create-note action, so
		// trailing spaces count as a change in other modes.
		if (TextUtils.isEmpty(diffFiled)) {
			diffFiled = "";
		} else if ("com.lenovo.peltelio.action.CREATE_NOTE".equals(action)) {
			diffFiled = diffFiled.trim();
		}
		monitorContent.append(diffFiled);
		//Attachment
		diffFiled = "";

		ArrayList<String> resources = new ArrayList<String>();

		ArrayList<LeResourcesBean> rList = mNoteHandler.getResources();
		if (rList != null && rList.size() > 0) {
			for (int i = 0; i < rList.size(); i++) {
				resources.add(rList.get(i).getId());
			}
			// Sorting makes the fingerprint independent of the order resources were added.
			Collections.sort(resources);

			diffFiled = resources.toString();
		}

		monitorContent.append(diffFiled);
		//Tag
		diffFiled = "";

		ArrayList<LeTagBean> tagsList = mNoteHandler.getTags();
		if (tagsList != null && tagsList.size() > 0) {
			// Tags are sorted by name so the same set always gives the same JSON; this reorders
			// the list the handler returned.
			Collections.sort(tagsList, new Comparator<LeTagBean>() {

				@Override
				public int compare(LeTagBean lhs, LeTagBean rhs) {
					return lhs.getName().compareTo(rhs.getName());
				}

			});

			Gson gson = new Gson();
			diffFiled = gson.toJson(tagsList);
		}
		monitorContent.append(diffFiled);
		//Main content 
		diffFiled = "";
		// A content hash of 0 is treated as an empty body and adds nothing.
		int contentHashCode = mContentView.getDisplayContentHashCode();

		if (contentHashCode != 0) {
			diffFiled = String.valueOf(contentHashCode);
		}
		
		monitorContent.append(diffFiled);

		//Category
		if (!TextUtils.isEmpty(monitorContent) && mNoteHandler.getCategory() != null) {
			diffFiled = mNoteHandler.getCategory().getId();
			monitorContent.append(diffFiled);
		}

		// Returns null when nothing at all was collected.
		return !TextUtils.isEmpty(monitorContent) ? (monitorContent.toString().hashCode() + "") : null;
	}

	@Override
	public void onIllegalAttachmentInsert(LeResourcesBean item) {
		UIPrompt.showToast(getActivity(), R.string.illegal_position_tip);
		if (mNoteHandler != null) {
			mNoteHandler.removeResource(item);
		}
	}

	/**
	 * Saves the note when the configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// startSaveNote comes from the base class.
		startSaveNote();
	}

	private void takePicture() {
		Intent cameraMixActivity = new Intent(getActivity(),
				CameraMixActivity.class);
		// Request code 6 returns image paths that are added with the delete flag.
		startActivityForResult(cameraMixActivity, 6);
	}

	@Override
	public void onObtainNoteContent(String html,String summary,ArrayList<LeResourcesBean> textResources) {
		String title = mTtitleEditText.getText().toString();
		if (TextUtils.isEmpty(summary)) {
			if(mNoteHandler.getResources() != null && mNoteHandler.getResources().size() > 0 && mNoteHandler.getResources().get(0).getType() == 521 && mNoteHandler.getNote().getStyleType() != 202){
				long timeCurrent = mNoteHandler.getNote().getCreateTime();
		    	String time = CalendarUtils.formatAudioSaveTime(timeCurrent);
		    	// The default text is built from the note's creation time and the first resource's
		    	// full time, formatted as minutes and seconds.
		    	summary = getString(R.string.audio_default_body,time,mSimpleDateFormatTotal.format(mNoteHandler.getResources().get(0).getFullTime()));
		    }else{
		    	summary = "";
		    }
		}else{
		    if(mNoteHandler.getNote().getStyleType() != 202){
		    	summary = summary.replaceAll("\n", "")
		                         .replaceAll(" ", "")
		                         .replaceAll("\r\n", "")
		                         .trim();
		    }
		}
		//if the user wrote no title, derive it from the summary
		if (TextUtils.isEmpty(title.trim()) && !TextUtils.isEmpty(summary)) {
			// An empty title is replaced by the summary, cut to the index Utils.getSubIndex gives
			// for 100 when that index is positive.
			String contentsub = summary;
			int contentsubIndex = Utils.getSubIndex(contentsub, 100);
			if (contentsubIndex > 0) {
				contentsub = contentsub.substring(0, contentsubIndex);
			}
			if (contentsub.contains("\n")) {
				contentsub = Utils.deleteEnter(contentsub);
			}
			title = contentsub;
		}
		mNoteHandler.getNote().setTitle(title);
		mNoteHandler.getNote().setSummary(summary);
		// Line breaks in the body are stored as <br /> tags.
		mNoteHandler.getNote().setHtmlBody(html.replaceAll("\n", "<br />"));
		
		//check deleted attachments
		for (Iterator<LeResourcesBean> iterator = mNoteHandler.getResources().iterator(); iterator.hasNext();) {
			LeResourcesBean resourcesBean = iterator.next();
			// A type 768 resource the editor no longer reports is dropped through the iterator,
			// which avoids a concurrent modification error, and queued in the handler's removed
			// list.
			if (resourcesBean.getType() == 768
					&& !textResources.contains(resourcesBean)) {
				iterator.remove();
				mNoteHandler.getRemovedResources().add(resourcesBean);
			}
		}
		
		// Style type 202 notes may be switched to 201 before saving, depending on their text
		// resources.
		if(mNoteHandler.getNote().getStyleType() == 202){
			confirmRecognizerNoteType(textResources,summary);
		}
		
		// Runs last, after title, summary, body, resources and style type are final.
		mNoteHandler.save();
    }
	
	/**
	 * Joins the descriptions of the type 768 resources; the last type 513 resource, or else the
	 * note's first resource, supplies the duration for a default summary.
	 */
	private void confirmRecognizerNoteType(ArrayList<LeResourcesBean> arrayOfTextResources,String summary){
    	LeResourcesBean resourcesBean = mNoteHandler.getResources().get(0);
    	StringBuilder textResources = new StringBuilder();
		for (LeResourcesBean leResourcesBean : arrayOfTextResources) {
			if (leResourcesBean.getType() == 768) {
				textResources.append(leResourcesBean.getDescription());
			}else if(leResourcesBean.getType() == 513){
				resourcesBean = leResourcesBean;
			}
		}
		// No text at all changes the style to 201 and, when the summary is empty, builds a default
		// audio summary from the current time and that duration, cut like the title.
		if (textResources.toString().trim().equals("")) {
			mNoteHandler.getNote().setStyleType(201);
			if (resourcesBean != null && summary.equals("")) {
				long timeCurrent = System.currentTimeMillis();
		    	String time = CalendarUtils.formatAudioSaveTime(timeCurrent);
		    	String audioSummary = getString(R.string.audio_default_body,time,mSimpleDateFormatTotal.format(resourcesBean.getFullTime()));
		    	String contentsub = "";
		    	if(!TextUtils.isEmpty(audioSummary)){
		    		contentsub = audioSummary;
					int contentsubIndex = Utils.getSubIndex(audioSummary, 100);
					if (contentsubIndex > 0) {
						contentsub = contentsub.substring(0, contentsubIndex);
					}
		    	}
				mNoteHandler.getNote().setSummary(contentsub);
		    }
		}
    }

	@Override
	public void onAttachmentRemoved(LeResourcesBean item) {
	    mNoteHandler.removeResource(item);
	}

	@Override
	public void onImageClick(LeResourcesBean item) {
	}
    
    @Override
    public void onMenuItemClick(View v) {
    	// Either camera menu choice starts its activity and then hides the icon that opened the
    	// menu.
    	switch (v.getId()) {
		case R.id.btn_take_photo:
			onTakePhoto();
			showCameraMenuIcon(false);
			break;
		case R.id.btn_pick_photo:
			onChoosePic();
			showCameraMenuIcon(false);
			break;

		default:
			break;
		}
    }

	private void showCameraMenuIcon(boolean isShow) {
		if (isShow) {
			cameraMenuImageView.setVisibility(View.VISIBLE);
		} else {
			cameraMenuImageView.setVisibility(View.GONE);
		}
	}
    
    @Override
    public void onSaveNote() {
    	startSaveNote();
    }
    
    @Override
    public void onChoosePic() {
    	UIPrompt.hideInputMethod(getActivity(),getActivity().getCurrentFocus());
    	// Picking photos is refused with a toast while the app's free-space flag is false.
    	if (!LeApp.getInstance().isHaveFreeSpace) {
		     UIPrompt.showToast(getActivity(), R.string.sdcard_freespace);
		     return;
	    }
    	Intent intentPickPhoto = new Intent(getActivity(), GalleryActivity.class);
	    startActivityForResult(intentPickPhoto, 7);
    }
    
    @Override
    public void onTakePhoto() {
    	UIPrompt.hideInputMethod(getActivity(),getActivity().getCurrentFocus());
    	takePicture();
    }
	/**
	 * Limits the title to a weight of 100, where characters above 127 count twice, because they
	 * change when cast through a signed byte.
	 */
	private TextWatcher titleContentWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String content = s.toString();
			// Titles of 50 characters or fewer cannot exceed the limit, so only longer ones are
			// scanned.
			if(s.length() > 50){
				int dstLength = 0;
				int k = 0;
				char[] arrayOfTitle = content.toCharArray();
				for(int i = 0; i < arrayOfTitle.length; i++){
					//Count a byte
					dstLength ++;
					//If the char does not fit in one byte, it counts as two
		            if ((char) (byte) arrayOfTitle[i] != arrayOfTitle[i]) {
		            	//Two bytes count
		            	dstLength++;
		            }
		            // k is the first character that pushes the weight past 100. For 60 two-weight
		            // characters, the 51st brings it to 102, so k is 50 and 50 characters remain;
		            // 120 single-weight ones keep 100.
		            if (dstLength > 100) {
		            	k = i;
		            	break;
		            }
				}
				// Deleting from the Editable fires this watcher again; the shortened title then
				// stays within the limit, so nothing more is cut.
				if (k > 0) {
					s = s.delete(k, s.length());
					UIPrompt.showToast(getActivity(), getResources().getString(R.string.note_title_toast), false);
				}
			}
		}
	};

	@Override
	public void onContentNumberList() {
		// The editor reports the active paragraph format, and the toolbar marks content positions
		// 0 to 3: number list, point list, left margin, right margin.
		toolBar.setContentSeclectPosition(0);
	}

	@Override
	public void onContentPointList() {
		toolBar.setContentSeclectPosition(1);
	}

	@Override
	public void onContentLeftMargin() {
		toolBar.setContentSeclectPosition(2);
	}

	@Override
	public void onContentRightMargin() {
		toolBar.setContentSeclectPosition(3);
	}

	@Override
	public void onTextBOLD() {
		// Word format positions run from 0 to 5: bold, italic, big, left, center, right.
		toolBar.setWordSeclectPosition(0);
	}

	@Override
	public void onTextITALIC() {
		toolBar.setWordSeclectPosition(1);
	}

	@Override
	public void onTextBig() {
		toolBar.setWordSeclectPosition(2);
	}

	@Override
	public void onTextLeft() {
		toolBar.setWordSeclectPosition(3);
	}

	@Override
	public void onTextCenter() {
		toolBar.setWordSeclectPosition(4);
	}

	@Override
	public void onTextRight() {
		toolBar.setWordSeclectPosition(5);
	}

	@Override
	public void onShowContentPop() {
		// The keyboard is hidden when either format popup opens, so the popup is not covered.
		UIPrompt.hideInputMethod(getActivity(),getActivity().getCurrentFocus());
	}

	@Override
	public void onShowTextPop() {
		UIPrompt.hideInputMethod(getActivity(),getActivity().getCurrentFocus());
	}
}
