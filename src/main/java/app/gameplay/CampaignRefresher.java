/*
 * When run, applies the menu's current scenario and level selection again; CampaignMenu.onResult
 * posts it.
 */
package app.gameplay;

final class CampaignRefresher implements Runnable {
    final CampaignMenu campaignMenu;

    CampaignRefresher(CampaignMenu menu) {
        campaignMenu = menu;
    }

    @Override
    public final void run() {
        campaignMenu.selectScenario(campaignMenu.selectedType.ordinal(), campaignMenu.selectedLevel);
    }
}
