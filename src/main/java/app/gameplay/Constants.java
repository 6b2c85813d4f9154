package app.gameplay;

public final class Constants {
    /** Read by CampaignMenu while it rebuilds its table. */
    public static int traceId;

    /** Trace tokens the shop reads around its setup, creation and drawing; nothing else uses them. */
    public static int TRACE_SETUP;
    public static int TRACE_CREATE;
    public static int TRACE_DRAW;

    /** Progress markers of the frame on the render thread, for debugging. */
    public static int markerB = 2;
    public static int markerC = 3;
    public static int markerD = 4;
    public static int markerE = 5;
    public static int markerF = 6;
    public static int markerG = 7;
}
