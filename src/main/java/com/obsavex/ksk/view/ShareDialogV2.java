/*
 * Fills the poster's three texts, loads its background image, and routes all five clickable views
 * to one onClick. A tap on the poster goes to the view-click listener with the tapped view. Each
 * other tap is mapped to a share platform and given to the media listener. Either listener may be
 * unset, in which case the tap does nothing.
 */
package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.ksk.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The invite sheet: a poster (title, subtitle, background, link) that can be tapped to save, and
 * the platforms to share to.
 */
public class ShareDialogV2 extends Dialog implements View.OnClickListener {

    public interface OnShareMediaSelectListener {
        void onSelect(SHARE_MEDIA media);
    }

    public interface OnShareViewClickListener {
        void onViewClick(View view);
    }

    private OnShareMediaSelectListener mediaSelectListener;
    private OnShareViewClickListener viewClickListener;

    public ShareDialogV2(Context context, String posterTitle, String posterSubtitle, String posterBg, String posterDomain) {
        super(context);
        setContentView(R.layout.dialog_share_v2);
        ((TextView) findViewById(R.id.tv_poster_title)).setText(posterTitle);
        ((TextView) findViewById(R.id.tv_poster_subtitle)).setText(posterSubtitle);
        ((TextView) findViewById(R.id.tv_poster_domain)).setText(posterDomain);
        ImageLoader.with(context).load(posterBg).into(findViewById(R.id.iv_poster_bg));
        // These five ids must match what onClick tells apart; a view added here with no branch
        // there would be reported as MORE.
        for (int id : new int[]{R.id.ll_poster, R.id.tv_wechat, R.id.tv_circle, R.id.tv_qq, R.id.tv_more}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnShareMediaSelectListener(OnShareMediaSelectListener listener) {
        this.mediaSelectListener = listener;
    }

    public void setOnShareViewClickListener(OnShareViewClickListener listener) {
        this.viewClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_poster) {
            if (viewClickListener != null) {
                viewClickListener.onViewClick(v);
            }
            return;
        }
        // Any id other than the poster and the three named platform buttons falls through to MORE,
        // which among the registered views means tv_more.
        SHARE_MEDIA media = id == R.id.tv_wechat ? SHARE_MEDIA.WEIXIN : id == R.id.tv_circle ? SHARE_MEDIA.WEIXIN_CIRCLE
                : id == R.id.tv_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.MORE;
        if (mediaSelectListener != null) {
            mediaSelectListener.onSelect(media);
        }
    }
}
