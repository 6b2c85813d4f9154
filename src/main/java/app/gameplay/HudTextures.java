/*
 * Builds the text textures and lookup strings a heads-up display draws from, and offers static
 * helpers for making paints, sprites and text labels. The constructor renders each fixed label
 * once through the given TextureLibrary, using one shared TextRenderer and two paints: the first
 * sized by the scale argument, the second by a fixed size. It then fills name and description
 * tables for towers by position and for creeps by CreepType ordinal, so display code can look them
 * up by index. Every static helper, and the constructor, reads shared state from Engine, so Engine
 * must be set up first.
 */
package app.gameplay;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.privemex.tdfull2.R;
import com.privemex.tdfull2.game.labyrinth.creeps.CreepType;
import com.privemex.tdfull2.game.labyrinth.towers.TowerType;

import dk.lantevik.opengl.TextureLibrary;
import dk.lantevik.opengl.TextureLibrary.RenderType;
import dk.lantevik.opengl.TextureLibrary.TileType;

public final class HudTextures extends AllocGuard {
	public final String creepNames[];
	/**
	 * Six line slots per creep type, indexed by ordinal; any slot a creep does not use stays null.
	 */
	public final String creepDescriptions[][];
	private final float scale;
	public final Texture fpsLabel;
	public final Texture currentLabel;
	public final Texture nextLabel;
	public final Texture damageLabel;
	public final Texture maxLabel;
	public final String towerNames[];
	public final String towerDescriptions[][];
	public final Texture reservedSlotF;
	public final Texture reservedSlotG;
	public final Texture reservedSlotH;
	public final Texture reservedSlotI;
	public final Texture blockingLabel;
	public final Texture occupiedLabel;
	public final Texture lifeLabel;
	public final Texture stunLabel;
	public final Texture slowLabel;
	public final Texture bossDamageLabel;	
	public HudTextures (TextureLibrary textureLibrary, float scale) {
		// The tables are sized from the enum lengths, so every type gets a row even when no text
		// is set for it; such a row stays null.
		towerNames = new String[TowerType.values().length];
		towerDescriptions = new String[TowerType.values().length][3];
		creepNames  = new String[CreepType.values().length];
		creepDescriptions  = new String[CreepType.values().length][6];
		this.scale = scale;
		Paint textMeasurer = createPaint(scale);
		// One renderer serves every label; ARGB_4444 stores each label bitmap at 16 bits per
		// pixel.
		TextRenderer textRenderer = new TextRenderer(Bitmap.Config.ARGB_4444, 0);
		// Unlike the other labels, this text comes from a string resource rather than a literal.
		fpsLabel = textureLibrary.loadNewTexture(
				new TextSource(textRenderer, textMeasurer, R.string.hud_fps), TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
		currentLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Current");
		nextLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Next");
		damageLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Damage Dealing");
		maxLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Max");
		
		// The labels below use a fixed size of 18, still multiplied by Engine.settings.gameScale, and
		// ignore the constructor's scale.
		float towerInfoTitleHeight = 18;
		textMeasurer = createPaint(towerInfoTitleHeight);
		reservedSlotF = null;
		reservedSlotG = null;
		reservedSlotH = null;
		reservedSlotI = null;
		blockingLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Blocking");
		occupiedLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Occupied");
		lifeLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Life:");
		stunLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Stun: ");
		slowLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Slow: ");
		bossDamageLabel = loadLabel(textureLibrary, textRenderer, textMeasurer, "Boss damage");
		
		// Tower rows are filled by a running position from 0 to 6, not by TowerType constant, so
		// TowerType needs at least seven constants or the array store throws.
		int towerIndex = 0;
		towerNames[towerIndex] = "Shooter";
		towerDescriptions[towerIndex][0] = "All Round plant";
		
		towerIndex++;
		towerNames[towerIndex] = "Mortar";
		towerDescriptions[towerIndex][0] = "Shoots grenade";
		towerDescriptions[towerIndex][1] = "Damages area";
		towerDescriptions[towerIndex][2] = "Ground only";
		
		towerIndex++;
		towerNames[towerIndex] = "Frost";
		towerDescriptions[towerIndex][0] = "Affects area";
		towerDescriptions[towerIndex][1] = "Slows bugs";
		
		towerIndex++;
		towerNames[towerIndex] = "Anti Air";
		towerDescriptions[towerIndex][0] = "Attacks air only";
		
		towerIndex++;
		towerNames[towerIndex] = "Cactus";
		towerDescriptions[towerIndex][0] = "Area effect";
		towerDescriptions[towerIndex][1] = "Ground only";
		
		towerIndex++;
		towerNames[towerIndex] = "Boost";
		towerDescriptions[towerIndex][0] = "Boosts touching";
		towerDescriptions[towerIndex][1] = "plants";
		
		towerIndex++;
		towerNames[towerIndex] = "Electro";
		towerDescriptions[towerIndex][0] = "Lightning jumps";
		towerDescriptions[towerIndex][1] = "to other electro";
		towerDescriptions[towerIndex][2] = "plants in range";
		
		// Creep names go by ordinal, so they stay matched to their types even if CreepType
		// constants are reordered.
		setCreepName(CreepType.Ant, "Ant");
		setCreepName(CreepType.Armor, "Snail");
		setCreepName(CreepType.Flying, "Honey Bee");
		setCreepName(CreepType.Group, "Beetle");
		setCreepName(CreepType.HalfFlying, "Ladybird");
		setCreepName(CreepType.Immune, "Jaw Beetle");
		setCreepName(CreepType.Normal, "Worker");
		setCreepName(CreepType.Spawn, "Worm");
		setCreepName(CreepType.Speed, "Scarabey");
		
		// Each call may pass at most six lines, the row width; Ant uses all six.
		setCreepDescription(CreepType.Ant, "A reliable", "insect that", "faithfully", "follows the", "trail left by", "its peers.");
		setCreepDescription(CreepType.Armor, "Snails feel","secure hiding", "in their thick", "shell");
		setCreepDescription(CreepType.Flying, "Bees fly. They", "like colorful", "flowers and are","always busy","gathering honey.");
		setCreepDescription(CreepType.Group, "These nervous", "insects feel","safer moving","closely", "together.");
		setCreepDescription(CreepType.HalfFlying,"Happy bug that","can fly short","distances. takes","more damage","when airborne");
		setCreepDescription(CreepType.Immune,"Grumpy and", "tough bug that", "is immune to","frost effects.");
		setCreepDescription(CreepType.Normal,"A brave worker","insect with no", "special","abilities.");
		setCreepDescription(CreepType.Spawn,"Lazy plant","eater that", "splits into","smaller ones", "when killed.");
		setCreepDescription(CreepType.Speed,"Clever insect","that uses its", "long legs to","hastily get out", "of harms way.");
	}

	/**
	 * Each label becomes its own texture holding one line, with edge clamping and the same render
	 * type as the fps label.
	 */
	private static Texture loadLabel(TextureLibrary textureLibrary, TextRenderer textRenderer, Paint paint, String label) {
		return textureLibrary.loadNewTexture(new TextSource(textRenderer, paint, new String[]{label}), TileType.CLAMP_EDGE, RenderType.DEFAULT_NICE);
	}
	
	private void setCreepName(CreepType creepType, String name) {
		creepNames[creepType.ordinal()] = name;
	}
	
	/**
	 * Copies lines into slots from 0 upward and leaves later slots as they were; Armor's four
	 * lines fill slots 0 to 3, and slots 4 and 5 stay null. More than six lines throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setCreepDescription(CreepType creepType, String... lines) {
		for (int i = 0; i < lines.length; i++) {
			creepDescriptions[creepType.ordinal()][i] = lines[i];
		}
	}

	/**
	 * The text size is scale times Engine.settings.gameScale; for example 18 * 1.5 gives 27.
	 */
	public static Paint createPaint(float scale) {
		Paint textMeasurer = new Paint();
        float textScale = scale * Engine.settings.gameScale;
        textMeasurer.setTextSize(textScale);
        textMeasurer.setAntiAlias(true);
		textMeasurer.setTypeface(Engine.activity.getTypeface());
		textMeasurer.setColor(0xffffffff);
		return textMeasurer;
	}
	
	public static Sprite createSprite(Texture texture, float x, float y, int z, int color) {
		Sprite jailBarSprite;
		// The pooled drawable is cast, so the pool must hand out Sprite instances; it is fully
		// configured before addQuad queues it at depth z.
		jailBarSprite = (Sprite) Engine.drawableFactory.bitmapPool.acquire();
		jailBarSprite.setTexture(texture);
		jailBarSprite.setColor(color);
		jailBarSprite.setPixelSnap(true);
		Engine.quadBatcher.addQuad(jailBarSprite, x, y, z, false);
		return jailBarSprite;
	}
	
	public static TextDrawable createTextLabel(String text, float x, float y) {
		// Every label uses the shared label font at a fixed depth of 3004 in opaque white; only
		// the text and position vary per call.
		TextDrawable label = Engine.labelFont.drawText(text, x, y, 3004, 0xffffffff, false);
		return label;
	}
}
