/*
 * Draws 2D primitives and textured images in design-unit coordinates through the OpenGL ES 1.0
 * fixed-function pipeline held in Engine.gl. initGL sets the shared state: texturing on,
 * premultiplied-alpha blending and no depth test. setViewport sets a projection with its origin at
 * the top left and y growing down. The draw methods assume the modelview matrix is current and
 * reset it with glLoadIdentity before each shape. Each color arrives as ARGB, is unpacked into the
 * shared color field and premultiplied by alpha, and each draw logs and swallows any exception.
 */
package com.og.Kernel;

import android.opengl.GLU;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.og.util.Color;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.util.Rect;
import com.og.util.FloatSize;

public class GLRender {
    /**
     * Created by getInstance on its first call; later calls return the same object.
     */
    protected static GLRender instance = null;

    public static GLRender getInstance() {
        if (instance != null) return instance;
        instance = new GLRender();
        return instance;
    }

    /**
     * Scratch color shared by all draw calls; each call overwrites it from its argb argument
     * before reading it.
     */
    protected Color color = new Color();

    //绘制四边形
    public void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3,
            float x4, float y4, int argb) {
        try {
            color.setArgb(argb);
            // Clears any translate, rotate or scale left by an earlier drawImage, so the corners
            // are read as plain design coordinates.
            Engine.gl.glLoadIdentity();
            // Texturing is off so the quad is filled with the flat color. It is turned back on
            // afterward because initGL enables it and the image draws depend on it.
            Engine.gl.glDisable(GL10.GL_TEXTURE_2D);

            // Premultiplied, like every color under the GL_ONE blend that initGL sets.
            Engine.gl.glColor4f(color.red * color.alpha, color.green * color.alpha,
                    color.blue * color.alpha, color.alpha);

            // The two triangles are (p1, p2, p3) and (p3, p2, p4), so p2–p3 is the shared diagonal
            // and p1 and p4 must be opposite corners, e.g. p1 (0,0), p2 (0,h), p3 (w,0), p4 (w,h).
            FloatBuffer vertexBuffer = MathUtil2.toFloatBuffer(new float[] { x1, y1, 0f,
                    x2, y2, 0f, x3, y3, 0f, x3, y3, 0f, x2, y2, 0f, x4, y4, 0f, });
            Engine.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            Engine.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);

            Engine.gl.glEnable(GL10.GL_TEXTURE_2D);
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    // 绘制直线
    public void drawLine(float x1, float y1, float x2, float y2, float width, int
            argb) {
        try {
            color.setArgb(argb);
            Engine.gl.glDisable(GL10.GL_TEXTURE_2D);
            Engine.gl.glLoadIdentity();

            // A line strip over two vertices draws exactly one segment, from (x1, y1) to (x2, y2).
            FloatBuffer vertexBuffer = MathUtil2.toFloatBuffer(new float[] { x1, y1,
                    0.0f, x2, y2, 0f, });
            Engine.gl.glColor4f(color.red * color.alpha, color.green * color.alpha,
                    color.blue * color.alpha, color.alpha);
            Engine.gl.glLineWidth(width);
            Engine.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            Engine.gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
            Engine.gl.glEnable(GL10.GL_TEXTURE_2D);
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    // 绘制圆
    public void drawCircle(float x, float y, float radius, int segments, float width, int
            argb) {
        try {
            // Traces the circle as a closed polyline of chords, each drawn by drawLine. The angle
            // advances by 360 / segments degrees per chord, and a segments value of zero or less
            // draws nothing.
            float segmentAngle = 0.0f;
            float cX = x;
            float cY = y;
            for (int i = 0; i < segments; i++) {
                float begX = (float) Math
                        .cos(MathUtil2.toRadians(segmentAngle)) * radius + cX;
                // Sine is negated so that, in the y-down design space, rising angles run
                // counter-clockwise on screen. Example: segments 4, radius 10 and center (0,0)
                // give (10,0), (0,-10), (-10,0), (0,10) and back to (10,0).
                float begY = (float) -Math
                        .sin(MathUtil2.toRadians(segmentAngle)) * radius + cY;
                segmentAngle = segmentAngle + ((360.0f) / segments);
                float endX = (float) Math
                        .cos(MathUtil2.toRadians(segmentAngle)) * radius + cX;
                float endY = (float) -Math
                        .sin(MathUtil2.toRadians(segmentAngle)) * radius + cY;
                Engine.getGLRender().drawLine(begX, begY, endX, endY, width, argb);
            }
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    // 设置视口
    public void setViewport(int screenWidth, int screenHeight, int designWidth, int
            designHeight) {
        try {
            if (Engine.gl != null) {
                // The viewport covers the whole surface while the projection spans the design
                // size, so design coordinates are stretched to the screen with separate x and y
                // scales.
                Engine.gl.glViewport(0, 0, screenWidth, screenHeight);
                Engine.gl.glMatrixMode(GL10.GL_PROJECTION);

                Engine.gl.glLoadIdentity();
                // The look-at from z = -1 toward the origin flips y (and z) after the ortho
                // mapping, so design y = 0 lands at the top of the screen, matching the touch
                // coordinates GameActivity produces. The ±2000 z range only has to contain the z =
                // 0 geometry.
                GLU.gluLookAt(Engine.gl, 0.0f, 0.0f, -1.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        -1.0f, -1.0f);

                Engine.gl.glOrthof(0.0f, designWidth, 0.0f, designHeight,
                        -2000.0f, 2000.0f);

                // Leaves the modelview matrix current, which every draw method relies on when it
                // calls glLoadIdentity.
                Engine.gl.glMatrixMode(GL10.GL_MODELVIEW);
                Engine.gl.glLoadIdentity();
            }
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    // 绘制图片
    public void drawImage(TextureRegion region, float x, float y, float pivotX, float pivotY,
            float scaleX, float scaleY, float angle, int argb) {

        if (region == null) return;
        try {
            color.setArgb(argb);
            Engine.gl.glLoadIdentity();
            // Transforms act on vertices in reverse order. The pivot moves to the origin, then the
            // image is scaled, rotated by angle degrees about z and moved to (x, y), so the pivot
            // lands at (x, y) and rotation and scale happen around it. Scaling z by 0 flattens
            // every vertex onto z = 0.
            Engine.gl.glTranslatef(x, y, 0);
            Engine.gl.glRotatef(angle, 0.0f, 0.0f, 1f);
            Engine.gl.glScalef(scaleX, scaleY, 0);

            // Center of Rotation
            Engine.gl.glTranslatef(-pivotX, -pivotY, 0);

            Engine.gl.glColor4f(color.red * color.alpha, color.green
                            * color.alpha, color.blue * color.alpha,
                    color.alpha);

            Engine.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, region.vertexBuffer);
            Engine.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, region.texCoordBuffer);
            Engine.gl.glBindTexture(GL10.GL_TEXTURE_2D, region.getTexture().id);

            Engine.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    // 绘制
    public void drawImageRegion(TextureRegion region, Rect source, float x, float y,
            float pivotX, float pivotY, float scaleX, float scaleY, float angle, int
            argb) {
        if (region == null) return;
        try {
            color.setArgb(argb);
            Engine.gl.glLoadIdentity();
            Engine.gl.glTranslatef(x, y, 0);
            Engine.gl.glRotatef(angle, 0.0f, 0.0f, 1f);
            Engine.gl.glScalef(scaleX, scaleY, 0);
            // Center of Rotation
            Engine.gl.glTranslatef(-pivotX, -pivotY, 0);

            // Vertex
            FloatSize size = new FloatSize(source.right - source.left, source.bottom
                    - source.top);
            // Builds a width × height quad with its top-left corner at the local origin, as the
            // triangles (0,h)-(0,0)-(w,h) and (w,h)-(0,0)-(w,0).
            FloatBuffer vertexBuffer = MathUtil2.toFloatBuffer(new float[] {
                    0.0f, size.height, 0.0f, 0.0f, 0.0f, 0.0f, size.width, size.height, 0.0f,
                    size.width, size.height, 0.0f, 0.0f, 0.0f, 0.0f, size.width, 0.0f, 0.0f, });
            // TextCoord
            Texture texture = region.getTexture();
            // Texture coordinates are texture.size times the region offset plus the source
            // rectangle, so texture.size acts as the factor from those units to texture space.
            // E.g. with a factor of 1/256, offset.x 32 and source.left 16, left is 48/256 =
            // 0.1875.
            float left = texture.size.width * (region.offset.x + source.left);
            float top = texture.size.height * (region.offset.y + source.top);
            float right = left + texture.size.width * size.width;
            float bottom = top + texture.size.height * size.height;
            // Each texture coordinate pairs with the vertex at the same position, so bottom goes
            // with y = size.height and top with y = 0.
            FloatBuffer texCoordBuffer = MathUtil2.toFloatBuffer(new float[] {
                    left, bottom, left, top, right, bottom, right, bottom,
                    left, top, right, top, });
            // Color
            Engine.gl.glColor4f(color.red * color.alpha, color.green
                            * color.alpha, color.blue * color.alpha,
                    color.alpha);
            Engine.gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            Engine.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
            Engine.gl.glBindTexture(GL10.GL_TEXTURE_2D, region.getTexture().id);
            Engine.gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }

    public void initGL() {
        try {
            if (Engine.gl != null) {
                Engine.gl.glEnable(GL10.GL_TEXTURE_2D);
                Engine.gl.glShadeModel(GL10.GL_SMOOTH);
                Engine.gl.glClearColor(0, 0, 0, 1);
                Engine.gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                        GL10.GL_NICEST);
                // GL_ONE as the source factor expects colors already multiplied by alpha, which is
                // why each draw premultiplies before glColor4f.
                Engine.gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                Engine.gl.glEnable(GL10.GL_BLEND);
                // With depth testing off, later draws simply cover earlier ones, so draw order
                // decides layering.
                Engine.gl.glDisable(GL10.GL_DEPTH_TEST);
                Engine.gl.glDisable(GL10.GL_DITHER);
                // Fragments with alpha at or below 0.004 are discarded, which drops fully
                // transparent texels and those at alpha 1/255 (about 0.0039).
                Engine.gl.glEnable(GL10.GL_ALPHA_TEST);
                Engine.gl.glAlphaFunc(GL10.GL_GREATER, 0.004f);
            }
        } catch (Exception e) {
            Logger.logError("OGGLRender  throw new Exception");
        }
    }
}
