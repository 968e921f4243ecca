package q.rorbin.badgeview;

/**
 * Stand-in for the badge view library's Badge: a count drawn over a target view. Obfuscated names
 * are kept as callers spell them.
 */
public interface Badge {

    /** setBadgePadding */
    Badge O00000Oo(float padding, boolean isDp);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDp);

    /** setBadgeTextSize */
    Badge O000000o(float size, boolean isSp);

    /** setBadgeGravity */
    Badge O00000o0(int gravity);

    /** setShowShadow */
    Badge O000000o(boolean showShadow);

    /** setBadgeBackgroundColor */
    Badge O00000Oo(int color);

    Badge stroke(int color, float width, boolean isDp);

    Badge setBadgeText(String text);

    /** hide */
    void O00000Oo(boolean animate);
}
