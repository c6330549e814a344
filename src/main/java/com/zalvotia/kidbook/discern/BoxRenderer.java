/*
 * Draws a target's outline with OpenGL ES 2.0. init compiles and links a two-shader program and
 * caches its attribute and uniform locations. Each render call then fills a reused vertex buffer
 * with the four corners of a rectangle centred on the origin and draws them as a closed line loop.
 * init must run on the GL thread with a current context before any render.
 */
package com.zalvotia.kidbook.discern;

import android.opengl.GLES20;

import cn.easyar.Matrix44F;
import cn.easyar.Vec2F;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the outline of a tracked target: a rectangle of the target's size at its pose, on the GL
 * thread.
 */
public class BoxRenderer {
    private static final String VERTEX = "uniform mat4 trans;\nuniform mat4 proj;\nattribute vec4 coord;\n"
            + "void main(void) {\n    gl_Position = proj * trans * coord;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "void main(void) {\n    gl_FragColor = vec4(1.0, 0.8, 0.2, 1.0);\n}\n";

    private int program;
    private int posCoord;
    private int posTrans;
    private int posProj;
    /**
     * A direct buffer in native order, as glVertexAttribPointer needs: 4 corners × 3 floats × 4
     * bytes = 48 bytes.
     */
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(4 * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public void init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        posCoord = GLES20.glGetAttribLocation(program, "coord");
        posTrans = GLES20.glGetUniformLocation(program, "trans");
        posProj = GLES20.glGetUniformLocation(program, "proj");
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    public void render(Matrix44F projectionMatrix, Matrix44F cameraview, Vec2F size) {
        // Half sizes put the rectangle's centre at the target origin; a 0.2 × 0.3 target gives
        // corners at (±0.1, ±0.15, 0).
        float w = size.data[0] / 2;
        float h = size.data[1] / 2;
        vertices.clear();
        vertices.put(new float[]{-w, -h, 0, w, -h, 0, w, h, 0, -w, h, 0}).position(0);
        GLES20.glUseProgram(program);
        GLES20.glLineWidth(4);
        GLES20.glEnableVertexAttribArray(posCoord);
        GLES20.glVertexAttribPointer(posCoord, 3, GLES20.GL_FLOAT, false, 0, vertices);
        // cameraview goes in as the model transform trans, so the vertex shader computes proj ×
        // trans × coord.
        GLES20.glUniformMatrix4fv(posTrans, 1, false, cameraview.data, 0);
        GLES20.glUniformMatrix4fv(posProj, 1, false, projectionMatrix.data, 0);
        GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
        GLES20.glDisableVertexAttribArray(posCoord);
    }
}
