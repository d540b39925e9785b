/*
 * A composite toolbar that inflates its own layout, wires five tappable TextViews and routes their
 * taps to one optional OnToolBarClickListener. Two of the buttons open QuickAction popups built
 * from ActionItem lists that are created once in initViews and reused for every popup, so each
 * item's selection flag and click handler persist between openings. After a popup has been shown,
 * callers report chosen items through setContentSeclectPosition or setWordSeclectPosition. These
 * toggle flags under grouping rules and hand the result to the current popup. Every callback path
 * checks the listener for null, so the toolbar works before one is attached.
 */
package com.lenovo.peltelio.controls.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.peltelio.R;

import java.util.ArrayList;
import java.util.List;

public class ToolBar extends LinearLayout implements View.OnClickListener {

    /**
     * Icons for the content popup. The array order fixes each item's index, which
     * setContentOnclick, setContentSeclectPosition and the CONTENT_ constants all rely on. Being a
     * field initializer, it is filled before any constructor body calls initViews.
     */
    private int[] contentResource = { R.drawable.edit_toolbar_content_number,
            R.drawable.edit_toolbar_content_point,R.drawable.edit_toolbar_content_flushleft,
            R.drawable.edit_toolbar_content_flushright };
    
    /**
     * Icons for the text popup, in the order used by setWordOnclick, setWordSeclectPosition and
     * the TEXT_ constants (index 0 to 5).
     */
    private int[] wordResource = {R.drawable.edit_toolbar_text_bold,R.drawable.edit_toolbar_text_italic,
            R.drawable.edit_toolbar_text_underline,R.drawable.edit_toolbar_text_alinleft,
            R.drawable.edit_toolbar_text_alincenter,R.drawable.edit_toolbar_text_alinright};
    
    /**
     * Optional receiver of every toolbar event; it may stay null, and each dispatch checks it
     * first.
     */
    private OnToolBarClickListener onTooBarClickListener;
    private Context mContext;

    private TextView actionTitle, takePhoto, choosePic, contentComposition,
            wordComposition;

    /**
     * The most recently opened content popup; null until the content button is tapped once, and
     * replaced by a new instance on every tap.
     */
    private QuickAction contentAction;
    private List<ActionItem> contentList;

    private QuickAction wordAction;
    private List<ActionItem> wordList;

