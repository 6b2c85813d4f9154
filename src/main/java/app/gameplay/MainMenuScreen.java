/*
 * Runs the title menu, whose buttons start or resume a game, open settings, offer the ad-free
 * upgrade and open a share dialog. The constructor decides once whether sharing is possible.
 * onResult refreshes the settings and upgrade visibility each time the menu is shown and plays the
 * start-button intro animation at most once per instance. share builds a fullscreen dialog whose
 * rows are bound by the ShareOnSocialNetworksDialog kept in a field and reused on every opening.
 */
package app.gameplay;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.TowerDefenseActivity;
import com.privemex.tdfull2.gui.MasterViewSwitcher;

import dk.lantevik.gui.dialogs.ShareOnSocialNetworksDialog;

public final class MainMenuScreen extends ResultCallback implements View.OnClickListener {
    private final MasterViewSwitcher switcher;
    private final View menuView;
    private final Button startButton;
    private final Button settingsButton;
    private final Button unlockButton;
    private final Button shareButton;
    ShareOnSocialNetworksDialog shareDialog = new ShareOnSocialNetworksDialog();
    private boolean animationPlayed;

    public MainMenuScreen(final MasterViewSwitcher owner, final View view) {
        switcher = owner;
        FontApplier.setOnClickListeners((ViewGroup) view, this);
        menuView = view.findViewById(R.id.view_menu_main);
        shareButton = (Button) view.findViewById(R.id.btnMainShare);
        boolean hasSocialNetworks = false;
        // The share button stays visible if at least one network resolves to a non-null package;
        // the loop still checks every network after a match.
        for (ShareOnSocialNetworksDialog.Network network : ShareOnSocialNetworksDialog.Network.values()) {
            if (ShareOnSocialNetworksDialog.resolveNetworkPackage(network, switcher.activity) != null) {
                hasSocialNetworks = true;
            }
        }
        if (hasSocialNetworks) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        startButton = (Button) view.findViewById(R.id.btnMainStart);
        settingsButton = (Button) view.findViewById(R.id.btnMainSettings);
        unlockButton = (Button) view.findViewById(R.id.btnMainUnlock);
        animationPlayed = false;
    }

    @Override
    public void onClick(final View view) {
        ButtonSounds.play(ButtonSounds.mainMenuClick);
        // Settings also dumps engine state and the creep life table when logging is on; an unknown
        // id throws.
        switch (view.getId()) {
            case R.id.btnMainStart:
                switcher.resumeOrNewGame();
                break;
            case (R.id.btnMainShare):
                share();
                break;
            case R.id.btnMainSettings:
                switcher.openPreferences();

                if (GameConstants.logging) {
                    Engine.dumpDebugState();
                    ScenarioCreepTable.logLifeTable();
                }
                break;
            case R.id.btnMainUnlock: {
                final TowerDefenseActivity activity = switcher.activity;
                DialogBuilder dialog = new DialogBuilder(activity);
                dialog.setTitle("Go Ad Free!");
                dialog.setMessage("Support the team by purchasing the ad free version of Bug Rush! Your progress will automatically be imported.");
                dialog.setPositiveButton("maybe", new UpgradeMaybeRunnable(activity));
                dialog.setNegativeButton("nope", new UpgradeNoRunnable());
                dialog.dialog.show();
                break;
            }
            default:
                throw new IllegalStateException("id: " + view.getId());
        }
    }

    @Override
    public void onResult(final Object data) {
        // Settings is shown only when GameConstants.logging is set, and the upgrade button hides
        // once Engine reports ad-free.
        settingsButton.setVisibility(GameConstants.logging ? View.VISIBLE : View.GONE);
        unlockButton.setVisibility(Engine.isAdFree() ? View.GONE : View.VISIBLE);

        // A rotation from 0 to 360 degrees and a scale from 0 to 1 about the button's centre run
        // together for 1000 ms. AnimationSet(true) gives both one interpolator, and the flag stops
        // later onResult calls from replaying it.
        if (!animationPlayed) {
            AnimationSet animSet = new AnimationSet(true);
            RotateAnimation rot = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rot.setDuration(1000L);
            ScaleAnimation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scale.setDuration(1000L);
            animSet.addAnimation(rot);
            animSet.addAnimation(scale);
            startButton.startAnimation(animSet);
            animationPlayed = true;
        }
    }

    @Override
    public void start() {
        menuView.requestFocus();
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode) {
        // Consumes the media play/pause key; every other key is left unhandled.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            return true;
        }

        return false;
    }

    private void share(
    ) {
        final ShareOnSocialNetworksDialog shareOnSocialNetworksDialog = shareDialog;
        final TowerDefenseActivity activity = switcher.activity;
        boolean hasBonus = false;

        // hasBonus becomes true when any resolvable network has not yet been rewarded. It only
        // changes the reported event name, TDShareDialogtrue or TDShareDialogfalse.
        for (ShareOnSocialNetworksDialog.Network network : ShareOnSocialNetworksDialog.Network.values()) {
            if (ShareOnSocialNetworksDialog.resolveNetworkPackage(network, activity) != null
                        && !ShareOnSocialNetworksDialog.isRewarded(network)) {
                hasBonus = true;
            }
        }

        new EventReporter().reportEvent("TDShareDialog" + hasBonus, 1);
        // The dialog is created first so that its inflater builds the content. The content is set
        // only after fonts and rows are bound, just before show.
        Dialog dialog =
                new ShareDialog(shareOnSocialNetworksDialog, activity, R.style.Dialog_Fullscreen);
        final LayoutInflater layoutInflater = dialog.getLayoutInflater();
        ViewGroup vg =
                (ViewGroup) layoutInflater.inflate(R.layout.share_on_social_dialog, null);

        FontApplier.apply(vg, activity.getTypeface());
        TableRow facebook = (TableRow) vg.findViewById(R.id.tableRowFacebook);
        TableRow twitter = (TableRow) vg.findViewById(R.id.tableRowTwitter);
        TableRow googlePlus = (TableRow) vg.findViewById(R.id.tableRowGooglePlus);

        TextView facebookReward = (TextView) vg.findViewById(R.id.rewardFacebook);
        TextView twitterReward = (TextView) vg.findViewById(R.id.rewardTwitter);
        TextView googlePlusReward = (TextView) vg.findViewById(R.id.rewardGooglePlus);


        // The shared helper binds each row to its network and reward label.
        shareOnSocialNetworksDialog.bindRow(facebook, facebookReward, ShareOnSocialNetworksDialog.Network.FaceBook,
                activity);
        shareOnSocialNetworksDialog.bindRow(twitter, twitterReward, ShareOnSocialNetworksDialog.Network.Twitter,
                activity);
        shareOnSocialNetworksDialog.bindRow(googlePlus, googlePlusReward, ShareOnSocialNetworksDialog.Network.GooglePlus,
                activity);

        TextView closeTextView = (TextView) vg.findViewById(R.id.shareDialogClose);
        DialogBuilder.underlineText(closeTextView);
        // The close label dismisses through a listener that holds both the helper and this dialog.
        closeTextView.setOnClickListener(new ShareDialogDismissListener(shareOnSocialNetworksDialog, dialog));
        dialog.setContentView(vg);
        dialog.show();
    }

}
