/*
 * Maps each Drawable constant to a TextureConfig holding its raw image resources, scale mode,
 * library type and render type, and turns that config into a Texture on demand. A static
 * initializer fills the definitions table, indexed by ordinal, and fails class loading if any
 * constant has no entry, so the table is complete before any method runs. loadTexture picks one of
 * two engine texture libraries from the entry's library type. It returns a texture that library
 * already holds, or otherwise asks the library to load one. preloadLongTextures walks the
 * constants and calls loadTexture for every LONG entry, so Engine.uiTextures must be set before it
 * is called.
 */
package com.privemex.tdfull2.resources;

import com.privemex.tdfull2.R;

import app.gameplay.Engine;
import app.gameplay.GameConstants;
import app.gameplay.ImageSize;
import app.gameplay.Texture;
import app.gameplay.TextureConfig;
import app.gameplay.TextureParams;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;
import dk.lantevik.resources.ScaledBitmapFactory.LibraryType;
import dk.lantevik.resources.ScaledBitmapFactory.Scale;

/**
 * Looks up texture id and texture target size based on a given Drawable enum.
 */
public final class ScaledBitmapDefinitions
{
	/**
	 * Each constant's ordinal is its slot in definitions, both when the table is written and when
	 * loadTexture reads it. Constants can therefore be reordered freely, but each new constant
	 * needs a matching assignment in the static block or the class fails to initialize. With the
	 * 110 constants below, ordinals run from 0 to 109.
	 */
	public enum Drawable
	{
		/**
		 * The eight background constants are the only ones with 960 and 480 images, and all of
		 * them go to the SHORT library.
		 */
		background_garden_oneway,
		background2,
		background3,
		background4,
		background_sandbox_dualmiddle,
		background_flower_bed,
		background_swamp,
		background_twistyTrail,
		/**
		 * tower1Base is the ninth constant, so its entry lives at definitions[8]. tower6Base is
		 * declared here but assigned further down the static block; that works because the order
		 * of assignments does not matter as long as every slot is filled before the final check.
		 */
		tower1Base,
		tower2Base,
		tower3Base,
		tower4Base,
		tower5Base,
		tower6Base,
		tower1Gun,
		buttonEditSell,
		buttonEditSellLong,
		buttonEditUpgradeLong,
		buttonEditUpgrade,
		buttonEditInfo,
		buttonCancel,
		circle,
		circleBackground,
			
		rocket,
		pellet,
		pelletTowerUpgraded,
		rocketTower,
		fire,
		hitCreep,
		frostPellet,
		frostEffect,
		frostTower,
		aaRocket,
		bashTower,
		boostTower,
		radarTower,
		creepSpeed1,
		creepSpeed2,
		creepSpeed3,
		creepSpeed4,
		creepGroup,
		creepGroup2,
		creepGroup3,
		creepGroup4,
		creepBlue1,
		creepBlue2,
		creepBlue3,
		creepBlue4,
		creepWorm1,
		creepWorm2,
		creepWorm3,
		creepWorm4,
		creepGreen,
		creepGreen2,
		creepGreen3,
		creepGreen4,
		creepImmume,
		creepImmume2,
		creepImmume3,
		creepImmume4,
		creepSnail1,
		creepSnail2,
		creepSnail3,
		creepSnail4,
		creepBee1,
		creepBee2,
		creepBee3,
		electroTower,
		lightning,
		creepAnt1,
		creepAnt2,
		creepAnt3,
		creepAnt4,
		creepLadyBird1,
		creepLadyBird2,
		creepLadyBird3,
		creepLadyBird4,
		creepLadyBirdFlying1,
		creepLadyBirdFlying2,
		creepLadyBirdFlying3,
		
		buttonRocketTower,
		buttonPelletTower,
		buttonFrostTower,
		buttonAATower,
		buttonBashTower,
		buttonBoostTower,
		buttonElectroTower,
		
		waveHudBackground,
		buttonFastForward,
		buttonFastForwardActive,
		buttonPause,
		buttonPlay,
		
		infoHudBackground,
		infoHudForeground,
		goldMarker,
		damageOMeterNeedle,
		
		whiteSquare,
		diamond,
		arrow,
		blank,
		bugInfoHudForeground,
		bugInfoHudBackground,
		
		
		/**
		 * From youWin to queenHighlight every entry goes to the SHORT library, as the backgrounds
		 * do; all other constants use LONG.
		 */
		youWin,
		youLoose,
		queen,
		star,
		arrowLeft,
		arrowRight,
		exit,
		queenHighlight,
	}

