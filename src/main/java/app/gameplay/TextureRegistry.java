/*
 * Holds the texture libraries and renderable sets that need GL uploads, and reloads them on the GL
 * thread, dropping texture quality when memory runs short. reloadAll compares the engine's memory
 * tier with the one last seen and releases every texture library's GL data when it has changed. It
 * then uploads pending textures and reloads each renderable set. An OutOfMemoryError releases the
 * textures, lowers the quality and retries, until no lower quality is left and the error is
 * rethrown.
 */
package app.gameplay;

import android.util.Log;

import com.google.common.collect.Lists;

import dk.lantevik.opengl.TextureLibrary;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public final class TextureRegistry {
   /**
    * Tier seen at construction or the last change; a different current tier forces a full texture
    * release.
    */
   private int memoryTier;
   List textures;
   List libraries;

   public TextureRegistry() {
      this.memoryTier = Engine.getMemoryTier();
      this.textures = Lists.newArrayListWithCapacity(5);
      this.libraries = Lists.newArrayListWithCapacity(5);
   }

   public final void addTexture(TextureLibrary library) {
      this.textures.add(library);
   }

   public final void addLibrary(RenderableSet renderables) {
      this.libraries.add(renderables);
   }

   /**
    * Only texture libraries are released here; renderable sets are handled by their own reloadAll.
    */
   private void releaseAll(GL10 gl) {
      for(int index = 0; index < this.textures.size(); ++index) {
         ((TextureLibrary)this.textures.get(index)).releaseGl(gl);
      }

      if(AppInfo.state.debugMode) {
         ToastHelper.showMessage(Engine.activity, "TEST: Releasing textures " + Engine.getMemoryTier(), false);
      }

   }

   public final void reloadAll(GL10 gl) {
      while(true) {
         int currentTier = Engine.getMemoryTier();

         try {
            if(this.memoryTier != currentTier) {
               Log.e("TowerStudio", "Reduced texture quality due to memory size " + currentTier);
               this.releaseAll(gl);
               this.memoryTier = currentTier;
            }

            for(int index = 0; index < this.textures.size(); index++) {
               ((TextureLibrary)this.textures.get(index)).uploadPendingTextures(gl);
            }

            for(int index = 0; index < this.libraries.size(); ++index) {
               ((RenderableSet)this.libraries.get(index)).reloadAll(gl);
            }

            return;
         } catch (OutOfMemoryError e) {
            // retry at a lower texture quality until no further reduction is possible
            this.releaseAll(gl);
            Engine.reduceTextureQuality();
            if(!Engine.canReduceQuality()) {
               throw e;
            }

            if(AppInfo.state.debugMode) {
               ToastHelper.showMessage(Engine.activity, "TEST: Reduced texture quality due to memory size " + currentTier, true);
            }
         }
      }
   }
}
