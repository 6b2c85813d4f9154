package dk.lantevik.views;

/**
 * GameActivity uses DENSITY_BY_RESOLUTION unless setDensityConfig chooses otherwise.
 */
public enum GameActivity$DensityConfig {
    // use the regular resources folder to determine the density and layout base on.
    DENSITY_DEFAULT,
    // select based on a approximately 160pixel/inch equivalent scaling of the smaller of width/height.
    DENSITY_BY_RESOLUTION,
}
