/*
 * Attribute kinds under which ProgressStore keeps each tower's upgrade levels.
 */
package com.privemex.tdfull2.resources;

public enum TowerAttributeType {
    DamageOrSpeed, Range, UpgradeLevel
}
