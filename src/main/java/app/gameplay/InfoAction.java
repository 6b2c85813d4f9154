/*
 * On any click, opens the effect manager, closes the score tracker and plays the info sound.
 */
package app.gameplay;

final class InfoAction extends ButtonAdapter {
  final TowerEditor owner;

  InfoAction(TowerEditor editor) {
    this.owner = editor;
  }
  @Override
  public void onClick(Clickable object, boolean longPress) {
    GameGlobals.effectManager.setOpen(true);
    GameGlobals.scoreTracker.setOpen(false);
    ButtonSounds.play(ButtonSounds.infoClicked);
  }
}
