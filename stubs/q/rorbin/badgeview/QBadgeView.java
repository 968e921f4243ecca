/*
 * A rounded red TextView badge placed beside its target by RelativeLayout rules, shown by
 * setBadgeText and made GONE by hide.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the badge view library's QBadgeView: a small round text label added beside its
 * target in the target's (relative) parent and aligned to the target's corner that the badge
 * gravity names (start/top by default), shown when a text is set and gone when hidden.
 */
public class QBadgeView extends TextView implements Badge {

    private final GradientDrawable background = new GradientDrawable();
    private View target;

    public QBadgeView(Context context) {
        super(context);
        background.setCornerRadius(dp(50));
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * Unlike the library, which wraps the target in a container of its own, this places the badge
     * correctly only when the target's parent is a RelativeLayout.
     */
    public Badge bindTarget(View target) {
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(this, parent.indexOfChild(target) + 1, corner(Gravity.START | Gravity.TOP));
        return this;
    }

    private RelativeLayout.LayoutParams corner(int gravity) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule((gravity & Gravity.END) == Gravity.END ? RelativeLayout.ALIGN_END : RelativeLayout.ALIGN_START, target.getId());
        params.addRule((gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, target.getId());
        return params;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDp) {
        int px = (int) (isDp ? dp(padding) : padding);
        setPadding(px, 0, px, 0);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDp) {
        setTranslationX(isDp ? dp(offsetX) : offsetX);
        setTranslationY(isDp ? dp(offsetY) : offsetY);
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSp) {
        setTextSize(isSp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        setLayoutParams(corner(gravity));
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        setShadowLayer(showShadow ? 2 : 0, 0, showShadow ? 1 : 0, Color.GRAY);
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDp) {
        background.setStroke((int) (isDp ? dp(width) : width), color);
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        setText(text);
        setVisibility(VISIBLE);
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored here, while the library can animate the hide.
        setVisibility(GONE);
    }
}
