/*
 * Stand-in for the phone, which Robolectric does not drive: it does the device's part around the
 * real MyMain. It starts the app as a new process would, builds the activity, creates the GL
 * surface (800x480) and draws frame after frame on RecordingGL, and turns commands into touch and
 * key events through the activity's own onTouch, onKeyDown and onKeyUp. It plays any media file.
 *
 * Commands, one a line: tap X Y, drag X1 Y1 X2 Y2, back, wait N (frames). After each one it
 * prints the scenes shown, bottom to top, and what the last frame drew.
 * Run: mvn -q test -Dtest=Phone -Dcommands=FILE (default stubs/device/start.txt).
 */
package com.og.Kernel;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.ms.jswc.MyMain;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    public MyMain activity;
    public final RecordingGL recorder = new RecordingGL();

    /** Starts the app as a new process on the same app data. */
    public static Phone start() {
        Phone phone = new Phone();
        // A new process starts without the static state that the last one kept.
        GameActivity.initialized = false;
        GameActivity.lastFrameTime = 0;
        TextImageCache.instance = null;
        // The phone plays any media file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        phone.activity = Robolectric.buildActivity(MyMain.class).setup().get();
        phone.activity.onSurfaceCreated(phone.recorder.gl, null);
        phone.activity.onSurfaceChanged(phone.recorder.gl, 800, 480);
        return phone;
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            recorder.newFrame();
            activity.onDrawFrame(recorder.gl);
        }
    }

    /** Runs frames until the named scene is the top one, at most the given count; true if it is. */
    public boolean waitFor(String name, int maxFrames) {
        for (int i = 0; i < maxFrames && !name.equals(top()); i++) frames(1);
        return name.equals(top());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.onTouch(null, event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frames(1);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    public void back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    /** The names of the scenes shown, bottom to top. */
    public List<String> shown() {
        List<String> names = new ArrayList<>();
        for (Iterator i = Engine.getSceneManager().children.iterator(); i.hasNext(); ) {
            Scene scene = (Scene) i.next();
            if (scene.isShown()) names.add(((Scene2) scene).getName());
        }
        return names;
    }

    public String top() {
        Scene top = Engine.getSceneManager().getTopScene();
        return (top == null) ? null : ((Scene2) top).getName();
    }

    /** The image name of a texture id, or its id. */
    public String imageName(int texture) {
        // Texture 0 is a flat colour; unloaded image sets also hold id 0.
        if (texture == 0) return "fill";
        for (Object set : Engine.imageManager.images.values()) {
            if (((ImageSet) set).texture.id == texture) return ((ImageSet) set).name;
        }
        return "#" + texture;
    }

    /** What the last frame drew, one entry a draw call, with image names. */
    public List<String> drawn() {
        List<String> draws = new ArrayList<>();
        for (RecordingGL.Draw d : recorder.frame) {
            draws.add(imageName(d.texture) + d.toString().substring(d.toString().indexOf('@')));
        }
        return draws;
    }

    public void run(String command) {
        String[] w = command.trim().split("\\s+");
        switch (w[0]) {
            case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": back(); break;
            case "wait": frames(Integer.parseInt(w[1])); break;
            default: throw new IllegalArgumentException("unknown command: " + command);
        }
    }

    @Test
    public void commands() throws Exception {
        Phone phone = start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "stubs/device/start.txt")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            phone.run(line);
            System.out.println("> " + line + "\n  shown: " + phone.shown() + "\n  drawn: " + phone.drawn());
        }
    }
}
