package io.agora.rtc2.video;

/** Stand-in for the Agora RTC engine's beauty settings: normal contrast, every level 0 by default. */
public class BeautyOptions {
    public int lighteningContrastLevel = 1;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;
    public float sharpnessLevel;

    public BeautyOptions() {
    }

    public BeautyOptions(int contrastLevel, float lightening, float smoothness, float redness, float sharpness) {
        lighteningContrastLevel = contrastLevel;
        lighteningLevel = lightening;
        smoothnessLevel = smoothness;
        rednessLevel = redness;
        sharpnessLevel = sharpness;
    }
}
