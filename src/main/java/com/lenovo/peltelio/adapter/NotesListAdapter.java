/*
 * Supplies a sticky-header list of notes, keeping the full note list and a copy filtered by type,
 * and builds one of two row layouts per note: a text row with title, summary and thumbnail or
 * icon, or an audio row with a play button, progress bar and scrolling text. Row buttons report
 * play, pause, delete, top, star and restore taps through OnItemPlayListener as positions in the
 * filtered list. The host pushes playback state in with setPlayProgress, and the playing row is
 * the one at NoteListFragment.playPosition. Headers group unstuck notes by the day of the time
 * picked by the app's list sort setting, while stuck notes share header id 0 and get an empty
 * header view. Each note's resource list is loaded from DataManager once and cached until
 * changeDatas replaces the data.
 */
package com.lenovo.peltelio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.superlistview.list.StickyListHeadersAdapter;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.fragment.NoteListFragment;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.NoteUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.widgets.LyricView;
import com.lenovo.peltelio.widgets.SuperTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class NotesListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private ArrayList<GarsaViaBean> mAllNotes = null;
    private ArrayList<GarsaViaBean> mCurrentShowNotes = null;
    private LayoutInflater mInflater;
    /**
     * Resource lists keyed by note id, filled lazily by getNoteResoursBeans and emptied only in
     * changeDatas, so a note's resources are read from DataManager at most once per data set.
     */
    private HashMap<String, ArrayList<LeResourcesBean>> resourceBeanCache = new HashMap<String, ArrayList<LeResourcesBean>>();
    /**
     * Text for the time label of the playing row, taken from the name argument of setPlayProgress.
     */
    private String duration = "";
    /**
     * Playback position passed to startScroll after integer division by 1000, so 12500 starts the
     * scroll at 12.
     */
    private int playerTime = 0;
    /**
     * Progress and maximum for the playing row's progress bar, set together by setPlayProgress.
     */
    private int playProgress;
    private int progressMax;
    /**
     * Pause state of the playing row, changed only by ACTION_PLAY clicks; when true the playing
     * row shows the stop drawable and, for style 202, pauses its scrolling text.
     */
    private boolean isPuse = false;
    private OnItemPlayListener onItemPlayListener;
    /**
     * In trash mode audio rows lose their play listener, the top button is hidden and the star
     * button becomes a restore button.
     */
    private boolean isOpenTrash = false;
    /**
     * Current filter passed to changeType; values 0 to 3 choose a filter and any other value
     * leaves the shown list empty.
     */
    private int mType = 0;
    /**
     * Round-tripping a time through this pattern keeps year, month and day and drops the time of
     * day, which getHeaderTime uses to build day-wide header ids.
     */
    private SimpleDateFormat headerDateFormat = new SimpleDateFormat("yyyyMMddEEEE", Locale.getDefault());
    /**
     * The constructor sets UTC on this format so a millisecond count formats as elapsed minutes
     * and seconds with no zone offset; 65000 gives 01分05秒.
     */
    private SimpleDateFormat mSimpleDateFormatTotal = new SimpleDateFormat("mm分ss秒", Locale.getDefault());
    /**
     * Action codes given to OnNoteItemClickListener to choose which callback a click triggers.
     */
    private final int ACTION_PLAY = 0;
    private final int ACTION_DELETE = 1;
    private final int ACTION_TOP = 2;
    private final int ACTION_STAR = 3;
    private final int ACTION_CANCEL_DELETE = 4;

    /**
     * Every position passed here indexes the filtered list behind getItem, not getDatas, and is
     * the position the row had when its listener was bound.
     */
    public interface OnItemPlayListener {
        void onItemPlay(int position);

        void onItemPause(int position);

        void onItemDelete(int position);

        void onItemTop(int position);

        void onItemCorrent(int position);

        void onItemCancelDelete(int position);
    }

    /**
     * Buttons and views common to both row layouts; the subclass stored in a view's tag decides
     * whether getView may reuse that view for a note.
     */
    public static class ViewHolder {
        public ImageView topBtn, deleteBtn, starredBtn;
        public RelativeLayout frontView;
        public ImageView  starIv;
    }

    /**
     * Views of the text row inflated from note_list_item_gener.
     */
    public static class NormalViewHolder extends ViewHolder {
        public TextView titleTextView;
        public SuperTextView contentTextView;
        public ImageView thumbnalImageView;
    }

    /**
     * Views of the audio row inflated from note_list_item_audio.
     */
    public static class RecorderViewHolder extends ViewHolder {
        public LyricView recordInfTvulDefault;
        public TextView recordTimePer;
        public ImageButton recordPlayTv;
        public ProgressBar progressBar;
    }

    /**
     * Holder for the day header view, reused when a recycled header carries this tag.
     */
    public static class DiaryHeaderViewHolder {
        public TextView ymTextView;
    }

    /**
     * The given list is kept by reference, not copied. The shown list stays null, so getCount is 0
     * until changeType or changeDatas is called.
     */
    public NotesListAdapter(Context context, ArrayList<GarsaViaBean> mNotebeans, boolean isOpenTrash,
                            Constants.NoteListOrder mOrder, OnItemPlayListener onItemPlayListener) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mSimpleDateFormatTotal.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.mAllNotes = mNotebeans;
        this.isOpenTrash = isOpenTrash;
        this.onItemPlayListener = onItemPlayListener;
    }

    /**
     * Values are stored only; getView reads them for the row at NoteListFragment.playPosition, so
     * they appear when the list is next redrawn.
     */
    public void setPlayProgress(int value, int duration, String name, int time) {
        playProgress = value;
        progressMax = duration;
        this.duration = name;
        this.playerTime = time;
    }

    /**
     * The held list is cleared in place before the swap, which also empties the list object the
     * caller handed over earlier; passing the same object that is already held therefore leaves it
     * empty. The new data is filtered with the current type and the resource cache is emptied.
     */
    public void changeDatas(ArrayList<GarsaViaBean> mNotebeans) {
        if (mAllNotes != null) {
            mAllNotes.clear();
            mAllNotes = null;
        }
        mAllNotes = mNotebeans;
        changeType(mType);
        resourceBeanCache.clear();
    }

    /**
     * Rebuilds the shown list from mAllNotes: type 0 keeps every non-null note, 1 keeps notes
     * whose style is none of 1000, 1200, 201, 202 or 800, 2 keeps style 1000 and 3 keeps style
     * 201. With no notes the shown list becomes null, and the adapter is notified only if there
     * had been a shown list.
     */
    public void changeType(int type) {
        this.mType = type;
        if (mAllNotes == null || mAllNotes.size() < 1) {
            if (mCurrentShowNotes != null) {
                mCurrentShowNotes.clear();
                mCurrentShowNotes = null;
                notifyDataSetChanged();
            }
            return;
        }
        // The old shown list is cleared and replaced by a new one each time, so nothing keeps
        // entries across filters.
        if (mCurrentShowNotes != null) {
            mCurrentShowNotes.clear();
            mCurrentShowNotes = null;
        }
        mCurrentShowNotes = new ArrayList<GarsaViaBean>();
        // An unmatched type leaves the new list empty but still notifies, so the list shows no
        // rows.
        switch (type) {
            case 0:
                cloneAllNotes();
                break;
            case 1:
                getThoughtNotes();
                break;
            case 2:
                filterNotesByStyleType(1000);
                break;
            case 3:
                filterNotesByStyleType(201);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Collects notes of exactly one style in mAllNotes order, skipping null entries.
     */
    private void filterNotesByStyleType(int styleType) {
        for (int i = 0; i < mAllNotes.size(); i++) {
            GarsaViaBean bean = mAllNotes.get(i);
            if (bean != null && bean.getStyleType() == styleType) {
                mCurrentShowNotes.add(bean);
            }
        }
    }

    /**
     * A note of style 202 is excluded here and is not matched by type 3 either, so it is shown
     * only under type 0.
     */
    private void getThoughtNotes() {
        for (int i = 0; i < mAllNotes.size(); i++) {
            GarsaViaBean bean = mAllNotes.get(i);
            if (bean != null && bean.getStyleType() != 1000 &&
                    bean.getStyleType() != 1200 &&
                    bean.getStyleType() != 201 &&
                    bean.getStyleType() != 202 &&
                    bean.getStyleType() != 800) {
                mCurrentShowNotes.add(bean);
            }
        }
    }

    /**
     * Copies references in order and skips nulls, so shown positions can be lower than positions
     * in mAllNotes when the full list holds nulls.
     */
    private void cloneAllNotes() {
        for (int i = 0; i < mAllNotes.size(); i++) {
            GarsaViaBean bean = mAllNotes.get(i);
            if (bean != null) {
                mCurrentShowNotes.add(bean);
            }
        }
    }

    /**
     * Returns the full unfiltered list object, whose positions differ from those in listener
     * callbacks whenever a filter is active.
     */
    public ArrayList<GarsaViaBean> getDatas() {
        return mAllNotes;
    }

    @Override
    public int getCount() {
        return mCurrentShowNotes == null ? 0 : mCurrentShowNotes.size();
    }

    @Override
    public GarsaViaBean getItem(int position) {
        GarsaViaBean exampleNote = null;
        if (mCurrentShowNotes != null && position >= 0
                && position <= mCurrentShowNotes.size() - 1) {
            exampleNote = mCurrentShowNotes.get(position);
        }
        return exampleNote;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever the filter or data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GarsaViaBean note = mCurrentShowNotes.get(position);
        ViewHolder holder;
        // An audio note may reuse a recycled view only if that view carries a RecorderViewHolder
        // and the note does not have the fixed id.
        if ((note.getStyleType() == 201
                || note.getStyleType() == 202)
                && !note.getId().equals("11111111-1111-1111-1111-111111111110") &&
                convertView != null && convertView.getTag() instanceof RecorderViewHolder) {//音频笔记
            holder = (ViewHolder) convertView.getTag();
        } else if ((note.getStyleType() != 201
                && note.getStyleType() != 202) &&
                convertView != null && convertView.getTag() instanceof NormalViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else if (note.getStyleType() != 201
                && note.getStyleType() != 202) {//正常的其他笔记
            holder = new NormalViewHolder();
            convertView = mInflater.inflate(R.layout.note_list_item_gener, parent, false);
            ((NormalViewHolder) holder).titleTextView = (TextView) convertView
                    .findViewById(R.id.tv_note_title);
            ((NormalViewHolder) holder).contentTextView = (SuperTextView) convertView
                    .findViewById(R.id.tv_note_content);
            ((NormalViewHolder) holder).thumbnalImageView = (ImageView) convertView
                    .findViewById(R.id.iv_note_thumbnal);
            holder.frontView = (RelativeLayout) convertView.findViewById(R.id.front_view);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.bgbtn_delete_note);
            holder.topBtn = (ImageView) convertView.findViewById(R.id.bgbtn_share_note);
            holder.starredBtn = (ImageView) convertView.findViewById(R.id.bgbtn_star_note);
            holder.starIv = (ImageView) convertView.findViewById(R.id.star_iv);
            convertView.setTag(holder);
        } else {
            // Audio note with nothing to reuse, or the note with the fixed id, which always gets a
            // freshly inflated row.
            holder = new RecorderViewHolder();
            convertView = mInflater.inflate(R.layout.note_list_item_audio, parent, false);
            ((RecorderViewHolder) holder).recordPlayTv = (ImageButton) convertView
                    .findViewById(R.id.record_play);
            ((RecorderViewHolder) holder).recordInfTvulDefault = (LyricView) convertView
                    .findViewById(R.id.record_info_default);
            ((RecorderViewHolder) holder).recordTimePer = (TextView) convertView
                    .findViewById(R.id.tv_record_time);
            ((RecorderViewHolder) holder).progressBar = (ProgressBar) convertView
                    .findViewById(R.id.play_sb);
            holder.frontView = (RelativeLayout) convertView.findViewById(R.id.front_view);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.bgbtn_delete_note);
            holder.topBtn = (ImageView) convertView.findViewById(R.id.bgbtn_share_note);
            holder.starredBtn = (ImageView) convertView.findViewById(R.id.bgbtn_star_note);
            holder.starIv = (ImageView) convertView.findViewById(R.id.star_iv);
            // The fixed-id row is never tagged, so its view is never matched for reuse by the
            // checks above and its animation stays on that view.
            if (!note.getId().equals("11111111-1111-1111-1111-111111111110")) {
                convertView.setTag(holder);
            }
        }
        // Style 201 rows set their scrolling text through setNoteSummary first, which may also
        // store the audio time read just below.
        if (note.getStyleType() == 201) {
            setNoteSummary(note, holder, 0);
            if (!isOpenTrash) {
                // Only the row at the fragment's shared play position shows the progress bar and
                // live time; the others show the stored audio time or hide the label when there is
                // none.
                if (position != NoteListFragment.playPosition) {
                    ((RecorderViewHolder) holder).progressBar.setVisibility(View.GONE);
                    if (note.getNoteAudioTime() != null) {
                        ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.VISIBLE);
                        ((RecorderViewHolder) holder).recordTimePer.setText(note.getNoteAudioTime());
                    } else {
                        ((RecorderViewHolder) holder)
                                .recordTimePer
                                .setVisibility(View.INVISIBLE);
                    }
                    ((RecorderViewHolder) holder).recordPlayTv
                            .setImageResource(R.drawable.btn_audio_stop);
                } else {
                    ((RecorderViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((RecorderViewHolder) holder).progressBar.setMax(progressMax);
                    ((RecorderViewHolder) holder).progressBar.setProgress(playProgress);
                    ((RecorderViewHolder) holder).recordTimePer.setText(duration);
                    ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.VISIBLE);
                    // While paused the playing row shows the stop drawable, while playing it shows
                    // the play drawable.
                    if (isPuse) {
                        ((RecorderViewHolder) holder).recordPlayTv.
                                setImageResource(R.drawable.btn_audio_stop);
                    } else {
                        ((RecorderViewHolder) holder).recordPlayTv
                                .setImageResource(R.drawable.btn_audio_play);
                    }
                }
                ((RecorderViewHolder) holder)
                        .recordPlayTv
                        .setOnClickListener(new OnNoteItemClickListener(ACTION_PLAY, position));
            } else {
                ((RecorderViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.INVISIBLE);
                ((RecorderViewHolder) holder).recordPlayTv.setImageResource(R.drawable.btn_audio_stop);
                ((RecorderViewHolder) holder).recordPlayTv.setOnClickListener(null);
            }
        } else if (note.getStyleType() == 202) {
            // The fixed-id note shakes its play button and rebuilds its summary from its resources
            // before the summary is shown.
            if (note.getId().equals("11111111-1111-1111-1111-111111111110")) {
                shakePlayButton(((RecorderViewHolder) holder).recordPlayTv);
                setDefaultNoteSummary(note);
            }
            ((RecorderViewHolder) holder).recordInfTvulDefault
                    .setDataText(note.getSummary(), 1);
            // Outside trash mode the play button gets a fresh listener each bind, carrying this
            // row's current position.
            if (!isOpenTrash) {
                // Rows that are not playing stop any scrolling left over from a recycled view.
                if (position != NoteListFragment.playPosition) {
                    ((RecorderViewHolder) holder).progressBar.setVisibility(View.GONE);
                    if (note.getNoteAudioTime() != null) {
                        ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.VISIBLE);
                        ((RecorderViewHolder) holder).recordTimePer.setText(note.getNoteAudioTime());
                    } else {
                        ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.INVISIBLE);
                    }
                    ((RecorderViewHolder) holder).recordPlayTv.setImageResource(R.drawable.btn_audio_stop);
                    ((RecorderViewHolder) holder).recordInfTvulDefault.stopScroll();
                } else {
                    ((RecorderViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((RecorderViewHolder) holder).progressBar.setMax(progressMax);
                    ((RecorderViewHolder) holder).progressBar.setProgress(playProgress);
                    ((RecorderViewHolder) holder).recordTimePer.setText(duration);
                    ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.VISIBLE);
                    ((RecorderViewHolder) holder).recordPlayTv.setImageResource(R.drawable.btn_audio_play);
                    ((RecorderViewHolder) holder).recordInfTvulDefault
                            .setDataText(getNoteResoursBeans(note.getId()));
                    ((RecorderViewHolder) holder).recordInfTvulDefault.startScroll(playerTime / 1000);
                    // Scrolling was started at playerTime / 1000 just above even when paused, and
                    // pauseScroll then halts it, so a paused row keeps its text at the paused
                    // point; 12500 starts it at 12.
                    if (isPuse) {
                        ((RecorderViewHolder) holder).recordPlayTv
                                .setImageResource(R.drawable.btn_audio_stop);
                        ((RecorderViewHolder) holder).recordInfTvulDefault.pauseScroll();
                    } else {
                        ((RecorderViewHolder) holder)
                                .recordPlayTv
                                .setImageResource(R.drawable.btn_audio_play);
                    }
                }
                ((RecorderViewHolder) holder)
                        .recordPlayTv
                        .setOnClickListener(new OnNoteItemClickListener(ACTION_PLAY, position));
            } else {

                ((RecorderViewHolder) holder).progressBar.setVisibility(View.GONE);
                ((RecorderViewHolder) holder).recordTimePer.setVisibility(View.INVISIBLE);
                ((RecorderViewHolder) holder).recordPlayTv.setImageResource(R.drawable.btn_audio_stop);
                ((RecorderViewHolder) holder).recordPlayTv.setOnClickListener(null);
            }
        } else {
            String summary = "";
            if (!TextUtils.isEmpty(note.getSummary())) {
                // Each \n in the summary becomes a space before display.
                summary = note.getSummary().replaceAll("\n", " ").replace("\r\n", " ");
            }
            ((NormalViewHolder) holder).titleTextView.setText(note.getTitle());
            if (note.getStyleType() == 1000) {
                ((NormalViewHolder) holder).contentTextView.setTodoStyle(true);
            } else {
                ((NormalViewHolder) holder).contentTextView.setTodoStyle(false);
            }
            ((NormalViewHolder) holder).contentTextView.setText(summary);
            // An empty thumbnail url shows an icon chosen by style; any other url is handled by
            // showThumb.
            String path = note.getThmurl();
            if (TextUtils.isEmpty(path)) {//该行可能内容为空
                getNoteStyleView(note, (NormalViewHolder) holder);
            } else {//存在缩略图(图片or文件)
                showThumb(note, (NormalViewHolder) holder);
            }
        }
        // A stuck note gets the top background; both branches set one because the view may be
        // recycled.
        if (note.getSticked() > 0) {
            holder.frontView.setBackgroundResource(R.drawable.top_note_click_selector);
        } else {
            holder.frontView.setBackgroundResource(R.drawable.normal_note_click_selector);
        }
        if (note.isStarred()) {
            holder.starIv.setVisibility(View.VISIBLE);
        } else {
            holder.starIv.setVisibility(View.GONE);
        }
        // Buttons are rebound on every call because listeners hold the position and views are
        // recycled.
        setOnclick(note, holder, position);
        return convertView;
    }

    /**
     * Joins the descriptions of resources of type 768, at most three, and saves the result as the
     * note's summary. A newline follows each description unless it belongs to the last resource in
     * the whole list; for resources 768 a, 513, 768 b the summary is a, newline, b.
     */
    private void setDefaultNoteSummary(GarsaViaBean bean) {
        ArrayList<LeResourcesBean> beans = getNoteResoursBeans(bean
                .getId());
        int i = 0;
        int count = 0;
        StringBuilder builder = new StringBuilder();
        for (i = 0; i < beans.size(); i++) {
            LeResourcesBean info = beans.get(i);
            if (info.getType() == 768) {
                if (count > 2) {
                    break;
                }
                String temp = info.getDescription();
                if (beans.size() - 1 != i) {
                    temp += "\n";
                }
                builder.append(temp);
                count++;
            }
        }
        bean.setSummary(builder.toString());
    }

    /**
     * Uses the stored summary when present or for a default note. Otherwise it takes the full time
     * of the first resource of type 521 or 513, or 0 when none is found, formats it as minutes and
     * seconds, builds the default audio text with the formatted create time, and stores the
     * duration with unit on the note for the time label. The built text is not saved as the
     * summary, so this runs on every bind while the summary is empty.
     */
    private void setNoteSummary(GarsaViaBean bean, ViewHolder holder, int type) {
        String kkSummary = bean.getSummary();
        if (!TextUtils.isEmpty(kkSummary) || NoteUtils.isDefaultNote(bean)) {
            ((RecorderViewHolder) holder).recordInfTvulDefault.setDataText(kkSummary, type);
            return;
        }
        double fullTime = 0;
        ArrayList<LeResourcesBean> beans = getNoteResoursBeans(bean.getId());

        for (LeResourcesBean resourcesKK : beans) {
            if (resourcesKK.getType() == 521 ||
                    resourcesKK.getType() == 513) {
                fullTime = resourcesKK.getFullTime();
                break;
            }
        }
        String time = CalendarUtils.formatAudioSaveTime(bean.getCreateTime());
        // The double is formatted as a millisecond count; with the UTC format 65000 gives 01分05秒
        // and 0 gives 00分00秒.
        String timeLength = mSimpleDateFormatTotal.format(fullTime);
        String audioSummary = mContext.getString(R.string.audio_default_body, time, timeLength);
        bean.setNoteAudioTime(CalendarUtils.getDurationWithUnit(fullTime));
        ((RecorderViewHolder) holder).recordInfTvulDefault.setDataText(audioSummary);
    }

    /**
     * Returns the cached list for the note id, loading it from DataManager sorted by start time on
     * the first request for that id.
     */
    public ArrayList<LeResourcesBean> getNoteResoursBeans(String id) {
        ArrayList<LeResourcesBean> beans = resourceBeanCache
                .get(id);
        if (beans == null) {
            beans = DataManager.getInstance(mContext)
                    .getResourcesDataByNoteIdSortByStartTime(id);
            resourceBeanCache.put(id,
                    beans);
        }
        return beans;
    }

    /**
     * Shakes the button only outside trash mode and only while the preference for showing the play
     * hint is on.
     */
    private void shakePlayButton(View mNoteDefaultAudioPlay) {
        if (isOpenTrash)
            return;
        if (ReadPreferences.getInstance(mContext).isShowPlayCase() && mNoteDefaultAudioPlay != null) {
            mNoteDefaultAudioPlay.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));
        }
    }

    /**
     * Called on a play click; if the button has an animation it is cancelled and the preference is
     * turned off, so later binds no longer shake.
     */
    private void stopShakeAnimation(View mNoteDefaultAudioPlay) {
        Animation anim = mNoteDefaultAudioPlay.getAnimation();
        if (anim != null) {
            anim.cancel();
            ReadPreferences.getInstance(LeApp.getInstance()).setShowPlayCase(false);
        }
    }

    /**
     * 显示非录音笔记的缩略图
     */
    private void showThumb(GarsaViaBean note, NormalViewHolder holder) {
        // Urls starting with # are split on commas: #att,code shows an icon for that resource
        // code, and #pic,name loads the thumbnail file of that name under the current user's
        // folder stretched to fit, or the photo icon when the file is missing. Any other url is
        // treated as a file path and loaded center-cropped, or the photo icon is shown when it
        // does not exist.
        holder.thumbnalImageView.setVisibility(View.VISIBLE);
        String path = note.getThmurl();
        if (!TextUtils.isEmpty(path)) {// 缩略图名称
            if (path.startsWith("#")) {
                String[] thumbType = path.split(",");
                if (thumbType[0].equals("#att")) { //附件
                    // The text after the comma must parse as a short, since Short.valueOf throws
                    // on anything else.
                    short resourceType = Short.valueOf(thumbType[1]);
                    getNoteStyleByResourceType(resourceType, holder);
                } else if (thumbType[0].equals("#pic")) {
                    String thumbnalName = thumbType[1];
                    // 获取缩略图
                    String userId = ReadPreferences.getInstance(LeApp.getInstance())
                            .getUserId();
                    String thumbnalPath = NoteUtils.getNoteThumbPathByUserId(userId,
                            thumbnalName);
                    File file = new File(thumbnalPath);
                    if (file.exists()) {// 缩略图存在
                        holder.thumbnalImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage("file://" + thumbnalPath,
                                holder.thumbnalImageView);
                    } else {// 缩略图不存在，显示默认缩略图
                        showPicIcon(holder);
                    }
                }
            } else {
                if (FileUtils.exist(path)) {// 原图存在
                    holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage("file://" + path,
                            holder.thumbnalImageView);
                } else {// 原图不存在，显示默认缩图
                    showPicIcon(holder);
                }
            }
        } else {
            // Reached through getNoteStyleView for styles 400 and 500 with an empty url, so those
            // rows hide the thumbnail.
            holder.thumbnalImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据笔记类型显示相应图标
     */
    private void getNoteStyleView(GarsaViaBean note, NormalViewHolder holder) {
        // Maps a note style to a fixed centered icon named after the file kind; styles 400 and 500
        // go to showThumb, and any unlisted style hides the thumbnail.
        switch (note.getStyleType()) {
            case 100:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_audio_large);
                break;
            case 200:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_audio_large);
                break;
            case 400:
            case 500:
                showThumb(note, holder);
                break;
            case 600:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_docx_large);
                break;
            case 601:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_ppt_large);
                break;
            case 602:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_xls_large);
                break;
            case 603:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_txt_large);
                break;
            case 604:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_pdf_large);
                break;
            case 700:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_rar_large);
                break;
            case 701:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_zip_large);
                break;
            case 702:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_apk_large);
                break;
            case 799:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_other_large);
                break;
            case 1100:
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_video_large);
                break;
            default:
                holder.thumbnalImageView.setVisibility(View.GONE);
                break;
        }
    }

    private void getNoteStyleByResourceType(short resourcetype, NormalViewHolder holder) {
        // The mask keeps bit 7 and above and clears the low seven bits, so codes 512 to 639 match
        // 512 and 1280 to 1407 match 1280; for example 513 and 521 both give 512 and show the
        // audio icon, while 385 gives 384 and falls through to the exact checks below.
        if ((resourcetype & 0xff80) == 512) {
            holder.thumbnalImageView.setVisibility(View.VISIBLE);
            holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.thumbnalImageView.setImageResource(R.drawable.icon_audio_large);
        } else if ((resourcetype & 0xff80) == 1280) {
            holder.thumbnalImageView.setVisibility(View.VISIBLE);
            holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.thumbnalImageView.setImageResource(R.drawable.icon_video_large);
        } else {
            // Remaining codes are matched exactly; a code with no match hides the thumbnail.
            if (resourcetype == 385) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_docx_large);
            } else if (resourcetype == 387) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_ppt_large);
            } else if (resourcetype == 388 || resourcetype == 392) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_xls_large);
            } else if (resourcetype == 389) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_txt_large);
            } else if (resourcetype == 642) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_zip_large);
            } else if (resourcetype == 641) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_rar_large);
            } else if (resourcetype == 643) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_apk_large);
            } else if (resourcetype == 390) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_pdf_large);
            } else if (resourcetype == 128) {
                holder.thumbnalImageView.setVisibility(View.VISIBLE);
                holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnalImageView.setImageResource(R.drawable.icon_other_large);
            } else {
                holder.thumbnalImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示图片笔记缺省图片
     */
    public void showPicIcon(NormalViewHolder holder) {
        holder.thumbnalImageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.thumbnalImageView.setImageResource(R.drawable.icon_photo_large);
    }

    /**
     * Outside trash mode, default notes get disabled top and star buttons, and the icons show
     * whether the note is stuck or starred. In trash mode both are re-enabled, the top button is
     * hidden and unbound, and the star button becomes a restore button. Delete is bound in both
     * modes.
     */
    public void setOnclick(GarsaViaBean note, ViewHolder viewHolder, int pos) {
        if (!isOpenTrash) {
            if (NoteUtils.isDefaultNote(note)) {
                viewHolder.topBtn.setEnabled(false);
                viewHolder.starredBtn.setEnabled(false);
            } else {
                viewHolder.topBtn.setEnabled(true);
                viewHolder.starredBtn.setEnabled(true);
            }
            viewHolder.topBtn.setOnClickListener(new OnNoteItemClickListener(ACTION_TOP, pos));
            if (note.getSticked() > 0) {
                viewHolder.topBtn.setImageResource(R.drawable.notlist_backview_btn_cancel_top);
            } else {
                viewHolder.topBtn.setImageResource(R.drawable.notlist_backview_btn_top);
            }
            if (note.isStarred()) {
                viewHolder.starredBtn.setImageResource(R.drawable.notlist_backview_btn_ok_star);
            } else {
                viewHolder.starredBtn.setImageResource(R.drawable.notlist_backview_btn_correct);
            }
            viewHolder.starredBtn.setOnClickListener(new OnNoteItemClickListener(ACTION_STAR, pos));
        } else {
            viewHolder.topBtn.setEnabled(true);
            viewHolder.starredBtn.setEnabled(true);
            viewHolder.topBtn.setVisibility(View.GONE);
            viewHolder.topBtn.setOnClickListener(null);
            viewHolder.starredBtn.setImageResource(R.drawable.notlist_recyle_cancel_btn);
            viewHolder.starredBtn.setOnClickListener(new OnNoteItemClickListener(ACTION_CANCEL_DELETE, pos));
        }
        viewHolder.deleteBtn.setOnClickListener(new OnNoteItemClickListener(ACTION_DELETE, pos));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (getItem(position).getSticked() > 0) {
            return new View(mContext);
        }
        DiaryHeaderViewHolder holder;
        // A recycled header is reused only when it carries a DiaryHeaderViewHolder.
        if (convertView != null && convertView.getTag() instanceof DiaryHeaderViewHolder) {
            holder = (DiaryHeaderViewHolder) convertView.getTag();
        } else {
            holder = new DiaryHeaderViewHolder();
            convertView = mInflater.inflate(R.layout.note_list_header_simple, parent, false);
            holder.ymTextView = (TextView) convertView.findViewById(R.id.tv_year_month);
            convertView.setTag(holder);
        }
        // The header text follows the list sort setting. The header id from getHeaderTime uses
        // the same time.
        long headerTime = getMonthTitle(position);
        holder.ymTextView.setText(CalendarUtils.getTitleTime(mContext, headerTime));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getHeaderTime(position);
    }

    /**
     * Returns 0 for stuck notes. For the rest it returns the start of the note's sort-time day in the
     * default time zone. Formatting to "yyyyMMddEEEE" and parsing back drops the time of day, so
     * notes on the same day share an id. If parsing fails, the raw sort time is kept.
     */
    private long getHeaderTime(int position) {
        long time;
        GarsaViaBean bean = mCurrentShowNotes.get(position);
        if (bean.getSticked() > 0) {
            time = 0;
        } else {
            time = getMonthTitle(position);
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(time);
            try {
                time = headerDateFormat.parse(headerDateFormat.format(cd.getTime())).getTime();
            } catch (ParseException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
        return time;
    }

    /**
     * Returns the time field chosen by the list sort setting: 0 update time, 1 last view time, 2
     * create time, and any other value update time.
     */
    private long getMonthTitle(int position) {
        GarsaViaBean bean = getItem(position);
        long useTime = 0;
        if (LeApp.getInstance().getLeConfig().getListSort() == 0) {
            useTime = bean.getUpdateTime();
        } else if (LeApp.getInstance().getLeConfig().getListSort() == 1) {
            useTime = bean.getLastViewTime();
        } else if (LeApp.getInstance().getLeConfig().getListSort() == 2) {
            useTime = bean.getCreateTime();
        } else {
            useTime = bean.getUpdateTime();
        }
        return useTime;
    }

    /**
     * Holds the action code and row position fixed when the row was bound and forwards clicks to
     * the listener.
     */
    private class OnNoteItemClickListener implements View.OnClickListener {
        private int action;
        private int position;

        public OnNoteItemClickListener(int action, int pos) {
            this.action = action;
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            switch (action) {
                // A play click stops the button's shake. On a different row it clears the pause
                // flag and starts play; on the playing row it toggles between pause and resume.
                // With no listener the pause flag is left unchanged.
                case ACTION_PLAY:
                    stopShakeAnimation(v);
                    if (position != NoteListFragment.playPosition) {
                        if (onItemPlayListener != null) {
                            isPuse = false;
                            onItemPlayListener.onItemPlay(position);
                        }
                    } else {
                        if (onItemPlayListener != null) {
                            if (isPuse) {
                                isPuse = false;
                                onItemPlayListener.onItemPlay(position);
                            } else {
                                isPuse = true;
                                onItemPlayListener.onItemPause(position);
                            }
                        }
                    }
                    break;
                // The remaining actions forward the stored position to the matching callback; a
                // star click calls onItemCorrent.
                case ACTION_DELETE:
                    if (onItemPlayListener != null) {
                        onItemPlayListener.onItemDelete(position);
                    }
                    break;
                case ACTION_TOP:
                    if (onItemPlayListener != null) {
                        onItemPlayListener.onItemTop(position);
                    }
                    break;
                case ACTION_STAR:
                    if (onItemPlayListener != null) {
                        onItemPlayListener.onItemCorrent(position);
                    }
                    break;
                case ACTION_CANCEL_DELETE:
                    if (onItemPlayListener != null) {
                        onItemPlayListener.onItemCancelDelete(position);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
