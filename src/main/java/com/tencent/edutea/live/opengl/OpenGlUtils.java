package com.tencent.edutea.live.opengl;

import android.opengl.GLES20;
import android.util.Pair;
import android.widget.ImageView;

/**
 * Vertex and texture coordinates and small GL helpers for the frame filters.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    /** Full-screen quad, as a triangle strip. */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates matching CUBE with no rotation. */
    public static final float[] TEXTURE = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    /**
     * An RGBA texture of the given size with linear filtering and edge clamping.
     */
    public static int generateTexture(int width, int height) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Compiles and links a program from the two shader sources; 0 when either fails.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Texture coordinates for the rotation, mirrored left to right when flipHorizontal.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90.clone();
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180.clone();
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270.clone();
                break;
            default:
                rotated = TEXTURE.clone();
                break;
        }
        for (int i = 0; i < rotated.length; i += 2) {
            if (flipHorizontal) {
                rotated[i] = 1.0f - rotated[i];
            }
            if (flipVertical) {
                rotated[i + 1] = 1.0f - rotated[i + 1];
            }
        }
        return rotated;
    }

    /**
     * The quad and texture coordinates that draw an input of inputWidth x inputHeight, turned by
     * rotation, into an output of outputWidth x outputHeight. CENTER_CROP fills the output and
     * cuts what overhangs; any other scale type fits the picture inside it.
     */
    public static Pair<float[], float[]> calcCubeAndTextureBuffer(ImageView.ScaleType scaleType, Rotation rotation,
                                                                 boolean flipHorizontal, int inputWidth, int inputHeight,
                                                                 int outputWidth, int outputHeight) {
        boolean swap = rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270;
        float imageWidth = swap ? inputHeight : inputWidth;
        float imageHeight = swap ? inputWidth : inputHeight;
        float ratio = Math.max(outputWidth / imageWidth, outputHeight / imageHeight);
        if (scaleType != ImageView.ScaleType.CENTER_CROP) {
            ratio = Math.min(outputWidth / imageWidth, outputHeight / imageHeight);
        }
        float ratioWidth = Math.round(imageWidth * ratio) / (float) outputWidth;
        float ratioHeight = Math.round(imageHeight * ratio) / (float) outputHeight;

        float[] cube = CUBE.clone();
        float[] texture = getRotation(rotation, flipHorizontal, false);
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            for (int i = 0; i < texture.length; i += 2) {
                texture[i] = addDistance(texture[i], distHorizontal);
                texture[i + 1] = addDistance(texture[i + 1], distVertical);
            }
        } else {
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] = cube[i] * ratioWidth;
                cube[i + 1] = cube[i + 1] * ratioHeight;
            }
        }
        return new Pair<>(cube, texture);
    }

    private static float addDistance(float coordinate, float distance) {
        return coordinate == 0.0f ? distance : 1 - distance;
    }
}
