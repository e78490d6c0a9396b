/*
 * Floats a draggable icon over an activity's decor view, and tapping it toggles a scrollable,
 * semi-transparent text box beside it. The views are built lazily by the first show() call and
 * then reused, because hide() detaches the container without discarding it. A touch listener
 * separates taps from drags: taps go through performClick to the ClickDispatcher, which leads to
 * toggleInfoBox, and drags move the icon and snap it to the nearer side edge. Adding and removing
 * the container and hiding the box run through NoticeRunnable objects posted to the decor view or
 * set as animation end actions, and the public static bridge methods give them access to the
 * private steps.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gameqm.zcstj.mi.StringFog;
import com.zendarix.ads.ClickDispatcher;
import com.zendarix.ads.NoticeRunnable;

/**
 * 机率提示浮动组件
 */
public class ProbNotice {

    private final Activity context;
    private String infoText;
    /**
     * Doubles as the "views built" marker: show() runs setupViews only while this is null.
     */
    private ViewGroup decorView;
    private FrameLayout container;
    private ImageView iconView;
    private ScrollView scrollView;
    private TextView infoView;

    public ProbNotice(Activity context) {
        this(context, "");
    }

    public ProbNotice(Activity context, String infoText) {
        this.context = context;
        this.infoText = infoText;
    }

