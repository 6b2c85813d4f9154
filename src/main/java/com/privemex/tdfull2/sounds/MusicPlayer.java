/*
 * Plays the menu, won-game and lost-game music through one shared instance holding three
 * MediaPlayers, with at most one of them as the current track. Callers set the paused, suspended
 * and soundOn flags, and updatePlayback turns their combination into a start or pause on the
 * current player. resumeType remembers that the menu should come back when no player is current.
 * Player use is guarded by ready, which setEnabled sets after creating the players and
 * releasePlayers clears. Instance methods synchronize on the instance, and releaseInstance takes
 * the same lock.
 */
package com.privemex.tdfull2.sounds;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.privemex.tdfull2.R;

import app.gameplay.Assertions;
import app.gameplay.ButtonSounds;
import app.gameplay.DelayedMenuStart;
import app.gameplay.PreferenceStores;
import app.gameplay.SoundLoadTask;
import app.gameplay.ThreadAssertions;

public final class MusicPlayer {
   /**
    * Created once by init; getInstance returns null until then.
    */
   private static MusicPlayer instance;
   private final Context context;
   private MediaPlayer menuPlayer;
   private MediaPlayer gamePlayer;
   private MediaPlayer lostPlayer;
   private MediaPlayer currentPlayer;
   /**
    * What updatePlayback restarts when no player is current: MENU after playMenu, NONE after
    * stopAll.
    */
   private MusicPlayer.MusicTypeForResume resumeType = MusicPlayer.MusicTypeForResume.NONE;
   private boolean soundOn;
   private boolean suspended;
   public boolean paused;
   private boolean resumePending;
   private final float gameVolume = 0.25F;
   private final float lostVolume = 0.15F;
   /**
    * True only while all three players exist; it is checked before the players are used.
    */
   public boolean ready = false;
   private final Handler handler = new Handler();

   private MusicPlayer(Context context) {
      this.context = context;
   }

   public static synchronized void init(Context context) {
      if(instance == null) {
         instance = new MusicPlayer(context);
      }

   }

   public static synchronized MusicPlayer getInstance() {
      return instance;
   }

   public static synchronized void releaseInstance() {
      if(instance != null) {
         // Locks the instance as the synchronized instance methods do, so a release can't
         // interleave with playback changes.
         synchronized(instance) {
            instance.releasePlayers();
         }
      }

   }

   private void releasePlayers() {
      if(this.ready) {
         Log.w("TowerStudio", "MusicPlayer.destroy()");
         if(this.ready) {
            this.switchTo((MediaPlayer)null);
         }

         this.menuPlayer.release();
         this.gamePlayer.release();
         this.lostPlayer.release();
         this.menuPlayer = null;
         this.gamePlayer = null;
         this.lostPlayer = null;
         this.currentPlayer = null;
         this.ready = false;
      }

   }

   public final void loadSounds() {
      (new SoundLoadTask(this)).execute(null, new Void[0]);
   }

