/*
 * Holds every sound, font and sprite sheet in public static fields, so renderers and states read
 * them directly instead of passing references around. loadGlobalAssets fills them in one call and
 * must run before any field is read, because each field starts out null. It loads the sounds
 * first, then the two bitmap fonts, then the unit, building, projectile and interface sheets, and
 * finally the explosion and flag sheets. Images use nearest-neighbour filtering so the pixel art
 * stays sharp when scaled. A file that fails to load throws SlickException, and nothing after it
 * in the sequence gets loaded.
 */
package net.dratatix.tenseconds.client;

import org.newdawn.slick.Font;
import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.SpriteSheetFont;

public class Assets {
    /**
     * The background track, plus two short effects played on hits and explosions.
     */
    public static Music warfare;
    public static Sound hit, explosion;
    public static Font smallFont, sevenSegmentFont;

    /**
     * Unit animation sheets, each cut into equal frames whose size is fixed in loadUnitGraphics.
     */
    public static SpriteSheet slimes = null, punchbot = null, rocketbot = null, healbot = null, lightwalker = null, scoutbike = null;
    public static SpriteSheet heavywalker = null, suicidebomb = null, tank = null, artillery = null, lightningtank = null;

    /**
     * Building sheets, filled in loadBuildingGraphics.
     */
    public static SpriteSheet base = null, lightFactory = null, mediumFactory = null, heavyFactory = null, slimeFactory = null;
    public static SpriteSheet resourceNode = null, turret = null, missileTurret = null, constructionSite = null;

    /**
     * Projectile sheets, followed by the button icons, explosion frames and flag frames.
     */
    public static SpriteSheet rocket = null, tankshell = null, artilleryshell = null, healspark = null, dakka = null;
    public static SpriteSheet buttons = null, explosions = null, flags = null;

    public static void loadGlobalAssets() throws SlickException {
        // The sounds load before any graphics, so a missing audio file stops the load before any
        // image is read.
        Assets.loadSounds();

        // The false argument leaves the image unflipped, and FILTER_NEAREST keeps the glyph edges
        // hard when the screen is scaled up.
        Image img = new Image("graphics/ui/smallfont.png", false, Image.FILTER_NEAREST);
        // Glyphs are 6x6 cells read in order from ' ', so cell 0 is the blank space and cell 1 is
        // '!', the next character code.
        SpriteSheet sheet = new SpriteSheet(img, 6, 6);
        Assets.smallFont = new SpriteSheetFont(sheet, ' ');

        Image img2 = new Image("graphics/ui/seven-segment-font.png", false, Image.FILTER_NEAREST);
        // Same layout as the small font, with 10x12 cells and the first cell mapped to ' '.
        SpriteSheet sheet2 = new SpriteSheet(img2, 10, 12);
        Assets.sevenSegmentFont = new SpriteSheetFont(sheet2, ' ');

        Assets.loadUnitGraphics();
        Assets.loadBuildingGraphics();
        Assets.loadProjectileGraphics();
        Assets.loadInterfaceGraphics();

        Image explosionImage = new Image("graphics/explosion.png", false, Image.FILTER_NEAREST);
        // Explosion frames are 16 pixels wide and 20 tall.
        Assets.explosions = new SpriteSheet(explosionImage, 16, 20);

        Image flagsImage = new Image("graphics/buildings/flags.png", false, Image.FILTER_NEAREST);
        // Flag frames are 20 by 40 pixels.
        Assets.flags = new SpriteSheet(flagsImage, 20, 40);
        }

    /**
     * Music carries the looping track, and each Sound object plays a single effect.
     */
    private static void loadSounds() throws SlickException {
        Assets.warfare = new Music("music/warfare.ogg");
        Assets.hit = new Sound("sfx/hit.wav");
        Assets.explosion = new Sound("sfx/explosion.wav");
    }
    
