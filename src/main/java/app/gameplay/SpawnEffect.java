/*
 * Plays a short pop effect at a point: a pooled AnimatedComponent is added to the previous screen,
 * holding the bitmap and two scale tweens of 250 units each.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public final class SpawnEffect extends AnimatedComponent {
   public static void spawn(Vector2 position, Drawable drawable, float fromScale, float toScale) {
      AnimatedComponent effect = (AnimatedComponent)GameGlobals.uiRoot.acquire(AnimatedComponent.class);
      effect.anchor.set(position);
      GameGlobals.previousScreen.add(effect);
      BitmapDrawComponent bitmap = (BitmapDrawComponent)GameGlobals.uiRoot.acquire(BitmapDrawComponent.class);
      bitmap.setDrawableWithFlags(drawable, 155, true);
      TweenComponent scaleXTween = (ScaleXTween)GameGlobals.uiRoot.acquire(ScaleXTween.class);
      TweenComponent scaleYTween = (ScaleYTween)GameGlobals.uiRoot.acquire(ScaleYTween.class);
      scaleYTween.duration = 250.0F;
      // The height scales from fromScale to toScale while the width shrinks from 1 to 0 over the
      // same time.
      scaleYTween.setRange(fromScale, toScale).useGlobalTime = true;
      effect.add(scaleYTween);
      scaleXTween.duration = 250.0F;
      scaleXTween.removeOnFinish = true;
      scaleXTween.setRange(1.0F, 0.0F).useGlobalTime = true;
      effect.add(bitmap);
      effect.add(scaleXTween);
   }
}
