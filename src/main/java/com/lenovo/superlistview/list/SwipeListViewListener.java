package com.lenovo.superlistview.list;

import android.view.View;

/**
 * Callback methods to be invoked by an {@link SwipeListView} to inform
 * interclient message exchanges.
 */
public interface SwipeListViewListener
{
  /**
   * Asked per position, so a single row can use a different swipe mode from the rest of the list.
   */
  public int onChangeSwipeMode(int position);
  
  /**
   * Called when open animation finishes
   * 
   * @param position
   *          The position of the view in the list
   * @param toRight
   *          Open to right
   */
  public void onOpened(int position, boolean toRight);

  /**
   * Called when close animation finishes
   * 
   * @param position
   *          The position of the view in the list
   * @param fromRight
   *          Close from right
   */
  public void onClosed(int position, boolean fromRight);

  /**
   * Called when open animation changes
   * 
   * @param position
   *          The position of the view in the list
   * @param action
   *          Current action int {SwipeList.SWIPE_ACTION_REVEAL,
   *          SwipeList.SWIPE_ACTION_DISMISS, SwipeList.SWIPE_ACTION_CHOICE,
   *          SwipeList.SWIPE_ACTION_NONE} SwipeList.SWIPE_ACTION_NONE by
   *          default
   * @param right
   *          Open to right?
   */
  public void onStartOpen(int position, int action, boolean right);

  /**
   * Called when close animation changes
   * 
   * @param position
   *          The position of the view in the list
   * @param right
   *          Close to right?
   */
  public void onStartClose(int position, boolean right);

  /**
   * Called when the front View was clicked
   * 
   * @param view
   * 	  Clicked view
   * @param position
   *          The position of the view in the list
   * @param visibleToUser
   * 	  Windows visibility
   */
  public void onClickFrontView(View view,int position, boolean visibleToUser );

  /**
   * Called when the back View was clicked
   * 
   * @param position
   *          The position of the view in the list
   */
  public void onClickBackView(int position);

  /**
   * Called when dismiss a list item
   * 
   * @param reverseSortedPositions
   *          All dismissed positions
   */
  public void onDismiss(int[] reverseSortedPositions);

  /**
   * Called when user choice change
   * 
   * @param position
   *          The position of the item in the list
   * @param selected
   *          If selected
   */
  public void onChoiceChanged(int position, boolean selected);

  /**
   * Called when choice mode started over list view
   */
  public void onChoiceStarted();

  /**
   * Called when choice mode finished over list view
   */
  public void onChoiceEnded();

  /**
   * Called when user swiped a list item
   * 
   * @param position
   *          The position of the item in the list
   * @param x
   *          delta movement
   */
  public void onMove(int position, float x);

  /**
   * Called when the user creates or cancels any item position
   */
  public void onListChanged();
  
  /**
   * Called when start dismiss animation
   */
  public void onAnimationStart();
  
  /**
   * Called when end dismiss animation
   */
  public void onAnimationEnd();
  
  /**
   * Takes no arguments, so it reports on the list as a whole rather than on one row.
   */
  public void onFirstListItem();
  
  /**
   * Same as onFirstListItem: no position is passed, so the listener cannot tell which row
   * triggered it.
   */
  public void onLastListItem();

  /**
   * Long-press counterpart of onClickFrontView, but it receives only the position, not the view or
   * visibility flag.
   */
  public void onLongClickFrontView(int position);
}
