/*
 * Shows a list of notes that one loader fetches, chosen by the "action" and filter arguments, with
 * swipe-revealed row actions, pull-to-sync, search, inline playback of note audio and, in the
 * all-notes view, a hold-to-record control that saves a recording or a recognizer result as a new
 * note. Every reload goes through loadNotes, which restarts or initialises the loader, and
 * onLoadFinished either creates the adapter or swaps its data. Playback state is shared by
 * mPlayer, mPlayerState, playPosition and onPlayPosition, and UiHandler advances the progress
 * display every 50 ms. Row actions run in AsyncTasks that write to the data layer, wait while a
 * swipe animation runs (isAnimation), then reload. loadNotesAfterAnimator waits the same way on a
 * plain thread before it posts to the handler.
 */
package com.lenovo.peltelio.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.superlistview.list.BaseSwipeListViewListener;
import com.lenovo.superlistview.list.StickyListHeadersListView;
import com.lenovo.superlistview.list.SwipeListView;
import com.lenovo.superlistview.pullrefresh.ActionBarPullToRefresh;
import com.lenovo.superlistview.pullrefresh.PullToRefreshLayout;
import com.lenovo.superlistview.pullrefresh.listeners.OnRefreshListener;
import com.lenovo.superlistview.pullrefresh.viewdelegates.StickyHeadListViewDelegate;
import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.LenovoActivity;
import com.lenovo.peltelio.activity.MainActivity;
import com.lenovo.peltelio.activity.NewOrEditNoteActivity;
import com.lenovo.peltelio.activity.NoteBrowseActivity;
import com.lenovo.peltelio.adapter.ActionSpinnerAdapter;
import com.lenovo.peltelio.adapter.NotesListAdapter;
import com.lenovo.peltelio.content.GarsaViaLoader;
import com.lenovo.peltelio.controller.RecordController;
import com.lenovo.peltelio.controls.ConfirmDialog;
import com.lenovo.peltelio.controls.CustomProgressDialog;
import com.lenovo.peltelio.controls.LongPressDialog;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.guard.GuardPreferenceUtils;
import com.lenovo.peltelio.media.LeRecordException;
import com.lenovo.peltelio.media.SpeexPlayer;
import com.lenovo.peltelio.model.LeCategoryBean;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.model.LeTagBean;
import com.lenovo.peltelio.statistics.AppMonitor;
import com.lenovo.peltelio.sync.LeSynchronize;
import com.lenovo.peltelio.utils.ActivityConstants;
import com.lenovo.peltelio.utils.ActivityUtils;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.Constants;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.HtmlUtils;
import com.lenovo.peltelio.utils.NoteHandler;
import com.lenovo.peltelio.utils.NoteUtils;
import com.lenovo.peltelio.utils.ReadPreferences;
import com.lenovo.peltelio.utils.RecognizerUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.lenovo.peltelio.utils.UserLoginManager;
import com.lenovo.peltelio.utils.Utils;
import com.lenovo.peltelio.widgets.BottomLayout;
import com.lenovo.peltelio.widgets.HomeWatcher;
import com.lenovo.peltelio.widgets.LyricView;
import com.lenovo.peltelio.widgets.RecordView;
import com.lenovo.peltelio.widgets.SuperStickyHeaderListView;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class NoteListFragment extends LenovoFragment implements
        LoaderManager.LoaderCallbacks<ArrayList<GarsaViaBean>>, NoteHandler.NoteHandlerListener,
        NotesListAdapter.OnItemPlayListener, SpeexPlayer.OnSpeexPlayerChangeListener,
        RecordView.RecordViewListener, ActionBar.OnNavigationListener,
        RecordController.LeRecorderControllerObserver, SearchView.OnQueryTextListener,
        MenuItem.OnActionExpandListener, OnRefreshListener, BottomLayout.BottomLayoutListener{

    /**
     * Single loader id. loadNotes uses it to choose between restart and init, and onDestroy uses
     * it to destroy the loader.
     */
    private static final byte NOTES_LIST_LOADER_ID = 101;
	/**
	 * Message codes for UiHandler: 1 advances the playback progress, 2 reloads the notes, 3
	 * switches the adapter type to msg.arg1.
	 */
	private static final int MESSAGE_UPDATE_CURRENT_DURATION = 1;
	private static final int MESSAGE_LOAD_NOTES = 2;
	private static final int MESSAGE_CHANGE_TYPE = 3;
    /**
     * Passed to both the RecordController constructor and setOwner wherever this fragment creates
     * a controller.
     */
    private static final byte RECORD_STATUS = 5;
    private static final int REFRESH = 50;

    private SuperStickyHeaderListView noteListListView = null;

    /**
     * Sort order for the loader: pinned notes first by their sticked value, descending, then by
     * update time. onItemTop stores the current time in sticked, so the most recently pinned note
     * comes first.
     */
    private String mOrder = "sticked desc, updateTime desc";

    private NotesListAdapter mListAdapter = null;
    private CustomProgressDialog saveingDialog = null;
	private BottomLayout bottomBar = null;

    /**
     * Both come from the fragment arguments. The type of mFilter depends on action: LeCategoryBean
     * for a category view, LeTagBean for a tag view, and the query String while a keyword search
     * runs.
     */
    private Constants.ViewNoteListAction action = null;
    private Object mFilter = null;
    /**
     * Set by checkRecordState and cleared on use by onSaveFinish or by the cancel button of the
     * save dialog; when true, the host activity finishes.
     */
    private boolean finishAfterSaveRecord = false;

    private SwipeListView swipeListView;

    /**
     * Position of the row whose swipe is open or opening, or -1 for none. onStartOpen closes the
     * previous row, so at most one row stays open.
     */
    private int changePosition = -1;
    private RecordController recordController = null;
    private ActionSpinnerAdapter mActionSpinnerAdapter = null;
    private RecordView mRecordView = null;
    private View footerView;
    /**
     * Filter saved when the search item is tapped. It is restored when the query is cleared or the
     * search item collapses.
     */
    private Object mPreFilter = null;
    /**
     * Spinner index last applied. onNavigationItemSelected ignores a selection equal to it.
     */
    private int currentNavigationItem = 0;
    private PullToRefreshLayout pullToRefreshLayout = null;
    /**
     * True for the category with id "-1", which setActionBar titles as trash. It narrows the swipe
     * offset, blocks opening notes and makes delete permanent.
     */
    private boolean isOpenTrash = false;
    private UserLoginManager mUserLoginManager = null;
    /**
     * Formats a length in milliseconds as minutes and seconds. onCreate sets its zone to UTC so no
     * offset is added; 75000 ms formats as 01分15秒.
     */
    private SimpleDateFormat mSimpleDateFormatTotal = new SimpleDateFormat("mm分ss秒",Locale.getDefault());
    private ConfirmDialog mConfirmDialog;
    /**
     * True between the swipe list's animation start and end callbacks. It is read from background
     * threads, which sleep while it is set before they reload.
     */
    private boolean isAnimation = false;
	/**
	 * Adapter position of the item that is playing or paused, or -1. Being static, it is shared by
	 * every instance of this fragment.
	 */
	public static int playPosition = -1;//判断当前播放第几项
	/**
	 * Created in onCreate; pause and stop use it, so neither may run before then.
	 */
	private UiHandler handler = null;
	private HomeWatcher mHomeWatcher;
	private LongPressDialog mlongpressdialog;
	
	 /**
	  * When a thumbnail download finishes, stops playback and reloads. If a swiped row was open,
	  * closing it starts an animation, so the reload is deferred until the animation ends.
	  */
	 private BroadcastReceiver mThumbnailReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            stopAudioScroll();
	            stop();
	            if (swipeListView != null && swipeListView.closeOpenedItems()) {
	            	loadNotesAfterAnimator(MESSAGE_LOAD_NOTES, 0);
	            }else{
	            	loadNotes();
	            }
	        }
	    };

    /**
     * Reads action and filter from the arguments, which must be present, starts the home-key
     * watcher and creates the UI handler. A long press on home closes the long-press dialog if it
     * is showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSimpleDateFormatTotal.setTimeZone(TimeZone.getTimeZone("UTC"));
        Bundle args = getArguments();
        action = (Constants.ViewNoteListAction) args
                .getSerializable("action");
        mFilter = args.getParcelable("note_filter");

        // Started here and stopped in onDestroy.
        mHomeWatcher = new HomeWatcher(getActivity());
        // set the HomeKey Listener
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
            }
           
            @Override
            public void onHomeLongPressed() {
                 if(mlongpressdialog!=null&&mlongpressdialog.isShowing()){
                     mlongpressdialog.dismiss();
                 }
            }
        });

        mHomeWatcher.startWatch();
        handler = new UiHandler(this);
    }

    /**
     * setActionBar sets titles and navigation on the host activity, so it runs once the activity
     * exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBar();
    }

    /**
     * Registers the thumbnail receiver with the local broadcast manager. onDetach unregisters it,
     * so it receives only while the fragment is attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lenovo.peltelio.action.FINISH_DOWNLOAD_THUMBNAIL");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mThumbnailReceiver,
                filter);
    }

    /**
     * Resets the spinner selection to its first item before the receiver is removed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mActionSpinnerAdapter != null) {
            mActionSpinnerAdapter.setCurrentItem(0);
            mActionSpinnerAdapter.notifyDataSetChanged();
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mThumbnailReceiver);
    }

    /**
     * Stops playback, resets the playing row and closes any swiped row so nothing keeps running
     * while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAudioScroll();
        stop();
        swipeListView.closeOpenedItems();
    }
    
    /**
     * Restores the playing row's look using the current visible range. Callers run it before
     * stop(), because stop() sets playPosition to -1, after which stopAudio would find no row to
     * reset.
     */
    private void stopAudioScroll(){
		int firstVisible = noteListListView.getFirstVisiblePosition();
		int lastVisible = noteListListView.getLastVisiblePosition();
		stopAudio(firstVisible, lastVisible);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mlongpressdialog != null && mlongpressdialog.isShowing())
            mlongpressdialog.dismiss();
    }

    /**
     * Reloads the notes on resume, except when focus sits in the search field's auto-complete text
     * in the all-notes view. Then it only clears that focus, and the search view's focus listener
     * collapses the item.
     */
    @Override
    public void onResume() {
        super.onResume();
        View view = getActivity().getCurrentFocus();
        String className = null;
        if (view != null) {
            className = view.getClass().getName();
        }
        // No focused view gives a null class name, which reloads like any other focus.
        if (className == null) {
            loadNotes();
        } else if (className.endsWith("SearchAutoComplete")
                && Constants.ViewNoteListAction.VIEW_ALL_NOTES == action) {
            view.clearFocus();
        } else {
            loadNotes();
        }
    }

    /**
     * Builds the list screen. Pull-to-refresh, swipe offsets, the footer, the bottom bar and the
     * record view all depend on the action and on the signed-in account.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(
                R.layout.fragment_note_list, container, false);
        // init pull to refresh
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.swipe_container);
        LOGIN_STATUS loginStatus = LenovoIDApi.getStatus(getActivity());
		String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        // Pull-to-sync stays off unless this is the all-notes view and the account status is
        // online with a non-empty id that differs from the default id.
        if(Constants.ViewNoteListAction.VIEW_ALL_NOTES != action || loginStatus == LOGIN_STATUS.OFFLINE || TextUtils.isEmpty(accountId) || accountId.equals(new String(Constants.DEFAULT_ACCOUNT_ID))){
        	pullToRefreshLayout.setEnabled(false);
        }
    	
        // The delegate lets the pull library detect when the sticky-header list is scrolled to its
        // top.
        ActionBarPullToRefresh.from(getActivity())
                // Mark All Children as pullable
                .useViewDelegate(StickyListHeadersListView.class, new StickyHeadListViewDelegate())
                .allChildrenArePullable().listener(this).setup(pullToRefreshLayout);
        // init list view
        noteListListView = (SuperStickyHeaderListView) rootView.findViewById(R.id.ListView_notelist);
        noteListListView.setAreHeadersSticky(false);
        noteListListView.setVerticalScrollBarEnabled(false);
        noteListListView.setDivider(null);
        View emptyView = (View) rootView.findViewById(android.R.id.empty);
        noteListListView.setEmptyView(emptyView);
        // Swipe handling lives on the inner list wrapped by the sticky-header view, so the
        // listener and mode are set there.
        swipeListView = (SwipeListView) noteListListView.getWrappedList();
        bindSwipeListListener();
        swipeListView.setSwipeMode(3);
        swipeListView.setSwipeActionLeft(0);

        // Trash rows slide so that 160 dp of the back view shows, other rows 220 dp. On a 1080 px
        // wide screen where 160 dp converts to 480 px, the offset is 1080 - 480 = 600.
        if (Constants.ViewNoteListAction.VIEW_NOTES_BY_CATEGORY == action && mFilter != null
                && ((LeCategoryBean) mFilter).getId().equals("-1")) {
            isOpenTrash = true;
            swipeListView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels
                    - DisplayUtils.dip2px(160.0F, getActivity()));
        } else {
            swipeListView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels
                    - DisplayUtils.dip2px(220.0F, getActivity()));
        }

        // Only the all-notes view adds the 80 dp non-selectable footer, the bottom bar and the
        // record view.
        if (Constants.ViewNoteListAction.VIEW_ALL_NOTES == action) {
        	footerView = new View(getActivity());
            AbsListView.LayoutParams footerLP = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dip2px(80.0F, this.getActivity()));
            footerView.setLayoutParams(footerLP);
            noteListListView.getWrappedList().addFooterView(footerView, null, false);
            
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The bar needs an id so the record view can be placed above it with
			// RelativeLayout.ABOVE.
			bottomBar = new BottomLayout(getActivity(),null);
			bottomBar.setId(R.id.bb_note_list);	
			bottomBar.setButtonLayoutListener(this);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			rootView.addView(bottomBar, lp);
			
			String accountID = LeApp.getInstance().getLeConfig().getAccountId();
			// Shown only when there is no account id or it equals the default id;
			// refreshBottomView repeats this check on login changes.
			if ((TextUtils.isEmpty(accountID) || new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountID))) {
				bottomBar.setVisibility(View.VISIBLE);
			}else{
				bottomBar.setVisibility(View.GONE);
			}
			
			// Fills the space above the bottom bar and reports touch, hold and release through
			// RecordViewListener.
			mRecordView = new RecordView(getActivity());
			mRecordView.setRecordViewListener(this);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.ABOVE, R.id.bb_note_list);
			rootView.addView(mRecordView, lp2);
        }
        
        // Applies the sign-in dependent visibility. Outside the all-notes view bottomBar is null
        // and this does nothing.
        refreshBottomView();
        return rootView;
    }

    /**
     * Tracks which row is open and whether an animation is running, and opens a note when a row's
     * front is tapped.
     */
    private void bindSwipeListListener() {
        swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
            	if (changePosition == position) {
                    changePosition = -1;
                }
            }

            @Override
            public void onListChanged() {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {

                // Closes the row that was open before another starts opening, then records the new
                // one.
                if (changePosition != -1) {
                    swipeListView.closeOpenedItems(changePosition);
                }
                if (changePosition != position) {
                    changePosition = position;
                }
            }

            @Override
            public void onStartClose(int position, boolean right) {
            }

            // Ignores the tap when the database is not accessible, in the trash view, or when a
            // row was open, since that tap only closes the row. Otherwise it opens the editor for
            // style type 1000 and the browser for any other note.
            @Override
            public void onClickFrontView(View v, int position, boolean swipeOpened) {
                if (!((LenovoActivity) getActivity()).canAccessDataBase()) {
                    return;
                }
                if (isOpenTrash) {
                    return;
                }
                if (swipeListView.closeOpenedItems()) {
                    return;
                }
                stopAudioScroll();
                GarsaViaBean garsaViaBean = mListAdapter.getItem(position);

                Intent intent = null;
                if(garsaViaBean != null){
                    if(garsaViaBean.getStyleType() == 1000){
                        intent = new Intent(getActivity(), NewOrEditNoteActivity.class);
                        intent.setAction("com.lenovo.peltelio.action.EDIT_NOTE");
                    }else{
                        intent = new Intent(getActivity(), NoteBrowseActivity.class);
                    }
                }else{
                    intent = new Intent(getActivity(), NoteBrowseActivity.class);
                }
                // The bean is passed as an extra even when the adapter returned null for it.
                intent.putExtra("note_bean", garsaViaBean);
                ActivityUtils.startActivityWithScaleUpAnimation(v, getActivity(), intent);
            }

            @Override
            public void onClickBackView(int position) {

            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public void onLongClickFrontView(int position) {

            }

            // isAnimation lets background tasks and deferred reloads wait for the swipe animation
            // to finish.
            @Override
            public void onAnimationStart() {
                isAnimation = true;
                super.onAnimationStart();
            }

            @Override
            public void onAnimationEnd() {
                isAnimation = false;
                super.onAnimationEnd();
            }

        });
    }

    /**
     * The all-notes view gets the search item (id 0); the trash view gets an always-shown
     * empty-trash item (id 1). onOptionsItemSelected branches on these ids.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (Constants.ViewNoteListAction.VIEW_ALL_NOTES == action) {
            setupSearchView(menu);
        } else if (Constants.ViewNoteListAction.VIEW_NOTES_BY_CATEGORY == action && mFilter != null
                && "-1".equals(((LeCategoryBean) mFilter)
                        .getId())) {
            MenuItem item = menu.add(Menu.NONE, 1, 1,
                    R.string.empty_wastebasket);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

	/**
	 * Adds the search item and restyles the platform SearchView. Its internal views are found by
	 * id names resolved through getIdentifier; the plate and close icon get app drawables, and the
	 * search button and magnifier are hidden.
	 */
	private void setupSearchView(Menu menu) {
		final MenuItem item = menu.add(Menu.NONE, 0, 1,
                getString(R.string.search));
        item.setIcon(R.drawable.actionbar_search);
        item.setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		SearchView sv = new SearchView(getActivity());
		int plateId = sv.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
		View plateView = sv.findViewById(plateId);
		plateView.setBackgroundResource(R.drawable.edit_drawable);
		int searchCloseButtonId = sv.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView closeButton = (ImageView) sv.findViewById(searchCloseButtonId);
		closeButton.setImageResource(R.drawable.actionbar_search_close_icon);
		int searchButtonId = sv.getContext().getResources().getIdentifier("android:id/search_button", null, null);
		View searchButton = sv.findViewById(searchButtonId);
		searchButton.setVisibility(View.GONE);
		int magId = sv.getContext().getResources().getIdentifier( "android:id/search_mag_icon", null, null );
		View magView = sv.findViewById(magId);
		magView.setVisibility(View.GONE);
        // Expand and collapse drive onMenuItemActionExpand and onMenuItemActionCollapse, which
        // hide and restore the bottom controls and switch the loaded notes.
        item.setOnActionExpandListener(this);
        sv.setOnQueryTextListener(this);
        // collapse the search item once the query field loses focus
        sv.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    item.collapseActionView();
                }
            }
        });
        item.setActionView(sv);
}

    /**
     * Item 0 saves the current filter before a search replaces it and returns true. Item 1 asks
     * for confirmation only when the list has notes. Anything other than 0 goes on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == 0) {
            mPreFilter = mFilter;
            AppMonitor.trackEvent("SEARCH", "SearchTap", null);
        } else {
            if (item.getItemId() == 1 && mListAdapter != null && mListAdapter.getCount() > 0) {
                showDelTrashTaskConfirmDialog();
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Enables the options menu and sets the title from the action: "trash" for category "-1",
     * otherwise the category or tag name, or the starred title. The all-notes view shows a
     * list-navigation spinner instead of a title.
     */
    private void setActionBar() {
        setHasOptionsMenu(true);
        if (Constants.ViewNoteListAction.VIEW_NOTES_BY_CATEGORY == action) {
            LeCategoryBean leCategoryBean = (LeCategoryBean) mFilter;
            if ("-1".equals(leCategoryBean.getId())) {
                getActivity().setTitle(R.string.trash);
            } else {
                getActivity().setTitle(leCategoryBean.getName());
            }
        } else if (Constants.ViewNoteListAction.VIEW_NOTES_BY_TAG == action) {
            LeTagBean leTagBean = (LeTagBean) mFilter;
            getActivity().setTitle(leTagBean.getName());
        } else if (Constants.ViewNoteListAction.VIEW_STARRED_NOTES == action) {
            getActivity().setTitle(R.string.star_note);
        } else {
            getActivity().getActionBar().setDisplayShowTitleEnabled(false);
            mActionSpinnerAdapter = new ActionSpinnerAdapter(getActivity(),
                    getResources().getStringArray(R.array.list_note_type));
            mActionSpinnerAdapter.setCurrentItem(0);
            getActivity().getActionBar().setListNavigationCallbacks(mActionSpinnerAdapter, this);
        }
    }
    /**
     * Returns whether recording was active. With requestConfirm it shows the save dialog;
     * otherwise it stops with true and releases at once through a newly built controller.
     * finishActivity is kept so the dialog or onSaveFinish can close the activity.
     */
    public boolean checkRecordState(final boolean finishActivity,
            boolean requestConfirm) {
        boolean isRecordNote = false;
        if (RecordController.isRecording()) {
            isRecordNote = true;
            finishAfterSaveRecord = finishActivity;
            if (requestConfirm) {
                showSaveRecordConfirmDialog();
            } else {
                RecordController recordController;
                try {
                    recordController = new RecordController(RECORD_STATUS);
                    recordController.stop(true);
                    recordController.release();
                } catch (LeRecordException e) {
                    e.printStackTrace();
                }
            }
        }
        return isRecordNote;
    }
    /**
     * OK stops the recorder with true; cancel stops it with false and finishes the activity if
     * checkRecordState asked for it. Each button builds its own RecordController rather than using
     * the field.
     */
    private void showSaveRecordConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getActivity().getString(R.string.record_confirm_title),
                getActivity().getString(R.string.record_confirm_message));
        dialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
                RecordController recordController;
                try {
                    recordController = new RecordController(RECORD_STATUS);
                    recordController.stop(true);
                    recordController.release();
                    dialog.dismiss();
                } catch (LeRecordException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                RecordController recordController;
                try {
                    recordController = new RecordController(RECORD_STATUS);
                    recordController.stop(false);
                    recordController.release();
                    dialog.dismiss();
                    if (finishAfterSaveRecord) {
                        finishAfterSaveRecord = false;
                        getActivity().finish();
                    }
                } catch (LeRecordException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs in the background; DelGarsaViaBeanTask shows its progress dialog and reloads
     * afterwards.
     */
    private void deleteNote(final GarsaViaBean garsavia) {
        AsyncTaskCompat.execute(new DelGarsaViaBeanTask(garsavia));
    }
    
    /**
     * Kept in a field so that RestoreOrDelTrashTask, operation 1, can close this dialog when the
     * permanent delete has finished.
     */
    private void deleteTrashNote(final GarsaViaBean garsavia){
    	 mConfirmDialog = new ConfirmDialog(
                getActivity(), getString(R.string.reminder),
                getString(R.string.del_trash_note));
        mConfirmDialog.show();
        mConfirmDialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {

            @Override
            public void onOkClick() {
            	 AsyncTaskCompat.execute(new RestoreOrDelTrashTask(garsavia, 1));
            }
        });
    }

    /**
     * When note sync finishes, playback stops and the list reloads, deferred if a row was
     * animating closed. When all syncing finishes, the pull-to-refresh spinner stops.
     */
    @Override
    public void onFinishSync(String action, boolean result) {
        super.onFinishSync(action, result);
        if (new String("com.lenovo.peltelio.action.sync.note.finish")
                .equals(action)) {
        	stopAudioScroll();
            stop();
            if (swipeListView != null && swipeListView.closeOpenedItems()) {
                loadNotesAfterAnimator(MESSAGE_LOAD_NOTES, 0);
            }else{
            loadNotes();
            }
        } else if (new String(ActivityConstants.ACTION.ACTION_All_SYNC_FINISH)
                .equals(action)) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A login changes which bottom controls apply, so the view is refreshed and the list reloaded.
     */
    @Override
    public void onUserLogin() {
    	refreshBottomView();
        loadNotes();
    }

    /**
     * Same as login: reapply the sign-in dependent visibility and reload.
     */
    @Override
    public void onUserLogOut() {
    	refreshBottomView();
        loadNotes();
    }

    /**
     * Destroys the loader, stops the home watcher, playback and any recording.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(NOTES_LIST_LOADER_ID);
        mHomeWatcher.stopWatch();
        stopAudioScroll();
        stop();
        stopRecordController();
    }
    
    /**
     * Stops the record view and, if a controller exists, stops it with false and releases it.
     */
    private void stopRecordController(){
    	if (mRecordView != null) {
    		mRecordView.stopRecord();
		}
    	if (recordController != null) {
    		recordController.stop(false);
    		recordController.release();
		}
    }

    /**
     * Builds the loader from the current action, mFilter and mOrder. Because loadNotes restarts an
     * existing loader, changing action or filter and then calling loadNotes reloads with the new
     * criteria.
     */
    @Override
	public Loader<ArrayList<GarsaViaBean>> onCreateLoader(int id, Bundle args) {
    	GarsaViaLoader loader = new GarsaViaLoader(getActivity(),action, mFilter, null, null, null, mOrder, 0, 0);
    	return loader;
    }

    /**
     * The first result creates the adapter (type 0, update-time order, trash flag) and attaches
     * it; later results only swap the data. A sync still running keeps the refresh spinner on, and
     * any saving dialog is closed here, which ends the save flows that reload after saving.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<GarsaViaBean>> loader,
            ArrayList<GarsaViaBean> data) {
        if (mListAdapter == null) {
        	noteListListView.setAdapterViewLoadCallbak(mCallbak);
            mListAdapter = new NotesListAdapter(getActivity(), data, isOpenTrash,
            		Constants.NoteListOrder.ORDER_BY_UPDATE_TIME, this);
            mListAdapter.changeType(0);
            noteListListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.changeDatas(data);
        }
        if(LeApp.getInstance().isSyncing()){
        	if(pullToRefreshLayout!=null) {
                pullToRefreshLayout.setRefreshing(true);
            }
        }
        dismissSaveDialog();
    }

    /**
     * Clears the adapter's data when the loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<GarsaViaBean>> arg0) {
        mListAdapter.changeDatas(null);
    }

    /**
     * Does nothing when detached or finishing. A loader that exists is restarted so it picks up a
     * new action or filter; otherwise it is created.
     */
    private void loadNotes(){
    	if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
			return;
		}
    	Loader<ArrayList<GarsaViaBean>> loader=getLoaderManager().getLoader(NOTES_LIST_LOADER_ID);
    	if(loader!=null){
		   getLoaderManager().restartLoader(NOTES_LIST_LOADER_ID, null, NoteListFragment.this);
		 }else{
		   getLoaderManager().initLoader(NOTES_LIST_LOADER_ID, null, NoteListFragment.this);
		 }
    }

    
    
    /**
     * True only in the all-notes view when the account id is empty or equals the default id.
     */
    public boolean isNeedLogin() {
        String accountId = LeApp.getInstance().getLeConfig().getAccountId();
        if ((TextUtils.isEmpty(accountId) || new String(Constants.DEFAULT_ACCOUNT_ID)
                .equals(accountId))
                && Constants.ViewNoteListAction.VIEW_ALL_NOTES == action) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * OK runs operation 2 (empty the trash) with no bean; cancel only closes the dialog.
     */
    private void showDelTrashTaskConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                getActivity().getString(R.string.empty_wastebasket),
                getActivity().getString(R.string.empty_wastebasket_confirm_message));
        dialog.setOnOkClickListener(new ConfirmDialog.OnOkClickListener() {
            @Override
            public void onOkClick() {
            	 AsyncTaskCompat.execute(new RestoreOrDelTrashTask(null, 2));
            }
        });
        dialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onSaveStart() {
    }

    /**
     * Called by NoteHandler after a save. Finishes the activity if a save-then-finish was
     * requested. Otherwise it moves the pull-sync preference from 99 to 100, broadcasts a widget
     * list update and reloads.
     */
    @Override
    public void onSaveFinish() {
		if (finishAfterSaveRecord) {
            finishAfterSaveRecord = false;
            getActivity().finish();
        } else {
        	if(ReadPreferences.getInstance(getActivity()).getIntPullSyncActivity() == 99) {
        		ReadPreferences.getInstance(getActivity()).setPullSyncActivity(100);
        	}
            getActivity().sendBroadcast(
                    new Intent(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
            loadNotes();
        }
    }

	/**
	 * All-notes view only. Signed in: record view shown, bottom bar hidden, pull-to-sync on.
	 * Signed out: bottom bar shown, pull-to-sync off.
	 */
	private void refreshBottomView() {
		if (Constants.ViewNoteListAction.VIEW_ALL_NOTES == action
				&& bottomBar != null) {
			String accountID = LeApp.getInstance().getLeConfig().getAccountId();
			if (!TextUtils.isEmpty(accountID) && !new String(
					Constants.DEFAULT_ACCOUNT_ID).equals(accountID)) {
				mRecordView.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				pullToRefreshLayout.setEnabled(true);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
				pullToRefreshLayout.setEnabled(false);
			}
		}
	}
    
    /**
     * An existing dialog only gets the new message. A new one is built non-cancelable, and only
     * while attached. It is shown only if not already showing and the fragment is still attached.
     */
    private void showOrUpdateSavingDialog(String message) {
        if (saveingDialog != null) {
            saveingDialog.setMessage(message);
        } else {
        	if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
    			return;
    		}
            saveingDialog = new CustomProgressDialog(getActivity(), message);
            saveingDialog.setCancelable(false);
        }
        if (getActivity() != null && !saveingDialog.isShowing() && !getActivity().isFinishing() && isAdded()) {
            saveingDialog.show();
        }
    }

    /**
     * The field is always cleared, even when the dialog could not be dismissed, so the next call
     * builds a fresh dialog.
     */
    private void dismissSaveDialog() {
        if ( getActivity() != null && saveingDialog != null && !getActivity().isFinishing() && isAdded() ) {
            saveingDialog.dismiss();
        }
        saveingDialog = null;
    }

	/**
	 * Refuses while recording. Tapping a different row stops the current one, which sets
	 * playPosition to -1, so the path task runs for the new row. Example: playing row 3, tap row 5
	 * gives stop, then a task for 5; tap row 3 again while paused gives no stop, and play()
	 * resumes.
	 */
	@Override
	public void onItemPlay(int position) {
    	boolean isRecording = LeApp.getInstance().isRecording();
        if (isRecording) {
            UIPrompt.showToast(getActivity(), getResources().getString(R.string.record_can_not_play));
            return;
        }
        int firstVisible = noteListListView.getFirstVisiblePosition();
		int lastVisible = noteListListView.getLastVisiblePosition();
        if (playPosition != position) {
        	stopAudio(firstVisible, lastVisible);
			stop();
		}
		
        if (playPosition == -1||playPosition == position) {
        	AsyncTaskCompat.execute(new  GetResoursePathTask(position));
		}
	}

	/**
	 * Resets the tick counter, and if the playing row is visible, restores it: stop icon, original
	 * duration text, hidden progress bar, stopped lyric scroll. The child index is playPosition
	 * minus the first visible position: item 7 with 5 first visible is child 2.
	 */
	private void stopAudio(int firstVisible, int lastVisible) {
		onPlayPosition = 0;
		if (playPosition >= firstVisible
				&& playPosition <= lastVisible) {

			int realPostion = playPosition - firstVisible;
			View oldItemView = noteListListView.getListChildAt(realPostion);
			ProgressBar oldSeekBar =  (ProgressBar) oldItemView.findViewById(R.id.play_sb);
			ImageButton oldPlayBtn =  (ImageButton) oldItemView.findViewById(R.id.record_play);
			oldPlayBtn.setImageResource(R.drawable.btn_audio_stop);
			TextView lastTextView = (TextView)oldItemView.findViewById(R.id.tv_record_time);
			lastTextView.setText(mListAdapter.getItem(playPosition).getNoteAudioTime());
			oldSeekBar.setVisibility(View.GONE);
			LyricView oldLrcView = (LyricView) oldItemView.findViewById(R.id.record_info_default);
			oldLrcView.stopScroll();
		}
	}

	/**
	 * Records the paused position and swaps the icon. It pauses the player when the row has a
	 * progress bar, and pauses lyric scrolling only for style type 202.
	 */
	@Override
	public void onItemPause(int position) {
		playPosition = position;
		int firstVisible = noteListListView.getFirstVisiblePosition();
		int realPostion = position - firstVisible;
		View nowItemView = noteListListView.getListChildAt(realPostion);
		ProgressBar nowBar = (ProgressBar) nowItemView.findViewById(R.id.play_sb);
		ImageButton nowPlayBtn = (ImageButton) nowItemView.findViewById(R.id.record_play);
		nowPlayBtn.setImageResource(R.drawable.btn_audio_stop);
		if (nowBar != null) {
			pause();
		}
		GarsaViaBean garsaViaBean = mListAdapter.getItem(position);
		LyricView nowLrcView = (LyricView) nowItemView.findViewById(R.id.record_info_default);
		if (nowLrcView != null && garsaViaBean.getStyleType() == 202) {
        	nowLrcView.pauseScroll();
		}
	}

	/**
	 * Called on each 50 ms tick by updatePlayTime. It formats the player's current position, hands
	 * the progress to the adapter so rows rebound later show it, and updates the visible playing
	 * row's time text and progress bar.
	 */
	public void onMonitorEachSecond(int p, int total){
        String timeStr = CalendarUtils.getDurationWithUnit(mPlayer.getCurrentPosition());
        mListAdapter.setPlayProgress(p, total, timeStr, mPlayer.getCurrentPosition());
        int firstVisible = noteListListView.getFirstVisiblePosition();
        int lastVisible = noteListListView.getLastVisiblePosition();
        if (playPosition >= firstVisible
                && playPosition <= lastVisible) {
			int realPostion = playPosition - firstVisible;
			View nowItemView = noteListListView.getListChildAt(realPostion);
			TextView timeTextView = (TextView) nowItemView.findViewById(R.id.tv_record_time);
			timeTextView.setText(timeStr);
			ProgressBar nowBar = (ProgressBar) nowItemView.findViewById(R.id.play_sb);
			nowBar.setMax(total);
			nowBar.setVisibility(View.VISIBLE);
			nowBar.setProgress(p);
		}
    }
    
	/**
	 * The player moves from STOP to PLAY through play(path), from PLAY to PAUSE through pause(),
	 * from PAUSE back to PLAY through play(), and to STOP through stop() or onCompletePlay.
	 */
	private SpeexPlayer mPlayer;
	public final static byte PLAY_STATE = 0x00;
	public final static byte PAUSE_STATE = 0x01;
	public final static byte STOP_STATE = 0x02;
	private byte mPlayerState = STOP_STATE;
	/**
	 * Count of 50 ms ticks since playback started; stopAudio resets it to 0.
	 */
	private int onPlayPosition = 0;
	/**
	 * Pauses the player only if it is playing, but always cancels pending progress ticks and marks
	 * the state paused.
	 */
	public void pause(){
    	if(mPlayer!=null&&mPlayerState == PLAY_STATE){
		 mPlayer.pausePlay();
		}
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		mPlayerState = PAUSE_STATE;
    }
    
	/**
	 * Drops the player, cancels progress ticks and clears playPosition, so later stopAudio calls
	 * find no row.
	 */
	public void stop() {
		if(mPlayer!=null&&mPlayerState != STOP_STATE) {
			mPlayer.stopPlay();
		}
		mPlayer = null;
		handler.removeMessages(MESSAGE_UPDATE_CURRENT_DURATION);
		mPlayerState = STOP_STATE;
		playPosition = -1;
	}

    /**
     * A paused player resumes; when stopped with a path, a new player is built, its duration
     * becomes the bar's max and this fragment listens for its events. It then starts the progress
     * loop and marks the state as playing.
     */
    public void play(final String path,ProgressBar mProgressbar){
    	if(mPlayer!=null && mPlayerState == PAUSE_STATE){
    		mPlayer.startPlay();
    	} else if(path!=null && mPlayerState == STOP_STATE){
			mPlayer = new SpeexPlayer(path);
			try {
				mProgressbar.setMax((int)mPlayer.getDuration());
				mPlayer.setOnSpeexPlayerChangeListener(this);
				mPlayer.startPlay();
			} catch (IOException e) {
				onError(e);
			}
        }
    	handler.sendEmptyMessage(MESSAGE_UPDATE_CURRENT_DURATION);
		mPlayerState = PLAY_STATE;
    }

	/**
	 * Resets state and the visible row when playback ends on its own, then clears playPosition.
	 */
	@Override
	public void onCompletePlay() {
		mPlayer = null;
		mPlayerState = STOP_STATE;
		int firstVisible = noteListListView.getFirstVisiblePosition();
		int lastVisible = noteListListView.getLastVisiblePosition();
        if (playPosition >= firstVisible
                && playPosition <= lastVisible) {
			int realPostion = playPosition - firstVisible;
			View nowItemView = noteListListView.getListChildAt(realPostion);
			ImageButton nowPlayBtn = (ImageButton) nowItemView.findViewById(R.id.record_play);
			nowPlayBtn.setImageResource(R.drawable.btn_audio_stop);
			ProgressBar nowBar = (ProgressBar) nowItemView.findViewById(R.id.play_sb);
			nowBar.setVisibility(View.GONE);
			nowBar.setProgress(0);
			stopAudio(firstVisible, lastVisible);
		}
		playPosition = -1;
	}

	@Override
	public void onSeekComplete(SpeexPlayer player) {

	}

	/**
	 * Any player error resets the playing row and stops playback.
	 */
	@Override
	public void onError(Exception e) {
		stopAudioScroll();
        stop();
	}
	/**
	 * Callbacks to the host: lock or reopen its menu when search expands or collapses, and report
	 * touch down, touch up and hold start from the record view.
	 */
	public interface NoteListFragmentListener{
		public void onRequestLockMenu();
		public void onRequestOpenMenu();
		public void onTouchDown();
		public void onTouchUp();
		public void onHoldStart();
	}
	
	private NoteListFragmentListener mListFragmentListener =null;
	
	/**
	 * Must be set for the host to get touch and menu callbacks; a null listener is skipped
	 * everywhere.
	 */
	public void setNoteListFragmentHoleViewTouchListener(NoteListFragmentListener noteListFragmentListenr){
		mListFragmentListener = noteListFragmentListenr;
	}

	/**
	 * Ignores a reselection of the current item. Otherwise stops playback and updates the spinner,
	 * then switches the adapter type at once, or after the swipe animation when a row was open.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		AppMonitor.trackEvent("FILTER", "MainPageFilter", null);
		if (currentNavigationItem != itemPosition) {
			stopAudioScroll();
			stop();
			currentNavigationItem = itemPosition;
			mActionSpinnerAdapter.setCurrentItem(itemPosition);
			mActionSpinnerAdapter.notifyDataSetChanged();
			if (swipeListView != null
					&& swipeListView.closeOpenedItems()) {
				loadNotesAfterAnimator(MESSAGE_CHANGE_TYPE, itemPosition);
			} else {
				mListAdapter.changeType(itemPosition);
			}

		}
		return true;
	}
	
	/**
	 * A touch on the record view closes swiped rows, stops playback, covers the bottom bar and
	 * notifies the host.
	 */
	@Override
	public void onRecordViewTouchDown() {
		if (swipeListView != null) {
			swipeListView.closeOpenedItems();
		}
		stopAudioScroll();
		stop();
		if (bottomBar != null) {
			bottomBar.showCover();
		}
		if (mListFragmentListener != null) {
			mListFragmentListener.onTouchDown();
		}
	}
	
	/**
	 * While holding, the options menu and home button are disabled. A new controller observed by
	 * this fragment starts recording; if it fails, the record view is reset, a toast is shown and
	 * the app's recording flag cleared.
	 */
	@Override
	public void onHoldStart() {
		setHasOptionsMenu(false);
		getActivity().getActionBar().setHomeButtonEnabled(false);
		if (mListFragmentListener != null) {
			mListFragmentListener.onHoldStart();
		}
		try {
			recordController = new RecordController(RECORD_STATUS);
			recordController.setOwner(RECORD_STATUS);
			recordController.setLeRecorderControllerObserver(this);
			recordController.start();
        } catch (LeRecordException e) {
        	mRecordView.stopRecord();
        	UIPrompt.showToast(getActivity(),
                    R.string.fails_to_record);
            LeApp.getInstance().setIsRecording(false);
            SuperLog.e("sn", this, null, e);
        }
	}

	/**
	 * Stops the controller with true, then restores the bar, the options menu and the home button
	 * and tells the host the touch ended.
	 */
	@Override
	public void onHoldRelease() {
		if (recordController != null){
			recordController.stop(true);
		}
		if (bottomBar != null) {
			bottomBar.hideCover();
		}
		if (mListFragmentListener != null) {
			mListFragmentListener.onTouchUp();
		}
		setHasOptionsMenu(true);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * A short tap removes the cover and opens a new note instead of recording.
	 */
	@Override
	public void onTouchClick() {
		if (bottomBar != null) {
			bottomBar.hideCover();
		}
		if (mListFragmentListener != null) {
			mListFragmentListener.onTouchUp();
		}
		createNewNote();
		AppMonitor.trackEvent("RED_POINT", "RedP_Tap", null);
	}
	/**
	 * REORDER_TO_FRONT brings an editor that is already in the task to the front rather than
	 * stacking another.
	 */
	private void createNewNote() {
		Intent intent = new Intent(getActivity(), NewOrEditNoteActivity.class);
		intent.setAction("com.lenovo.peltelio.action.CREATE_NOTE");
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

    /**
     * Returns true when the back press is handled. Back is ignored while recording or recognizing.
     * In the all-notes view it requests the gesture lock, stores the last open time and finishes;
     * other views return false so the host handles it.
     */
    public boolean onBackPress() {
        if ( recordController != null && (RecordController.isRecording() || RecordController.isRecognizing()) ) {
        	return true;
        }

        if (Constants.ViewNoteListAction.VIEW_ALL_NOTES == action) {
            LeApp.getInstance().setShowGestureLock(true);
            AppMonitor.monitorApplicationExit();
			GuardPreferenceUtils.setLastOpenTime(getActivity().getApplicationContext(), System.currentTimeMillis());
			getActivity().finish();
            return true;
        }
        return false;
    }

	/**
	 * Trash rows ask for a permanent delete; other rows are moved out through DelGarsaViaBeanTask.
	 */
	@Override
	public void onItemDelete(int position) {
		stopAudioScroll();
		stop();
		swipeListView.closeOpenedItems();
		GarsaViaBean garsaViaBean = mListAdapter.getItem(position);
        if(isOpenTrash) {
            deleteTrashNote(garsaViaBean);
        }else {
            deleteNote(garsaViaBean);
        }
	}

	/**
	 * A sticked value of 0 means not pinned. Pinning stores the current time, so with the loader's
	 * order the latest pin sorts first.
	 */
	@Override
	public void onItemTop(int position) {
		stopAudioScroll();
		stop();
		swipeListView.closeOpenedItems();
		GarsaViaBean garsaViaBean = mListAdapter.getItem(position);
        if (garsaViaBean.getSticked() == 0) {
            garsaViaBean.setSticked(System.currentTimeMillis());
        } else {
            garsaViaBean.setSticked(0);
        }
        updateGarsaViaBean(garsaViaBean);
	}

	/**
	 * Toggles the starred flag and saves through the same update task.
	 */
	@Override
	public void onItemCorrent(int position) {
		stopAudioScroll();
		stop();
		swipeListView.closeOpenedItems();
		GarsaViaBean garsaViaBean = mListAdapter.getItem(position);
        if (garsaViaBean.isStarred()) {
            garsaViaBean.setStarred(false);
        } else {
            garsaViaBean.setStarred(true);
        }
        updateGarsaViaBean(garsaViaBean);
	}
	
	/**
	 * UpdateGarsaviaBeanTask marks the note for sync, saves it and reloads afterwards.
	 */
	private void updateGarsaViaBean(final GarsaViaBean garsaViaBean){
		AsyncTaskCompat.execute(new UpdateGarsaviaBeanTask(garsaViaBean));
	}
	
	/**
	 * Releases and clears the field so later stop and release calls skip it.
	 */
	private void releaseRecordController() {
        if (recordController != null) {
            recordController.release();
            recordController = null;
        }
    }
	
	@Override
	public void onRecordStart() {

	}

	/**
	 * A true flag releases the controller and resets the record view with nothing saved; otherwise
	 * a saving dialog is shown while the result is produced.
	 */
	@Override
	public void onRecordStop(File recordFile, boolean stopRecord) {
		if (stopRecord) {
			Log.i("Peltelio", "give up record");
			releaseRecordController();
			mRecordView.stopRecord();
		} else if (isAdded() && !getActivity().isFinishing()) {
			 showOrUpdateSavingDialog(getString(R.string.save_record_tips));
		}
	}

	@Override
	public void onRecordTimeChange(long recordTime) {
		mRecordView.updateRecordTime(recordTime);
	}
	
	@Override
    public void onRecordError(LeRecordException e) {
	    releaseRecordController();
	}
	
	/**
	 * Resets the recording UI when the record view state is 0, shows the saving dialog, releases
	 * the controller, then saves the resource as a note.
	 */
	@Override
	public void onLeResourceGet(LeResourcesBean leResourcesBean) {
		if (mRecordView != null && mRecordView.getState() == 0) {
		    mRecordView.stopRecord();
            if (bottomBar != null) {
                bottomBar.hideCover();
            }
            if (mListFragmentListener != null) {
                mListFragmentListener.onTouchUp();
            }
            setHasOptionsMenu(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            showOrUpdateSavingDialog(getString(R.string.note_saving));
        }
        releaseRecordController();
        saveRecordNote(leResourcesBean);
	}
	
	@Override
    public void onRecordObserverRemoved() {
        releaseRecordController();
    }

	/**
	 * Forwards the level to the record view.
	 */
	@Override
	public void onVolumeUpdate(int db) {
		mRecordView.updateVolume(db);
	}

	/**
	 * Saves one recording as a note of style type 201. Its summary is the default audio body built
	 * from the save time and total duration, cut at the index Utils.getSubIndex returns for 100
	 * when that index is positive. The note joins the current category unless the filter is null
	 * or has id "0". NoteHandler reports back through onSaveFinish.
	 */
	private void saveRecordNote(final LeResourcesBean leResourcesBean) {
		if (leResourcesBean == null) {
			dismissSaveDialog();
			return;
		}
        long currentTime = System.currentTimeMillis();
		String time = CalendarUtils.formatAudioSaveTime(currentTime);
		
		String summary = getString(R.string.audio_default_body,time, mSimpleDateFormatTotal.format(leResourcesBean.getFullTime()));
		GarsaViaBean noteBean = new GarsaViaBean(true);
        noteBean.setStyleType(201);
        noteBean.setCreateTime(currentTime);
        noteBean.setNoteAudioTime(CalendarUtils.getDurationWithUnit(leResourcesBean.getFullTime()));
        final NoteHandler noteHandle = new NoteHandler(getActivity(), noteBean);
        if (mFilter != null && !"0".equals(((LeCategoryBean)mFilter).getId())) {
        	noteHandle.setCategory((LeCategoryBean)mFilter);
		}
        String contentTxt = "";
		if (!TextUtils.isEmpty(summary)) {
			contentTxt = summary;
			int contentsubIndex = Utils.getSubIndex(summary, 100);
            if (contentsubIndex > 0) {
            	contentTxt = contentTxt.substring(0, contentsubIndex);
            }
		}
		final String duration_temp = CalendarUtils.getDurationWithUnit(leResourcesBean.getFullTime());
		noteHandle.getNote().setNoteAudioTime(duration_temp);
		noteHandle.getNote().setSummary(contentTxt);
		noteHandle.setNoteHandlerListener(this);
		noteHandle.addResource(leResourcesBean);
		noteHandle.save();
	}
	
	/**
	 * Splits the recognizer's resources: type 768 entries are kept as extras, and those at indexes
	 * 0 to 2 add their descriptions; the last type 521 entry becomes the audio. A newline follows
	 * each description except the list's last element, so [768 "a", 768 "b", 521] gives "a\nb\n".
	 */
	private void saveVoiceNote(final List<LeResourcesBean> temp) {
		if (temp == null || temp.size() == 0) {
			dismissSaveDialog();
			return;
		}
		LeResourcesBean audio = null;
		ArrayList<LeResourcesBean> autoResources = new ArrayList<LeResourcesBean>();
		StringBuilder description = new StringBuilder();
		for (int i = 0; i < temp.size(); i++) {
			LeResourcesBean bean = temp.get(i);
			if (bean.getType() == 768) {
				autoResources.add(bean);
				if (i < 3) {
					String str = bean.getDescription();
					if(temp.size() - 1 != i){
						str += "\n";
					}
					description.append(str);
				}
			} else if (bean.getType() == 521) {
				audio = bean;
			}
		}
		
		// Without an audio resource nothing is saved and the saving dialog is closed.
		if (audio == null) {
			dismissSaveDialog();
			return;
		}
		long currentTime = System.currentTimeMillis();
		String time = CalendarUtils.formatAudioSaveTime(currentTime);
		String summary = description.toString();
		
		GarsaViaBean noteBean = new GarsaViaBean(true);
        noteBean.setCreateTime(currentTime);
        noteBean.setNoteAudioTime(CalendarUtils.getDurationWithUnit(audio.getFullTime()));
        final NoteHandler noteHandle = new NoteHandler(getActivity(), noteBean);
        if (mFilter != null && !"0".equals(((LeCategoryBean)mFilter).getId())) {
        	noteHandle.setCategory((LeCategoryBean)mFilter);
		}
		
		// No recognized text falls back to the default body and style type 201; any text gives
		// style type 202, which playback and pause use to drive the lyric view.
		if (TextUtils.isEmpty(summary)) {
			summary = getString(R.string.audio_default_body,time, mSimpleDateFormatTotal.format(audio.getFullTime()));
			noteBean.setStyleType(201);
		} else {
			noteBean.setStyleType(202);
		}
		final String duration_temp = CalendarUtils.getDurationWithUnit(audio.getFullTime());
		noteHandle.getNote().setNoteAudioTime(duration_temp);
		noteHandle.getNote().setSummary(summary);
		noteHandle.setNoteHandlerListener(this);
		noteHandle.addResource(audio);
		
		// The extras are attached as resources, and the HTML that HtmlUtils builds for each one,
		// joined, becomes the note body.
		if (autoResources.size() > 0) {
			noteHandle.addResources(autoResources);
			StringBuffer sb = new StringBuffer();
			for(LeResourcesBean resourceBean: autoResources) {
			    sb.append(HtmlUtils.generResourceHtml(resourceBean));
			}
			String html = sb.toString();
			noteHandle.getNote().setHtmlBody(html);
		}
		noteHandle.save();
	}

	/**
	 * Shows partial recognition text in the record view while recording.
	 */
	@Override
	public void onRecognizerResult(String str) {
		mRecordView.updateRecordText(str);
	}
	
	/**
	 * Resets the recording UI and shows the saving dialog, then saves the recognized resources.
	 */
	@Override
	public void onRecognizerfinished(List<LeResourcesBean> temps) {
		stopRecordView();
		saveVoiceNote(temps);
	}

	/**
	 * Resets the UI, shows the saving dialog when attached and releases the controller.
	 */
	private void stopRecordView() {
		resetView();
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            showOrUpdateSavingDialog(getString(R.string.note_saving));
        }
        releaseRecordController();
	}
	
	@Override
	public void onRecognizerStart() {
	}

    /**
     * Returning false leaves submit handling to the SearchView; the list already follows the query
     * through onQueryTextChange.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
	
	/**
	 * Undoes the hold state: stops the record view, uncovers the bar, tells the host the touch
	 * ended and re-enables the menu and home button.
	 */
	private void resetView() {
		if (mRecordView != null) {
		    mRecordView.stopRecord();
            if (bottomBar != null) {
                bottomBar.hideCover();
            }
            if (mListFragmentListener != null) {
                mListFragmentListener.onTouchUp();
            }
            setHasOptionsMenu(true);
            if (getActivity() != null) {
                getActivity().getActionBar().setHomeButtonEnabled(true);
            }
        }
	}
	
	/**
	 * Shows the message for the error code. Any code other than 1 also resets the recording UI and
	 * closes the saving dialog.
	 */
	@Override
	public void onRecognizerError(int code) {
        if (getActivity() != null && !getActivity().isFinishing()) {
    		RecognizerUtils.recognizerError(code, getActivity());
    		if (code != 1) {
    			resetView();
    			dismissSaveDialog();
    		}
        }
	}

	/**
	 * Shows the saving dialog with the recognition-saving message once recognition ends.
	 */
	@Override
	public void onRecognizerEnd() {
	    if (isAdded() && !getActivity().isFinishing()) {
	        showOrUpdateSavingDialog(getResources().getString(R.string.save_recog_result));
	    }
	}

	/**
	 * An empty query returns to all notes with the saved filter. A query holding an apostrophe,
	 * such as "it's", shows a toast and returns without reloading. Any other text becomes a
	 * keyword search with the text as the filter, and the list reloads, waiting for a closing
	 * swipe first.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		if (TextUtils.isEmpty(newText)) {
			  action = Constants.ViewNoteListAction.VIEW_ALL_NOTES;
			  mFilter = mPreFilter; 
		} else {
		
            if (!TextUtils.isEmpty(newText) && newText.contains("'")) {
                UIPrompt.showToast(getActivity(),R.string.name_contain_illegal_character);
				return true;
			}
            action = Constants.ViewNoteListAction.VIEW_NOTES_BY_KEYWORDS;
			mFilter = newText;
		}
		stopAudioScroll();
		stop();
		if (swipeListView != null && swipeListView.closeOpenedItems()) {
			loadNotesAfterAnimator(MESSAGE_LOAD_NOTES, 0);
		}else{
			loadNotes();
		}
		return true;
	}

	/**
	 * Leaving search restores all notes and the saved filter and reloads if a search was active.
	 * It then unlocks the host menu and shows the record view, the footer and, when signed out,
	 * the bottom bar. Returning true lets the item collapse.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (Constants.ViewNoteListAction.VIEW_ALL_NOTES != action) {
			action = Constants.ViewNoteListAction.VIEW_ALL_NOTES;
			mFilter = mPreFilter ;
			stopAudioScroll();
			stop();
			if (swipeListView != null && swipeListView.closeOpenedItems()) {
				loadNotesAfterAnimator(MESSAGE_LOAD_NOTES, 0);
			}else{
				loadNotes();
			}
		}
		if (mListFragmentListener != null) {
			mListFragmentListener.onRequestOpenMenu();
		}
		String accountId = LeApp.getInstance().getLeConfig().getAccountId(); 
        if (bottomBar != null && (TextUtils.isEmpty(accountId) || new String(Constants.DEFAULT_ACCOUNT_ID).equals(accountId))) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        mRecordView.setVisibility(View.VISIBLE);
        if (footerView != null) {
        	footerView.setVisibility(View.VISIBLE);
        }
		return true;
	}

	/**
	 * Entering search locks the host menu and hides the bottom bar, the record view and the
	 * footer. Returning true lets the item expand.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if (mListFragmentListener != null) {
			mListFragmentListener.onRequestLockMenu();
		}
		 getActivity().getActionBar().setIcon(R.drawable.icon_logo);
		if (bottomBar != null) {
			bottomBar.setVisibility(View.GONE);
		}
		mRecordView.setVisibility(View.GONE);
		if (footerView != null) {
        	footerView.setVisibility(View.GONE);
        }
		return true;
	}

	/**
	 * Offline or signed out, the spinner is cancelled at once. Otherwise a sync starts unless one
	 * is running, and onFinishSync stops the spinner when all syncing ends.
	 */
	@Override
	public void onRefreshStarted(View view) {
		swipeListView.closeOpenedItems();
		LOGIN_STATUS loginStatus = LenovoIDApi.getStatus(getActivity());
		String accountId = LeApp.getInstance().getLeConfig().getAccountId();
		if(loginStatus == LOGIN_STATUS.OFFLINE || TextUtils.isEmpty(accountId) || accountId.equals(new String(Constants.DEFAULT_ACCOUNT_ID))){
			pullToRefreshLayout.setRefreshing(false);
		}else{
			if(!LeApp.getInstance().isSyncing()){
				LeSynchronize.getInstance().doSynchronize(getActivity().getApplicationContext(),"sync-pulltosync-over");
			}
		}
	}
	
	/**
	 * Restores a trashed note through operation 3, which also broadcasts a widget update.
	 */
	@Override
	public void onItemCancelDelete(int position){
		swipeListView.closeOpenedItems();
		GarsaViaBean garsaViaBean = mListAdapter.getItem(position);
        AsyncTaskCompat.execute(new RestoreOrDelTrashTask(garsaViaBean, 3));
	}

	/**
	 * Needs a network connection and acts only when signed out. The login manager is created once
	 * and reused; this path calls login(false), the one-key button calls login(true). The host
	 * must be a MainActivity for the cast.
	 */
	@Override
	public void onLoginButtonClick() {
		if (!Utils.checkNetworkStat(getActivity())) {
			UIPrompt.showToast(getActivity(), R.string.disconnect_network);
		} else {
			String accountID = LeApp.getInstance().getLeConfig().getAccountId();
			if (TextUtils.isEmpty(accountID) || accountID.equals(new String(Constants.DEFAULT_ACCOUNT_ID))) {
				if (mUserLoginManager == null) {
					mUserLoginManager = new UserLoginManager(getActivity(), false, (MainActivity) getActivity());
				}
				mUserLoginManager.login(false);
			}
		}
	}

	/**
	 * Same checks as the login button, but calls login(true).
	 */
	@Override
	public void onOneKeyButtonClick() {
		if (!Utils.checkNetworkStat(getActivity())) {
			UIPrompt.showToast(getActivity(), R.string.disconnect_network);
		} else {
			String accountID = LeApp.getInstance().getLeConfig().getAccountId();
			if (TextUtils.isEmpty(accountID) || accountID.equals(new String(Constants.DEFAULT_ACCOUNT_ID))) {
				if (mUserLoginManager == null) {
					mUserLoginManager = new UserLoginManager(getActivity(), false, (MainActivity) getActivity());
				}
				mUserLoginManager.login(true);
			}
		}
	}

	/**
	 * The record view hides while the bottom bar's large layout shows and returns with the small
	 * one.
	 */
	@Override
	public void onLargeLayoutShow() {
		mRecordView.setVisibility(View.GONE);
	}

	@Override
	public void onSmallLayoutShow() {
		mRecordView.setVisibility(View.VISIBLE);
	}

	/**
	 * Polls isAnimation every 50 ms on a new thread, then posts message what with arg1 set to
	 * value to the handler, so the reload or type change runs after the swipe closes.
	 */
	private void loadNotesAfterAnimator(final int what,final int value) {
		// wait for the swipe animation to finish before posting the message
		new Thread(new Runnable() {
			public void run() {
				while (isAnimation) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						SuperLog.e("sn", this, null, e);
					}
				}
				handler.obtainMessage(what, value, 0).sendToTarget();
			}
		}).start();
	}
	/**
	 * Each tick passes the tick count and the player's duration times 19 as the bar's max, then
	 * schedules the next tick 50 ms later. With a duration of 10 the max is 190 and each tick adds
	 * 1. stop() sets mPlayer to null, which ends the loop.
	 */
	private void updatePlayTime(){
	 	    
			if (mPlayer != null) {
				try {
					onMonitorEachSecond(onPlayPosition++, ((int)mPlayer.getDuration()) * 19);
				} catch (IOException e) {
					onError(e);
				}
				handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_CURRENT_DURATION, 50);
			}
		}
	
	/**
	 * Static and holding only a weak reference, so queued messages do not keep the fragment alive;
	 * messages that arrive after it is collected are dropped. It is created in onCreate, so it
	 * runs on that thread's looper.
	 */
	private static class UiHandler extends Handler{
		
		private WeakReference<NoteListFragment> mReference = null;
		public UiHandler(NoteListFragment noteListFragment){
			mReference = new  WeakReference<NoteListFragment>(noteListFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			if(mReference != null && mReference.get() != null) {
				NoteListFragment noteListFragment = mReference.get();
				if (msg.what == MESSAGE_UPDATE_CURRENT_DURATION) {
					noteListFragment.updatePlayTime();
				} else if (msg.what == NoteListFragment.MESSAGE_LOAD_NOTES) {
					noteListFragment.loadNotes();
				} else if (msg.what == NoteListFragment.MESSAGE_CHANGE_TYPE) {
					noteListFragment.mListAdapter.changeType(msg.arg1);
				}
			}
			
		}
		
	}
	
	/**
	 * Marks the note for sync and writes it, waits for any swipe animation, then reloads on the
	 * main thread.
	 */
	private class UpdateGarsaviaBeanTask extends AsyncTask<Void, Integer, Boolean>{

		private GarsaViaBean garsaViaBean; 
		public UpdateGarsaviaBeanTask(final GarsaViaBean garsaViaBean){
			this.garsaViaBean = garsaViaBean;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			garsaViaBean.setNeedSync(true);
			DataManager.getInstance(getActivity()).insertOrUpdateNote(garsaViaBean);
			while (isAnimation) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					SuperLog.e("sn", this, null, e);
				}
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			loadNotes();
		}
		
	}
	/**
	 * The progress dialog is built and shown in the constructor, on the calling thread. The note
	 * is read again by id: default notes are deleted completely, and others go to the recycle bin
	 * along with their tag relations. It returns false when the note is gone, but the dialog,
	 * reload and widget broadcast run either way.
	 */
	private class DelGarsaViaBeanTask extends AsyncTask<Void, Integer, Boolean>{

		private GarsaViaBean garsaViaBean;
		private CustomProgressDialog dialog;
		public DelGarsaViaBeanTask(final GarsaViaBean garsaViaBean){
			this.garsaViaBean = garsaViaBean;
    		dialog = new CustomProgressDialog(
                    NoteListFragment.this.getActivity(),
                    NoteListFragment.this.getString(R.string.manager_deling));
            dialog.show();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			garsaViaBean =  DataManager.getInstance(getActivity()).getNoteDataById(garsaViaBean.getId());
			if(garsaViaBean != null){
				if (NoteUtils.isDefaultNote(garsaViaBean)) {
                    DataManager.getInstance(getActivity()).completelyDeleteNote(garsaViaBean);
                    DataManager.getInstance(getActivity()).deleteNoteDataByLocalId(garsaViaBean.getId());
		         } else {
		              DataManager.getInstance(getActivity()).recyleNote(garsaViaBean);
				      LeDB.getInstance(getActivity()).recyleOrRestoreTagRelationByNoteId(garsaViaBean.getId(), true);
		         }
				 while (NoteListFragment.this.isAnimation) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							SuperLog.e("sn", this, null, e);
						}
			     }
				return true;
			}
			return false;
		}
		@Override
		protected void  onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			loadNotes();
			Intent intent = new Intent(new String(
                    ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST));
	        getActivity().sendBroadcast(intent);
		}
		
	}
	
	/**
	 * Looks up the note's last resource in the background and returns its absolute path and size,
	 * or null so that playback stops. Playback starts only if the file exists with exactly that
	 * size; otherwise a not-downloaded toast appears.
	 */
	private class GetResoursePathTask extends AsyncTask<Void, Void, String>{
        private GarsaViaBean noteBean;
        private int itemPosition;
        private long resourceSize;
        private GetResoursePathTask(final int position){
        	this.itemPosition = position;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
        	noteBean = mListAdapter.getItem(itemPosition);
                    LeResourcesBean bean = null;
                  bean = DataManager.getInstance(getActivity()).getLastKKResourceByNoteId(noteBean.getId());
                  if(bean!=null){
                	  updateNoteAudioTime(noteBean, bean);
                	  resourceSize = bean.getSize();
                	  return bean.getAbslutePath();
                  }
            return null;
        }
        
        /**
         * Fills a missing audio time for resource types 513 and 521 from the resource's full time
         * and saves the note marked for sync.
         */
        private void updateNoteAudioTime(GarsaViaBean noteBean,LeResourcesBean leResourcesBean){
        	if ((leResourcesBean.getType() == 513 || leResourcesBean.getType() == 521)
                    && noteBean.getNoteAudioTime() == null ) {
                noteBean.setNoteAudioTime(CalendarUtils.getDurationWithUnit(leResourcesBean.getFullTime()));
                noteBean.setNeedSync(true);
                LeDB.getInstance().insertOrUpdateNoteData(noteBean);
        	}
        }

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				File file = new File(result);
				if(file.exists() && file.length() == resourceSize){
					int firstVisible = noteListListView.getFirstVisiblePosition();
					int realPostion = itemPosition - firstVisible;
					View nowItemView = noteListListView.getListChildAt(realPostion);
					// The row may have scrolled out of view while the task ran, in which case
					// nothing plays.
					ProgressBar progressBar = nowItemView == null ? null : (ProgressBar) nowItemView.findViewById(R.id.play_sb);
					if(progressBar != null){
						ImageButton nowPlayBtn = (ImageButton) nowItemView.findViewById(R.id.record_play);
						nowPlayBtn.setImageResource(R.drawable.btn_audio_play);
						play(result,progressBar);
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
						playPosition = itemPosition;
						LyricView lrcView = (LyricView) nowItemView.findViewById(R.id.record_info_default);
						if (lrcView != null && noteBean.getStyleType() == 202) {
							ArrayList<LeResourcesBean> translations = mListAdapter.getNoteResoursBeans(noteBean.getId());
							// Lyrics are set and scrolled only when the adapter returns a list
							// whose size is not exactly one.
							if (translations != null && translations.size() != 1) {
								lrcView.setDataText(translations);
								lrcView.startScroll();
							}
						}
					}
				}else{
					UIPrompt.showToast(getActivity(), getString(R.string.attachments_not_download));
				}
			}else{
				stop();
        	}
		}
	}
	
	
	 /**
	  * Operation 1 permanently deletes one trashed note, 2 empties the trash and 3 restores a
	  * note. Operation 3 shows a restoring message and the others a deleting message. Like the
	  * other tasks it waits for any swipe animation before returning.
	  */
	 private class RestoreOrDelTrashTask extends AsyncTask<Void, Integer, Boolean>{

		private GarsaViaBean garsaViaBean;
		private int operationType;
		private CustomProgressDialog dialog;
		public RestoreOrDelTrashTask(final GarsaViaBean garsaViaBean, int operationType){
			if(garsaViaBean != null){
				this.garsaViaBean = garsaViaBean;
			}
			this.operationType = operationType;
			if(3 == operationType){
				dialog = new CustomProgressDialog(
	                    NoteListFragment.this.getActivity(),
	                    NoteListFragment.this.getString(R.string.manager_restore));
			}else{
				dialog = new CustomProgressDialog(
	                    NoteListFragment.this.getActivity(),
	                    NoteListFragment.this.getString(R.string.manager_deling));
			}
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			switch (operationType) {
		    case 1:
		    	 DataManager.getInstance(getActivity()).trashSingleDel(garsaViaBean, false);
		        break;
		    case 2:
		         DataManager.getInstance(getActivity()).trashBatchDel();
		        break;
		    case 3:
		    	 DataManager.getInstance(getActivity()).restoreNormalFromTrash(garsaViaBean);
		        break;
		    default:
		        break;
		    }
			 while (NoteListFragment.this.isAnimation) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						SuperLog.e("sn", this, null, e);
					}
		     }
			return true;
		}
		/**
		 * Reloads, and for operations 1 and 3 also removes the bean from the adapter's data right
		 * away so the row disappears before the reload. Operation 1 closes its confirm dialog and
		 * operation 3 broadcasts a widget list update.
		 */
		@Override
		protected void  onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dialog.dismiss();
			loadNotes();
			if(2 != operationType) {
			    mListAdapter.getDatas().remove(garsaViaBean);
			}
			mListAdapter.notifyDataSetChanged();
			if (1 == operationType) {
			    if(mConfirmDialog != null) {
			        mConfirmDialog.dismiss();
			    }
            } else if(3 == operationType) {
    			getActivity().sendBroadcast(
    	                    new Intent(new String(ActivityConstants.ACTION.ACTION_CLICK_WIDGET_UPDATENOTELIST)));
    		}
		}
		
	}
}
