/*
 * List view for servers with a fixed header and footer, item clicks and optional pull-to-refresh.
 * setup() must run first: it stores the adapter and handler, adds the header and footer before
 * setting the adapter, and with pull enabled builds the arrow animations and measures the header's
 * natural height. During a touch, ACTION_DOWN records the start, ACTION_MOVE grows the header
 * while the list is at its top and moves through IDLE, PULLING and RELEASE, and ACTION_UP sends
 * MSG_PULL_REFRESH when in RELEASE and restores the header. pulling, moved, touchStartY and
 * pullState are shared across onTouchEvent, updatePull and finishPull.
 */
package com.galsario.remote.serverlist;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsario.remote.business.mikroscan.R;
import com.galsario.remote.utils.Common;
import com.galsario.remote.utils.StLogger;

public class ServerListView extends ListView implements AdapterView.OnItemClickListener {
  private final StLogger logger = StLogger.instance("ST-View", 3);

  /**
   * Values of pullState. RELEASE means the header is pulled far enough that lifting the finger
   * requests a refresh.
   */
  private static final int STATE_IDLE = 1;
  private static final int STATE_PULLING = 2;
  private static final int STATE_RELEASE = 3;
  /**
   * The message "what" sent to the handler from setup when a pull is released.
   */
  public static final int MSG_PULL_REFRESH = 1028;

  public interface OnServerClickListener {
    void onServerClick(ServerListItem server);
  }

  private ImageView pullImage;
  private TextView pullText;
  private TextView updatedAtText;


  private View headerView;
  private View footerView;
  private OnServerClickListener clickListener;
  private ServerListAdapter adapter;
  private RotateAnimation flipUpAnimation;
  /**
   * Starts at 0, which is none of the states, until setup sets STATE_IDLE in pull mode.
   */
  private int pullState;
  private RelativeLayout headerLayout;
  private RotateAnimation flipDownAnimation;
  Handler handler;
  /**
   * Set by updatePull once a downward drag starts at the top of the list. Cleared on ACTION_DOWN
   * and by finishPull.
   */
  private boolean pulling;
  /**
   * Rebased to the y where pulling began, so the pull distance is measured from that point.
   */
  private int touchStartY;
  /**
   * The header's natural height, measured once in setup. It stays 0 when pull-to-refresh is off.
   */
  private int headerHeight;

  /**
   * Set once the finger moves more than 5 px upward without pulling. After that updatePull is
   * skipped for the rest of the gesture, so an upward scroll cannot turn into a pull.
   */
  private boolean moved = false;

  public ServerListView(Context context) {
    super(context);
  }

  public ServerListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ServerListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setServerClickListener(OnServerClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    if (logger.vable()) logger.v("ServerListView::onItemClick position:" + position + " id:" + arg3);

    // When some item was selected, a click only clears the selection; the next click opens the
    // server.
    if (!adapter.deselectOthers(null)) {
      if (clickListener != null) {
        // Uses the list's own adapter, which includes the header row in its positions. The raw
        // adapter field would be off by one here.
        ServerListItem si = (ServerListItem) getAdapter().getItem(position);
        if (si != null) clickListener.onServerClick(si);
      }
    }
  }


