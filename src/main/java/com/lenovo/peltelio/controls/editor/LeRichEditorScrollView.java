/*
 * Finds the LeRichEditor with id et_editnote_content when attached and asks it to lay out again on
 * each move event it sees, leaving interception to ScrollView.
 */
package com.lenovo.peltelio.controls.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.lenovo.peltelio.R;

public class LeRichEditorScrollView extends ScrollView {

	private LeRichEditor mRichEditor;
	
	public LeRichEditorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// If the view is missing or of another type, mRichEditor stays null and moves trigger
		// nothing extra.
		View view = findViewById(R.id.et_editnote_content);
		if(view != null && view instanceof LeRichEditor){
			mRichEditor = (LeRichEditor)view;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		if(ev.getAction() == MotionEvent.ACTION_MOVE && mRichEditor != null){
			mRichEditor.requestLayoutInEditText();
		}
		return super.onInterceptTouchEvent(ev);
	}

}
