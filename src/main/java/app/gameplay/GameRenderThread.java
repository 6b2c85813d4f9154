/*
 * Couples the game-thread manager to a GL surface view. It builds the SurfaceRenderer, switches
 * the view's render mode as the update state changes, and answers the renderer's callbacks on the
 * surface thread. Scheduling goes through onSchedule, which flags a pending draw under the
 * renderer's frameLock. The next onDrawFrame then calls onContextReady here, which rebuilds fonts,
 * runs a queued task and reloads textures. onFrame runs after surface creation to invalidate and
 * re-upload every texture, and hasPendingDraw mixes the superclass answer with a low-memory check
 * to decide whether buffer libraries are unloaded before a task runs.
 */
package app.gameplay;

import android.app.ActivityManager;
import android.graphics.Bitmap;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.opengl.GameAndSurfaceThreadManager;
import dk.lantevik.opengl.GameAndSurfaceThreadManager.GameUpdateState;
import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.views.GameActivity;

import javax.microedition.khronos.opengles.GL10;

public final class GameRenderThread extends GameAndSurfaceThreadManager implements RenderCallbacks {
   private final SurfaceRenderer renderer;
   private final GLSurfaceView surface;
   /**
    * Set on the first low-memory reading and not cleared anywhere in this class, so later readings
    * fall through to the else branch of hasPendingDraw.
    */
   private boolean paused = false;
   /**
    * Reused on every hasPendingDraw call as the out-parameter for the memory query.
    */
   private final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

   public GameRenderThread(GLSurfaceView surface, GameActivity activity, ResultHandler resultHandler, GameStateListener stateListener, int width, int height, float scale) {
      super(activity, resultHandler, stateListener, width, height, scale);
      if(surface == null) {
         throw new IllegalArgumentException("null surface");
      } else {
         this.surface = surface;
         this.surface.setPreserveEGLContextOnPause(true);
         // The renderer works in game units, which are width and height divided by scale; for
         // example, 1280 pixels at scale 2.0 gives a 640-unit wide game area.
         this.renderer = new SurfaceRenderer(this, this.surface, (float)width / scale, (float)height / scale, this.commandQueue, Engine.textureRegistry);
      }
   }

   @Override
   protected final void onSchedule() {
      SurfaceRenderer renderer = this.renderer;
      // Both flags change under frameLock because onDrawFrame reads and clears drawPending, and
      // onDestroy waits on frameDone from another thread.
      synchronized(renderer.frameLock) {
         renderer.drawPending = true;
         renderer.frameDone = false;
      }

      renderer.glView.requestRender();
   }

   @Override
   public final void onFrame(GL10 gl) {
      ThreadAssertions.assertSurfaceThread();
      TextureRegistry registry = Engine.textureRegistry;

      int index;
      // A new surface means earlier GL objects are gone, so every texture library is invalidated
      // and every renderable set reset before reloadAll uploads them again.
      for(index = 0; index < registry.textures.size(); ++index) {
         ((TextureLibrary)registry.textures.get(index)).invalidateAll();
      }

      for(index = 0; index < registry.libraries.size(); ++index) {
         ((RenderableSet)registry.libraries.get(index)).resetAll();
      }

      Engine.textureRegistry.reloadAll(gl);
   }

   @Override
   public final void onContextReady(GL10 gl) {
      synchronized(this) {
         ThreadAssertions.assertSurfaceThread();
         // Font and HUD objects are rebuilt and long textures preloaded only when the superclass
         // flags an update; the flag is then cleared so later frames skip this block.
         if(super.isUpdateRequested()) {
            ThreadAssertions.assertSurfaceThread();
            Engine.hudTextures = new HudTextures(Engine.fontTextures, 16.0F);
            Engine.smallDigitFont = new DigitFont(Engine.fontTextures, 16.0F);
            Engine.mediumDigitFont = new DigitFont(Engine.fontTextures, 20.0F);
            Engine.titleFont = new BitmapFont(Engine.fontTextures, 30.0F);
            Engine.labelFont = new BitmapFont(Engine.fontTextures, 15.0F, -1, false);
            Engine.largeDigitFont = new DigitFont(Engine.fontTextures, 35.0F);
            ScaledBitmapDefinitions.preloadLongTextures();
            synchronized(this) {
               this.updateRequested = false;
            }

            // The batch must be empty at this point; an active count above zero fails the
            // assertion.
            Assertions.assertTrue(Engine.quadBatcher.takeBatch().getActiveCount() == 0);
         }

         // A queued task runs only after queued quads are released and the sprite and mesh buffer
         // libraries have released their GL data.
         if(super.hasTask()) {
            Engine.quadBatcher.releaseQuads();
            // When hasPendingDraw answers true, the buffer and sprite buffer libraries are also
            // unloaded before the task.
            if(this.hasPendingDraw()) {
               Engine.bufferLibrary.unloadAll(gl);
               Engine.spriteBufferLibrary.unloadAll(gl);
            }

            Engine.spriteBufferLibrary.releaseAll(gl);
            Engine.meshBufferLibrary.releaseAll(gl);
            super.runPendingTask();
         }

         // Runs on every call, with or without a task, so textures waiting for upload reach the
         // GPU before the frame draws.
         Engine.textureRegistry.reloadAll(gl);
      }
   }