  /**
   * Headers must be added before setAdapter on older Android releases, so this order must be kept.
   * The pull widgets stay null when pull-to-refresh is off.
   */
  public void setup(ServerListAdapter adapter, Handler handler) {
    this.adapter = adapter;
    this.handler = handler;
    if (Common.isPullToRefreshEnabled()) {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated against this list without attaching, so the XML layout params are built.
      // measureHeader reads them later.
      RelativeLayout headerView = (RelativeLayout) inflater.inflate(R.layout.serverlist_pull_to_refresh_head, this, false);
      this.headerView = headerView;
      headerLayout = (RelativeLayout) headerView;
      pullText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
      pullImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
      updatedAtText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
      addHeaderView(headerView, null, false);
    } else {
      headerView = LayoutInflater.from(getContext()).inflate(R.layout.server_list_headerview, null);
      addHeaderView(headerView, null, false);
    }
    footerView = LayoutInflater.from(getContext()).inflate(R.layout.server_list_footerview, null);
    addFooterView(footerView, null, false);
    setAdapter(this.adapter);
    setOnItemClickListener(this);
    if (Common.isPullToRefreshEnabled()) {
      // setOverScrollMode exists only from API level 9, hence the version guard.
      if (Build.VERSION.SDK_INT >= 9) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
      }
      // Mode 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its centre, from 0 to -180
      // degrees in 250 ms. fillAfter keeps it at the end angle.
      flipUpAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
      flipUpAnimation.setInterpolator(new LinearInterpolator());
      flipUpAnimation.setDuration(250);
      flipUpAnimation.setFillAfter(true);
      flipDownAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
      flipDownAnimation.setInterpolator(new LinearInterpolator());
      flipDownAnimation.setDuration(250);
      flipDownAnimation.setFillAfter(true);
      pullState = STATE_IDLE;
      // The header has not been laid out yet, so it is measured by hand to learn its height.
      measureHeader(headerLayout);
      headerHeight = headerLayout.getMeasuredHeight();
    }
  }

  public View getHeaderView() {
    return headerView;
  }

  public View getFooterView() {
    return footerView;
  }

  public void applyMargins() {
    ((ViewGroup.MarginLayoutParams) getLayoutParams()).setMargins((int) getResources().getDimension(R.dimen.server_list_margin_left), 0,
        (int) getResources().getDimension(R.dimen.server_list_margin_right), 0);
    // In pull mode the header image margin is left alone; only the plain header's list_header_img
    // is adjusted.
    if (!Common.isPullToRefreshEnabled())
      ((ViewGroup.MarginLayoutParams) getHeaderView().findViewById(R.id.list_header_img).getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.server_list_margin_top);
    ((ViewGroup.MarginLayoutParams) getFooterView().findViewById(R.id.list_footer_img).getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.server_list_margin_top);
    // Resets the gesture flags without sending a refresh.
    finishPull(false);
  }

  /**
   * A refresh is sent only when messageToSend is true, a pull is active and it reached RELEASE.
   * moved is cleared in every case.
   */
  private void finishPull(boolean messageToSend) {
    if (pulling) {
      if (messageToSend && pullState == STATE_RELEASE) {
        handler.sendEmptyMessage(MSG_PULL_REFRESH);
      }
      resetPull();
      // Runs after resetPull shrinks the header, bringing the list back to its first row.
      smoothScrollToPosition(0);
      pulling = false;
    }
    moved = false;
  }

  /**
   * The event always reaches ListView as well, so ordinary scrolling and clicks keep working in
   * pull mode.
   */
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (Common.isPullToRefreshEnabled()) {
      int y = (int) ev.getY();
      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          touchStartY = y;
          pulling = false;
          moved = false;
          break;
        }
        case MotionEvent.ACTION_MOVE: {
          if (!moved)
            updatePull(ev);
          if (pulling) {
            // Pins the first row while pulling, so growing the header is not offset by the list
            // scrolling.
            setSelection(0); // Never scroll when pulling
          } else if (touchStartY - ev.getY() > 5) {
            moved = true;
          }
          break;
        }
        case MotionEvent.ACTION_UP: {
          finishPull(true);
          break;
        }
      }
    }
    return super.onTouchEvent(ev);
  }

  private void updatePull(MotionEvent ev) {
    // A pull starts only with the header's top at 0, the first row visible and the finger more
    // than 5 px below the start. Rebasing touchStartY makes the distance start at 0.
    if (!pulling && (headerLayout.getTop() == 0) && (getFirstVisiblePosition() == 0) && (ev.getY() - touchStartY > 5)) {
      pulling = true;
      touchStartY = (int) ev.getY();
    }

    if (pulling) {
      // Halved, so the header grows at half the finger's travel. Example: 160 px of finger travel
      // adds 80 px of header.
      int pullDistance = (int) ((ev.getY() - touchStartY) / 2);
      if (pullDistance < 0) {
        pullDistance = 0;
      }
      ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
      params.height = headerHeight + pullDistance;
      headerLayout.setLayoutParams(params);
      // The threshold is the header height but at least 50. Example: a 40 px header needs more
      // than 50, so 51 px of pull (about 102 px of finger travel) reaches RELEASE.
      if (pullDistance > (headerHeight > 50 ? headerHeight : 50)) {
        setPullState(STATE_RELEASE);
      } else if (pullDistance > 0) {
        setPullState(STATE_PULLING);
      } else {
        setPullState(STATE_IDLE);
      }
    }
  }

  /**
   * Acts only on a change of state. The flip-down animation runs only when leaving RELEASE, not
   * when a pull first starts from IDLE.
   */
  private void setPullState(int state) {

    if (pullState != state) {
      switch (state) {
        case STATE_IDLE:
          // pullState still holds the old state here, so resetPull's check passes and the header
          // is really restored.
          resetPull();
          break;
        case STATE_PULLING:
          pullImage.setVisibility(VISIBLE);
          pullText.setText(R.string.pull_to_refresh);
          pullText.setVisibility(VISIBLE);
          if (pullState != STATE_IDLE) {
            pullImage.clearAnimation();
            pullImage.startAnimation(flipDownAnimation);
          }
          break;
        case STATE_RELEASE:
          pullImage.setVisibility(VISIBLE);
          pullText.setText(R.string.release_to_refresh);
          pullText.setVisibility(VISIBLE);
          pullImage.clearAnimation();
          pullImage.startAnimation(flipUpAnimation);
          break;
      }
      pullState = state;
    }
  }

  private void resetHeaderHeight() {
    ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
    params.height = headerHeight;
    headerLayout.setLayoutParams(params);
  }

  /**
   * Restores the header to its natural height, empties and hides the text, and puts back and hides
   * the arrow.
   */
  private void resetPull() {
    if (pullState != STATE_IDLE) {
      pullState = STATE_IDLE;
      resetHeaderHeight();
      pullText.setText("");
      pullText.setVisibility(GONE);
      pullImage.setImageResource(R.drawable.pull_arrow);
      pullImage.clearAnimation();
      pullImage.setVisibility(GONE);
    }
  }

  /**
   * Measures against a parent spec of 0, which is unbounded, so the header reports its own
   * wrap-content size.
   */
  private void measureHeader(View child) {
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    int childWidthSpec =
        ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    // A fixed positive height from the layout params is used exactly; MATCH_PARENT or WRAP_CONTENT
    // fall back to unbounded.
    if (lpHeight > 0) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  /**
   * Needs pull mode, since updatedAtText is only found in setup's pull header. Null hides the
   * line.
   */
  void setUpdatedAt(CharSequence updatedAt) {
    if (updatedAt != null) {
      updatedAtText.setVisibility(View.VISIBLE);
      updatedAtText.setText(updatedAt);
    } else {
      updatedAtText.setVisibility(View.GONE);
    }
  }
}
