/*
 * Builds per-account storage paths for note files and thumbnails, and refreshes a note's last-view
 * time and list thumbnail on short-lived background threads. Each update method starts a new
 * thread whose runnable re-reads the note row from the database, changes only the view time and
 * thumbnail fields, and writes that row back. As a result, the other stored fields are not
 * replaced by the caller's in-memory copy.
 */
package com.lenovo.peltelio.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.data.DataManager;
import com.lenovo.peltelio.data.database.LeDB;
import com.lenovo.peltelio.model.GarsaViaBean;
import com.lenovo.peltelio.model.LeResourcesBean;

import java.io.File;

public class NoteUtils {
    private NoteUtils() {

    }

    /**
     *
     * @param noteBean
     * @param accountId
     * @return note file path under the given account's directory
     */
    public static String getNoteFilePathByUserId(final GarsaViaBean noteBean,
            final String accountId) {
        // Joins external storage, the hidden app directory, the account id, "Notes" and the note's
        // relative path; for account "abc" and relative path "x/y" this ends in "abc/Notes/x/y".
        StringBuffer sb = new StringBuffer();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append(".LenovoNote")
                .append(File.separator).append(accountId)
                .append(File.separator).append("Notes").append(File.separator)
                .append(noteBean.getRelativePath());
        return sb.toString();
    }

    /**
     *
     * @param accountId
     * @param thumbnailPath
     * @return note thumb path under the given account's directory, or null
     */
    public static String getNoteThumbPathByUserId(final String accountId,
            final String thumbnailPath) {
        // Only the file name of the given path is kept, so "/a/b/t.jpg" becomes a path ending in
        // "NoteThumbs/t.jpg" under the account directory; an empty or null input returns null.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            final File file = new File(thumbnailPath);
            final String thumbName = file.getName();
            StringBuffer sb = new StringBuffer();
            sb.append(
                    Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append(".LenovoNote")
                    .append(File.separator).append(accountId)
                    .append(File.separator).append("NoteThumbs")
                    .append(File.separator).append(thumbName);

            return sb.toString();
        }
        return null;
    }

    /**
     * Starts a new thread on every call and returns immediately; there is no ordering between
     * concurrent updates for the same note.
     */
    public static void updateNoteLastViewTime(final GarsaViaBean note) {
        Thread thread = new Thread(new UpdateNoteLastViewTimeRunnable(note));
        thread.start();
    }

	/**
	 * Also returns immediately; the thumbnail lookup and database write run on the new thread.
	 */
	public static void updateNoteThumbnailAndLastViewTime(final GarsaViaBean note) {
		Thread thread = new Thread(
				new UpdateNoteThumbnailAndLastViewTimeRunnable(note));
		thread.start();
	}

    /**
     * True only for these two fixed note ids.
     */
    public static boolean isDefaultNote(GarsaViaBean mNote) {
        return mNote.getId().equals("11111111-1111-1111-1111-111111111111")
                || mNote.getId().equals("11111111-1111-1111-1111-111111111110");
    }

    /**
     * Updates just the stored last-view time; if the note row is missing, nothing is written.
     */
    private static class UpdateNoteLastViewTimeRunnable implements Runnable {
        private GarsaViaBean noteBean;

        public UpdateNoteLastViewTimeRunnable(final GarsaViaBean noteBean) {
            this.noteBean = noteBean;
        }

        @Override
        public void run() {
            // Reading the row fresh means only the view time changes, even if the passed bean
            // holds unsaved edits.
            GarsaViaBean tempNoteBean = LeDB.getInstance(LeApp.getInstance())
                    .getNoteDataById(noteBean.getId());
            if (tempNoteBean == null) {
                return;
            }
            tempNoteBean.setLastViewTime(System.currentTimeMillis());

            LeDB.getInstance(LeApp.getInstance()).insertOrUpdateNoteData(
                    tempNoteBean);
        }
    }

	/**
	 * Sets the view time and, when the note lacks a matching thumbnail file, derives one from an
	 * image resource of the note, then writes both onto a freshly read copy of the stored row.
	 */
	private static class UpdateNoteThumbnailAndLastViewTimeRunnable implements
			Runnable {
		private GarsaViaBean noteBean;

		public UpdateNoteThumbnailAndLastViewTimeRunnable(
				final GarsaViaBean noteBean) {
			this.noteBean = noteBean;
		}

		/**
		 * True only when the thumbnail URL names an existing file whose name without extension
		 * equals the id of the note's thumbnail resource from DataManager.
		 */
		private boolean hasThumbnal(GarsaViaBean note) {
			String thumbnalPath = noteBean.getThmurl();
			if (!TextUtils.isEmpty(thumbnalPath)) {
				File file = new File(thumbnalPath);
				if (file.exists()) {
					String name = file.getName();
					// Strips the extension, so "/x/abc.jpg" yields "abc" for the id comparison.
					String sId = name.substring(0, name.lastIndexOf("."));
					LeResourcesBean newResource = DataManager.getInstance(
							LeApp.getInstance()).getThumbnailResource(
							note.getId());
					if (newResource.getId().equals(sId)) {
						return true;
					}
				}
			}

			return false;
		}

		@Override
		public void run() {
			// One timestamp is used for both the passed bean and the stored row, so they agree.
			long lastViewTime = System.currentTimeMillis();
			noteBean.setLastViewTime(lastViewTime);
			String thumbnalPath = null;
			// The image resource is looked up only when the current thumbnail does not match, and
			// thumbnalPath stays null when none is found.
			if (!hasThumbnal(noteBean)) {
				LeResourcesBean resourcesBean = LeDB.getInstance(
						LeApp.getInstance()).getOneImageResourcesBeanByNoteId(
						noteBean.getId());
				if (resourcesBean != null) {
					thumbnalPath = ResourceUtils
							.getListThumbnailFromResource(resourcesBean,
									LeApp.getInstance());
					if (!TextUtils.isEmpty(thumbnalPath)) {
						// Only the file name after the last separator is stored, prefixed with
						// "#pic,", in the same form NoteHandler uses for image thumbnails.
						noteBean.setThmurl("#pic,"
								+ thumbnalPath.substring(thumbnalPath
										.lastIndexOf(File.separator) + 1));
					}
				}
			}
			// When the note no longer exists in the database, only the passed bean is updated and
			// nothing is written.
			GarsaViaBean tempNoteBean = LeDB.getInstance(LeApp.getInstance())
					.getNoteDataById(noteBean.getId());
			if (tempNoteBean != null) {
				tempNoteBean.setLastViewTime(lastViewTime);
				// A null path leaves the stored thumbnail as it was, whether or not it matched;
				// the marker is built from the file name in the same way as on the passed bean.
				if (thumbnalPath != null) {
					tempNoteBean
							.setThmurl("#pic,"
									+ thumbnalPath.substring(thumbnalPath
											.lastIndexOf(File.separator) + 1));
				}

				LeDB.getInstance(LeApp.getInstance()).insertOrUpdateNoteData(
						tempNoteBean);
			}
		}
	}

}
