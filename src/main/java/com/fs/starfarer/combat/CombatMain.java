/*
 * The start: loads the settings and the battle's specs from data/, opens the window, starts the
 * sound and music, builds the combat and runs the frame loop until the window is closed.
 */
package com.fs.starfarer.combat;

import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.audio.EfxFilterManager;
import com.fs.starfarer.audio.MusicController;
import com.fs.starfarer.bars.GaugeBar;
import com.fs.starfarer.bars.GlowBar;
import com.fs.starfarer.bars.NoiseOverlay;
import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.StraightBeam;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.EngineController;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.renderers.BeamEffectManager;
import com.fs.starfarer.renderers.BeamRenderer;
import com.fs.starfarer.renderers.ThrusterTrail;
import com.fs.starfarer.renderers.TrailRenderer;
import com.fs.starfarer.renderers.WeaponArcRenderer;
import com.fs.starfarer.renderers.damage.ArmorDamageOverlay;
import com.fs.starfarer.renderers.damage.StencilUtil;
import com.fs.starfarer.scanline.ScanlineFrame;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.util.input.InputEventList;
import com.fs.starfarer.util.input.InputPoller;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;
import org.lwjgl.util.vector.Vector2f;

/**
 * The combat entry point and its frame loop. main sets everything up once, then each frame calls
 * advance (simulation, camera, effect state) before render (drawing), and the effect objects held
 * in the static fields below are shared between the two.
 */
public class CombatMain
{
    /**
     * The window, the viewport and the orthographic projection all use this size, so one world
     * unit is one pixel.
     */
    public static final int WIDTH = 1024;
    public static final int HEIGHT = 768;

    private static final Logger log = Logger.getLogger(CombatMain.class);

    /**
     * A smoothed offset that advance adds to the followed entity's location to place the camera.
     */
    private static SmoothScroller view = new SmoothScroller();
    private static StarField starField;
    /**
     * Tab's state on the previous frame, so the war room toggles once per press rather than on
     * every frame the key is held.
     */
    private static boolean warroomKeyDown;

    // beams with their hit glows, shot trails, engine flames, armour damage, the player's weapon arcs and hull/flux bars
    private static final Color BEAM_FRINGE = new Color(255, 60, 60, 200), BEAM_CORE = new Color(255, 220, 200, 255);
    private static final BeamEffectManager beamEffects = new BeamEffectManager();
    private static final BeamRenderer.BeamState beamState = new BeamRenderer.BeamState(BeamRenderer.BeamStyle.ROUGH);
    private static final TrailRenderer.TrailTextures shotTrails = new TrailRenderer.TrailTextures(null);
    /**
     * Created lazily in advance, one trail per engine; render looks flames up without a null
     * check, so it relies on advance having run first in the same frame.
     */
    private static final Map<EngineController.Engine, ThrusterTrail> flames = new HashMap<EngineController.Engine, ThrusterTrail>();
    /**
     * Only ships with a spec get an overlay; render skips ships missing from this map.
     */
    private static final Map<Ship, ArmorDamageOverlay> armorDamage = new HashMap<Ship, ArmorDamageOverlay>();
    private static final Sprite hullMask = new Sprite(TextureLoader.load("graphics/ships/hull_mask.png"));
    private static final Sprite shieldHalo = new Sprite(TextureLoader.load("graphics/fx/shield_halo.png"));
    private static WeaponArcRenderer weaponArcs;
    private static GaugeBar hullBar, fluxBar;
    private static GlowBar fluxTrack;
    private static ScanlineFrame hudFrame;
    private static NoiseOverlay hudStatic;
    /**
     * Starts at full hull, so the first frame never triggers the static burst.
     */
    private static float lastHullLevel = 1f;