    /**
     * All three constructors end in initViews, so the views and item lists exist however the
     * toolbar is created, in code or from XML.
     */
    public ToolBar(Context context) {
        super(context);
        initViews(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Can be called at any time, also with null to stop events; the item handlers read the field
     * when clicked, so a later change still takes effect.
     */
    public void setOnToolBarClickListener(
            OnToolBarClickListener onTooBarClickListener) {
        this.onTooBarClickListener = onTooBarClickListener;
    }

    public TextView getActionTitle() {
        return actionTitle;
    }

    /**
     * actionTitle is found in initViews, so this works right after construction.
     */
    public void setActionTitle(String title) {
        actionTitle.setText(title);
    }

    private void initViews(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout to this LinearLayout, so
        // findViewById on the returned view searches the toolbar's own children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.toolbar_view, this);
        actionTitle = (TextView) contentView.findViewById(R.id.toolbar_keyboard_tv);
        takePhoto = (TextView) contentView.findViewById(R.id.toolbar_takephoto_tv);
        choosePic = (TextView) contentView.findViewById(R.id.toolbar_choosepic_tv);
        contentComposition = (TextView) contentView.findViewById(R.id.toolbar_contentcomposition_tv);
        wordComposition = (TextView) contentView.findViewById(R.id.toolbar_wordcomposition_tv);

        actionTitle.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        choosePic.setOnClickListener(this);
        contentComposition.setOnClickListener(this);
        wordComposition.setOnClickListener(this);

        contentList = new ArrayList<ActionItem>();

        wordList = new ArrayList<ActionItem>();

        // The lists must be filled before setContentOnclick and setWordOnclick run, because those
        // fetch items by fixed index and would throw on an empty list.
        for (int i = 0; i < contentResource.length; i++) {
            ActionItem actionItem = new ActionItem();
            actionItem.setIcon(contentResource[i]);
            contentList.add(actionItem);
        }
        setContentOnclick();

        for (int i = 0; i < wordResource.length; i++) {
            ActionItem actionItem = new ActionItem();
            actionItem.setIcon(wordResource[i]);
            wordList.add(actionItem);
        }
        setWordOnclick();
    }
    
    /**
     * GONE, unlike INVISIBLE, frees the space of both photo buttons so the remaining buttons close
     * up.
     */
    public void showPhotoMenu(boolean show){
        if(show){
            takePhoto.setVisibility(View.VISIBLE);
            choosePic.setVisibility(View.VISIBLE);
        }else{
            takePhoto.setVisibility(View.GONE);
            choosePic.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatch by view id; a view id not listed here is ignored by the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolbar_keyboard_tv:
            if (onTooBarClickListener != null) {
                onTooBarClickListener.onSaveNote();
            }
            break;
        case R.id.toolbar_takephoto_tv:
            if (onTooBarClickListener != null) {
                onTooBarClickListener.onTakePhoto();
            }
            break;
        case R.id.toolbar_choosepic_tv:
            if (onTooBarClickListener != null) {
                onTooBarClickListener.onChoosePic();
            }
            break;
        // The listener is told before the popup opens. Then a new QuickAction anchored on the
        // tapped view is filled with the shared contentList, so earlier selection flags show
        // again.
        case R.id.toolbar_contentcomposition_tv:
            if (onTooBarClickListener != null) {
                onTooBarClickListener.onShowContentPop();
            }
            contentAction = new QuickAction(v);
            contentAction.addActionItemList(contentList);
            contentAction.show();
            break;
        case R.id.toolbar_wordcomposition_tv:
            if (onTooBarClickListener != null) {
                onTooBarClickListener.onShowTextPop();
            }

            wordAction = new QuickAction(v);
            wordAction.addActionItemList(wordList);
            wordAction.show();
            break;
        }
    }

    /**
     * Toggles the item at position and clears its partner: 0 and 1 exclude each other, as do 2 and
     * 3. Example: with item 0 selected, a call with 1 turns item 1 on and item 0 off; calling with
     * 1 again turns item 1 off, leaving none selected. A position outside 0 to 3 throws from
     * contentList.get before the switch. The content popup must have been opened once, since
     * contentAction is used at the end.
     */
    public void setContentSeclectPosition(int position) {
        ActionItem serviceItem = contentList.get(position);
        switch (position) {
        case 0:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            contentList.get(1).setSeclect(false);
            break;
        case 1:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            contentList.get(0).setSeclect(false);
            break;
        case 2:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            contentList.get(3).setSeclect(false);
            break;
        case 3:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            contentList.get(2).setSeclect(false);
            break;

        default:
            break;
        }
        // The items are the same objects the popup was given, so this call lets it pick up the
        // changed flags.
        contentAction.createActionList();
    }

    /**
     * Positions 0 to 2 toggle on their own, while 3, 4 and 5 form one group where turning one on
     * clears the other two. Example: with 3 selected, a call with 5 selects 5 and clears 3 and 4.
     * The text popup must have been opened before this is called, as wordAction is used at the
     * end.
     */
    public void setWordSeclectPosition(int position) {
        ActionItem serviceItem = wordList.get(position);
        switch (position) {
        case 0:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            
            break;
        case 1:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            break;
        case 2:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            break;
        case 3:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            wordList.get(4).setSeclect(false);
            wordList.get(5).setSeclect(false);
            break;
        case 4:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            wordList.get(3).setSeclect(false);
            wordList.get(5).setSeclect(false);
            break;
        case 5:
            serviceItem.setSeclect(!serviceItem.isSeclect());
            wordList.get(3).setSeclect(false);
            wordList.get(4).setSeclect(false);
            break;
        default:
            break;
        }
        wordAction.createActionList();
    }

    /**
     * Attaches one handler per content item, by index 0 to 3. Each handler notifies the listener
     * if present, then shows a short toast naming the event.
     */
    public void setContentOnclick() {
        contentList.get(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onContentNumberList();
                }
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mContext, "onContentNumberList", 0).show();
            }
        });

        contentList.get(1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onContentPointList();
                }
                Toast.makeText(mContext, "onContentPointList", 0).show();
            }
        });

        contentList.get(2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onContentLeftMargin();
                }
                Toast.makeText(mContext, "onContentLeftMargin", 0).show();
            }
        });
        
        contentList.get(3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onContentRightMargin();
                }
                Toast.makeText(mContext, "onContentRightMargin", 0).show();
            }
        });
    }
    
    /**
     * Same pattern as setContentOnclick for the six text items; the index order here must match
     * wordResource and the TEXT_ constants.
     */
    public void setWordOnclick(){
        wordList.get(0).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextBOLD();
                }
                Toast.makeText(mContext, "onTextBOLD", 0).show();
            }
        });
        
        wordList.get(1).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextITALIC();
                }
                Toast.makeText(mContext, "onTextITALIC", 0).show();
            }
        });
        
        wordList.get(2).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextBig();
                }
                Toast.makeText(mContext, "onTextBig", 0).show();
            }
        });
        
        wordList.get(3).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextLeft();
                }
                Toast.makeText(mContext, "onTextLeft", 0).show();
            }
        });
        
        wordList.get(4).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextCenter();
                }
                Toast.makeText(mContext, "onTextCenter", 0).show();
            }
        });
        
        wordList.get(5).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (onTooBarClickListener != null) {
                    onTooBarClickListener.onTextRight();
                }
                Toast.makeText(mContext, "onTextRight", 0).show();
            }
        });
    }

    /**
     * 文件设置 加粗 斜体 大号 左右居中
     */
    public static final int TEXT_BOLD = 0;
    /**
     * Like TEXT_BOLD above, each TEXT_ value is the wordList index passed to
     * setWordSeclectPosition. For example, TEXT_CENTER = 4 is the item whose handler calls
     * onTextCenter.
     */
    public static final int TEXT_ITALIC = 1;
    public static final int TEXT_BIG = 2;
    public static final int TEXT_LEFT = 3;
    public static final int TEXT_CENTER = 4;
    public static final int TEXT_RIGHT = 5;
    
    /**
     * 列表内容
     */
    public static final int CONTENT_NUMBER_LIST = 0;
    /**
     * Each CONTENT_ value is the contentList index passed to setContentSeclectPosition.
     * CONTENT_POINT_LIST = 1 and CONTENT_NUMBER_LIST = 0 exclude each other there.
     */
    public static final int CONTENT_POINT_LIST = 1;
    public static final int CONTENT_LEFT_MARGIN = 2;
    public static final int CONTENT_RIGHT_MARGIN = 3;

    /**
     * Callbacks fired from click handlers on the UI thread. The first three come from toolbar
     * buttons, onShowContentPop and onShowTextPop fire just before a popup opens, and the rest
     * come from popup items.
     */
    public interface OnToolBarClickListener {
        void onSaveNote();

        void onTakePhoto();

        void onChoosePic();

        void onShowContentPop();

        void onShowTextPop();

        void onContentNumberList();

        void onContentPointList();

        void onContentLeftMargin();

        void onContentRightMargin();

        void onTextBOLD();

        void onTextITALIC();

        void onTextBig();

        void onTextLeft();

        void onTextCenter();

        void onTextRight();
    }

}
