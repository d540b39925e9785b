/*
 * Shows the drawer menu: a list of boxes backed by BoxesAdapter plus a recycle-bin title view. An
 * adapter selection of -1 stands for the recycle bin, and any other value is a list row. Clicks
 * update that selection, swap the recycle icon and report through the SlidingMenuListener that the
 * host sets via setSlidingMenuItemSelectedListener. On first use the drawer opens by itself, and
 * after login the fragment checks for old data to import.
 */
package com.lenovo.peltelio.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.LenovoActivity;
import com.lenovo.peltelio.adapter.BoxesAdapter;
import com.lenovo.peltelio.controls.ConfirmDialog;
import com.lenovo.peltelio.utils.OldDataManager;
import com.lenovo.peltelio.utils.ReadPreferences;

public class MainMenuFragment extends LenovoFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OldDataManager.OldDataImportListener {
    
    
    /**
     * 首次显示主菜单时的延迟毫秒数
     */
    private static final int DELAY_MILLIS            = 1000;
    
    private BoxesAdapter         mBoxAdapter;
    
    /**
     * The recycle-bin title; its left drawable shows whether the recycle bin is the current
     * selection.
     */
    private TextView             recyleView;

    private ListView            mBoxListView;
    
    private OldDataManager       mOldDataManager     = null;
    
    /**
     * May stay null; every call on it is guarded.
     */
    private SlidingMenuListener  mSlidingMenuListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        setListView();
        // The preference is cleared right after posting, so the automatic opening happens only the
        // first time.
        if (ReadPreferences.getInstance(getActivity()).IsShowMainMenu()) {
            // The first time, the menu opens by itself after a second.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The activity may be gone after the delay, and the layout may have no
                    // DrawerLayout; either case skips the opening.
                    View drawer = getActivity() == null ? null : getActivity().findViewById(R.id.drawer_layout);
                    if (drawer instanceof DrawerLayout) {
                        ((DrawerLayout) drawer).openDrawer(Gravity.START);
                    }
                }

            }, DELAY_MILLIS);
            ReadPreferences.getInstance(getActivity()).setShowMainMenu(false);
        }
    }

    private void initView(View contentView) {
        mBoxListView = (ListView)contentView.findViewById(R.id.lv_mainmenu_box);
        recyleView = (TextView)contentView.findViewById(R.id.tv_boxes_type_title);
    }

    private void setListener() {
        mBoxListView.setOnItemClickListener(this);
        recyleView.setOnClickListener(this);
    }

    private void setListView() {
        mBoxAdapter = new BoxesAdapter(getActivity(), R.layout.mainmenu_list_item);
        mBoxListView.setAdapter(mBoxAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_boxes_type_title:
                // Clicking the recycle bin while it is already selected just closes the menu;
                // otherwise it becomes the selection, gets the active icon, and
                // onBottomButtonClick fires.
                if (mBoxAdapter.getSelection() == -1) {
                    if (mSlidingMenuListener != null) {
                        mSlidingMenuListener.onSlidingMenuClose();
                    }
                } else {
                    recyleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_trashbin_active, 0, 0, 0);
                    if (mBoxAdapter != null) {
                        mBoxAdapter.setSelection(-1);
                        mBoxAdapter.notifyDataSetChanged();
                    }
                    if (mSlidingMenuListener != null) {
                        mSlidingMenuListener.onBottomButtonClick();
                        // Sets the same active icon again, this time with explicit bounds taken
                        // from its minimum size.
                        final Drawable drawable = getResources().getDrawable(R.drawable.icon_trashbin_active);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        recyleView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 从“回收站”切换到其他盒子时恢复回收站图标状态
        if (mBoxAdapter.getSelection() == -1) {
            // Restores the normal icon when leaving the recycle bin, though setBoxAdapterSelection
            // may immediately replace it with the selector drawable.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_trashbin_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            recyleView.setCompoundDrawables(drawable, null, null, null);
        }
        setBoxAdapterSelection(position);
    }

    /**
     * Does nothing unless the host LenovoActivity can access the database, and the cast requires
     * the host to be one. With selection 2, tapping row 2 closes the menu, while tapping row 4
     * selects 4 and calls onSlidingMenuItemSelected(4).
     */
    public void setBoxAdapterSelection(int position) {
        if (((LenovoActivity)getActivity()).canAccessDataBase()) {
            if (mBoxAdapter.getSelection() == -1) {
                recyleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mainmenu_recyle_selector, 0, 0, 0);
            }

            if (position == mBoxAdapter.getSelection()) {
                if (mSlidingMenuListener != null) {
                    mSlidingMenuListener.onSlidingMenuClose();
                }
            } else {

                mBoxAdapter.setSelection(position);
                
                mBoxAdapter.notifyDataSetChanged();
                if (mSlidingMenuListener != null) {
                    mSlidingMenuListener.onSlidingMenuItemSelected(position);
                }
            }
        }
    }

    @Override
    public void onUserLogin() {
        refreshUserInfo();
        // A new OldDataManager per login; it answers through onNeedImport.
        mOldDataManager = new OldDataManager(this);
        mOldDataManager.checkIsNeedImport();
    }

    private void refreshUserInfo() {       
        
    }

    @Override
    public void onNeedImport(boolean needImport) {
        if (needImport) {
            // The import starts before the dialog is shown; the dialog has only an OK button and
            // cannot be cancelled, so the user can only acknowledge it.
            mOldDataManager.startImportData();
            ConfirmDialog mConfirmDialog = new ConfirmDialog(getActivity(), getString(R.string.import_data_tip_title), getString(R.string.import_data_tip_message));
            mConfirmDialog.setCancelButtonVisibility(View.GONE);
            mConfirmDialog.setCancelable(false);
            mConfirmDialog.setOkButtonText(getString(R.string.i_know));
            mConfirmDialog.show();
        }
    }

    @Override
    public void onUserLogOut() {
        refreshUserInfo();
    }
    
    public void setSlidingMenuItemSelectedListener(SlidingMenuListener listener) {
        mSlidingMenuListener = listener;
    }
    
    /**
     * Implemented by the host to react to box selection, the recycle-bin button and closing the
     * menu.
     */
    public interface SlidingMenuListener {
        /**
         * 选中点击一个盒子
         */
        void onSlidingMenuItemSelected(int i);

        /**
         * 用户点击底部按钮
         */
        void onBottomButtonClick();

        /**
         * 关闭slidingMenu
         */
        void onSlidingMenuClose();
    }
}
