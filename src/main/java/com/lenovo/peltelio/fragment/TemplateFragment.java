/*
 * onCreate loads the note, its category and its resources, and keys each resource by its position
 * so that the page's section ids find them. When the page finishes loading, TemplateHandler builds
 * the template data and setContent fills the page with it. Picks made in the mood, weather and
 * time dialogs, and weather fetched by WeatherHandler, all go through setSection, which updates
 * the resource and pushes the new value back to the page. Saving only asks the page for its
 * content; sendViewContent then merges each section into mSections and either saves through
 * NoteHandler or, when nothing changed, closes the activity.
 */
package com.lenovo.peltelio.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controls.TemplateTimeView;
import com.lenovo.peltelio.controls.template.TemplateHandler;
import com.lenovo.peltelio.controls.template.WeatherHandler;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.interfaces.JavaInvokJsInterface;
import com.lenovo.peltelio.interfaces.JsInvokJavaInterface;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.TemplateUtil;
import com.lenovo.peltelio.widgets.MoodDialog;
import com.lenovo.peltelio.widgets.WeatherDialog;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor of a template note (style 1400, e.g. the diary "diary_01"): the template's page
 * assets/template/tpl/{templateId}/index.html in the WebView wb_template. The page calls Java
 * through JsInvokJavaInterface (named "garsaviaJava" on the page) and Java calls the page's
 * garsaviaTemplate object through JavaInvokJsInterface. Each section of the page is a resource of
 * the note: its position is the section id, its description the section's value (mood 2048: the
 * mood's number; weather 1792: the weather JSON with weatherCode; time 1920: a timestamp; text 768).
 */
