/*
 * Hosts one multiline LeEditText inside a LinearLayout and represents each attachment as a run of
 * tag text covered by spans: an ImageSpan to display it, an ImageClickableSpan for taps, an
 * ImageBufferSpan for images loaded later, and a NoNeedEscape marker. Notes loaded through
 * Html.fromHtml and inserted attachments share the same Editable. invalidateImage starts loading
 * every ImageBufferSpan, and onImageLoadComplete swaps the loaded ImageSpan in and caches the
 * buffer span by source. Deleting, overtyping or cutting an attachment run removes its spans,
 * recycles its bitmaps and reports its resource through RichEditCallback. getNoteContent turns the
 * text back into HTML, a summary and the bound ln-text resources.
 */
package com.lenovo.peltelio.controls.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.HtmlUtils;
import com.lenovo.peltelio.utils.ImageUtils;
import com.peltelio.log.SuperLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LeRichEditor extends LinearLayout implements LeEditText.OnCutListener, ImageClickableSpan.OnImageClickListener, ImageBufferSpan.ImageLoadedListener {

    /**
     * Passed to Html.fromHtml in loadNote; setEditorDataSource replaces it only with a non-null
     * value, while release sets it to null.
     */
    private EditorDataSource mEDataSource = new EditorDataSource();
    private LeEditText mEditText;
    private RichEditCallback mCallback;
    /**
     * Keyed by ImageBufferSpan source; filled in onImageLoadComplete, pruned in invalidateImage
     * for sources no longer in the text, and cleared by release.
     */
    private Map<String, ImageBufferSpan> mBufferedImageSpan = new HashMap<String, ImageBufferSpan>();
    /**
     * Set when the key listener swallows the ACTION_UP of a consumed delete; while true,
     * addAttachment first moves the cursor to the end of the text, then clears it.
     */
    private boolean isSeclect = false;
    /**
     * Maximum number of characters generateSummary keeps.
     */
    private int SUMMARY_SIZE = 100;

    /**
     * Receives serialized content, removed or clicked attachment resources, and insertions refused
     * by checkLegitimacyOfInsertPosition.
     */
    public interface RichEditCallback {
        public void onObtainNoteContent(String displyContent, String summary, ArrayList<LeResourcesBean> bindRes);

        public void onAttachmentRemoved(LeResourcesBean leResource);

        public void onImageClick(LeResourcesBean leResource);

        public void onIllegalAttachmentInsert(LeResourcesBean leResource);
    }
    
    private TextWatcher contentWatcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only replacements are handled here: pure insertions (count 0) and pure deletions
            // (after 0) return early; e.g. typing one character over a selected two-character
            // attachment run (count 2, after 1) strips that run's spans before the text changes.
            if (count <= 0 || after <= 0) {
                return;
            }
            Editable editor = mEditText.getText();
            ImageSpan[] arrayOfImageSpan = editor.getSpans(start, start + count, ImageSpan.class);
            ClickableSpan[] arrayOfClickableSpan = editor.getSpans(start, start + count, ClickableSpan.class);

            for (int i = 0; i < arrayOfImageSpan.length; i++) {
                editor.removeSpan(arrayOfImageSpan[i]);
            }
            for (int i = 0; i < arrayOfClickableSpan.length; i++) {
                editor.removeSpan(arrayOfClickableSpan[i]);
            }
            // Removed attachments are reported first, then the bitmaps behind the removed
            // ImageSpans are recycled unless they are Html.emptyBitmap.
            cleanUpImageClickSpan(arrayOfClickableSpan);
            cleanUpImageSpan(arrayOfImageSpan);
            System.gc();
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };

    /**
     * The chained constructor already calls initEditText, so the null check there makes this
     * second call do nothing.
     */
    public LeRichEditor(Context context) {
        this(context, null);
        initEditText();
    }

    public LeRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    /**
     * Builds and adds the child editor only once, guarded by the null check so both constructors
     * can call it.
     */
    private void initEditText() {
        if (mEditText == null) {
            mEditText = new LeEditText(getContext());
            mEditText.setScrollContainer(true);
            mEditText.setMovementMethod(LeArrowKeyMovementMethod.getInstance());
            mEditText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            mEditText.setGravity(Gravity.TOP | Gravity.START);
            mEditText.setPadding(0, 0, 0, 0);
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setHint(R.string.create_thoughts_write_something);
            mEditText.setHintTextColor(0xff999999);
            mEditText.setTextColor(0xff555555);
            mEditText.setTextSize(15);
            mEditText.setHorizontallyScrolling(false);// 多行模式;
            mEditText.setSingleLine(false);
            mEditText.setOnCutListener(this);

            // 设置监听
            setListener();

            // 将控件添加到本身试图中
            super.addView(mEditText);
        }
    }

    /**
     * Focuses the editor and places the cursor at the very start of the text.
     */
    public void textRequestFocus() {
        mEditText.requestFocus();
        mEditText.setSelection(0);
    }

    private void setListener() {
        mEditText.addTextChangedListener(contentWatcher);

        // Makes the delete key treat an attachment run as one unit instead of removing it one
        // character at a time.
        mEditText.setOnKeyListener(new View.OnKeyListener() {

            // Set when an ACTION_DOWN is consumed, so that the matching ACTION_UP is consumed too.
            private boolean cancelUp = false;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                Editable editor = mEditText.getText();
                int action = event.getAction();
                // The ACTION_UP after a consumed press is swallowed and sets isSeclect, so the
                // next attachment insertion jumps to the end of the text.
                if (action == KeyEvent.ACTION_UP && cancelUp) {
                    cancelUp = false;
                    result = true;
                    isSeclect = true;
                } else if (keyCode == KeyEvent.KEYCODE_DEL && action == KeyEvent.ACTION_DOWN) {
                    int startSelection = mEditText.getSelectionStart();
                    int endSelection = mEditText.getSelectionEnd();
                    ImageSpan[] arrayOfImageSpan = editor.getSpans(startSelection, endSelection, ImageSpan.class);
                    ClickableSpan[] arrayOfClickableSpan = editor.getSpans(startSelection, endSelection,
                            ClickableSpan.class);
                    // Acts only when the selection touches both a clickable span and an image
                    // span; otherwise result stays false and the default delete goes ahead.
                    if (arrayOfClickableSpan.length > 0 && arrayOfImageSpan.length > 0) {
                        if (startSelection != endSelection) {
                            // Deletion extends to the end of the last clickable span in the
                            // returned array, so a partly selected run is removed whole; e.g. a
                            // selection of 5..8 over a run spanning 6..12 deletes 5..12.
                            int endSpanEnd = editor.getSpanEnd(arrayOfClickableSpan[arrayOfClickableSpan.length - 1]);
                            if (endSelection < endSpanEnd) {
                                endSelection = endSpanEnd;
                            }
                            mEditText.getText().delete(startSelection, endSelection);
                            cleanUpImageClickSpan(arrayOfClickableSpan);
                            cleanUpImageSpan(arrayOfImageSpan);
                            System.gc();
                            cancelUp = true;
                            result = true;
                            isSeclect = false;
                        } else {
                            // With a bare caret at the end of a run that starts before it, the
                            // first press only selects the run; the next press then finds a range
                            // and takes the branch above.
                            for (int i = 0; i < arrayOfClickableSpan.length; i++) {
                                int spanStart = editor.getSpanStart(arrayOfClickableSpan[i]);
                                int spanEnd = editor.getSpanEnd(arrayOfClickableSpan[i]);
                                if (spanStart != startSelection && spanEnd == endSelection) {
                                    // The space is inserted at spanEnd and removed again after the
                                    // run is selected, so the text ends up unchanged.
                                    editor.insert(spanEnd, " ");
                                    mEditText.setSelection(spanStart, spanEnd);
                                    editor.delete(spanEnd, spanEnd + 1);
                                    cancelUp = true;
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                return result;
            }
        });
    }

    private void addAttachment(LeResourcesBean leResource, String optKey) {
        // When the editor has no focus, or just after a swallowed key-up, the insertion point
        // moves to the end of the text.
        if (!mEditText.isFocused() || isSeclect) {
        	mEditText.setSelection(mEditText.getText().length());
        	isSeclect = false;
        }
        String htmlTagString = "";
        String additionalContent = "";
        ArrayList<Object> additionalSpans = new ArrayList<Object>();
        // The mask clears the low seven bits, so a type of 261 (0x105) gives 256 and takes the
        // first branch; a masked value matching no case inserts only the trailing newline.
        switch (leResource.getType() & 0xff80) {
            case 256:
                // Starts with a blank drawable and an ImageBufferSpan over the same tag text;
                // invalidateImage later loads the real image, and onImageLoadComplete replaces the
                // blank ImageSpan.
                String imagePath = leResource.getThumbAbslutePath(getContext());
                htmlTagString = HtmlUtils.generateLnPhotoTagString(leResource);
                Drawable blankImageDrawable = Html.getBlankDrawable(getContext(), imagePath);
                additionalSpans.add(new ImageSpan(blankImageDrawable));
                additionalSpans.add(new ImageBufferSpan(imagePath, leResource));
                ImageClickableSpan imageClickableSpan = new ImageClickableSpan(leResource);
                imageClickableSpan.setOnImageClickListener(this);
                additionalSpans.add(imageClickableSpan);
                insertAttachInfo(htmlTagString, additionalContent, additionalSpans);
                break;

            case 384:
            case 640:
            case 1152:
            case 1280:
                htmlTagString = HtmlUtils.generateLnFileTagString(leResource);
                // The two spaces are inserted after the cursor has moved past the tag, so they
                // carry none of the attachment spans.
                additionalContent = "  ";
                Drawable fileDrawable = ImageUtils.getFileDrawable(leResource); 
                // Without a drawable the tag text is still inserted, but it gets no image or click
                // spans.
                if (fileDrawable != null) {
                    fileDrawable.setBounds(0, 0, fileDrawable.getIntrinsicWidth(), fileDrawable.getIntrinsicHeight());
                    additionalSpans.add(new ImageSpan(fileDrawable));

                    ImageClickableSpan fileClickableSpan = new ImageClickableSpan(leResource);
                    fileClickableSpan.setOnImageClickListener(this);
                    additionalSpans.add(fileClickableSpan);
                }
                insertAttachInfo(htmlTagString, additionalContent, additionalSpans);
                break;

            case 512:
                htmlTagString = HtmlUtils.generateLnAudioTagString(leResource);
                additionalContent = "  ";
                Drawable audioImage = ImageUtils.getAudioDrawable(leResource);
                if (audioImage != null) {
                    audioImage.setBounds(0, 0, audioImage.getIntrinsicWidth(), audioImage.getIntrinsicHeight());
                    additionalSpans.add(new ImageSpan(audioImage));

                    ImageClickableSpan audioClickableSpan = new ImageClickableSpan(leResource);
                    audioClickableSpan.setOnImageClickListener(this);
                    additionalSpans.add(audioClickableSpan);
                }
                insertAttachInfo(htmlTagString, additionalContent, additionalSpans);
                break;

            // Inserts the description as visible text rather than a tag; the cursor position
            // before and after the insert bounds the range that both spans cover.
            case 768:
                htmlTagString = HtmlUtils.generateLnTextTagString(leResource);
                Editable editacc = mEditText.getText();
                int startPos = mEditText.getSelectionEnd();
                editacc.insert(startPos, leResource.getDescription());
                int endPos = mEditText.getSelectionEnd();
                editacc.setSpan(new LeTagSpan(htmlTagString, "</ln-text>"), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LeLnText leLnText = new LeLnText(leResource);
                editacc.setSpan(leLnText, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        // A newline goes in at the cursor after every attachment, so attachments inserted in a row
        // each sit on their own line.
        int end = mEditText.getSelectionEnd();
        mEditText.getText().insert(end, "\n");
    }

    /**
     * Refused, with onIllegalAttachmentInsert, when the selection touches an ln-text run;
     * addMultiAttachments does not make this check.
     */
    public void addOneAttachment(LeResourcesBean mLeResource) {
        if (checkLegitimacyOfInsertPosition(mLeResource)) {
            addAttachment(mLeResource, null);
            invalidateImage();
        }
    }

    /**
     * Returns on a null or empty list; resources are inserted in list order, and images are loaded
     * once at the end.
     */
    public void addMultiAttachments(ArrayList<LeResourcesBean> leResources, String optKey) {
        if (leResources == null || leResources.size() < 1) {
            return;
        }

        for (int i = 0; i < leResources.size(); i++) {
            addAttachment(leResources.get(i), optKey);
        }
        invalidateImage();
    }

    /**
     * Inserts tag text at the cursor, covers it with the given spans plus a NoNeedEscape marker,
     * moves the cursor past it and then adds additionalContent; an empty tag inserts nothing.
     */
    private void insertAttachInfo(String htmlTagString, String additionalContent, List<Object> additionalSpans) {
        if (TextUtils.isEmpty(htmlTagString)) {
            return;
        }
        int selection = mEditText.getSelectionEnd();
        Editable editable = mEditText.getText();
        ClickableSpan[] clickableSpans = editable.getSpans(selection, selection, ClickableSpan.class);
        // Never insert inside an existing attachment span; move to its end instead
        for (int i = 0; i < clickableSpans.length; i++) {
            int spanStart = editable.getSpanStart(clickableSpans[i]);
            int spanEnd = editable.getSpanEnd(clickableSpans[i]);
            if (spanEnd > selection && spanStart < selection) {
                selection = spanEnd;
                break;
            }
        }
        // Clamps a position moved to a span end so it never lies past the end of the text.
        if (selection > editable.length()) {
            selection = editable.length();
        }
        // A failed insert is only logged, and the steps below still run.
        try {
            editable.insert(selection, htmlTagString);
        } catch (IndexOutOfBoundsException e) {
            SuperLog.e("sn", this, null, e);
        }
        // All spans share one range; e.g. a 20-character tag inserted at 7 covers 7..27, and
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside it.
        for (int i = 0; i < additionalSpans.size(); i++) {
            editable.setSpan(additionalSpans.get(i), selection, selection + htmlTagString.length(),
            		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        editable.setSpan(new HtmlToSpannedConverter.NoNeedEscape()
                , selection, selection + htmlTagString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Reading the selection back gives the position just after the tag, where
        // additionalContent goes.
        mEditText.setSelection(selection + htmlTagString.length());
        selection = mEditText.getSelectionEnd();

        if (additionalContent.length() != 0) {
            try {
                editable.insert(selection, additionalContent);
            } catch (IndexOutOfBoundsException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
    }

    /**
     * Replaces all text with the parsed note, passing the data source and this editor to the
     * parser, then starts image loading; null leaves the text unchanged.
     */
    public void loadNote(String note) {
        if (note != null) {
            mEditText.setText(Html.fromHtml(note, mEDataSource, LeRichEditor.this));
            invalidateImage();
        }
    }
    
    /**
     * Adds plain text at the end; null or empty input is ignored.
     */
    public void append(String append){
    	if(!TextUtils.isEmpty(append)){
    		mEditText.append(append);
    	}
    }

    public void setEditorDataSource(EditorDataSource eds) {
        if (eds != null) {
            mEDataSource = eds;
        }
    }

    public void setRichEditCallback(RichEditCallback callback) {
        mCallback = callback;
    }

    /**
     * First evicts cached spans whose source no longer appears in any ImageBufferSpan in the text,
     * removing their ImageSpan and recycling the drawable, then asks every buffer span still in
     * the text to load with this editor as listener; empty text returns before either step,
     * leaving the cache as is.
     */
    public void invalidateImage() {
        Editable editable = mEditText.getText();
        if (mEditText.length() == 0)
            return;
        ImageBufferSpan[] arrayOfBufferSpan = editable.getSpans(0, editable.length(), ImageBufferSpan.class);

        // Starts from all cached keys and removes those still present; e.g. a cache of {a, b} with
        // text holding only a leaves b to be evicted.
        ArrayList<String> spanKeys = new ArrayList<String>();
        spanKeys.addAll(mBufferedImageSpan.keySet());
        for (int i = 0; i < arrayOfBufferSpan.length; i++) {
            String spanSource = arrayOfBufferSpan[i].getSource();
            if (!TextUtils.isEmpty(spanSource) && mBufferedImageSpan.containsKey(spanSource)) {
                spanKeys.remove(spanSource);
            }
        }
        Iterator<String> iterator = spanKeys.iterator();
        while (iterator.hasNext()) {
            String remove = iterator.next();
            ImageBufferSpan bufferSpan = mBufferedImageSpan.remove(remove);
            editable.removeSpan(bufferSpan.getImageSpan());
            bufferSpan.recycleDrawable();
        }
        System.gc();

        for (ImageBufferSpan bufferSpan : arrayOfBufferSpan) {
            bufferSpan.loadDrawable(this);
        }
    }

    /**
     * Recycles the bitmaps of all image spans and buffered drawables, clears the cache and drops
     * the data source; the spans themselves stay in the text.
     */
    public void release() {
        Editable editable = mEditText.getText();
        if (editable != null && editable.length() > 0) {
            ImageSpan[] imgSpans = editable.getSpans(0, editable.length(), ImageSpan.class);
            for (int i = 0; i < imgSpans.length; i++) {
                recyleImageSpan(imgSpans[i]);
            }
            ImageBufferSpan[] bufferSpans = editable.getSpans(0, editable.length(), ImageBufferSpan.class);
            if (bufferSpans != null) {
                for (int i = 0; i < bufferSpans.length; i++) {
                    bufferSpans[i].recycleDrawable();
                }
            }
        }
        mBufferedImageSpan.clear();
        mEDataSource = null;
        System.gc();
    }

    /**
     * Skips null spans, null drawables, bitmaps already recycled and the shared Html.emptyBitmap.
     */
    private void recyleImageSpan(ImageSpan imgSpan) {
        if (imgSpan != null) {
            BitmapDrawable dr = (BitmapDrawable) imgSpan.getDrawable();
            if (dr != null) {
                Bitmap bm = dr.getBitmap();
                if (bm != null && !bm.isRecycled() && bm != Html.emptyBitmap) {
                    bm.recycle();
                }
            }
        }
    }

    /**
     * Works on a copy so the editor keeps its spans: each ln-text run's current text is written
     * into its resource's description, and the run is replaced by an empty ln-text tag carrying
     * the resource id before Html.toMyHtml serializes the copy. The summary joins the first three
     * non-empty runs, one per line with inner newlines turned to spaces, and falls back to
     * generateSummary when blank; without a callback nothing happens.
     */
    public void getNoteContent() {
        if (mCallback != null) {
            Editable inputtedContent = Editable.Factory.getInstance().newEditable(mEditText.getText());
            SpannableStringBuilder builder = new SpannableStringBuilder(inputtedContent);

            LeLnText[] leSpans = builder.getSpans(0, builder.length(), LeLnText.class);
            ArrayList<LeResourcesBean> result = new ArrayList<LeResourcesBean>(leSpans.length);
            StringBuilder allSummary = new StringBuilder();
            int summaryCount = 0;
            for (LeLnText leLnText : leSpans) {
				LeResourcesBean res = leLnText.getLeResourceBean();
                if (res != null) {
                    int start = builder.getSpanStart(leLnText);
                    int end = builder.getSpanEnd(leLnText);
                    // A run with no text left keeps its previous description but is still added to
                    // the bound resources.
                    if (start != -1 && end > start) {
                        CharSequence ss = builder.subSequence(start, end);
                        res.setDescription(ss.toString());
                        if (summaryCount < 3) {
                            allSummary.append(ss.toString().replaceAll("\n", " ")).append("\n");
                            summaryCount++;
                        }
                    }
                    result.add(res);
                    // Replacing text inside the loop works because each span's position is read
                    // fresh on its own iteration.
                    builder.replace(start, end, "<ln-text key=\"" + res.getId() + "\"></ln-text>");
                }
            }
            String displayContent = Html.toMyHtml(builder);
            String summary = allSummary.toString().trim();
            if (TextUtils.isEmpty(summary)) {
                summary = generateSummary(builder);
            }
            mCallback.onObtainNoteContent(displayContent, summary, result);
        }
    }

    /**
     * Deletes the text under every buffer, image and ln-text span, then keeps at most SUMMARY_SIZE
     * characters with non-breaking spaces turned into plain spaces; e.g. 250 remaining characters
     * give the first 100. It changes the builder passed in, which getNoteContent has already
     * serialized.
     */
    private String generateSummary(SpannableStringBuilder builder) {
        ImageBufferSpan[] arrayOfBufferSpan = builder.getSpans(0, builder.length(), ImageBufferSpan.class);
        for (ImageBufferSpan imageBufferSpan : arrayOfBufferSpan) {
            int spanStart = builder.getSpanStart(imageBufferSpan);
            int spanEnd = builder.getSpanEnd(imageBufferSpan);
            if (spanStart > -1 && spanEnd >= spanStart) {
                builder.replace(spanStart, spanEnd, "");
            }
        }

        ImageSpan[] arrayOfImageSpan = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan imageSpan : arrayOfImageSpan) {
            int spanStart = builder.getSpanStart(imageSpan);
            int spanEnd = builder.getSpanEnd(imageSpan);
            if (spanStart > -1 && spanEnd >= spanStart) {
                builder.replace(spanStart, spanEnd, "");
            }
        }
        LeLnText[] leSpans = builder.getSpans(0, builder.length(), LeLnText.class);
        for (LeLnText leSpan : leSpans) {
            int spanStart = builder.getSpanStart(leSpan);
            int spanEnd = builder.getSpanEnd(leSpan);
            if (spanStart > -1 && spanEnd >= spanStart) {
                builder.replace(spanStart, spanEnd, "");
            }
        }
        String summary = "";
        if (builder.length() > SUMMARY_SIZE) {
            summary = builder.toString().substring(0, SUMMARY_SIZE);
        } else {
            summary = builder.toString();
        }

        return summary.replace('\u00A0', ' ');
    }

    /**
     * Recycles each span's bitmap except Html.emptyBitmap and clears the drawable's callback;
     * every drawable is expected to be a BitmapDrawable.
     */
    private void cleanUpImageSpan(ImageSpan[] arrayOfImageSpan) {
        for (ImageSpan imageSpan : arrayOfImageSpan) {
            Drawable drawable = imageSpan.getDrawable();
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled() && bitmap != Html.emptyBitmap) {
                bitmap.recycle();
            }
            drawable.setCallback(null);
        }
    }

    /**
     * Reports the resource of each ImageClickableSpan to the callback; other clickable spans are
     * skipped.
     */
    private void cleanUpImageClickSpan(ClickableSpan[] arrayOfClickableSpan) {
        for (int i = 0; i < arrayOfClickableSpan.length; i++) {
            ClickableSpan clickableSpan = arrayOfClickableSpan[i];
            if (clickableSpan instanceof ImageClickableSpan) {
                LeResourcesBean leR = ((ImageClickableSpan) clickableSpan).getLeResourcesBean();
                mCallback.onAttachmentRemoved(leR);
            }
        }
    }

    @Override
    public void onImageClick(ImageClickableSpan imageClickableSpan, LeResourcesBean imageResource) {
        if (mCallback != null) {
            mCallback.onImageClick(imageResource);
        }
    }

    /**
     * Replaces the first ImageSpan found in the buffer span's range with the loaded one and caches
     * the buffer span by source, so that invalidateImage can later evict it. Without a loaded
     * ImageSpan nothing changes.
     */
    @Override
    public void onImageLoadComplete(ImageBufferSpan bufferSpan) {
        Editable editable = mEditText.getText();
        int startPos = editable.getSpanStart(bufferSpan);
        int endPos = editable.getSpanEnd(bufferSpan);
        ImageSpan imageSpan = bufferSpan.getImageSpan();
        if (imageSpan != null) {
            ImageSpan[] findSpan = editable.getSpans(startPos, endPos, ImageSpan.class);
            if (findSpan != null && findSpan.length > 0) {
                editable.removeSpan(findSpan[0]);
            }
            // A buffer span no longer in the text reports -1, so nothing is set or cached for it.
            if (startPos > -1 && endPos >= startPos) {
                String imageSource = bufferSpan.getSource();
                mBufferedImageSpan.put(imageSource, bufferSpan);
                editable.setSpan(imageSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The editor is asked to lay out again after the span swap.
                requestLayoutInEditText();
            }
        }

    }

    /**
     * Also called by LeRichEditorScrollView on every move event it sees.
     */
    public void requestLayoutInEditText() {
        if (mEditText != null) {
            mEditText.requestLayout();
        }
    }

    public void setSelection(int selection) {
        mEditText.setSelection(selection);
    }

    public void setOnRichFocusListener(View.OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }

    /**
     * Cut text is handled like a deletion, reported and then recycled, but only when both span
     * kinds are present.
     */
    @Override
    public void onCut(ClickableSpan[] arrayOfClickableSpan, ImageSpan[] arrayOfImageSpan) {
        if (arrayOfImageSpan.length > 0 && arrayOfClickableSpan.length > 0) {
            cleanUpImageClickSpan(arrayOfClickableSpan);
            cleanUpImageSpan(arrayOfImageSpan);
            System.gc();
        }
    }
	
	/**
	 * Hashes only the plain characters, so a change to spans alone leaves the value unchanged.
	 */
	public int getDisplayContentHashCode(){
		return mEditText.getText().toString().hashCode();
	}

    /**
     * Returns true when the selection touches no ln-text run; otherwise the callback is told and
     * false is returned, keeping attachments out of ln-text runs.
     */
    private boolean checkLegitimacyOfInsertPosition(LeResourcesBean leResourcesBean){
        Editable editable = mEditText.getText();
        int selectStart = mEditText.getSelectionStart();
        int selectEnd = mEditText.getSelectionEnd();
        LeLnText[] textSpans = editable.getSpans(selectStart, selectEnd, LeLnText.class);
        if(textSpans == null || textSpans.length < 1){
            return true;
        }
        if(mCallback != null){
            mCallback.onIllegalAttachmentInsert(leResourcesBean);
        }
        return false;
    }
}
