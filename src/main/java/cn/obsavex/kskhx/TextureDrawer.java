/*
 * Draws a full-viewport textured quad. The constructor compiles a shared pass-through vertex
 * shader with the fragment shader chosen by the TextureSpec, links them, and caches the attribute
 * and uniform locations that draw() feeds. createTexture() makes textures of the same target, and
 * draw() binds one of them to unit 0 on each call. Every GL call here assumes the calling thread
 * has a current GL context.
 */
package cn.obsavex.kskhx;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport with a GL program built for its {@link TextureSpec}; the
 * texture coordinates are turned by the given 4×4 matrix. Create and use it on a GL thread.
 */
public class TextureDrawer {

    /**
     * Positions pass straight to clip space, and each texture coordinate is multiplied by
     * uTexMatrix with only xy kept. The spec's fragment shader must therefore declare vTexCoord
     * under this same name.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\nattribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\nvarying vec2 vTexCoord;\n"
            + "void main() { gl_Position = aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }\n";
    /**
     * Corners are in triangle-strip order: bottom-left, bottom-right, top-left, top-right. That
     * gives two triangles covering all of clip space, and TEX_COORDS lists the matching texture
     * corner for each.
     */
    private static final float[] QUAD = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private final TextureSpec spec;
    private final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int texMatrixLoc;
    private final FloatBuffer quad = buffer(QUAD);
    private final FloatBuffer texCoords = buffer(TEX_COORDS);

    public TextureDrawer(TextureSpec spec) {
        this.spec = spec;
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, spec.fragmentShader));
        GLES20.glLinkProgram(program);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix");
    }

    /** A new texture of this spec's target, linear and clamped. */
    public int createTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(spec.target, ids[0]);
        GLES20.glTexParameteri(spec.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(spec.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(spec.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(spec.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    public void draw(int textureId, float[] texMatrix) {
        GLES20.glUseProgram(program);
        // The sampler uniform is never set, so it keeps its default of 0. Binding on unit 0 is
        // what lets the fragment shader read this texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(spec.target, textureId);
        // Needs the program in use first. texMatrix must hold 16 column-major floats from index 0,
        // and an identity matrix leaves the coordinates as they are.
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // Two floats per vertex, with stride 0 for tightly packed data, read from the direct
        // buffers built at construction.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Leaves no texture or program bound once the draw is done, so other GL code starts from
        // its own state.
        GLES20.glBindTexture(spec.target, 0);
        GLES20.glUseProgram(0);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        // A direct buffer in native byte order, because GL reads vertex data from native memory.
        // At 4 bytes per float, QUAD's 8 values take 32 bytes. Position goes back to 0 after put
        // so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
