package dk.lantevik.gameplatform.savegame;

import java.io.Serializable;

/**
 * Marks game data that is saved and restored with the game.
 * It extends Serializable so it can be serialized and deserialized.
 */
public interface SaveGame extends Serializable {

}
