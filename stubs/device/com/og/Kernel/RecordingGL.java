/*
 * Stand-in for the phone's OpenGL ES 1.x driver, which Robolectric does not have. It takes every
 * GL10 call the engine makes, hands out texture ids, and records what each frame draws: the bound
 * texture (0 for flat colour), the colour, the position and the size in design units.
 */
package com.og.Kernel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL implements InvocationHandler {
    /** One draw call: texture 0 is a flat colour or a line. */
    public static class Draw {
        public int texture;
        public float x, y, width, height;
        /** The last glColor4f: red, green, blue, alpha. */
        public float[] color;

        public String toString() {
            return String.format("%d@%.0f,%.0f %.0fx%.0f", texture, x, y, width, height);
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[] { GL10.class }, this);
    /** What the current frame has drawn so far. */
    public final List<Draw> frame = new ArrayList<>();
    public final List<Integer> uploaded = new ArrayList<>();
    private int nextTexture = 1;
    private int bound;
    private boolean textured = true;
    private boolean translated;
    private float translateX, translateY;
    private FloatBuffer vertices;
    private float[] color;

    public void newFrame() {
        frame.clear();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
                int[] ids = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = nextTexture++;
                break;
            case "glBindTexture":
                bound = (Integer) args[1];
                break;
            case "glTexImage2D":
                uploaded.add(bound);
                break;
            case "glEnable":
            case "glDisable":
                if ((Integer) args[0] == GL10.GL_TEXTURE_2D) textured = method.getName().equals("glEnable");
                break;
            case "glLoadIdentity":
                translated = false;
                translateX = translateY = 0;
                break;
            case "glTranslatef":
                // Only the first glTranslatef after glLoadIdentity is kept and later ones are
                // dropped, whereas OpenGL multiplies each one into the current matrix.
                if (!translated) {
                    translateX = (Float) args[0];
                    translateY = (Float) args[1];
                    translated = true;
                }
                break;
            case "glColor4f":
                color = new float[] { (Float) args[0], (Float) args[1], (Float) args[2], (Float) args[3] };
                break;
            case "glVertexPointer":
                vertices = (FloatBuffer) args[3];
                break;
            case "glDrawArrays":
                frame.add(draw((Integer) args[1], (Integer) args[2]));
                break;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        // Every query answers 0, false or null here, so glGetString gives null, whereas OpenGL
        // returns its strings.
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        return null;
    }

    private Draw draw(int first, int count) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        // Vertices are always read as three floats each, whatever size and stride glVertexPointer
        // gave, whereas OpenGL honours both.
        for (int i = first; i < first + count && vertices != null && (i * 3 + 1) < vertices.limit(); i++) {
            float vx = vertices.get(i * 3), vy = vertices.get(i * 3 + 1);
            minX = Math.min(minX, vx);
            minY = Math.min(minY, vy);
            maxX = Math.max(maxX, vx);
            maxY = Math.max(maxY, vy);
        }
        Draw d = new Draw();
        d.texture = textured ? bound : 0;
        d.color = color;
        d.x = translated ? translateX : minX;
        d.y = translated ? translateY : minY;
        d.width = maxX - minX;
        d.height = maxY - minY;
        return d;
    }
}
