/*
 * A RangeButton at one of the editor's slot offsets that re-checks its conditions against the
 * editor's current tower on each update. The value source refreshes level and the overlay's tier.
 * A change in the enable condition swaps overlays: the old AnimatedIcon is frozen and shrunk away,
 * and a new one is acquired from uiRoot, configured with the current level and grown in. An
 * optional ScaleYTween pulse can start with it.
 */
package app.gameplay;

import android.view.animation.CycleInterpolator;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;

final class TowerEditButton extends RangeButton {
  final TowerEditor owner;

  private final int overlayLayer;
  final int slot;
  private final boolean showAsTip;
  private AnimatedIcon overlay;
  private boolean active; //true when overlay is showing
  private final boolean dimmed;

  private TowerPredicate enableCondition;
  private IntValueFunction valueSource;
  private final ScaledBitmapDefinitions.Drawable icon;
  private final ScaledBitmapDefinitions.Drawable iconLong;
  private TowerPredicate pulseCondition;
  /**
   * Last value read from the value source; stays -1, meaning no tier label, until a tower supplies
   * one.
   */
  private int level = -1;

  private TowerPredicate showCondition;

  public TowerEditButton(TowerEditor editor, int size, int slot, String prefix, boolean active,
                         boolean showAsTip, ScaledBitmapDefinitions.Drawable icon,
                         ScaledBitmapDefinitions.Drawable iconLong, boolean dimmed) {
    // The starting position is the editor's offset for the preferred slot.
    super(false, size, editor.buttonOffsets[slot], prefix, active);
    this.owner = editor;
    this.slot = slot;
    this.showAsTip = showAsTip;
    this.icon = icon;
    this.iconLong = iconLong;
    // Overlays draw on layer 305, with their tier labels on 306.
    this.overlayLayer = 305;
    this.dimmed = dimmed;
  }

  public TowerEditButton(TowerEditor editor, int size, int slot, String prefix, boolean singleLine,
                         boolean showAsTip, ScaledBitmapDefinitions.Drawable icon, boolean dimmed) {
    // With no long icon, the short icon is always used for the overlay.
    this(editor, size, slot, prefix, singleLine, showAsTip, icon, null, dimmed);
  }

  public void moveToSlot(int slot) {
    // Only sets the target; moving there is left to RangeButton.
    setTargetPosition(owner.buttonOffsets[slot]);
  }

  @Override
  public void update(float delta) {
    super.update(delta);

    //handle visibility changes
    if (showCondition != null && owner.currentTower != null) {
      super.setEnabled(showCondition.test(owner.currentTower));
    }

    //handle level indicator changes
    if (valueSource != null && icon != null && owner.currentTower != null) {
      final int value = valueSource.getValue(owner.currentTower);
      if (overlay != null) {
        overlay.setTier(value);
      }
      level = value;
    }

    //handle enable condition changes
    if (enableCondition != null) {
      // The tower passed here may be null when nothing is attached, so the condition must accept
      // null.
      final boolean enabled = enableCondition.test(owner.currentTower);
      // Overlays change only when the result flips; otherwise the existing overlay keeps drawing.
      if (enabled != active) {
        //remove the current overlay
        if (overlay != null) {
          // The old overlay keeps its last position, shrinks out and removes itself after 100
          // units, so the button just drops its reference.
          overlay.freeze();
          overlay.startFade(false);
          overlay = null;
        }
        super.setEnabled(enabled);
        active = enabled;
        if (enabled) {
          //show the new overlay
          if (enableCondition == null ||
            (owner.currentTower != null && enableCondition.test(owner.currentTower))) {
            overlay = (AnimatedIcon) GameGlobals.uiRoot.acquire(AnimatedIcon.class);
            // Wide values switch icons: a level of 150 uses iconLong, while 99 stays on the short
            // icon.
            if (iconLong != null && level > 99) {
              overlay.configure(iconLong, level, showAsTip, overlayLayer);
            }
            else {
              overlay.configure(icon, level, showAsTip, overlayLayer);
            }
            overlay.setTinted(dimmed);
            overlay.startFade(true);
            // Forced so the overlay stays drawn even if the button later disables.
            overlay.forceVisible();
            add(overlay);

            //initialize pulsation tween
            if (pulseCondition != null && pulseCondition.test(owner.currentTower)) {
              // Scales Y between 1 and pulseAmplitude, cycling pulseCycles times over
              // pulseDuration.
              final TweenComponent scaleTween =
                new ScaleYTween().setRange(1.0f, TowerEditor.pulseAmplitude);
              scaleTween.interpolator = new CycleInterpolator(TowerEditor.pulseCycles);
              scaleTween.duration = TowerEditor.pulseDuration;
              add(scaleTween);
            }
          }
        }
      }
    }
  }

  public void setEnableCondition(final TowerPredicate condition) {
    enableCondition = condition;

  }

  public void setValueSource(IntValueFunction source) {
    valueSource = source;
  }

  public void setPulseCondition(final TowerPredicate condition) {
    pulseCondition = condition;
  }

  @Override
  public void setEnabled(boolean value) {
    super.setEnabled(value);
  }
}
