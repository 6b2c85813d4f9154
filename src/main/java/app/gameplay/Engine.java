package app.gameplay;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.util.Log;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.views.GameActivity;

/**
 * The engine's one static holder of shared state. GameAndSurfaceThreadManager replaces the
 * libraries and calls initialize and configure on each construction; the render thread builds the
 * HUD textures and fonts once its context is ready.
 */
public final class Engine {

    /**
     * Screen size in pixels and game size in units, on each axis. An asset made for a screen of
     * s pixels has s / widthScale pixels per unit.
     */
    public static final class Baseline {
        public int width;
        public int height;
        public float widthScale;
        public float heightScale;
    }

    /** The highest tier whose reduced decode is still tried. */
    private static final int MAX_MEMORY_TIER = 2;

    public static GameActivity activity;
    public static ResultHandler resultHandler;
    public static GameSettings settings;
    public static final Baseline baseline = new Baseline();

    public static QuadBatcher quadBatcher;
    public static DrawableFactory drawableFactory;
    public static Camera camera;
    public static TextureRegistry textureRegistry;

    public static TextureLibrary fontTextures;
    public static TextureLibrary uiTextures;
    public static TextureLibrary gameTextures;

    public static RenderableSet bufferLibrary;
    public static RenderableSet spriteBufferLibrary;
    public static RenderableSet meshBufferLibrary;

    public static HudTextures hudTextures;
    public static DigitFont smallDigitFont;
    public static DigitFont mediumDigitFont;
    public static DigitFont largeDigitFont;
    public static BitmapFont titleFont;
    public static BitmapFont labelFont;

    /** Read by SurfaceRenderer before each frame is drawn. */
    public static boolean clearBackground = false;
    /** Set while the game being played was restored from a save game. */
    public static boolean resumed = false;

    /** Set by initialize when the system already reported low memory. */
    public static boolean lowMemoryAtStart = false;
    private static boolean lowMemory = false;
    private static boolean lowMemoryReported = false;
    private static boolean lowMemorySeen = false;
    private static int memoryTier = 0;

    private static boolean showAds = false;
    private static boolean licensed = false;
    private static boolean licenseChecked = false;

    private Engine() {
    }

    public static void initialize(GameActivity gameActivity, ResultHandler handler) {
        activity = gameActivity;
        resultHandler = handler;
        lowMemoryAtStart = MemoryUtils.isLowMemory(gameActivity, new ActivityManager.MemoryInfo());
        setLowMemory(lowMemoryAtStart);
    }

    /**
     * @param w screen width in pixels
     * @param h screen height in pixels
     * @param scale pixels per game unit
     */
    public static void configure(int w, int h, float scale) {
        settings.screenWidth = w;
        settings.screenHeight = h;
        settings.gameScale = scale;
        settings.gameWidth = w / scale;
        settings.gameHeight = h / scale;
        baseline.width = w;
        baseline.height = h;
        baseline.widthScale = settings.gameWidth;
        baseline.heightScale = settings.gameHeight;
    }

    public static void setLowMemory(boolean low) {
        lowMemory = low;
        if (low) {
            lowMemoryReported = true;
        }
    }

    public static boolean isLowMemory() {
        return lowMemory;
    }

    public static boolean isLowMemoryReported() {
        return lowMemoryReported;
    }

    /** @return whether an OutOfMemoryError made the engine trim caches or reduce quality. */
    public static boolean isLowMemorySeen() {
        return lowMemorySeen;
    }

    /** 0 is full quality; each reduceTextureQuality raises it by one. */
    public static int getMemoryTier() {
        return memoryTier;
    }

    /**
     * Tier 1 decodes textures at 16 bits per pixel, tier 2 also at half size. Past the last tier
     * canReduceQuality turns false.
     */
    public static void reduceTextureQuality() {
        lowMemorySeen = true;
        if (memoryTier > MAX_MEMORY_TIER) {
            return;
        }
        memoryTier++;
        if (memoryTier >= 1) {
            TextureLibrary.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }
        if (memoryTier >= 2) {
            TextureLibrary.decodeOptions.inSampleSize = 2;
        }
    }

    public static boolean canReduceQuality() {
        return memoryTier <= MAX_MEMORY_TIER;
    }

    /** Called on an OutOfMemoryError before a bitmap allocation is retried. */
    public static void trimCaches() {
        lowMemorySeen = true;
        System.gc();
    }

    public static void setShowAds(boolean show) {
        showAds = show;
    }

    public static boolean isShowingAds() {
        return showAds;
    }

    public static boolean isAdFree() {
        return !showAds;
    }

    public static boolean isLicensed() {
        return licensed;
    }

    /**
     * Only the licence check calls this.
     *
     * @param isLicensed the check's answer
     * @param checked whether the answer came from a finished check
     */
    public static void updateLicense(boolean isLicensed, boolean checked) {
        licensed = isLicensed;
        licenseChecked = checked;
    }

    public static void dumpDebugState() {
        Log.i("GameEngine", "settings: screen " + (settings != null ? settings.screenWidth + "x" + settings.screenHeight
                + ", game " + settings.gameWidth + "x" + settings.gameHeight + ", scale " + settings.gameScale : "none")
                + ", memory tier " + memoryTier + ", low memory " + lowMemory + " (at start " + lowMemoryAtStart
                + ", reported " + lowMemoryReported + ", seen " + lowMemorySeen + ")"
                + ", ads " + showAds + ", licensed " + licensed + " (checked " + licenseChecked + ")"
                + ", resumed " + resumed);
        if (drawableFactory != null) {
            Log.i("GameEngine", drawableFactory.toString());
        }
    }
}