    public static void main(String[] args) throws Exception
    {
        // Logging, settings and music sets are set up before the window and sound, which read from
        // them.
        BasicConfigurator.configure();
        StarfarerSettings.load("data/settings.json");
        SpecStore.loadMusicSets("data/music.json");
        Display.setTitle("Combat");
        Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
        // destination alpha for the war room's fog, stencil for masks
        Display.create(new PixelFormat(8, 8, 8));
        log.info("Window open, " + WIDTH + "x" + HEIGHT);
        // OpenAL is only created when sound is enabled; the shutdown checks AL.isCreated for the
        // same reason.
        if (StarfarerSettings.isSoundEnabled()) {
            AL.create();
            log.info("OpenAL created (ALSOFT_DRIVERS=" + System.getenv("ALSOFT_DRIVERS") + "), device ["
                    + ALC10.alcGetString(AL.getDevice(), ALC10.ALC_DEVICE_SPECIFIER) + "], EFX detected: " + EfxFilterManager.efxSupported);
        }
        // The sound player is installed before the music thread starts and before the battle is
        // built.
        Global.setSoundPlayer(new CombatSoundPlayer());
        MusicController.startThread();
        MusicController.playCombat();
        // The battle file is decoded as UTF-8 into JSON; any read or parse failure escapes main,
        // since it throws Exception.
        CombatEngine.createBattle(new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("data/battle.json")), "UTF-8")));
        // One window-sized field centred on the origin.
        starField = new StarField(-WIDTH / 2f, -HEIGHT / 2f, WIDTH, HEIGHT, 1f);
        weaponArcs = new WeaponArcRenderer();
        hullBar = new GaugeBar(null, "graphics/fonts/victor10.fnt", Color.white, 10, 200, GaugeBar.Orientation.HORIZONTAL);
        hullBar.setFillColor(new Color(120, 230, 120));
        fluxBar = new GaugeBar("graphics/hud/flux_fill.png", "graphics/fonts/victor10.fnt", Color.white, 10, 200, GaugeBar.Orientation.HORIZONTAL);
        fluxBar.setFillColor(new Color(190, 120, 255));
        fluxTrack = new GlowBar(TextureLoader.load("graphics/hud/flux_track.png"), 200, 10);
        fluxTrack.setCornerRadius(3);
        fluxTrack.setShimmer(5, 20, new Color(60, 228, 255, 120), new Color(0, 0, 0, 55), 100);
        hudFrame = new ScanlineFrame();
        hudStatic = new NoiseOverlay(TextureLoader.load("graphics/fx/static.png"), 260, 60);
        hudStatic.fadeInOver(1f);

        long last = System.nanoTime();
        while (!Display.isCloseRequested()) {
            long now = System.nanoTime();
            // Elapsed seconds, capped at 0.1: a 16.7 ms frame gives about 0.0167, while a 0.5 s
            // stall still advances only 0.1.
            float amount = Math.min(0.1f, (now - last) / 1000000000f);
            last = now;
            advance(amount);
            render();
            Display.update();
            // Caps the loop at about 60 frames a second.
            Display.sync(60);
        }
        Display.destroy();
        if (AL.isCreated()) AL.destroy();
        log.info("Window closed");
    }

    /**
     * Input is polled once per frame and handed to the war room below; the engine advances before
     * the camera so the view follows this frame's positions.
     */
    private static void advance(float amount)
    {
        InputEventList events = InputPoller.pollEvents();
        EfxFilterManager.update(amount);
        CombatEngine.getInstance().advance(amount);
        // the view leads the player's ship by its velocity, smoothed; Tab shows and hides the war room
        CombatEngine engine = CombatEngine.getInstance();
        Vector2f follow = engine.getCombatUI().getEntityToFollow().getLocation();
        view.setTargetVelocity(engine.getPlayerShip().getVelocity().x, engine.getPlayerShip().getVelocity().y);
        view.startAccelerating();
        view.advance(amount);
        // Lower-left corner of the view. With the followed entity at (500, 300) and an offset of
        // (20, 0): (520 − 512, 300 − 384) = (8, −84).
        engine.getViewport().set(follow.x + view.getX() - WIDTH / 2f, follow.y + view.getY() - HEIGHT / 2f, WIDTH, HEIGHT);
        starField.setViewport(engine.getViewport().getLLX(), engine.getViewport().getLLY(), WIDTH, HEIGHT);
        // Acts only on the frame Tab goes down, using the state stored at the end of the previous
        // frame.
        if (Keyboard.isKeyDown(Keyboard.KEY_TAB) && !warroomKeyDown) {
            if (engine.getCombatUI().getWarroom().isShowing()) engine.getCombatUI().hideWarroom();
            else engine.getCombatUI().showWarroom();
        }
        warroomKeyDown = Keyboard.isKeyDown(Keyboard.KEY_TAB);
        engine.getCombatUI().getWarroom().advance(amount);
        engine.getCombatUI().getWarroom().processInput(events, WIDTH, HEIGHT);
        beamState.scroll(amount, 300f);
        // Scaled to 60 fps frames, so a 1/60 s frame advances the trails by 1.
        shotTrails.advance(amount * 60f, 0.05f);
        // Each beam adds or merges a 40 by 40 glow at its end point every frame.
        for (StraightBeam beam : engine.getObjects().getList(StraightBeam.class)) {
            beamEffects.addOrMergeBeam(beam.getTo().x, beam.getTo().y, 40f, 40f, BEAM_CORE, beam, beam.getSourceShip());
        }
        beamEffects.advance(amount);
        for (Ship ship : engine.getShips()) {
            // The overlay is built once and subscribed to the ship's armor grid so it receives
            // damage changes.
            if (!armorDamage.containsKey(ship) && ship.getSpec() != null) {
                ArmorDamageOverlay overlay = new ArmorDamageOverlay(ship);
                overlay.init();
                ship.getArmorGrid().addListener(overlay);
                armorDamage.put(ship, overlay);
            }
            if (armorDamage.containsKey(ship)) armorDamage.get(ship).advance(amount);
            for (EngineController.Engine e : ship.getEngineController().getEngines()) {
                if (!flames.containsKey(e)) {
                    // drawn in the ship's frame, so the flame runs back along -x
                    ThrusterTrail flame = new ThrusterTrail(new Vector2f(-1f, 0f), 60f, 0f, ship.getEngineController().getEngineGlow());
                    // The flame starts at 40% of the ship's collision radius (20 for a radius of
                    // 50) and tapers to 4.
                    flame.setStartWidth(ship.getCollisionRadius() * 0.4f);
                    flame.setEndWidth(4f);
                    flame.restart();
                    flames.put(e, flame);
                }
                flames.get(e).update(amount);
            }
        }
        WeaponGroup selected = engine.getPlayerShip().getWeaponGroup(0);
        // Set only when group 0 differs from both the shown and the pending group, so the same
        // pending group is not set again on each frame.
        if (selected != weaponArcs.getWeaponGroup() && selected != weaponArcs.getPendingGroup()) weaponArcs.setPendingGroup(selected);
        weaponArcs.advanceFade(amount);
        fluxTrack.advanceShimmer(amount);
        // a burst of static on the panel whenever the player's hull takes damage
        if (engine.getPlayerShip().getHullLevel() < lastHullLevel) hudStatic.fadeInTimed(0.5f, 0.1f);
        lastHullLevel = engine.getPlayerShip().getHullLevel();
        hudStatic.advance(amount);
    }

    /**
     * Draws in three layers: the star field and the engine's own scene, then the world-space
     * effects under a translation by the viewport, then the HUD and war room in screen space.
     */
    private static void render()
    {
        GL11.glViewport(0, 0, WIDTH, HEIGHT);
        GL11.glClearColor(0f, 0f, 0f, 1f);
        // Colour and stencil are cleared each frame; the stencil is used for masking.
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // Origin at the bottom-left, one unit per pixel.
        GL11.glOrtho(0, WIDTH, 0, HEIGHT, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        starField.render(-CombatEngine.getInstance().getViewport().getLLX(), -CombatEngine.getInstance().getViewport().getLLY());
        CombatEngine.getInstance().render();
        CombatEngine engine = CombatEngine.getInstance();
        GL11.glPushMatrix();
        // Moves world coordinates into screen coordinates; the matching pop comes before the HUD.
        GL11.glTranslatef(-engine.getViewport().getLLX(), -engine.getViewport().getLLY(), 0);
        // the engine has drawn each beam's own strands; BeamRenderer lays its fringe and core over them
        for (StraightBeam beam : engine.getObjects().getList(StraightBeam.class)) {
            BeamRenderer.drawBeam(beamState, BEAM_FRINGE, BEAM_CORE, false, beam.getFrom(), beam.getTo(), 15f, 1f, 1f);
        }
        beamEffects.render(1f);
        for (BallisticProjectile shot : engine.getObjects().getList(BallisticProjectile.class)) {
            // The tail is where the shot was 0.1 s ago: at velocity (1000, 0) it lies 100 units
            // behind.
            Vector2f tail = new Vector2f(shot.getLocation().x - shot.getVelocity().x * 0.1f, shot.getLocation().y - shot.getVelocity().y * 0.1f);
            TrailRenderer.drawTrail(shotTrails, shot.getVelocity(), new Color(255, 200, 120), new Color(255, 240, 200), shot.getLocation(), tail, 6f, 1f);
        }
        for (Ship ship : engine.getShips()) {
            for (EngineController.Engine e : ship.getEngineController().getEngines()) {
                GL11.glPushMatrix();
                GL11.glTranslatef(e.getLocation().x, e.getLocation().y, 0);
                // The flame's −x direction is rotated to the ship's facing, and its brightness
                // comes from the glow level of the engine's slot.
                GL11.glRotatef(ship.getFacing(), 0, 0, 1);
                flames.get(e).render(ship.getEngineController().getEngineGlow().getSlotState(e.getSlot()).level);
                GL11.glPopMatrix();
            }
            if (ship.isShieldOn()) {
                shieldHalo.setSize(ship.getCollisionRadius(), ship.getCollisionRadius());
                // The ring extends to 1.5 times the collision radius, 120 for a ship of radius 80.
                StencilUtil.drawHaloRing(shieldHalo, new Color(90, 170, 255), false, ship.getCollisionRadius(), ship.getLocation().x, ship.getLocation().y,
                        ship.getCollisionRadius() * 1.5f, ship.getCollisionRadius() * 1.5f, 0.6f);
            }
            if (!armorDamage.containsKey(ship)) continue;
            // the damage is clipped to the ship's outline: a mask sized to the plain ship shape
            hullMask.setSize(ship.getCollisionRadius() * 1.7f, ship.getCollisionRadius() * 1.2f);
            hullMask.setAngle(ship.getFacing());
            GL11.glPushMatrix();
            GL11.glTranslatef(ship.getLocation().x, ship.getLocation().y, 0);
            // The overlay draws around the ship's location, which the translation above makes the
            // local origin.
            armorDamage.get(ship).render(hullMask, 1f);
            GL11.glPopMatrix();
        }
        weaponArcs.renderArcs();
        // From here on coordinates are screen pixels again.
        GL11.glPopMatrix();
        // the player's hull and flux, on a scanline panel with a little static
        Ship player = engine.getPlayerShip();
        // The panel is 270 by 60 at (10, 10); the hull bar sits at y 45 and the flux bar at y 20,
        // with their labels at x 225.
        hudFrame.drawHighlight(10, 10, 270, 60, 1f);
        hullBar.render(player.getHullLevel(), 20, 45, 1f);
        hullBar.drawLabel(player.getHullLevel(), 225, 57, 1f);
        // The track is drawn first so the flux fill lies on top of it.
        fluxTrack.render(20, 20, 1f);
        fluxBar.render(player.getFluxLevel(), 20, 20, 1f);
        fluxBar.drawLabel(player.getFluxLevel(), 225, 32, 1f);
        hudStatic.render(10, 10, 0.15f);
        // The war room is drawn last, over the whole frame and the HUD.
        CombatEngine.getInstance().getCombatUI().getWarroom().render(WIDTH, HEIGHT);
    }
}
