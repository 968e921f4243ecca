package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import cn.obsavex.kskhx.AppConfig;

import com.obsavex.ksk.R;

/**
 * The beauty panel: sliders for blur (磨皮), whiten (美白) and ruddy (红润), each 0..1. It starts from
 * the levels kept in AppConfig; a move of a slider keeps the new levels there and reports all
 * three. Usable as it is; init() docks it at the bottom over the screen, undimmed.
 */
public class FaceUBaseDialog extends Dialog {

    public interface LevelChangeListener {
        void onLevelChanged(float blur, float color, float red);
    }

    private final SeekBar blurSeek;
    private final SeekBar colorSeek;
    private final SeekBar redSeek;
    private LevelChangeListener levelChangeListener;

    public FaceUBaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_faceu_beauty);
        blurSeek = bind(R.id.beauty_blur_seek, AppConfig.getInstance().getFloat("blur_level", 0.5f));
        colorSeek = bind(R.id.beauty_color_seek, AppConfig.getInstance().getFloat("color_level", 0.5f));
        redSeek = bind(R.id.beauty_red_seek, AppConfig.getInstance().getFloat("red_level", 0.1f));
    }

    private SeekBar bind(int id, float level) {
        SeekBar seek = findViewById(id);
        seek.setProgress(Math.round(level * seek.getMax()));
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    onLevelsMoved();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seek;
    }

    private void onLevelsMoved() {
        float blur = level(blurSeek);
        float color = level(colorSeek);
        float red = level(redSeek);
        AppConfig.getInstance().put("blur_level", blur);
        AppConfig.getInstance().put("color_level", color);
        AppConfig.getInstance().put("red_level", red);
        if (levelChangeListener != null) {
            levelChangeListener.onLevelChanged(blur, color, red);
        }
    }

    private static float level(SeekBar seek) {
        return (float) seek.getProgress() / seek.getMax();
    }

    public void setBackgroundRes(int colorRes) {
        findViewById(R.id.beauty_panel).setBackgroundResource(colorRes);
    }

    /** Docks the panel at the bottom, full width, with the screen behind it undimmed. */
    public void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setLevelChangeListener(LevelChangeListener listener) {
        this.levelChangeListener = listener;
    }
}
