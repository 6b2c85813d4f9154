/*
 * Yes/no test on a tower; implementations decide whether null is allowed.
 */
package app.gameplay;

interface TowerPredicate {
  boolean test(final Tower currentTower);
}