public class TemplateFragment extends NewNoteFragment implements JsInvokJavaInterface.TemplateListener,
		TemplateHandler.GenerateTemplateDataListener, MoodDialog.MoodDialogListener,
		WeatherDialog.WeatherDialogListener, WeatherHandler.WeatherListener {

	/**
	 * The single options item; onOptionsItemSelected tests for this id.
	 */
	private static final int MENU_SAVE = Menu.FIRST;

	private NoteHandler mNoteHandler;
	private WebView mWebView;
	private JsInvokJavaInterface mJsInterface;
	/**
	 * A LinkedHashMap keeps insertion order: the loaded resources come first, then any sections
	 * that setSection creates later.
	 */
	private Map<String, LeResourcesBean> mSections = new LinkedHashMap<String, LeResourcesBean>();
	/**
	 * Set by any section change or deletion; sendViewContent reads it to choose between saving and
	 * just finishing.
	 */
	private boolean mChanged = false;
	/**
	 * Section id of the open mood or weather dialog, read back when the dialog reports a choice;
	 * both dialogs share this field.
	 */
	private String mDialogSectionId;
	/**
	 * The section that asked getWeather; onGetWeather writes the fetched weather there and does
	 * nothing while this is null.
	 */
	private String mWeatherSectionId;
	private MoodDialog mMoodDialog;
	private WeatherDialog mWeatherDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The note must come as the "note_bean" parcelable; without it, the getLocalCateId call
		// below throws.
		GarsaViaBean noteBean = (GarsaViaBean) getArguments().getParcelable("note_bean");
		mNoteHandler = new NoteHandler(getActivity(), noteBean);

		LeCategoryBean cataBean = null;
		// A note without a category id, or whose id finds no category, falls back to the app's
		// default category.
		if (noteBean.getLocalCateId() != null) {
			cataBean = LeDB.getInstance().getCategoryDataById(noteBean.getLocalCateId());
		}
		if (cataBean == null) {
			cataBean = LeApp.getInstance().getCategoryDataByDefault();
		}
		mNoteHandler.setCategory(cataBean);

		ArrayList<LeResourcesBean> resources = DataManager.getInstance(getActivity().getApplicationContext())
				.getResourcesDataByNoteId(noteBean.getId());
		mNoteHandler.addResources(resources);
		// Resources without a position belong to no section and stay out of mSections, though
		// NoteHandler still holds them.
		for (LeResourcesBean res : resources) {
			if (res.getPosition() != null) {
				mSections.put(res.getPosition(), res);
			}
		}
		mNoteHandler.setNoteHandlerListener(this);
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_template, container, false);
		mWebView = (WebView) view.findViewById(R.id.wb_template);
		// Without JavaScript the page could neither call garsaviaJava nor answer the
		// JavaInvokJsInterface calls.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mJsInterface = new JsInvokJavaInterface(getActivity());
		mJsInterface.setTemplateListener(this);
		// Must be added before loadUrl, because the object becomes visible to the page only from
		// the next load on.
		mWebView.addJavascriptInterface(mJsInterface, "garsaviaJava");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				TemplateHandler templateHandler = new TemplateHandler(getActivity());
				templateHandler.setGenerateTemplateDataListener(TemplateFragment.this);
				templateHandler.generateTemplateData(getNote().getId());
			}
		});
		mWebView.loadUrl("file:///android_asset/template/tpl/" + getNote().getTemplateId() + "/index.html");
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, R.string.note_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SAVE) {
			startSaveNote();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		// Stops the shared WeatherHandler from calling back into this destroyed fragment before
		// releasing it.
		WeatherHandler.getInstance().setWeatherListener(null);
		WeatherHandler.getInstance().release();
		super.onDestroy();
	}

	@Override
	protected GarsaViaBean getNote() {
		return mNoteHandler.getNote();
	}

	/**
	 * What the page holds is known only once it answers getContent, so saving always asks it.
	 */
	@Override
	protected boolean isNoteChanged() {
		return true;
	}

	@Override
	public void saveNote() {
		// This only asks; the content arrives later in sendViewContent, which completes the save.
		JavaInvokJsInterface.getContent(mWebView);
	}

	@Override
	public void giveUpNote() {
		mNoteHandler.giveUp();
		getActivity().finish();
	}

	@Override
	public void onGenerateTemplateDataFinish(Map<String, LeResourcesBean> resources, final String templateData) {
		// The WebView is driven only from the UI thread, so the result is posted there instead of
		// relying on the caller's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JavaInvokJsInterface.setContent(mWebView, templateData);
			}
		});
	}

	/**
	 * The section's resource takes the value (created on its first value) and the page shows it.
	 */
	private void setSection(int type, String id, String value, boolean tellPage) {
		// Example: picking mood 3 for section "s2" with no resource yet creates a type 2048
		// resource at position "s2", registers it with NoteHandler and sets its description to
		// "3".
		LeResourcesBean res = mSections.get(id);
		if (res == null) {
			res = new LeResourcesBean(true);
			res.setType(type);
			res.setPosition(id);
			res.setNoteId(getNote().getId());
			mSections.put(id, res);
			mNoteHandler.addResource(res);
		}
		res.setDescription(value);
		mChanged = true;
		// Values read from the page (tellPage false) are not echoed back; picks made in Java are
		// sent so the page shows them.
		if (tellPage) {
			JavaInvokJsInterface.set(mWebView, id, TemplateUtil.getTemplateDataJson(res, getActivity()).toString());
		}
	}

	private void runOnUiThread(Runnable runnable) {
		// Once the fragment is detached, getActivity() is null and the runnable is dropped, so
		// late callbacks do nothing.
		if (getActivity() != null) {
			getActivity().runOnUiThread(runnable);
		}
	}

	@Override
	public void sendViewContent(final String jsonString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// An empty or null answer is read as no sections, so mChanged alone decides
					// the outcome.
					JSONArray sections = new JSONArray(TextUtils.isEmpty(jsonString) ? "[]" : jsonString);
					for (int i = 0; i < sections.length(); i++) {
						JSONObject section = sections.optJSONObject(i);
						// Entries that are not objects are skipped; a missing type or id throws
						// JSONException, which ends the loop at that entry.
						if (section == null) {
							continue;
						}
						int type = section.getInt("type");
						String id = section.getString("id");
						// Types 1920 and 1408 carry their value in timestamp; the rest use
						// content, stored in its string form even when it is an object or a
						// number, and a JSON null gives a null value.
						String value = (type == 1920 || type == 1408) ? section.optString("timestamp", null)
								: section.has("content") && !section.isNull("content") ? section.get("content").toString() : null;
						LeResourcesBean res = mSections.get(id);
						// A non-empty value is stored when it is new or differs. An empty value
						// ("", not null) clears a section that has a description, and a null value
						// changes nothing. Example: content "" for a section holding "hi" is
						// stored, while a null content for it is ignored.
						if (!TextUtils.isEmpty(value) ? (res == null || !value.equals(res.getDescription()))
								: value != null && res != null && !TextUtils.isEmpty(res.getDescription())) {
							// false, because the page already shows this value.
							setSection(type, id, value, false);
						}
					}
				} catch (JSONException e) {
					SuperLog.e("sn", this, null, e);
				}
				if (mChanged) {
					// the page holds the note's content, the body stays empty; the text is the summary
					if (getNote().getHtmlBody() == null) {
						// Only a null body becomes ""; an existing body is kept.
						getNote().setHtmlBody("");
					}
					for (LeResourcesBean res : mSections.values()) {
						// Every text section is visited, so with several of them the last one in
						// mSections order becomes the summary.
						if (res.getType() == 768) {
							getNote().setSummary(res.getDescription());
						}
					}
					// NoteHandler reports back to this fragment, set as its listener in onCreate.
					mNoteHandler.save();
				} else {
					// Nothing changed, so the activity closes without writing.
					getActivity().finish();
				}
			}
		});
	}

	@Override
	public void moodSelect(final String id, final String data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// data is the section's current mood number; when it is not a number, the dialog
				// opens with -1, meaning no item is chosen.
				int clickItem = -1;
				try {
					clickItem = Integer.parseInt(data);
				} catch (NumberFormatException e) {
					// no mood chosen yet
				}
				// Remembered here because the dialog's click callback reports only the position.
				mDialogSectionId = id;
				final MoodDialog moodDialog = new MoodDialog(getActivity(), clickItem);
				moodDialog.setMoodDialogListener(TemplateFragment.this);
				moodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// The dialog's bitmaps are freed on every dismiss, whether it closes
						// through a pick or through cancelling.
						moodDialog.recycleBitmap();
					}
				});
				moodDialog.show();
				// Kept so that onMoodDialogClick can dismiss it.
				mMoodDialog = moodDialog;
			}
		});
	}

	@Override
	public void onMoodDialogClick(int position) {
		// Example: position 4 stores "4" as the description of the mood (2048) section and shows
		// it on the page.
		setSection(2048, mDialogSectionId, String.valueOf(position), true);
		mMoodDialog.dismiss();
	}

	@Override
	public void weatherSelect(final String id, final String data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int clickItem = -1;
				try {
					// data is the section's weather JSON; any failure reading a numeric
					// weatherCode from it leaves -1.
					clickItem = Integer.parseInt(TemplateUtil.parserJson(data, "weatherCode"));
				} catch (Exception e) {
					// no weather chosen yet
				}
				mDialogSectionId = id;
				final WeatherDialog weatherDialog = new WeatherDialog(getActivity(), clickItem);
				weatherDialog.setWeatherDialogListener(TemplateFragment.this);
				weatherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						weatherDialog.recycleBitmap();
					}
				});
				weatherDialog.show();
				mWeatherDialog = weatherDialog;
			}
		});
	}

	@Override
	public void onWeatherDialogClick(int code) {
		LeResourcesBean res = mSections.get(mDialogSectionId);
		// Only a description containing "{" is edited as JSON; anything else starts from an empty
		// object, so only weatherCode changes and the other fields stay. Example: code 5 on "{}"
		// stores what changeJsonValue returns with weatherCode set to "5".
		String weather = res != null && res.getDescription() != null && res.getDescription().contains("{")
				? res.getDescription() : "{}";
		try {
			setSection(1792, mDialogSectionId, TemplateUtil.changeJsonValue(weather, "weatherCode", String.valueOf(code)), true);
		} catch (JSONException e) {
			SuperLog.e("sn", this, null, e);
		}
		mWeatherDialog.dismiss();
	}

	@Override
	public void getWeather(String id) {
		// The answer comes later in onGetWeather, so the section id waits here; a second request
		// replaces it.
		mWeatherSectionId = id;
		WeatherHandler.getInstance().setWeatherListener(this);
		WeatherHandler.getInstance().getWeatherInfo();
	}

	@Override
	public void onGetWeather(final String weather) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty result is ignored, and the section keeps its current weather.
				if (!TextUtils.isEmpty(weather) && mWeatherSectionId != null) {
					setSection(1792, mWeatherSectionId, weather, true);
				}
			}
		});
	}

	@Override
	public void timeSelect(final String id, final String time) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only hour and minute are offered; fromTimeToMilliscond turns the pick back into
				// the timestamp stored under type 1920.
				Calendar calendar = Calendar.getInstance();
				try {
					calendar.setTimeInMillis(Long.parseLong(time));
				} catch (NumberFormatException e) {
					// no time set yet: now
				}
				TemplateTimeView timeView = new TemplateTimeView(getActivity(), calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity()));
				timeView.setTemplateTimeSetListener(new TemplateTimeView.TemplateTimeSetListener() {
					@Override
					public void onTemplateTimeSetListener(int hourOfDay, int minute) {
						setSection(1920, id, String.valueOf(TemplateUtil.fromTimeToMilliscond(hourOfDay, minute)), true);
					}
				});
				timeView.showTimeView();
			}
		});
	}

	@Override
	public void onDeleteResource(final String rid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// rid is a resource id, not a section id. The first section whose resource has it
				// is dropped from NoteHandler and mSections, and the page is told using the same
				// rid. The break right after remove stops iterating the changed map, and an rid
				// that matches nothing changes nothing.
				for (Map.Entry<String, LeResourcesBean> entry : mSections.entrySet()) {
					if (entry.getValue().getId().equals(rid)) {
						mNoteHandler.removeResource(entry.getValue());
						mSections.remove(entry.getKey());
						mChanged = true;
						JavaInvokJsInterface.del(mWebView, rid);
						break;
					}
				}
			}
		});
	}

	// The diary page has no photo, audio, contact, place or date sections.

	@Override
	public void openCamera(String id, String wsize, String hsize) {
	}

	@Override
	public void imageTaphold(String id, String rid, String wsize, String hsize) {
	}

	@Override
	public void imagePreview(String id, String rid) {
	}

	@Override
	public void audioStart(String id, String rid) {
	}

	@Override
	public void audioPause(String id, String rid) {
	}

	@Override
	public void audioStop(String id, String rid) {
	}

	@Override
	public void audioTaphold(String id, String rid) {
	}

	@Override
	public void audioRecord(String id) {
	}

	@Override
	public String isRecording() {
		// The one page query answered here: the app-wide recording state as "true" or "false".
		return String.valueOf(LeApp.getInstance().isRecording());
	}

	@Override
	public void onCallContacts() {
	}

	@Override
	public void onCallPhotoAlbum() {
	}

	@Override
	public void getGeoLocation(String id) {
	}

	@Override
	public void setKeyboard(String state) {
	}

	@Override
	public void dateSelect(String id, String time) {
	}

	@Override
	public void createThumbs(String resourceId, String newResourceId, String wSize, String hSize) {
	}
}
