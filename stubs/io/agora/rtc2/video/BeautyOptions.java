package io.agora.rtc2.video;

/** Stand-in for Agora's beauty options: the levels it is given. */
public class BeautyOptions {

    public int lighteningContrastLevel = 1;
    public float lighteningLevel = 0.6f;
    public float smoothnessLevel = 0.5f;
    public float rednessLevel = 0.1f;
    public float sharpnessLevel = 0.3f;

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
