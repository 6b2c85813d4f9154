package dk.lantevik.gui.dialogs;

/**
 * Constant names are stored inside reward keys; renaming one forgets earlier rewards.
 */
public enum ShareOnSocialNetworksDialog$Network
{
    FaceBook,
    Twitter,
    GooglePlus;
}
