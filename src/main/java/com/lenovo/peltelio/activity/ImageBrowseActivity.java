/*
 * Reads the resource list and the start index from the intent and pages through them with a
 * ViewPager. The pager's adapter adds and removes its own ImageBrowserFragment pages through the
 * framework FragmentManager. Each page fragment receives one resource as its argument. All the
 * adds and removes of one pager update are batched into a single transaction.
 */
package com.lenovo.peltelio.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.ImageBrowserFragment;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures of a note: "com.lenovo.peltelio.RESOURCE_LIST"
 * (ArrayList of LeResourcesBean), starting at "com.lenovo.peltelio.VIEW_INDEX". Each page is an
 * ImageBrowserFragment with its resource in "com.lenovo.peltelio.RESOURCE".
 */
public class ImageBrowseActivity extends LenovoActivity {

	private ArrayList<LeResourcesBean> mResources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browse);
		if (savedInstanceState != null) {
			// pages restored by the FragmentManager are dropped; the adapter makes them again
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			for (Fragment f : getFragmentManager().getFragments()) {
				if (f instanceof ImageBrowserFragment) {
					ft.remove(f);
				}
			}
			ft.commit();
			// The removal runs at once, so the pager's container is empty before the adapter
			// starts adding pages.
			getFragmentManager().executePendingTransactions();
		}
		mResources = getIntent().getParcelableArrayListExtra("com.lenovo.peltelio.RESOURCE_LIST");
		// A missing list gives an empty pager instead of failing in getCount.
		if (mResources == null) {
			mResources = new ArrayList<LeResourcesBean>();
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_images);
		viewPager.setAdapter(new ImagePagerAdapter(getFragmentManager()));
		// Without the extra, paging starts at 0. ViewPager clamps an index past the end to the
		// last page.
		viewPager.setCurrentItem(getIntent().getIntExtra("com.lenovo.peltelio.VIEW_INDEX", 0));
	}

	/**
	 * Pages are framework fragments, added when a page is needed and removed when it is dropped.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private final FragmentManager mFragmentManager;
		/**
		 * Collects the adds and removes of one pager update. It is created lazily by the first
		 * instantiateItem or destroyItem, then committed and cleared in finishUpdate.
		 */
		private FragmentTransaction mCurTransaction = null;

		ImagePagerAdapter(FragmentManager fm) {
			mFragmentManager = fm;
		}

		@Override
		public int getCount() {
			return mResources.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			Fragment fragment = new ImageBrowserFragment();
			Bundle args = new Bundle();
			args.putParcelable("com.lenovo.peltelio.RESOURCE", mResources.get(position));
			fragment.setArguments(args);
			// The fragment is added under the pager's own id, so its view becomes a direct child
			// of the pager.
			mCurTransaction.add(container.getId(), fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.remove((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (mCurTransaction != null) {
				// Allowing state loss lets pager updates go through even after
				// onSaveInstanceState, and restored pages are removed in onCreate anyway.
				// Executing right away gives each new fragment its view before ViewPager matches
				// views to pages through isViewFromObject.
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}
	}
}
