/*
 * Builds a red highlight bitmap that spins endlessly and keeps it on its parent's position. The
 * parent must be an AnimatedComponent.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public class QueenHighlightEffect extends AnimatedComponent {
   public final void spawn(boolean reverse, int depth, boolean centered) {
      BitmapDrawComponent bitmap = BitmapDrawComponent.create(Drawable.queenHighlight, depth, centered);
      bitmap.makeRed();
      bitmap.sortByPhase();
      this.add(bitmap);
      TweenComponent rotation = (OffsetXTween)GameGlobals.uiRoot.acquire(OffsetXTween.class);
      // One full sweep of the range takes 5000 time units.
      rotation.duration = 5000.0F;
      // Endless full turn, direction chosen by the flag.
      rotation.setRange(0.0F, reverse ? -359.0F : 359.0F).repeatCount = -1;
      this.add(rotation);
   }

   public final void spawn(boolean reverse) {
      this.spawn(reverse, 29, true);
   }

   @Override
   public final void update(float delta) {
      // The anchor is copied before super.update, so the children draw at the parent's current
      // position in this same frame.
      this.anchor.set(((AnimatedComponent)this.parent).anchor);
      super.update(delta);
   }
}
