/*
 * Base activity for a game: it hosts a GLSurfaceView, acts as its renderer and touch listener, and
 * hands frames, keys and touches to the Engine's scene manager before the subclass hooks. onCreate
 * calls initGame, builds the view, calls Engine.init, prepares a ten-slot touch table and sets up
 * SMS purchasing. onSurfaceCreated stores the GL handle and, only the first time, calls loadAssets
 * and adds the logo and loading scenes, while onSurfaceChanged derives the screen-to-design scale.
 * onDrawFrame then runs each frame and sleeps to hold about 60 frames per second. Most state is
 * static, so it is shared by every instance and read through the Engine.
 */
package com.og.Kernel;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import mm.sms.purchasesdk.SMSPurchase;

import com.billing.sms.PurchaseConfig;
import com.billing.sms.PurchaseListener;
import com.game.scene2.LoadingScene;
import com.game.scene2.LogoScene;
import com.og.util.Color;
import com.og.util.Logger;
import com.og.util.TouchPoint;

public abstract class GameActivity extends Activity implements GLSurfaceView.Renderer,
        View.OnTouchListener {
    protected static boolean running;
    protected static boolean focused;
    /**
     * Dialog providers indexed by dialog id; onCreateDialog looks them up.
     */
    static Vector dialogs = new Vector(20);
    /**
     * Logical drawing size that the projection maps onto the full screen: 800 × 480 unless
     * setDesignSize changes it.
     */
    protected static float designWidth = 800f;
    protected static float designHeight = 480f;
    static long lastFrameTime = 0;
    static long currentFrameTime = 0;
    /**
     * Milliseconds between the two latest onDrawFrame calls, returned by getFrameTime; it stays 0
     * until the second frame.
     */
    static int frameDelta = 0;
    static boolean showFps = true;
    /**
     * Static, so it survives surface re-creation; onSurfaceCreated uses it to load assets and add
     * scenes only once.
     */
    static boolean initialized = false;
    protected static boolean soundEnabled = true;

    public static void setClearColorArgb(int argb) {
        setClearColor(new Color(argb));
    }

    public static void setClearColor(Color color) {
        // Needs Engine.gl, which exists only after onSurfaceCreated, and like any GL call must run
        // on the GL thread.
        Engine.gl.glClearColor(color.red, color.green, color.blue, color.alpha);
    }

    public static void setRunning(boolean value) {
        running = value;
    }

    public static void setShowFps(boolean value) {
        showFps = value;
    }

    public static void setFocused(boolean value) {
        focused = value;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public static int getFrameTime() {
        return frameDelta;
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isFocused() {
        return focused;
    }

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static float getDesignWidth() {
        return designWidth;
    }

    public static float getDesignHeight() {
        return designHeight;
    }

    public static TouchPoint getFirstTouchPoint() {
        // Slot 0 of the table, which belongs to pointer id 0.
        return touchPoints[0];
    }

    public void setDesignSize(float width, float height) {
        designWidth = width;
        designHeight = height;
        // Wider than tall requests landscape and taller than wide requests portrait; equal sides
        // leave the orientation unchanged.
        if (designWidth > designHeight) this.setRequestedOrientation
                (android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (designWidth < designHeight) this.setRequestedOrientation
                (android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void buyProduct(String paycode, int cost) {
        try {
            // Starts an SMS order through the purchase instance set up in onCreate and reports to
            // purchaseListener; any exception is printed and swallowed.
            purchase.smsOrder(context, paycode, purchaseListener, "test");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pay(String paycode, int cost) {
        buyProduct(paycode, cost);
    }

    /**
     * The empty hooks below are for subclasses; the touch and key hooks return false to mean not
     * handled.
     */
    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onReloaded() {
    }

    public boolean onTouchDown(int touchIndex, float x, float y) {
        return false;
    }

    public boolean onTouchMove(int touchIndex, float x, float y) {
        return false;
    }

    public boolean onTouchUp(int touchIndex, float x, float y) {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public abstract void initGame();

    public abstract void loadAssets();

    /**
     * Design units per screen pixel, set in onSurfaceChanged and applied to every touch
     * coordinate.
     */
    protected float invScaleX;
    protected float invScaleY;
    int frameCount = 0;
    int fps = 0;
    long sleepStart = 0;
    long fpsWindowStart = 0;
    /**
     * Milliseconds the last Thread.sleep ran past its request; the next frame's sleep is shortened
     * by this amount.
     */
    long sleepOverrun = 0;

    long frameBegin = 0;
    long renderEnd = 0;
    long sleepTime = 0;
    int targetFps = 60;
    /**
     * About 16.67 ms per frame for 60 fps.
     */
    float frameInterval = 1000.0f / targetFps;

    GLSurfaceView glView;

    public static SMSPurchase purchase;
    private PurchaseListener purchaseListener;
    private Context context;
    public static float screenWidth;
    public static float screenHeight;
    public static float scaleX;
    public static float scaleY;
    static TouchPoint[] touchPoints;
    protected boolean savedFocused = true;
    protected boolean savedSoundEnabled = true;
    protected boolean savedShowFps = true;
    private ProgressDialog waitDialog;

    // 在场景上绘制
    public void drawScene(GLRender g) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initGame runs before the window flags, the view and Engine.init, so values it sets, such
        // as the design size, are already in place for them.
        initGame();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        glView.setOnTouchListener(this);

        Engine.init(this);
        Engine.getSceneManager().setRenderState(1);

        // 触摸点状态: 0 按下, 1 拖动, 3 松开
        touchPoints = new TouchPoint[10];
        // Ten slots indexed by pointer id, all starting released (state 3), so drawTouchPoints
        // draws nothing until a touch arrives.
        for (int i = 0; i < 10; i++) {
            touchPoints[i] = new TouchPoint();
            touchPoints[i].id = i;
            touchPoints[i].state = 3;
        }

        // Seeds the timer manager's clock before the first frame updates it.
        Engine.getTimerManager().currentTime = Engine.getTimestamp();
        setContentView(glView);
        startService(new Intent(this,GameService.class));
        //Lotuseed SDK 初始化
        com.lotuseed.android.f.a(this);
        com.lotuseed.android.f.a(false);
        com.lotuseed.android.f.a(30000L);
        (com.lotuseed.android.d.a(com.lotuseed.android.f.b())).a(com.lotuseed.android.a.ANONYMOUS);
        waitDialog = new ProgressDialog(this);
        waitDialog.setIndeterminate(true);
        waitDialog.setMessage("请稍候...");

        context = this;
        PurchaseConfig config = new PurchaseConfig(this);
        purchaseListener = new PurchaseListener(this, config);
        // purchase is static and shared. setAppInfo and smsInit each print and swallow their own
        // exception, so one failing does not skip the other.
        purchase = SMSPurchase.getInstance();
        try {
            purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            purchase.smsInit(context, purchaseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // An out-of-range id shows a toast and creates nothing, and an empty slot also yields
        // null.
        if (id >= dialogs.size() || id < 0) {
            Toast.makeText(this, "AndroidDialog 错误的ID", Toast.LENGTH_SHORT).show();
            return null;
        }

        DialogProvider provider = (DialogProvider) dialogs.get(id);

        if (provider == null) return null;
        return provider.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logError("onDestroy");
        // Ends the whole process after the activity is destroyed, so no static state carries over
        // to a later launch.
        System.exit(0);
    }

    // 渲染屏幕
    @Override
    public void onDrawFrame(GL10 gl) {
        // 更新帧时间
        if (lastFrameTime == 0) {
            // The first frame only records its time, so frameDelta stays 0; each later frame
            // stores the gap since the previous one.
            lastFrameTime = Engine.getTimestamp();
        } else {
            currentFrameTime = Engine.getTimestamp();
            frameDelta = (int) (currentFrameTime - lastFrameTime);
            lastFrameTime = currentFrameTime;
        }

        // 帧开始
        frameBegin = Engine.getTimestamp();

        // 更新时间缓存
        Engine.getTimerManager().currentTime = frameBegin;

        // Scene logic and update run before the clear. The vertex and texture-coordinate arrays
        // are enabled before endFrame and the draw hooks because the GLRender draws set both
        // pointers and call glDrawArrays.
        Engine.getSceneManager().beginFrame();
        update();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        Engine.getSceneManager().endFrame();

        drawScene(Engine.getGLRender());

        drawTouchPoints();

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        renderEnd = Engine.getTimestamp();

        // fps 更新
        frameCount++;
        // The window start advances by exactly 1000 rather than jumping to now, so each report
        // counts the frames in one one-second step; onResume resets it to the current time.
        if ((renderEnd - fpsWindowStart) >= 1000) {
            fpsWindowStart += 1000;
            fps = frameCount;
            frameCount = 0;
            if (showFps) Logger.logVerbose("FPS:" + fps);
        }

        sleepStart = Engine.getTimestamp();
        // The sleep fills the rest of the frame interval, minus the last oversleep. Example: a 10
        // ms frame after a 2 ms overrun gives (long)(16.67 - 10 - 2) = 4 ms.
        sleepTime = (long) (frameInterval - (sleepStart - frameBegin) - sleepOverrun);

        // 至少休眠1毫秒
        if (sleepTime <= 0) sleepTime = 1;
        try {
            Thread.sleep(sleepTime);
            // The overrun is measured against the sleep actually requested, including the 1 ms
            // minimum; an interrupt leaves the old value in place.
            sleepOverrun = Engine.getTimestamp() - sleepStart - sleepTime;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Scenes get the key first, then the subclass hook, then the default Activity handling.
        if (Engine.getSceneManager().dispatchKeyDown(keyCode, event)) {
            return true;
        } else if (handleKeyDown(keyCode, event)) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (Engine.getSceneManager().dispatchKeyUp(keyCode, event)) {
            return true;
        } else if (handleKeyUp(keyCode, event)) {
            return true;
        } else return super.onKeyUp(keyCode, event);
    }

    // 画出所有的点在屏幕上
    public void drawTouchPoints() {
        // Debug overlay, drawn only while running. For each touch not released (state 3) it draws
        // red lines across the whole design width and height through the point, plus a yellow
        // 30-segment circle of radius size × 300, e.g. radius 30 for size 0.1.
        if (isRunning()) {
            for (int i = 0; i < 10; i++) {
                if (touchPoints[i].state != 3) {
                    // touchPoints is static, so reading it through Engine.getActivity() gives the
                    // same array as the direct reads.
                    float x = Engine.getActivity().touchPoints[i].x;
                    float y = Engine.getActivity().touchPoints[i].y;

                    Engine.getGLRender().drawLine(x, 0, x, designHeight, 1, 0xFFFF0000);
                    Engine.getGLRender().drawLine(0, y, designWidth, y, 1, 0xFFFF0000);
                    float radius = touchPoints[i].size * 300;
                    Engine.getGLRender().drawCircle(x, y, radius, 30, 1, 0xFFFFFF00);
                }
            }
        }
    }

    // 帧更新代码
    public void update() {
    }

    @Override
    public void onPause() {
        Logger.logError("onPause");
        Engine.getSceneManager().setActive(false);

        // 跟踪引擎的焦点状态
        savedFocused = Engine.isFocused();
        savedSoundEnabled = Engine.isSoundEnabled();
        savedShowFps = showFps;
        // 停止更新
        Engine.setRunning(false);
        Engine.setShowFps(false);
        // 系统暂停
        super.onPause();
        com.lotuseed.android.f.c(this);
        onPaused();
    }

    @Override
    public void onResume() {
        Logger.logError("onResume");
        Engine.getSceneManager().setActive(true);

        Engine.getSceneManager().setRenderState(1);

        // 重新启动更新
        sleepStart = Engine.getTimestamp();
        fpsWindowStart = sleepStart;

        // Running is restored from the saved focus flag, not from the earlier running flag.
        Engine.setRunning(savedFocused);
        Engine.setSoundEnabled(savedSoundEnabled);
        Engine.setShowFps(savedShowFps);
        super.onResume();
        com.lotuseed.android.f.b(this);
        onResumed();
    }

    // 当屏幕大小改变或首次创建被称为
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Logger.logVerbose("Screen width:" + width + " height: " + height + ".");
        screenWidth = width;
        screenHeight = height;
        // Example: a 1600 × 960 surface with an 800 × 480 design gives scaleX 2 and invScaleX 0.5,
        // so a touch at x = 1000 maps to 500.
        scaleX = screenWidth / designWidth;
        scaleY = screenHeight / designHeight;
        invScaleX = 1.0f / scaleX;
        invScaleY = 1.0f / scaleY;
        Engine.getGLRender().setViewport(width, height, (int) designWidth, (int) designHeight);
    }

    // 表面创建时调用
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Each new surface brings a new GL handle, so it is stored and initGL's state reapplied
        // every time; only the asset and scene setup is guarded by initialized.
        Engine.gl = gl;
        Logger.logError("onSurfaceCreated(GL10 gl, EGLConfig config)");
        Engine.getGLRender().initGL();
        if (initialized == false) {
            new Config();
            initialized = true;
            loadAssets();
            Engine.addScene(new LogoScene(), true);
            Engine.addScene(new LoadingScene(), true);
            // Both scenes are added with load set; only the one registered as SceneLogo is made
            // visible here.
            Engine.getScene("SceneLogo").setVisible(true);
        } else {
            // 重装上阵
            onReloaded();
        }
    }

    // 处理触摸事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // For down and up actions the action value packs the index of the changed pointer. Its id,
        // not the index, selects the touchPoints slot, so ids must stay below 10.
        int pointerIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        int pointerId = event.getPointerId(pointerIndex);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Starts the slot with zero deltas and the position in design units. The scene
                // manager's primary handler, its general handler and then the subclass hook run,
                // in that order.
                touchPoints[pointerId].state = 0;
                touchPoints[pointerId].deltaX = 0.0f;
                touchPoints[pointerId].deltaY = 0.0f;
                touchPoints[pointerId].size = event.getSize(pointerIndex);
                touchPoints[pointerId].x = event.getX(pointerIndex) * invScaleX;
                touchPoints[pointerId].y = event.getY(pointerIndex) * invScaleY;

                Engine.getSceneManager().onPrimaryTouchDown(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                Engine.getSceneManager().onTouchDown(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                onTouchDown(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerCount = event.getPointerCount();
                int index = 0;
                // A move event carries every active pointer; each pointer's delta is taken from
                // its stored position before that position is replaced.
                for (int i = 0; i < pointerCount; ++i) {
                    index = event.getPointerId(i);
                    touchPoints[index].deltaX = event.getX(i) * invScaleX - touchPoints[index].x;
                    touchPoints[index].deltaY = event.getY(i) * invScaleY - touchPoints[index].y;
                    touchPoints[index].x = event.getX(i) * invScaleX;
                    touchPoints[index].y = event.getY(i) * invScaleY;
                    touchPoints[index].size = event.getSize(i);
                    // Pointers that did not move keep their new size but get no callbacks. The
                    // first real movement turns a pressed point (0) into a dragged one (1).
                    if (touchPoints[index].deltaX == 0 && touchPoints[index].deltaY == 0) continue;
                    if (touchPoints[index].state == 0) {
                        touchPoints[index].state = 1;
                    }
                    Engine.getSceneManager().onPrimaryTouchMove(index, touchPoints[index].x, touchPoints[index].y);
                    Engine.getSceneManager().onTouchMove(index, touchPoints[index].x, touchPoints[index].y);
                    onTouchMove(index, touchPoints[index].x, touchPoints[index].y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Release marks the slot 3 and records the final delta, then dispatches in the
                // same order as touch down.
                touchPoints[pointerId].state = 3;
                touchPoints[pointerId].deltaX = event.getX(pointerIndex) * invScaleX - touchPoints[pointerId].x;
                touchPoints[pointerId].deltaY = event.getY(pointerIndex) * invScaleY - touchPoints[pointerId].y;
                touchPoints[pointerId].x = event.getX(pointerIndex) * invScaleX;
                touchPoints[pointerId].y = event.getY(pointerIndex) * invScaleY;
                touchPoints[pointerId].size = event.getSize(pointerIndex);
                Engine.getSceneManager().onPrimaryTouchUp(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                Engine.getSceneManager().onTouchUp(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                onTouchUp(pointerId, touchPoints[pointerId].x, touchPoints[pointerId].y);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel is only logged; slots keep their states, so points still marked pressed
                // stay shown by drawTouchPoints.
                Logger.logError("ACTION_CANCEL");
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void dismissWaitDialog() {
        // Does nothing unless the wait dialog is showing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
