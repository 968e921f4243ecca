/*
 * Builds the rules popup in its constructor: it shows the given rule text, and the know button
 * dismisses it.
 */
package com.obsavex.ksk.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.obsavex.ksk.R;

/**
 * The invite rules, with a button that closes them.
 */
public class ShareFriendRulePopup extends BasePopupView {

    public ShareFriendRulePopup(Context context, String rule) {
        super(context);
        // The layout is inflated into this view first, because the findViewById calls below search
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.popup_share_rule, this, true);
        ((TextView) findViewById(R.id.tv_rule)).setText(rule);
        findViewById(R.id.tv_know).setOnClickListener(v -> dismiss());
    }
}
