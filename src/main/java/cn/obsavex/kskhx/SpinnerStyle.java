package cn.obsavex.kskhx;

/**
 * How a refresh header or footer moves while the layout is pulled.
 */
public enum SpinnerStyle {
    Translate
}
