package app.gameplay;

/** Enum switch helper for ScenarioSubType and ScenarioType. */
final class LegacyScenarioSwitchMap {}