    private void setupViews() {
        container = new FrameLayout(context);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 图标
        iconView = new ImageView(context);
        // A zero id means the named drawable is absent, so a stock system icon is used instead.
        int iconId = context.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), context.getPackageName());
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        } else {
            iconView.setImageResource(android.R.drawable.ic_menu_report_image);
        }
        int iconSize = dp2px(58);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconParams.leftMargin = 0;  // 靠左
        // The icon starts at the left edge, 70% of the way down the display; on a 2000px-tall
        // display the top margin is 1400px.
        iconParams.topMargin = (int)(getScreenHeight() * 0.7);  // 位于屏幕高度70%处
        iconView.setLayoutParams(iconParams);
        container.addView(iconView);

        // 显示信息的方框 (ScrollView 包裹 TextView)
        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        infoView = new TextView(context);
        infoView.setBackgroundColor(0xCCFFFFFF); // #CCFFFFFF 白底半透明
        infoView.setTextColor(0xFF000000);
        infoView.setPadding(20, 20, 20, 20);
        infoView.setText(infoText);

        scrollView.addView(infoView);
        // The box stays GONE until toggleInfoBox opens it, so the first tap always opens it.
        scrollView.setVisibility(View.GONE);  // 初始隐藏方框

        // 初始放在 container 里，但方框不可见
        container.addView(scrollView);

        // 图标点击展开/收起方框
        iconView.setOnClickListener(new ClickDispatcher(this));

        // 图标拖动，结束后吸附左右两边
        setupDragLogic();

        // 不裁剪子视图
        container.setClipChildren(false);
        // Turning off clipping lets children draw past the container's bounds, for example while
        // the box is fading near an edge.
        container.setClipToPadding(false);
    }

    private int getScreenHeight() {
        // Reads the whole display's metrics, not the window's, so clamping and snapping use
        // physical screen size.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragLogic() {
        iconView.setOnTouchListener(new View.OnTouchListener() {
            // These live on the listener and carry state across the events of one gesture.
            public float downX, downY;
            public int origX, origY;
            public boolean isDragging = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    // Consuming DOWN means the platform will not fire the click listener itself,
                    // which is why UP calls performClick for taps.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        origX = lp.leftMargin;
                        origY = lp.topMargin;
                        isDragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // While the box is open the icon is held in place, so the box stays next
                        // to it.
                        if (scrollView.getVisibility() == View.VISIBLE)
                            return true;
                        int moveX = (int)(event.getRawX() - downX);
                        int moveY = (int)(event.getRawY() - downY);
                        // Movement above 5px on either axis turns the gesture into a drag for the
                        // rest of the gesture. Smaller jitter still counts as a tap.
                        if (Math.abs(moveX) > 5 || Math.abs(moveY) > 5)
                            isDragging = true;
                        if (isDragging) {
                            // Keeps the icon fully on screen. With a 1080px-wide screen, a 150px
                            // icon and origX 0 dragged +1000, the margin is min(1000, 930) = 930.
                            lp.leftMargin = Math.max(0, Math.min(origX + moveX, getScreenWidth() - v.getWidth())); // 左右限制
                            lp.topMargin = Math.max(0, Math.min(origY + moveY, getScreenHeight() - v.getHeight()));// 上下限制
                            v.setLayoutParams(lp);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!isDragging) {
                            iconView.performClick();
                        } else {// 拖动结束自动吸附左右
                            // Snaps by the icon's centre. With leftMargin 600 and width 150, cx is
                            // 675, which exceeds 540 on a 1080px screen, so the icon moves to 930.
                            int cx = lp.leftMargin + v.getWidth() / 2;
                            if (cx < getScreenWidth() / 2) {
                                lp.leftMargin = 0;
                            } else {
                                lp.leftMargin = getScreenWidth() - v.getWidth();
                            }
                            v.setLayoutParams(lp);
                            // 保证图标浮在最上层
                            iconView.bringToFront();
                        }
                        return true;
                }
                // Other actions, such as CANCEL, are not consumed, and isDragging is left as it
                // was.
                return false;
            }
        });
    }

    // 弹出/隐藏方框
    private void toggleInfoBox() {
        // 定位文本框在图标旁边
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 先measure一次，计算宽度
        infoView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring with unspecified specs gives the text's natural single-pass width. It is
        // capped at 70% of the screen, so 900px of text on a 1080px screen gets 756px.
        int infoWidth = infoView.getMeasuredWidth();
        int maxDialogWidth = (int)(getScreenWidth() * 0.7);
        int tipWidth = Math.min(infoWidth, maxDialogWidth);
        scrollParams.width = tipWidth;
        scrollParams.topMargin = ((FrameLayout.LayoutParams) iconView.getLayoutParams()).topMargin; // 贴齐图标顶部

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        // The side test is the same centre test used for snapping, so after a drag the box opens
        // away from the edge the icon sits on.
        if (lp.leftMargin + iconView.getWidth()/2 < getScreenWidth()/2) {
            // 左侧，文本框跟在图标右边
            scrollParams.leftMargin = lp.leftMargin + iconView.getWidth();
        } else {
            // 右侧，文本框跟在图标左边
            scrollParams.leftMargin = lp.leftMargin - tipWidth;
        }
        // The layout params are applied before the open/close branch, so the box is also
        // repositioned while it is closing.
        scrollView.setLayoutParams(scrollParams);

        if (scrollView.getVisibility() == View.VISIBLE) {
            // Closing fades out over 200ms, and a NoticeRunnable becomes the end action. The box
            // stays VISIBLE during the fade, so a tap in that window takes this branch again.
            scrollView.animate().alpha(0f).setDuration(200).withEndAction(new NoticeRunnable(this, 3)).start();
        } else {
            // Alpha is zeroed before the box becomes visible, so it fades in from transparent
            // instead of flashing at full opacity.
            scrollView.setAlpha(0f);
            scrollView.setVisibility(View.VISIBLE);

            scrollView.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Public static entry point forwarding to the private handler, for objects that hold only a
     * ProbNotice reference.
     */
    public static void onIconClick(ProbNotice notice, View view) {
        notice.onIconClicked(view);
    }

    private void onIconClicked(View view) {
        toggleInfoBox();
    }

    // 隐藏组件，不销毁
    public void hide() {
        // Does nothing before the first show(), because container and scrollView are null until
        // setupViews runs.
        if (container != null) {
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.animate().alpha(0f).setDuration(200).withEndAction(new NoticeRunnable(this, 0)).start();
            }
            decorView.post(new NoticeRunnable(this, 1));
        }
    }

    /**
     * Public static bridge to the private removal step.
     */
    public static void removeContainer(ProbNotice notice) {
        notice.removeContainerView();
    }


    private void removeContainerView() {
        decorView.removeView(container);
    }

    /**
     * Public static bridge that sets the box GONE.
     */
    public static void hideInfoScroll(ProbNotice notice) {
        notice.hideScrollView();
    }

    private void hideScrollView() {
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Public static bridge that sets the box GONE; it is kept separate from hideInfoScroll.
     */
    public static void hideInfoScrollOnHide(ProbNotice notice) {
        notice.hideScrollViewOnHide();
    }

    private void hideScrollViewOnHide() {
        scrollView.setVisibility(View.GONE);
    }

    // 显示组件
    public void show() {
        // Passing null keeps the text that is already set.
        show(null);
    }

    public static void addContainer(ProbNotice notice) {
        notice.addContainerView();
    }

    // 显示组件
    public void show(String newInfoText) {
        // Null or empty text leaves the previous message in place. The attach step is posted, so
        // it runs on the decor view's thread after the current message.
        if (decorView == null) {
            decorView = (ViewGroup) context.getWindow().getDecorView();
            setupViews();
        }
        if (newInfoText != null && !newInfoText.isEmpty()) {
            this.infoText = newInfoText;
            infoView.setText(infoText);
        }
        decorView.post(new NoticeRunnable(this, 2));
    }

    private void addContainerView() {
        // The getParent check prevents adding the container twice. Bringing it to the front on
        // every show keeps the overlay above views added since.
        if (container.getParent() == null) {
            decorView.addView(container);
        }
        container.bringToFront();
        iconView.bringToFront();
    }

    private int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 58dp at density 2.75 gives 159.5, plus 0.5,
        // which truncates to 160px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