   @Override
   public final void onResize(int width, int height) {
      ScreenInfo.update(width, height);
   }

   @Override
   public final boolean hasPendingDraw() {
      // Returns true when memory is first found low, when the 4096x512 RGB_565 probe bitmap fails
      // with OutOfMemoryError, or when a draw is pending while memory stays low; for example, a
      // pending draw with memory fine and a successful probe gives false.
      boolean result = true;
      boolean pending = super.hasPendingDraw();
      Engine.setLowMemory(MemoryUtils.isLowMemory(Engine.activity, this.memoryInfo));
      if(!this.paused && Engine.isLowMemory()) {
         this.paused = true;
      } else {
         if(pending && !Engine.isLowMemory()) {
            // probe whether a large allocation still fits in memory
            try {
               BitmapUtils.createBitmap(4096, 512, Bitmap.Config.RGB_565).recycle();
            } catch (OutOfMemoryError e) {
               return result;
            }
         }

         if(!pending || !Engine.isLowMemory()) {
            result = false;
         }
      }

      return result;
   }

   @Override
   public final void onResume() {
      ThreadAssertions.assertUiThread();
      // An 8-8-8-8 config without depth is requested only when memory is not low and the API level
      // is above 8; otherwise the single-flag chooser is called with false.
      if(!Engine.isLowMemory() && SdkVersion.apiLevel > 8) {
         this.surface.setEGLConfigChooser(8, 8, 8, 8, false);
      } else {
         this.surface.setEGLConfigChooser(false);
      }

      this.surface.setRenderer(this.renderer);
      // Starts in render mode 0; setUpdateState switches to mode 1 only for the CONTINUOUS state.
      this.surface.setRenderMode(0);
   }

   @Override
   public final void setUpdateState(GameAndSurfaceThreadManager.GameUpdateState state) {
      super.setUpdateState(state);
      switch(state) {
      case PAUSED_PHYSICS: {
         this.surface.setRenderMode(0);
         // Pausing physics asks the save controller for a read unless it is already busy, and
         // marks it busy either way; SurfaceRenderer.onDrawFrame consumes readRequested on the
         // next frame.
         SaveGameController controller = this.commandQueue;
         synchronized(controller.lock) {
            if(!controller.busy) {
               controller.readRequested = true;
               controller.writeRequested = false;
            }

            controller.busy = true;
         }
         break;
      }
      case DISCONTINUOUS:
         this.surface.setRenderMode(0);
         // endFrame follows the render-mode change in both the discontinuous and the continuous
         // states.
         this.commandQueue.endFrame();
         break;
      case CONTINUOUS:
         this.surface.setRenderMode(1);
         this.commandQueue.endFrame();
         break;
      default:
         break;
      }
   }

   @Override
   public final void setActive(boolean active) {
      super.setActive(active);
      if(active) {
         // Becoming active reports window focus and asks for a frame, so the view redraws at once.
         this.surface.onWindowFocusChanged(true);
         this.surface.requestRender();
      }
   }

   @Override
   public final void onDestroy() {
      SurfaceRenderer renderer = this.renderer;
      synchronized(renderer.frameLock) {
         // Blocks until a frame finishes with no newer draw pending, re-requesting a render and
         // waiting at most one second per round; it stops early if the render thread dies or the
         // wait is interrupted.
         while(!renderer.frameDone && renderer.glView.isRenderThreadAlive()) {
            try {
               renderer.glView.requestRender();
               renderer.frameLock.wait(1000L);
            } catch (InterruptedException e) {
               return;
            }
         }

      }
   }
}
