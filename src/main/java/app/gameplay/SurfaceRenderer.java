/*
 * Draws the game each frame on the GL thread and reports surface events to its RenderCallbacks
 * owner. onSurfaceCreated probes the GL strings for features and stores them in the engine
 * settings before calling onFrame. onSurfaceChanged sets the pixel-per-unit scale and an
 * orthographic projection in game units, then calls onResize and onContextReady. onDrawFrame runs
 * onContextReady when a draw was scheduled, services the save controller and its frame-time
 * average, reloads textures and draws every active quad from the batcher. The drawPending and
 * frameDone flags are shared with GameRenderThread under frameLock, and GL work is bracketed by
 * setGL and clearGL under the GLState class lock.
 */
package app.gameplay;

import android.opengl.GLU;
import android.os.Build;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class SurfaceRenderer implements GLRenderer {
   private final RenderCallbacks callbacks;
   /**
    * Guards drawPending and frameDone; notifyAll on it wakes a thread waiting in
    * GameRenderThread.onDestroy.
    */
   final Object frameLock;
   /**
    * Pixels per game unit, set in onSurfaceChanged and passed to every quad draw.
    */
   private float scaleX;
   private float scaleY;
   private final float gameWidth;
   private final float gameHeight;
   private final SaveGameController saveGame;
   private final TextureRegistry registry;
   /**
    * Set by GameRenderThread.onSchedule and consumed by the next onDrawFrame.
    */
   boolean drawPending;
   /**
    * True once a frame completes with no newer draw pending; cleared on schedule and on surface
    * change.
    */
   boolean frameDone;
   final GLSurfaceView glView;

   public SurfaceRenderer(RenderCallbacks callbacks, GLSurfaceView glView, float gameWidth, float gameHeight, SaveGameController saveGame, TextureRegistry registry) {
      this.frameLock = new Object();
      this.callbacks = callbacks;
      this.gameWidth = gameWidth;
      this.gameHeight = gameHeight;
      this.registry = registry;
      this.drawPending = false;
      this.glView = glView;
      this.saveGame = saveGame;
   }

   @Override
   public final void onSurfaceCreated(GL10 gl, ColorConfig config) {
      boolean hardwareRenderer = true;
      Engine.settings.platformName = config.toString();
      ThreadAssertions.assertSurfaceThread();
      // The GL calls here run between setGL and clearGL under the GLState class lock, which
      // onDrawFrame and onSurfaceChanged also take.
      synchronized(GLState.class) {
         GLState.setGL(gl);
         gl.glHint(3152, 4354);
         gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
         gl.glDisable(2929);
         // One capability is switched off for 8-8-8 colour configs and switched on for any other
         // colour depth.
         if(config.red == 8 && config.green == 8 && config.blue == 8) {
            gl.glDisable(3024);
         } else {
            gl.glEnable(3024);
         }

         gl.glDisable(2896);
         gl.glTexEnvx(8960, 8704, 8448);
         gl.glClear(16640);
         String rendererName = getGlString(gl, 7937);
         String extensions = getGlString(gl, 7939);
         String version = getGlString(gl, 7938);
         boolean newerThan10;
         // Any version string without "1.0" counts as newer; for example, a 1.1 or 2.0 string
         // gives true.
         if(!version.contains("1.0")) {
            newerThan10 = true;
         } else {
            newerThan10 = false;
         }

         boolean drawTexture = extensions.contains("draw_texture");
         boolean vertexBuffers;
         // Vertex buffers need a GL11 context plus either a newer version or the
         // vertex_buffer_object extension.
         if(gl instanceof GL11 && (newerThan10 || extensions.contains("vertex_buffer_object"))) {
            vertexBuffers = true;
         } else {
            vertexBuffers = false;
         }

         boolean mipmaps;
         // Mipmaps are on when the version is newer or the generate_mipmap extension is present.
         if(!newerThan10 && !extensions.contains("generate_mipmap")) {
            mipmaps = false;
         } else {
            mipmaps = true;
         }

         boolean nonPowerOfTwo = extensions.contains("texture_non_power_of_two");
         // A renderer name containing PixelFlinger marks the renderer as not hardware.
         if(rendererName.contains("PixelFlinger")) {
            hardwareRenderer = false;
         }

         GameSettings settings = Engine.settings;
         // Feature flags have nowhere to go without settings, so a null settings object stops
         // setup here with an exception.
         if(settings == null) {
            throw new NullPointerException("Params was null");
         }

         settings.drawTextureSupported = drawTexture;
         settings.vboSupported = vertexBuffers;
         settings.setMipmapEnabled(mipmaps);
         settings.npotTexturesSupported = nonPowerOfTwo;
         settings.hardwareRenderer = hardwareRenderer;
         settings.glVersion = version;
         // The version and renderer strings are also saved in the non-backup preference store.
         PreferenceStores.getNonBackupStore().putString("gl_version_key", version);
         GameSettings currentSettings = Engine.settings;
         // Device and renderer overrides run after detection so they take precedence: some product
         // names and early software renderers lose vertex buffers, and one renderer loses mipmaps.
         if(Build.PRODUCT.contains("morrison")) {
            currentSettings.vboSupported = false;
         }

         if(rendererName.contains("PixelFlinger 1.0") || rendererName.contains("PixelFlinger 1.1")) {
            currentSettings.vboSupported = false;
         }

         if(rendererName.contains("Q3Dimension MSM7230")) {
            currentSettings.setMipmapEnabled(false);
         }

         settings.glRenderer = rendererName;
         PreferenceStores.getNonBackupStore().putString("gl_renderer_key", rendererName);
         settings.mipmapOverridden = true;
         GLState.clearGL();
      }

      // After a new surface, the owner invalidates and reloads all textures.
      this.callbacks.onFrame(gl);
   }

   private static String getGlString(GL10 gl, int name) {
      // A null from glGetString becomes an empty string, so the contains checks in
      // onSurfaceCreated can't throw.
      String value = gl.glGetString(name);
      String result = value;
      if(value == null) {
         result = "";
      }

      return result;
   }

   @Override
   public final void onDrawFrame(GL10 gl) {
      boolean contextPending;
      // Reading and clearing under the lock means a schedule that arrives during this frame stays
      // pending for the next one.
      synchronized(this.frameLock) {
         contextPending = this.drawPending;
         this.drawPending = false;
      }

      int marker;
      synchronized(GLState.class) {
         GLState.setGL(gl);
         if(contextPending) {
            marker = Constants.markerB;
            this.callbacks.onContextReady(gl);
            marker = Constants.markerB;
         }

         Drawable2.scale = 1.0F;
         marker = Constants.markerC;
         SaveGameController controller = this.saveGame;
         ThreadAssertions.assertSurfaceThread();
         boolean busy;
         boolean readRequested;
         boolean writeRequested;
         boolean cancelled;
         // The flags are copied and the request flags cleared in one locked step; blocked stays
         // true while the listener work below runs.
         synchronized(controller.lock) {
            busy = controller.busy;
            readRequested = controller.readRequested;
            writeRequested = controller.writeRequested;
            cancelled = controller.cancelled;
            controller.readRequested = false;
            controller.writeRequested = false;
            controller.blocked = true;
         }

         if(controller.listener != null) {
            if(readRequested) {
               SaveGameCallback listener = controller.listener;
            }

            if(writeRequested) {
               SaveGameCallback listener = controller.listener;
            }

            FpsCounter.onFrame();
            long now = System.nanoTime() / 1000000L;
            // Milliseconds since the last frame, clamped to 1..100, so a long stall counts as 100.
            int elapsed = MathUtils.clamp((int)(now - controller.lastUpdate), 1, 100);
            controller.lastUpdate = now;
            controller.counts[controller.index] = elapsed;
            controller.index = (controller.index + 1) % controller.counts.length;

            // fill slots that were never written so the average is not skewed
            while(controller.counts[controller.index] == 0) {
               controller.counts[controller.index] = elapsed;
               controller.index = (controller.index + 1) % controller.counts.length;
            }

            int total = 0;
            for(int count : controller.counts) {
               total += count;
            }

            int average = total / controller.counts.length;
            // When canContinue answers true for the copied flags, queued quads are released and
            // the average frame time is passed to onError.
            if(controller.listener.canContinue(busy, cancelled)) {
               Engine.quadBatcher.releaseQuads();
               controller.listener.onError(average);
            }
         }

         // Clearing blocked and calling notifyAll wakes threads waiting on the controller lock
         // once the listener work is done.
         synchronized(controller.lock) {
            controller.blocked = false;
            controller.lock.notifyAll();
            controller.cancelled = true;
         }

         marker = Constants.markerC;
         this.registry.reloadAll(gl);
         marker = Constants.markerD;
         // The background clear is optional; when it is off, the previous pixels stay unless the
         // batch turns out empty.
         if(Engine.clearBackground) {
            gl.glClearColor(0.8392157F, 0.9529412F, 1.0F, 1.0F);
            gl.glClear(16640);
         }

         // Blending is enabled and two matrix stacks are reset to identity, giving every quad draw
         // the same starting state.
         gl.glEnable(3042);
         gl.glBlendFunc(1, 771);
         gl.glMatrixMode(5890);
         gl.glLoadIdentity();
         gl.glMatrixMode(5888);
         gl.glLoadIdentity();
         marker = Constants.markerD;
         marker = Constants.markerE;
         ObjectList activeObjects = Engine.quadBatcher.takeBatch().getActiveObjects();
         int objectCount = activeObjects.count();
         marker = Constants.markerE;
         if(objectCount > 0) {
            marker = Constants.markerF;
            Object[] items = activeObjects.getArray();
            float currentScaleX = this.scaleX;
            float currentScaleY = this.scaleY;
            marker = Constants.markerF;
            marker = Constants.markerG;

            for(int index = 0; index < objectCount; ++index) {
               QuadItem item = (QuadItem)items[index];
               float x = item.x;
               float y = item.y;
               float zoom = 1.0F;
               // Items with flip set are drawn relative to their camera; for example, x = 100 with
               // camera at 40, scroll 20 and zoom 2 gives 100 - 40 + 20/2 = 70.
               if(item.flip) {
                  Camera camera = item.effect;
                  zoom = camera.zoom;
                  // Zoom divides the scroll offset, so a zero or negative zoom stops the frame
                  // with an exception.
                  if(zoom <= 0.0F) {
                     throw new IllegalStateException("non positive zoom: " + camera.zoom);
                  }

                  Vector2 scrollOffset = camera.scrollOffset;
                  Vector2 cameraPosition = camera.cameraPosition;
                  x = x - cameraPosition.x + scrollOffset.x / zoom;
                  y = y - cameraPosition.y + scrollOffset.y / zoom;
               }

               item.texture.draw(x, y, zoom, currentScaleX, currentScaleY);
            }

            marker = Constants.markerG;
         } else {
            // An empty batch clears the screen to black.
            gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            gl.glClear(16640);
         }

         GLState.clearGL();
      }

      synchronized(this.frameLock) {
         // frameDone is set only if no new schedule arrived during drawing, so onDestroy keeps
         // waiting for that later frame.
         if(!this.drawPending) {
            this.frameDone = true;
         }

         this.frameLock.notifyAll();
      }

      // Any GL error left after the frame fails an assertion with its code and GLU description.
      int glError = gl.glGetError();
      if(glError != 0) {
         String message = "GLError: " + glError + " (" + GLU.gluErrorString(glError) + ") - Enable " + "Assert" + ".ENABLED_GL_ERRORS to get the error earlier";
         Assertions.fail(message);
      }

   }

   @Override
   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      // Maps game units to pixels; for example, a 1280-pixel surface over a 640-unit game width
      // gives scaleX 2.0, and the ortho projection below keeps drawing coordinates in game units.
      this.scaleX = (float)width / this.gameWidth;
      this.scaleY = (float)height / this.gameHeight;
      gl.glViewport(0, 0, width, height);
      gl.glMatrixMode(5889);
      gl.glLoadIdentity();
      gl.glOrthof(0.0F, this.gameWidth, 0.0F, this.gameHeight, 0.0F, 1.0F);
      gl.glMatrixMode(5888);
      gl.glLoadIdentity();
      // A resized surface cancels any earlier completed frame, so onDestroy's wait needs a new
      // one.
      synchronized(this.frameLock) {
         this.frameDone = false;
      }

      synchronized(GLState.class) {
         GLState.setGL(gl);
         // onResize runs before onContextReady, so screen info is current when fonts and textures
         // are rebuilt.
         this.callbacks.onResize(width, height);
         this.callbacks.onContextReady(gl);
         GLState.clearGL();
      }

      int glError = gl.glGetError();
      if(glError != 0) {
         String message = "GLError: " + glError + " (" + GLU.gluErrorString(glError) + ")";
         Assertions.fail(message);
      }

   }
}
