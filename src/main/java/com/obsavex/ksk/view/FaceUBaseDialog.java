package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.obsavex.kskhx.AppConfig;

/** The beauty panel: blur, whiten and ruddy sliders (0 to 1), each change reported. */
public class FaceUBaseDialog extends Dialog {

    public interface LevelChangeListener {
        void onLevelChanged(float blur, float color, float red);
    }

    private final SeekBar[] bars = new SeekBar[3];
    private LevelChangeListener listener;

    public FaceUBaseDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        String[] keys = {"blur_level", "color_level", "red_level"};
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setProgress((int) (AppConfig.getInstance().getFloat(keys[i], 0.5f) * 100));
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (listener != null) {
                        listener.onLevelChanged(bars[0].getProgress() / 100f, bars[1].getProgress() / 100f, bars[2].getProgress() / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bars[i]);
        }
        setContentView(layout);
    }

    public void setLevelChangeListener(LevelChangeListener listener) {
        this.listener = listener;
    }
}
