/*
 * Maps a tower to an integer, such as a price shown on a button.
 */
package app.gameplay;

interface IntValueFunction {
  int getValue(final Tower tower);
}
