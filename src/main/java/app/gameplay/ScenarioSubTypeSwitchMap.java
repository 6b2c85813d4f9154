package app.gameplay;

/** Enum switch helper for ScenarioSubType and ScenarioType. */
public final class ScenarioSubTypeSwitchMap {}