    /**
     * Each sheet is cut into frames of the size passed here, so the size must match the artwork
     * grid. For example, a 204-pixel-wide tank image with 51-pixel frames yields four columns; a
     * wrong size shifts every frame an animation picks.
     */
    private static void loadUnitGraphics() throws SlickException {
        Image slimeImage = new Image("graphics/units/slimes-alpha.png", false, Image.FILTER_NEAREST);
        Assets.slimes = new SpriteSheet(slimeImage, 14, 10);

        Image punchbotImage = new Image("graphics/units/punchbot.png", false, Image.FILTER_NEAREST);
        Assets.punchbot = new SpriteSheet(punchbotImage, 16, 16);

        Image rocketbotImage = new Image("graphics/units/rocketbot.png", false, Image.FILTER_NEAREST);
        Assets.rocketbot = new SpriteSheet(rocketbotImage, 20, 20);

        Image healbotImage = new Image("graphics/units/healbot.png", false, Image.FILTER_NEAREST);
        Assets.healbot = new SpriteSheet(healbotImage, 16, 16);

        Image lightwalkerImage = new Image("graphics/units/melee-walker.png", false, Image.FILTER_NEAREST);
        Assets.lightwalker = new SpriteSheet(lightwalkerImage, 26, 34);

        Image heavywalkerImage = new Image("graphics/units/gun-walker.png", false, Image.FILTER_NEAREST);
        Assets.heavywalker = new SpriteSheet(heavywalkerImage, 24, 24);

        Image suicidebombImage = new Image("graphics/units/bombbot.png", false, Image.FILTER_NEAREST);
        Assets.suicidebomb = new SpriteSheet(suicidebombImage, 18, 18);

        Image tankImage = new Image("graphics/units/tank.png", false, Image.FILTER_NEAREST);
        Assets.tank = new SpriteSheet(tankImage, 51, 27);

        Image artilleryImage = new Image("graphics/units/artillery.png", false, Image.FILTER_NEAREST);
        Assets.artillery = new SpriteSheet(artilleryImage, 48, 28);
    }
    
    private static void loadBuildingGraphics() throws SlickException {
        Image baseImage = new Image("graphics/buildings/mainbase.png", false, Image.FILTER_NEAREST);
        // The main base has the largest frames of any sheet, at 96 by 117 pixels.
        Assets.base = new SpriteSheet(baseImage, 96, 117);
        
        Image lightFactoryImage = new Image("graphics/buildings/lightfactory.png", false, Image.FILTER_NEAREST);
        Assets.lightFactory = new SpriteSheet(lightFactoryImage, 66, 60);

        Image mediumFactoryImage = new Image("graphics/buildings/mediumfactory.png", false, Image.FILTER_NEAREST);
        Assets.mediumFactory = new SpriteSheet(mediumFactoryImage, 66, 72);

        Image heavyFactoryImage = new Image("graphics/buildings/heavyfactory.png", false, Image.FILTER_NEAREST);
        Assets.heavyFactory = new SpriteSheet(heavyFactoryImage, 70, 80);

        Image constructionSiteImage = new Image("graphics/buildings/construction-site.png", false, Image.FILTER_NEAREST);
        Assets.constructionSite = new SpriteSheet(constructionSiteImage, 64, 48);
    }

    /**
     * Projectile frames are only a few pixels across, down to 2 by 1 for the bullet sheet.
     */
    private static void loadProjectileGraphics() throws SlickException {
        Image rocketImage = new Image("graphics/projectiles/rocket.png", false, Image.FILTER_NEAREST);
        Assets.rocket = new SpriteSheet(rocketImage, 4, 2);

        Image healsparkImage = new Image("graphics/projectiles/healspark.png", false, Image.FILTER_NEAREST);
        Assets.healspark = new SpriteSheet(healsparkImage, 3, 3);

        Image tankshellImage = new Image("graphics/projectiles/tankshot.png", false, Image.FILTER_NEAREST);
        Assets.tankshell = new SpriteSheet(tankshellImage, 4, 4);

        Image artilleryShellImage = new Image("graphics/projectiles/artillery.png", false, Image.FILTER_NEAREST);
        Assets.artilleryshell = new SpriteSheet(artilleryShellImage, 7, 4);

        Image dakkaImage = new Image("graphics/projectiles/bullet.png", false, Image.FILTER_NEAREST);
        Assets.dakka = new SpriteSheet(dakkaImage, 2, 1);
    }
    
    private static void loadInterfaceGraphics() throws SlickException {
        Image buttonsImage = new Image("graphics/ui/buttons.png", false, Image.FILTER_NEAREST);
        // Button icons are 16 by 16, which matches the 16-pixel hit box and highlight that
        // HudRendererSystem draws around each button.
        Assets.buttons = new SpriteSheet(buttonsImage, 16, 16);
    }
}
