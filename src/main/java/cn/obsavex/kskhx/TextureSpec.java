package cn.obsavex.kskhx;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * The kind of texture a {@link TextureDrawer} draws: its GL target and the sampler its fragment
 * shader reads with.
 */
public class TextureSpec {

    public enum Type {
        TEXTURE_2D,
        /** An external (OES) texture, such as the camera's SurfaceTexture. */
        TEXTURE_EXT
    }

    final int target;
    final String fragmentShader;

    public TextureSpec(Type type) {
        if (type == Type.TEXTURE_EXT) {
            target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            fragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sTexture;\n"
                    + "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }\n";
        } else {
            target = GLES20.GL_TEXTURE_2D;
            fragmentShader = "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D sTexture;\n"
                    + "void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }\n";
        }
    }
}