	/**
	 * One TextureConfig per constant, indexed by Drawable.ordinal(). final fixes only the array
	 * reference, not its elements.
	 */
	public static final TextureConfig[] definitions;
	/**
	 * Runs once when the class is first initialized. The exception thrown at its end reaches the
	 * caller as ExceptionInInitializerError, and later uses of the class then fail with
	 * NoClassDefFoundError.
	 */
	static
	{
		// Sized from the enum so every ordinal has a slot. Slots start as null, which the loop at
		// the end uses to find constants without an entry.
		definitions = new TextureConfig[Drawable.values().length];
		// Every entry uses Scale.HEIGHT and RenderType.DEFAULT_NICE. Each ImageSize pairs a number
		// matching the suffix of its resource name (960 or 480 here) with the raw resource id; how
		// several sizes are used is decided inside TextureConfig.
		definitions[Drawable.background_garden_oneway.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground_960), new ImageSize(480, R.raw.ground_480));
		definitions[Drawable.background2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground2_960), new ImageSize(480, R.raw.ground2_480));
		definitions[Drawable.background3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground3_960), new ImageSize(480, R.raw.ground3_480));
		definitions[Drawable.background4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground4_960), new ImageSize(480, R.raw.ground4_480));
		definitions[Drawable.background_sandbox_dualmiddle.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground5_960), new ImageSize(480, R.raw.ground5_480));
		definitions[Drawable.background_flower_bed.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground6_960), new ImageSize(480, R.raw.ground6_480));
		definitions[Drawable.background_swamp.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground7_960), new ImageSize(480, R.raw.ground7_480));
		definitions[Drawable.background_twistyTrail.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(960, R.raw.ground8_twisty_trail_960), new ImageSize(480, R.raw.ground8_twisty_trail_480));
		
		// Single-size sprites such as the ladybird frames pass one ImageSize of 480 and go to the
		// LONG library, which preloadLongTextures loads up front.
		definitions[Drawable.creepLadyBird1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_1));
		definitions[Drawable.creepLadyBird2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_2));
		definitions[Drawable.creepLadyBird3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_3));
		definitions[Drawable.creepLadyBird4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_4));

		definitions[Drawable.creepLadyBirdFlying1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_flying_1));
		definitions[Drawable.creepLadyBirdFlying2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_flying_2));
		definitions[Drawable.creepLadyBirdFlying3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.creep_ladybird_flying_3));
		
		definitions[Drawable.tower1Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower1_base));
		definitions[Drawable.tower2Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower2_base));
		definitions[Drawable.tower3Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower3_base));
		definitions[Drawable.tower4Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower4_base));
		definitions[Drawable.tower5Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower5_base));

		// tower1Gun points at the pellet_tower resource, not at a tower1-named one.
		definitions[Drawable.tower1Gun.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.pellet_tower));
		
		definitions[Drawable.aaRocket.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.aa_rocket));		

		// In every two-size entry the larger image comes first: 720 before 480 for the buttons, as
		// 960 comes before 480 for the backgrounds.
		definitions[Drawable.buttonPlay.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_hud_play_720), new ImageSize(480, R.raw.button_hud_play_480));
		definitions[Drawable.buttonPause.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_hud_pause_720), new ImageSize(480, R.raw.button_hud_pause_480));
		definitions[Drawable.buttonFastForward.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_hud_fastforward_720), new ImageSize(480, R.raw.button_hud_fastforward_480));
		definitions[Drawable.buttonFastForwardActive.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_hud_fastforward_active_720), new ImageSize(480, R.raw.button_hud_fastforward_active_480));
		definitions[Drawable.buttonCancel.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_hud_cancel_720), new ImageSize(480, R.raw.button_hud_cancel_480));

		definitions[Drawable.buttonEditSell.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_edit_sell_720), new ImageSize(480, R.raw.button_edit_sell_480));
		definitions[Drawable.buttonEditUpgrade.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_edit_upgrade_720), new ImageSize(480, R.raw.button_edit_upgrade_480));
		definitions[Drawable.buttonEditInfo.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_edit_info_720), new ImageSize(480, R.raw.button_edit_info_480));
		definitions[Drawable.buttonEditSellLong.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_edit_sell_long_price_720), new ImageSize(480, R.raw.button_edit_sell_long_price_480));
		definitions[Drawable.buttonEditUpgradeLong.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(720, R.raw.button_edit_upgrade_long_price_720), new ImageSize(480, R.raw.button_edit_upgrade_long_price_480));
		definitions[Drawable.circle.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.circle));
		definitions[Drawable.circleBackground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.circle_background));
		definitions[Drawable.rocket.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.rocket));
		definitions[Drawable.pelletTowerUpgraded.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.pellet_tower_upgraded));
		definitions[Drawable.pellet.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.pellet));
		definitions[Drawable.rocketTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.rocket_tower));
		definitions[Drawable.fire.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.fire));
		definitions[Drawable.hitCreep.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.bloodparticle));

		definitions[Drawable.frostPellet.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.frost_pellet));
		definitions[Drawable.frostEffect.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.frost_effect));
		definitions[Drawable.frostTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.frost_tower));
		
		definitions[Drawable.tower6Base.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.tower6_base));
		definitions[Drawable.bashTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.bash_tower));
		
		definitions[Drawable.boostTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.boost_tower));
		definitions[Drawable.radarTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.radar_tower));
		
		definitions[Drawable.creepSpeed1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_1));
		definitions[Drawable.creepSpeed2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_2));
		definitions[Drawable.creepSpeed3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_3));
		definitions[Drawable.creepSpeed4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_4));
		
		definitions[Drawable.creepGroup.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_group_1));
		definitions[Drawable.creepGroup2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_group_2));
		definitions[Drawable.creepGroup3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_group_3));
		definitions[Drawable.creepGroup4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_group_4));
		
		// creepBlue1 to creepBlue4 are separate constants, but their entries name the same four
		// raw resources as creepSpeed1 to creepSpeed4 just above.
		definitions[Drawable.creepBlue1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_1));
		definitions[Drawable.creepBlue2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_2));
		definitions[Drawable.creepBlue3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_3));
		definitions[Drawable.creepBlue4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_speed_4));

		definitions[Drawable.creepWorm1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_worm_1));
		definitions[Drawable.creepWorm2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_worm_2));
		definitions[Drawable.creepWorm3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_worm_3));
		definitions[Drawable.creepWorm4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_worm_4));

		definitions[Drawable.creepGreen.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_normal_1));
		definitions[Drawable.creepGreen2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_normal_2));
		definitions[Drawable.creepGreen3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_normal_3));
		definitions[Drawable.creepGreen4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_normal_4));
		
		definitions[Drawable.creepImmume.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_immume_1));
		definitions[Drawable.creepImmume2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_immume_2));
		definitions[Drawable.creepImmume3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_immume_3));
		definitions[Drawable.creepImmume4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_immume_4));

		definitions[Drawable.creepSnail1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_snail_1));
		definitions[Drawable.creepSnail2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_snail_2));
		definitions[Drawable.creepSnail3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_snail_3));
		definitions[Drawable.creepSnail4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_snail_4));

		definitions[Drawable.creepBee1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_bee_1));
		definitions[Drawable.creepBee2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_bee_2));
		definitions[Drawable.creepBee3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.creep_bee_3));
		
		definitions[Drawable.electroTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.electro_tower));
		definitions[Drawable.lightning.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.lightning));
		
		definitions[Drawable.creepAnt1.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.ant_1));
		definitions[Drawable.creepAnt2.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.ant_2));
		definitions[Drawable.creepAnt3.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.ant_3));
		definitions[Drawable.creepAnt4.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(480, R.raw.ant_4));

		definitions[Drawable.buttonPelletTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_pellet_720), new ImageSize(480, R.raw.button_tower_pellet_480));
		definitions[Drawable.buttonRocketTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_rocket_720), new ImageSize(480, R.raw.button_tower_rocket_480));
		definitions[Drawable.buttonFrostTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_frost_720), new ImageSize(480, R.raw.button_tower_frost_480));
		definitions[Drawable.buttonAATower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_aa_720), new ImageSize(480, R.raw.button_tower_aa_480));
		definitions[Drawable.buttonElectroTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_electro_720), new ImageSize(480, R.raw.button_tower_electro_480));
		// buttonBashTower loads the button_tower_cactus images. The constant name and the resource
		// name differ, so search by resource name when replacing this artwork.
		definitions[Drawable.buttonBashTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_cactus_720), new ImageSize(480, R.raw.button_tower_cactus_480));
		definitions[Drawable.buttonBoostTower.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE,new ImageSize(720, R.raw.button_tower_boost_720), new ImageSize(480, R.raw.button_tower_boost_480));

		definitions[Drawable.waveHudBackground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.wave_hud_background));
		definitions[Drawable.infoHudBackground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.info_hud_background));
		definitions[Drawable.infoHudForeground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.info_hud_foreground));
		definitions[Drawable.goldMarker.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.gold));
		definitions[Drawable.damageOMeterNeedle.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.needle));
		definitions[Drawable.whiteSquare.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.whitesquare));
		definitions[Drawable.diamond.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.diamond));
		definitions[Drawable.arrow.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.arrow));
		definitions[Drawable.blank.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.blank));
		definitions[Drawable.bugInfoHudForeground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.bug_info_hud_foreground));
		definitions[Drawable.bugInfoHudBackground.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.LONG, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.bug_info_hud_background));
		
		// These SHORT entries are handled by Engine.gameTextures in loadTexture.
		// preloadLongTextures skips them, so they load on first request.
		definitions[Drawable.youWin.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.youwin));
		definitions[Drawable.youLoose.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.youloose));
		definitions[Drawable.star.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.star));
		
		definitions[Drawable.arrowLeft.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.arrow_left));
		definitions[Drawable.arrowRight.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.arrow_right));
		definitions[Drawable.exit.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.button_close));
		definitions[Drawable.queenHighlight.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.bosshighlight));
		definitions[Drawable.queen.ordinal()] = new TextureConfig(Scale.HEIGHT, LibraryType.SHORT, RenderType.DEFAULT_NICE, new ImageSize(480, R.raw.queen));
		
		// Final completeness check over every slot; with the current table it finds no empty slot.
		// If a constant were added at ordinal 110 without an entry, the array would be 111 long,
		// slot 110 would stay null, and this would throw "error: 110, <newName>, count=111".
		for (int i = 0; i < definitions.length; i++)
		{
			if (definitions[i] == null)
			{
				// The array length equals the number of constants, so i always names a constant
				// here and the null branch is not taken.
				Drawable d = i < Drawable.values().length ? Drawable.values()[i] : null;
				throw new RuntimeException("error: " + i + ", " + d + ", count=" + Drawable.values().length);
			}
		}
	}

	/**
	 * Preloads all textures that belong to the LONG texture library.
	 */
	public static void preloadLongTextures()
	{
		// Walks the constants in declaration order. drawable.ordinal() equals i, so this reads the
		// same slot that loadTexture will.
		for (int i = 0; i < Drawable.values().length; i++)
		{
			final Drawable drawable = Drawable.values()[i];
			// Only LONG entries are preloaded. Each one goes through loadTexture, which asks the
			// library's getTexture first, so a texture the library already returns is not loaded a
			// second time when this is called again.
			if (definitions[drawable.ordinal()].libraryType == LibraryType.LONG)
				loadTexture(drawable);
		}
	}
	
	/**
	 * Returns the texture for a drawable and loads it into its library the first time it is
	 * requested. A null drawable throws NullPointerException at the ordinal() call. Throws
	 * IllegalStateException if loading yields nothing, or yields a texture that is not loaded.
	 */
	public static Texture loadTexture(Drawable drawable)
	{
		// The static initializer guarantees a non-null config for every constant.
		TextureConfig config = definitions[drawable.ordinal()];
		
		
		
		// Load from correct TextureLibrary
		final TextureLibrary library;

		// The default branch gives the final local a value on every path, as Java's
		// definite-assignment rule requires. Every table entry uses LONG or SHORT, so the default
		// branch is not reached with the current table.
		switch(config.libraryType)
		{
			case LONG:
				// LONG entries live in Engine.uiTextures and SHORT ones in Engine.gameTextures.
				// Whichever is chosen must already be set, because getTexture is called on it
				// right below.
				library = Engine.uiTextures;
				break;
			case SHORT:
				library = Engine.gameTextures;
				break;
			default:
				library = null;
				break;
		}
		
		// textureId is the key within the chosen library. A non-null result skips loading entirely
		// and goes straight to tagging and the loaded check.
		Texture texture = library.getTexture(config.textureId);
		
		
		if (texture == null)
		{		
			// Load parameters come from the config's targetWidth and its x and y scale factors.
			TextureParams params = new TextureParams(config.targetWidth, config.scaleX, config.scaleY);
			
			// Every table entry is built with RenderType.DEFAULT_NICE. The loadTextureLevels path
			// with config.variant is taken only when a config's renderType is null.
			if (config.renderType != null)
				texture = library.loadTexture(
					config.textureId, 
					params, 
					TileType.CLAMP_EDGE, 
					config.renderType);
			else
				texture = library.loadTextureLevels(
					config.textureId, 
					params, 
					TileType.CLAMP_EDGE, 
					config.variant);
			
			// A null after the load attempt stops here. The message carries the library id and a
			// constant name that GameConstants.findConstantName looks up in R.raw.
			if (texture == null)
				throw new IllegalStateException("Texture should not be null after attempted allocation. Texture was: libraryId=" 
						+ config.textureId 
						+ ", resource="
						+ GameConstants.findConstantName(config.targetWidth, R.raw.class, true)
						+ " (look in R-file for resource - probably just do clean+recompile to solve problem)");
		}
		
		// The drawable's name is attached on every call, whether the texture was cached or just
		// loaded, so the label reflects the most recent request for that texture.
		texture.debugInfo = drawable.toString();
		
		// A texture the library returned but that is not loaded is rejected here, so callers only
		// get a texture whose isLoaded() was true at return.
		if (texture == null || !texture.isLoaded())
			throw new IllegalStateException("Unable to create texture for drawable: " + drawable); 
		
		// Later calls for the same drawable return whatever the library's getTexture yields for
		// that id, so long as it is not null.
		return texture;
	}
}
