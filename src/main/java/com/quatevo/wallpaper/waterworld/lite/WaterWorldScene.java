/*
 * Builds a layered water scene from sprites and cloud wave strips, then animates and draws it each
 * frame for a GL wallpaper surface. init sets the quality flag, registers the scene and seeds
 * PhaseScheduler with a three-float parameter set per phase. loadPreferences resets the phase,
 * reads the chosen satellite and tree object, rebuilds every sprite when asked, and pushes objects
 * to named sprites. Each render runs update, which ticks the frame timer, trims the resource cache
 * at most every 10 s, advances the scheduler and runs every update task on a thread pool before
 * drawing the visible sprites. Shader programs are built lazily into shared slots and deleted only
 * by a full release.
 */
package com.quatevo.wallpaper.waterworld.lite;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.quatevo.leengl.resource.ResourceCache;
import com.quatevo.leengl.shader.ShaderLoader;
import com.quatevo.leengl.task.FrameTimer;
import com.quatevo.leengl.task.update.UpdateTask;
import com.quatevo.leengl.task.update.UpdateTaskList;
import com.quatevo.leengl.wallpaper.GLWallpaperSurface;
import com.quatevo.leengl.wallpaper.SceneBase;
import com.quatevo.leengl.wallpaper.SceneRegistry;
import com.quatevo.leengl.wallpaper.Sprite;
import com.quatevo.leengl.wallpaper.SpriteList;
import com.quatevo.leengl.wallpaper.Updatable;
import com.quatevo.wallpaper.waterworld.lite.effect.BubbleEffect;
import com.quatevo.wallpaper.waterworld.lite.effect.WaveStrip;
import com.quatevo.wallpaper.waterworld.lite.phase.PhaseScheduler;
import com.quatevo.wallpaper.waterworld.lite.phase.WaterPhase;
import com.quatevo.wallpaper.waterworld.lite.scene.Blur;
import com.quatevo.wallpaper.waterworld.lite.scene.RightTreeScene;
import com.quatevo.wallpaper.waterworld.lite.scene.SkyScene;
import com.quatevo.wallpaper.waterworld.lite.scene.LargeCloud;
import com.quatevo.wallpaper.waterworld.lite.scene.FarBackground;
import com.quatevo.wallpaper.waterworld.lite.scene.SmallCloudVariantScene;
import com.quatevo.wallpaper.waterworld.lite.scene.LeftTree;
import com.quatevo.wallpaper.waterworld.lite.scene.SatelliteScene;
import com.quatevo.wallpaper.waterworld.lite.scene.MiddleBackground;
import com.quatevo.wallpaper.waterworld.lite.scene.SmallCloudScene;
import com.quatevo.wallpaper.waterworld.lite.scene.SunScene;
import com.quatevo.wallpaper.waterworld.lite.scene.WaterScene;
import com.quatevo.wallpaper.waterworld.lite.scene.MainTree;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WaterWorldScene extends SceneBase {
    /**
     * Cached GL program handles, where -1 means not built yet; only slots 0, 1, 4, 5 and 8 are
     * filled by the getters below, but a full release resets all 13.
     */
    private int[] programIds;
    /**
     * Thread pool that runs all update tasks in parallel each frame; a full release shuts it down
     * and nulls it.
     */
    private ExecutorService executor;
    private SpriteList sprites;
    /**
     * Name-to-sprite lookup cache in front of the sprite list; removeSprite stores null under the
     * name instead of dropping the key.
     */
    private HashMap spritesByName;
    /**
     * Uptime in ms of the last ResourceCache.trim; starting at 0 makes the first update trim once
     * uptime has reached 10000 ms.
     */
    private long lastCacheTrim;
    private float[] projectionMatrix;
    private float[] viewMatrix;
    private Context context;
    private String treeObject;
    private String satellite;
    /**
     * currentSatellite and currentTreeObject hold what was last pushed to the sprites; starting
     * them empty makes the first applyPreferences push the wanted values.
     */
    private String currentSatellite;
    private String currentTreeObject;
    /**
     * Set from fullLoad in init; chooses the cloud strip sizes and is passed to every sprite it
     * builds.
     */
    private boolean highQuality;
    /**
     * Holds one task per added sprite plus one per cloud wave strip; update runs them all through
     * the executor.
     */
    private UpdateTaskList updateTasks;

    public WaterWorldScene() {
        programIds = new int[13];
        sprites = new SpriteList();
        spritesByName = new HashMap();
        updateTasks = new UpdateTaskList();
        executor = Executors.newCachedThreadPool();
        lastCacheTrim = 0L;
        currentSatellite = "";
        satellite = "red_planet";
        currentTreeObject = "";
        treeObject = "none";
        // Every slot starts at -1 so each program getter knows to build its program on first use.
        Arrays.fill(programIds, -1);
    }

    private void resetPhase(SharedPreferences sharedPreferences) {
        // The preferences are not read here; the scheduler is always put back to stillPhase.
        PhaseScheduler.setPhase(WaterPhase.stillPhase, true);
    }

    // Spreads the strip's points evenly over the given width.
    private void placeCloudPoints(WaveStrip strip, int count, float width, float startX) {
        // With a zero count no points are placed, and no step is computed.
        if (count != 0) {
            float step = width / count;
            for (int i = 0; i < count; i++) {
                // Points start one step in and end at the full width: width 370 and count 3 give
                // step 123.33, so x = 123.33, 246.67 and 370.0, each passed with the unchanged
                // startX.
                float x = (i + 1) * step;
                strip.placePoint(i, startX, x);
            }
        }
    }

    private void readObjectPreferences(SharedPreferences sharedPreferences) {
        // Defaults match the constructor's initial values, so a missing key leaves the same
        // objects in place.
        satellite = sharedPreferences.getString("satellite", "red_planet");
        treeObject = sharedPreferences.getString("tree_object", "none");
    }

    private boolean rebuildScene(boolean reloadSprites) {
        // release(false) drops the old sprites, tasks and effects first; the add calls then
        // rebuild the scene and their order fixes the order of the sprite list. The flag is
        // returned unchanged so the caller knows the layout changed.
        if (reloadSprites) {
            release(false);
            addSky();
            addSun();
            addSatellite();
            addFarBackground();
            addClouds();
            addMiddleBackground();
            addWaterAndBlur();
            addTrees();
        }
        return reloadSprites;
    }

    private void addSky() {
        // Each add method follows the same steps: build with the needed cached programs, hand it
        // the current matrices, then register it through addSprite.
        SkyScene element = new SkyScene(this, singleTexProgram(context), twoTexBlendProgram(context), highQuality);
        element.setMatrices(projectionMatrix, viewMatrix);
        addSprite(element);
    }

    private void addSun() {
        SunScene element = new SunScene(this, hueColorOpacityProgram(context), highQuality, false, 1.0f);
        element.setMatrices(projectionMatrix, viewMatrix);
        addSprite(element);
    }

    private void addSatellite() {
        SatelliteScene element = new SatelliteScene(this, hueColorOpacityProgram(context), triTexBlendProgram(context), highQuality, 1.0f);
        element.setMatrices(projectionMatrix, viewMatrix);
        addSprite(element);
    }

    private void addClouds() {
        // Old strips and any sprite whose name starts with "Cloud" are removed first so repeated
        // calls do not stack duplicates.
        WaveStrip.clearAll(this);
        ArrayList<Sprite> oldClouds = findSpritesByPrefix("Cloud");
        for (Sprite sprite : oldClouds) {
            removeSprite(sprite);
        }
        WaveStrip largeCloudDisp;
        WaveStrip smallUpperDisp;
        WaveStrip smallCloudDisp;
        if (highQuality) {
            // Each strip's point count matches the number of cloud sprites bound to it below: 3
            // large, 4 small and 5 upper clouds.
            largeCloudDisp = WaveStrip.create("large_clouds", this, 3, 370.0f, -185.0f, 10.0f, 40.0f, 0.002f);
            placeCloudPoints(largeCloudDisp, 3, 370.0f, -185.0f);
            smallUpperDisp = WaveStrip.create("small_upper_clouds", this, 5, 460.0f, -230.0f, 4.0f, 20.0f, 0.0055f);
            placeCloudPoints(smallUpperDisp, 5, 460.0f, -115.0f);
            smallCloudDisp = WaveStrip.create("small_clouds", this, 4, 460.0f, -230.0f, 1.0f, 8.0f, 0.007f);
            placeCloudPoints(smallCloudDisp, 4, 460.0f, -115.0f);
        } else {
            largeCloudDisp = WaveStrip.create("large_clouds", this, 3, 220.0f, -110.0f, 10.0f, 50.0f, 0.001f);
            placeCloudPoints(largeCloudDisp, 3, 220.0f, -110.0f);
            smallUpperDisp = WaveStrip.create("small_upper_clouds", this, 5, 460.0f, -230.0f, 4.0f, 20.0f, 0.003f);
            placeCloudPoints(smallUpperDisp, 5, 460.0f, -115.0f);
            smallCloudDisp = WaveStrip.create("small_clouds", this, 4, 240.0f, -120.0f, 0.0f, 8.0f, 0.004f);
            placeCloudPoints(smallCloudDisp, 4, 240.0f, -60.0f);
        }
        // Strips are not sprites, so they get their own update tasks here; addSprite only adds
        // tasks for sprites.
        updateTasks.add(new UpdateTask(largeCloudDisp));
        updateTasks.add(new UpdateTask(smallCloudDisp));
        updateTasks.add(new UpdateTask(smallUpperDisp));
        for (int i = 0; i < 3; i++) {
            LargeCloud element = new LargeCloud(this, hueColorOpacityProgram(context), highQuality, i + 1, "large_clouds");
            element.setMatrices(projectionMatrix, viewMatrix);
            addSprite(element);
        }
        for (int i = 0; i < 4; i++) {
            SmallCloudScene element = new SmallCloudScene(this, hueColorOpacityProgram(context), highQuality, i + 1, "small_clouds");
            element.setMatrices(projectionMatrix, viewMatrix);
            addSprite(element);
        }
        for (int i = 0; i < 5; i++) {
            // Indices run 5 to 9 for these five sprites, while the two loops above use 1 to 3 and
            // 1 to 4.
            SmallCloudVariantScene element = new SmallCloudVariantScene(this, hueColorOpacityProgram(context), highQuality, i + 5, "small_upper_clouds");
            element.setMatrices(projectionMatrix, viewMatrix);
            addSprite(element);
        }
    }

    private void addWaterAndBlur() {
        WaterScene water = new WaterScene(this, hueColorOpacityProgram(context), highQuality, false, 1.0f);
        water.setMatrices(projectionMatrix, viewMatrix);
        addSprite(water);
        Blur blur = new Blur(this, hueColorOpacityProgram(context), highQuality, false, 1.0f);
        blur.setMatrices(projectionMatrix, viewMatrix);
        addSprite(blur);
    }

    private void addTrees() {
        LeftTree leftTree = new LeftTree(this, hueColorOpacityProgram(context), highQuality);
        leftTree.setMatrices(projectionMatrix, viewMatrix);
        addSprite(leftTree);
        RightTreeScene rightTree = new RightTreeScene(this, hueColorOpacityProgram(context), highQuality);
        rightTree.setMatrices(projectionMatrix, viewMatrix);
        addSprite(rightTree);
        MainTree mainTree = new MainTree(this, hueColorOpacityProgram(context), highQuality);
        mainTree.setMatrices(projectionMatrix, viewMatrix);
        addSprite(mainTree);
    }

    private void addFarBackground() {
        FarBackground element = new FarBackground(this, hueColorOpacityProgram(context), highQuality);
        element.setMatrices(projectionMatrix, viewMatrix);
        addSprite(element);
    }

    private void addMiddleBackground() {
        MiddleBackground element = new MiddleBackground(this, hueColorOpacityProgram(context), highQuality);
        element.setMatrices(projectionMatrix, viewMatrix);
        addSprite(element);
    }

    @Override
    protected int singleTexProgram(Context context) {
        // Built once on first call and reused until a full release resets the slot.
        if (programIds[0] == -1) {
            programIds[0] = ShaderLoader.createProgram(context, R.raw.single_tex_vs, R.raw.single_tex_fs);
        }
        return programIds[0];
    }

    @Override
    protected Sprite findSprite(String name) {
        // A miss searches the list and caches only a found sprite; a key stored as null by
        // removeSprite returns null without searching again.
        if (!spritesByName.containsKey(name)) {
            Sprite element = sprites.findByName(name);
            if (element != null) {
                spritesByName.put(name, element);
            }
            return element;
        }
        return (Sprite) spritesByName.get(name);
    }

    @Override
    protected void loadPreferences(SharedPreferences preferences, boolean userChanged) {
        // The objects must be read before the rebuild, and the rebuild must come before
        // applyPreferences, which looks up Sun, Sky, Satellite and MainTree by name. userChanged
        // is passed as false.
        resetPhase(preferences);
        readObjectPreferences(preferences);
        boolean layoutChanged = rebuildScene(userChanged);
        resetSprites();
        applyPreferences(preferences, false, layoutChanged);
    }

    @Override
    protected void applyPreferences(SharedPreferences preferences, boolean userChanged, boolean layoutChanged) {
        Sprite sprite = findSprite("Sun");
        // The looked-up sprites are used without a null check, so each of these names must be in
        // the scene. Sun is reset to a null object on every call.
        sprite.setObject(null, false);
        // Sky is only set to "night" after a rebuild or a scheduler change.
        if (layoutChanged || PhaseScheduler.hasChanged()) {
            sprite = findSprite("Sky");
            sprite.setObject("night", false);
        }
        // The satellite is pushed after a rebuild, a scheduler change, or when the preference
        // differs from what was last pushed.
        if (layoutChanged || PhaseScheduler.hasChanged() || !currentSatellite.equals(satellite)) {
            currentSatellite = satellite;
            sprite = findSprite("Satellite");
            sprite.setObject(currentSatellite, false);
        }
        if (layoutChanged || PhaseScheduler.hasChanged() || !currentTreeObject.equals(treeObject)) {
            currentTreeObject = treeObject;
            sprite = findSprite("MainTree");
            sprite.setObject(currentTreeObject, false);
        }
    }

    @Override
    protected void addSprite(Sprite sprite) {
        sprites.add(sprite);
        // The cast requires every added sprite to implement Updatable. A second sprite with the
        // same name replaces the first in the name map but not in the list.
        updateTasks.add(new UpdateTask((Updatable) sprite));
        spritesByName.put(sprite.getName(), sprite);
    }

    @Override
    protected void init(GLWallpaperSurface surface, boolean fullLoad) {
        // fullLoad picks high-quality assets and cloud sizes for every later rebuild.
        highQuality = fullLoad;
        context = surface.getContext();
        SceneRegistry.register(this, surface);
        // Each phase gets a three-float parameter set; the pairs pulse and fade, rise and hold,
        // still and looping, and sink and cycle share identical values.
        PhaseScheduler.putParams(WaterPhase.pulsePhase, new float[]{0.255f, 0.369f, 0.51f});
        PhaseScheduler.putParams(WaterPhase.risePhase, new float[]{1f, 0.914f, 0.655f});
        PhaseScheduler.putParams(WaterPhase.holdPhase, new float[]{1f, 0.914f, 0.655f});
        PhaseScheduler.putParams(WaterPhase.stillPhase, new float[]{1f, 1f, 1f});
        PhaseScheduler.putParams(WaterPhase.loopingPhase, new float[]{1f, 1f, 1f});
        PhaseScheduler.putParams(WaterPhase.sinkPhase, new float[]{0.996f, 0.737f, 0.486f});
        PhaseScheduler.putParams(WaterPhase.cyclePhase, new float[]{0.996f, 0.737f, 0.486f});
        PhaseScheduler.putParams(WaterPhase.fadePhase, new float[]{0.255f, 0.369f, 0.51f});
        // Setting the phase and advancing with 0 leaves the scheduler ready before the first
        // frame, and ticking the timer starts its frame timing.
        PhaseScheduler.setPhase(WaterPhase.stillPhase, true);
        PhaseScheduler.advance(0L);
        FrameTimer.tick();
    }

    @Override
    protected void release(boolean full) {
        // When full is false, only sprites and effects are dropped. When it is true, the
        // executor, the programs and the registry entry go too.
        if (!isInitialized()) return;
        // Tasks are cleared before the sprites are released so no task still refers to a released
        // sprite.
        updateTasks.clear();
        for (Sprite s : sprites) {
            if (s != null) {
                s.release(false);
            }
        }
        sprites.clear();
        spritesByName.clear();
        WaveStrip.clearAll(this);
        BubbleEffect.clearAll(this);
        if (full) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
            // Every slot goes back to -1, built or not, so the getters rebuild programs after a
            // full release.
            for (int i = 0; i < programIds.length; i++) {
                if (programIds[i] != -1) {
                    GLES20.glDeleteProgram(programIds[i]);
                }
                programIds[i] = -1;
            }
            SceneRegistry.unregister(this);
        }
    }

    @Override
    protected void setMatrices(float[] projection, float[] view) {
        // Stored so sprites added later get the same matrices, then pushed to every existing
        // sprite.
        projectionMatrix = projection;
        viewMatrix = view;
        for (Sprite s : sprites) {
            if (s != null) {
                s.setMatrices(projection, view);
            }
        }
    }

    @Override
    protected boolean isInitialized() {
        return sprites != null;
    }

    @Override
    protected int multiTexProgram(Context context) {
        // Slot 1 pairs multi_tex_vs with multi_tex_fs; built on first use.
        if (programIds[1] == -1) {
            programIds[1] = ShaderLoader.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_fs);
        }
        return programIds[1];
    }

    protected ArrayList findSpritesByPrefix(String namePrefix) {
        return sprites.findAllByPrefix(namePrefix);
    }

    @Override
    protected void update() {
        FrameTimer.tick();
        long curTimeMs = SystemClock.uptimeMillis();
        // Example: after a trim at 5000 ms, a frame at 14999 skips it and one at 15000 trims and
        // records 15000.
        if (curTimeMs - lastCacheTrim >= 10000L) {
            ResourceCache.trim();
            lastCacheTrim = curTimeMs;
        }
        // hasChanged is read before advance, so it reflects the scheduler before this frame's
        // step.
        boolean paramsChanged = PhaseScheduler.hasChanged();
        boolean phaseFinished = PhaseScheduler.advance(0L);
        for (UpdateTask task : updateTasks) {
            // Tasks whose target name starts with "Bird" are flagged on either a parameter change
            // or a finished phase; all others only on a finished phase.
            if (task.getTarget().getName().startsWith("Bird")) {
                task.setPhaseChanged((paramsChanged || phaseFinished));
            } else {
                task.setPhaseChanged(phaseFinished);
            }
            task.setTime(curTimeMs);
        }
        try {
            // invokeAll blocks until every task finishes, so drawing always follows a complete
            // update. An interrupt is ignored and the frame still draws.
            executor.invokeAll(updateTasks);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    protected boolean removeSprite(Sprite sprite) {
        if (sprite == null) return false;
        boolean removed = sprites.remove(sprite);
        if (removed) {
            // The name is mapped to null, so findSprite returns null for it until a sprite with
            // that name is added again.
            spritesByName.put(sprite.getName(), null);
            updateTasks.removeTarget((Updatable) sprite);
            sprite.release(false);
        }
        return removed;
    }

    protected int hueColorOpacityProgram(Context context) {
        // Slot 4 is shared by most sprites; built once and reused.
        if (programIds[4] == -1) {
            programIds[4] = ShaderLoader.createProgram(context, R.raw.multi_tex_vs, R.raw.multi_tex_hue_color_opacity_fs);
        }
        return programIds[4];
    }

    @Override
    public boolean render() {
        // Returns false without updating or drawing until the sprite list reports it is ready.
        if (!isInitialized() || !sprites.isReady()) return false;
        update();
        for (Sprite s : sprites) {
            if (s != null && s.isVisible()) {
                s.draw();
            }
        }
        return true;
    }

    protected int twoTexBlendProgram(Context context) {
        // Slot 5 is used by the sky for blending two textures.
        if (programIds[5] == -1) {
            programIds[5] = ShaderLoader.createProgram(context, R.raw.multi_tex_vs, R.raw.two_tex_blend_fs);
        }
        return programIds[5];
    }

    public void resetSprites() {
        // Locks on the sprite list so the reset does not overlap other code that locks on the same
        // list.
        synchronized (sprites) {
            sprites.reset();
        }
    }

    protected int triTexBlendProgram(Context context) {
        // Slot 8 is used by the satellite; built on first use like the other program slots.
        if (programIds[8] == -1) {
            programIds[8] = ShaderLoader.createProgram(context, R.raw.multi_tex_vs, R.raw.tri_tex_blend_opacity_fs);
        }
        return programIds[8];
    }
}
