package q.rorbin.badgeview;

/**
 * Stand-in for the badge view library's Badge: a count drawn over a target view.
 */
public interface Badge {

    Badge setBadgePadding(float padding, boolean isDp);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDp);

    Badge setBadgeTextSize(float size, boolean isSp);

    Badge setBadgeGravity(int gravity);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge stroke(int color, float width, boolean isDp);

    Badge setBadgeText(String text);

    void hide(boolean animate);
}