   public final synchronized void refreshSoundSetting() {
      // Both setters read the same preference; setEnabled goes first so the players exist when
      // setSoundEnabled checks ready.
      this.setEnabled(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
      this.setSoundEnabled(PreferenceStores.getDefaultStore().getBooleanByResId(R.string.prefKeySoundOn));
   }

   private void switchTo(MediaPlayer player) {
      // The old track is paused and the new one rewound to its start; passing null just stops the
      // current track.
      this.pauseCurrent();
      this.currentPlayer = player;
      if(this.currentPlayer != null) {
         this.currentPlayer.seekTo(0);
      }

   }

   public final void pauseCurrent() {
      if(this.currentPlayer != null && this.currentPlayer.isPlaying()) {
         this.currentPlayer.pause();
      }

   }

   private synchronized boolean isMenuPlaying() {
      // ready is checked first so the playing check never reaches a released player.
      return this.ready && this.currentPlayer == this.menuPlayer && this.currentPlayer.isPlaying();
   }

   public final synchronized void playLostGame() {
      // The won and lost tunes start directly without becoming current, and only when button
      // sounds are enabled.
      if(this.ready && ButtonSounds.enabled) {
         this.lostPlayer.start();
      }

   }

   public final synchronized void playWonGame() {
      if(this.ready && ButtonSounds.enabled) {
         this.gamePlayer.start();
      }

   }

   public final synchronized void playMenu() {
      // Switching is skipped while the menu already plays, so it doesn't restart from the
      // beginning.
      if(this.ready && !this.isMenuPlaying()) {
         this.pauseCurrent();
         this.switchTo(this.menuPlayer);
         if(this.soundOn) {
            this.suspended = false;
            // Starts only when not paused and the looping menu isn't already running.
            if(!this.paused && this.currentPlayer != null && (!this.currentPlayer.isLooping() || !this.currentPlayer.isPlaying())) {
               this.currentPlayer.start();
            }
         }
      }

      // Recorded even when not ready, so updatePlayback brings the menu back once the players
      // exist.
      this.resumeType = MusicPlayer.MusicTypeForResume.MENU;
   }

   private synchronized void setEnabled(boolean enabled) {
      // Creating the players must not run on the UI thread; a call from there fails the assertion.
      if(Thread.currentThread().getId() == ThreadAssertions.uiThreadId) {
         Assertions.fail("Invalid thread id (" + Thread.currentThread().getId() + "), may NOT be executed on UI Thread, ui=" + ThreadAssertions.uiThreadId + ", surface=" + ThreadAssertions.surfaceThreadId);
      }

      if(enabled) {
         if(!this.ready) {
            try {
               String musicDirectory = Environment.getExternalStorageDirectory().getPath() + "/towerdefense/";
               this.gamePlayer = MediaPlayer.create(this.context, R.raw.music_wongame);
               this.lostPlayer = MediaPlayer.create(this.context, R.raw.music_lostgame);
               this.menuPlayer = MediaPlayer.create(this.context, R.raw.music_menu);
               // Won and menu music play at 0.25 volume and lost music at 0.15; only the menu
               // loops.
               this.gamePlayer.setVolume(0.25F, 0.25F);
               this.gamePlayer.setLooping(false);
               this.lostPlayer.setVolume(0.15F, 0.15F);
               this.lostPlayer.setLooping(false);
               this.menuPlayer.setVolume(0.25F, 0.25F);
               this.menuPlayer.setLooping(true);
               this.ready = true;
            } catch (Exception e) {
               Log.e("TowerStudio", "error initing music: " + e);
               // Players created before the failure are released so no half-built set is kept, and
               // ready stays false.
               if(this.gamePlayer != null) {
                  this.gamePlayer.release();
               }

               if(this.lostPlayer != null) {
                  this.lostPlayer.release();
               }

               if(this.menuPlayer != null) {
                  this.menuPlayer.release();
               }

               this.gamePlayer = null;
               this.lostPlayer = null;
               this.menuPlayer = null;
               this.ready = false;
            }
         }

         this.updatePlayback();
      } else {
         this.releasePlayers();
      }

   }

   public final synchronized void suspend() {
      this.suspended = true;
      this.updatePlayback();
   }

   public final synchronized void resume() {
      this.suspended = false;
      this.updatePlayback();
   }

   public final synchronized void pause() {
      this.paused = true;
      this.updatePlayback();
   }

   public final synchronized void unpause() {
      this.paused = false;
      this.updatePlayback();
   }

   /**
    * With playback allowed and no current player, only a MENU resume type restarts music.
    * Otherwise the current player restarts if it loops or has not reached its end, and is not
    * already playing.
    */
   private void updatePlayback() {
      if(this.ready) {
         if(!this.paused && !this.suspended) {
            if(this.currentPlayer == null) {
               switch(this.resumeType) {
               case MENU:
                  this.playMenu();
                  break;
               default:
                  break;
               }
            } else if(this.currentPlayer != null && (this.currentPlayer.getCurrentPosition() < this.currentPlayer.getDuration() || this.currentPlayer.isLooping()) && !this.currentPlayer.isPlaying()) {
               this.currentPlayer.start();
            }
         } else {
            // While paused or suspended, a pending resume posts a DelayedMenuStart after 500 ms
            // instead of pausing; the flag is cleared in either case.
            if(this.resumePending) {
               this.handler.postDelayed(new DelayedMenuStart(this), 500L);
            } else {
               this.pauseCurrent();
            }

            this.resumePending = false;
         }
      }

   }

   private synchronized void setSoundEnabled(boolean soundOn) {
      this.soundOn = soundOn;
      if(this.ready) {
         if(!soundOn) {
            // Turning sound off stops and drops the current track, so a later updatePlayback
            // starts over from resumeType.
            this.switchTo((MediaPlayer)null);
         } else {
            this.updatePlayback();
         }
      }

   }

   public final synchronized void stopAll() {
      if(this.ready) {
         this.switchTo((MediaPlayer)null);
      }

      // NONE keeps updatePlayback from restarting music after everything has stopped.
      this.resumeType = MusicPlayer.MusicTypeForResume.NONE;
   }

    public enum MusicTypeForResume {
       MENU,
       NONE;
    }
}
