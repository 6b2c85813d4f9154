/*
 * Draws the wave queue down the right edge of the screen. It draws a 50-wide background column,
 * then icons for the upcoming waves whose start position slides as the wave timer counts down,
 * then the two previous waves animating out. drawCreepAt both draws and measures: with measureOnly
 * true it only returns the scaled icon length, which getCreepPosition uses to space icons 15
 * apart. Queen waves get a pair of highlight effects held in spriteGroup, created on first need
 * and recycled on reset.
 */
package app.gameplay;

import com.privemex.tdfull2.resources.ScaledBitmapDefinitions;
import com.privemex.tdfull2.resources.ScaledBitmapDefinitions.Drawable;

public final class CreepQueueView extends GameObject
{
    /**
     * Holds the current wave icon's position, recomputed each frame.
     */
    public float queueOffset;
    /**
     * Created lazily by drawCreepAt and recycled by reset.
     */
    private AnimatedComponent spriteGroup;
    private final WaveTimer waveState;
    Texture background;

    public CreepQueueView(WaveTimer wavetimer)
    {
        waveState = wavetimer;
        background = ScaledBitmapDefinitions.loadTexture(Drawable.waveHudBackground);
    }

    @Override
    public final void reset()
    {
        super.reset();
        if(spriteGroup != null)
            spriteGroup.recycle();
    }

    @Override
    public final void update(float f)
    {
        int i = getCurrentWave();
        float f1 = getProgress();

        Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
        sprite.setTexture(background);
        sprite.setCentered(false);
        // The background is stretched to 50 by gameHeight and drawn at x gameWidth - 50 on layer
        // 499, under the icons on 515.
        sprite.setScaleXY(50F / background.widthInModel, Engine.settings.gameHeight / background.heightInModel);
        QuadBatcher renderer1 = Engine.quadBatcher;
        float f8 = Engine.settings.gameWidth - 50F;
        renderer1.addQuad(sprite, f8, 0.0F, 499, false);

        // getCreepWidth is called here with measureOnly false, so it draws each icon while
        // returning its length.
        float f5 = getCreepPosition(i, f1, f);
        queueOffset = f5;
        int l;
        // Each following wave is placed its icon length plus 15 further along, until the position
        // drops to zero or below or the waves run out.
        for(l = i; l < GameGlobals.gameDefinition.scenario.waves.length && f5 > 0.0F; l++)
            f5 = (f5 - getCreepWidth(f5, l, false, f)) - 15F;

        // the wave that just started rotates out with a small bounce
        int i1 = i - 1;
        if(i1 >= 0)
        {
            int j1;
            if(isSpecial(i1))
                j1 = 154;
            else
                j1 = 148;
            // The exiting icon's settled spot is j1 + 35 below gameHeight; f15_ is -62 for a
            // normal wave, which makes the moving path end exactly there.
            float f15_ = (j1 - 210);
            // During the first 5% of progress the icon slides, rotates from 0 to 90 and bumps its
            // scale. amp is about 1 + 0.25 - 400*(f1 - 0.025)^2, so it is 1.0 at f1 0, 1.25 at
            // 0.025 and back to 1.0 at 0.05. At f1 0.05 the y term gives gameHeight - j1 - 35,
            // matching the else branch.
            if(f1 < 0.05F)
            {
                float f12 = f1 - 0.025F;
                drawCreepAt(Engine.settings.gameHeight - 210F - (f15_ * f1) / 0.05F - (35F * f1) / 0.05F, i1, false,
                        1.0F + (f12 * (-399.99997F * f12) + 0.24999999F), (90F * f1) / 0.05F, 1.0F, f);
            } else
            {
                drawCreepAt(Engine.settings.gameHeight - j1 - 35F, i1, false, 1.0F, 90F, 1.0F, f);
            }
        }
        // the wave before it fades out
        int l1 = i - 2;
        if(l1 >= 0)
        {
            int j2 = isSpecial(l1) ? 154 : 148;
            // Opacity falls from 1 to 0 over the first 2.5% of progress; at 0.0125 it is 0.5, and
            // past 0.025 nothing is drawn.
            float f10 = 1.0F - f1 / 0.025F;
            if(f10 > 0.0F)
                drawCreepAt(Engine.settings.gameHeight - j2 - 35F, l1, false, 1.0F, 90F, f10, f);
        }
    }

    public final float getProgress()
    {
        // A cooldown of 20000 gives 0, a cooldown of 10000 gives 0.5 and a cooldown of 0 gives 1.
        return 1.0F - (waveState.cooldown / 20000F);
    }

    public static int getCurrentWave()
    {
        // Negative wave numbers clamp to 0, so callers can index the waves array.
        return Math.max(0, GameGlobals.gameState.wave);
    }

    /**
     * With w the previous wave's length plus 15, the result is gameHeight - 210 - w + w*progress.
     * The icon starts one slot back and reaches gameHeight - 210 at progress 1. For wave 0, w is 0
     * and it stays at gameHeight - 210.
     */
    public final float getCreepPosition(int wave, float f1, float dt)
    {
        float creepWidth = 0.0F;
        if(wave > 0)
            creepWidth = getCreepWidth(0.0F, wave - 1, true, dt) + 15F;
        return creepWidth * f1 + ((Engine.settings.gameHeight - 210F) - creepWidth);
    }

    private static boolean isSpecial(int i)
    {
        Wave wave = GameGlobals.gameDefinition.scenario.waves[i];
        // Boss and queen waves both count as special; they are drawn 1.35 times larger and settle
        // 6 units differently.
        return wave.boss || wave.queen;
    }

    public final float getCreepWidth(float f, int i, boolean flag, float f1)
    {
        return drawCreepAt(f, i, flag, 1.0F, 0.0F, 1.0F, f1);
    }

    private float drawCreepAt(float y, int i, boolean measureOnly, float amp, float f3, float f4, 
            float f5)
    {
        Wave wave = GameGlobals.gameDefinition.scenario.waves[i];
        boolean flag = isSpecial(i);
        Texture bitmap = getCreepSprite(wave);
        // ratio scales the texture so its height becomes 35 times widthRatio; a special wave at
        // amp 1 gets 47.25.
        float widthRatio = (flag ? 1.35F : 1.0F) * amp;
        float ratio = 35F / bitmap.heightInModel * widthRatio;
        if(!measureOnly)
        {
            Sprite sprite = (Sprite)Engine.drawableFactory.bitmapPool.acquire();
            sprite.setTexture(bitmap);
            sprite.setCentered(false);
            sprite.setOrigin(0.0F, 0.0F);
            sprite.setRotation(-90F + f3);
            sprite.setFlip(true, true);
            sprite.setOpacity(f4);
            sprite.setScale(ratio);
            QuadBatcher renderer1 = Engine.quadBatcher;
            // Wider icons shift left by half their extra size to stay centered; at 1.35 that is
            // (47.25 - 35)/2 = 6.125.
            float f8 = Engine.settings.gameWidth - 37F - (widthRatio * 35F - 35F) / 2.0F;
            renderer1.addQuad(sprite, f8, y, 515, false);
            // The highlight only follows unrotated draws, so exiting icons that rotate do not move
            // it.
            if(wave.queen && f3 == 0.0F)
            {
                if(spriteGroup == null)
                {
                    if(spriteGroup != null)
                        spriteGroup.recycle();

                    spriteGroup = (AnimatedComponent)GameGlobals.uiRoot.acquire(AnimatedComponent.class);
                    QueenHighlightEffect highlighteffect1 = (QueenHighlightEffect)GameGlobals.uiRoot.acquire(QueenHighlightEffect.class);
                    highlighteffect1.spawn(true, 514, false);
                    spriteGroup.add(highlighteffect1);
                    QueenHighlightEffect highlighteffect2 = (QueenHighlightEffect)GameGlobals.uiRoot.acquire(QueenHighlightEffect.class);
                    highlighteffect2.spawn(false, 514, false);
                    spriteGroup.add(highlighteffect2);
                }
                // The highlight group is anchored at the centre of the drawn icon, then updated
                // with this frame's delta.
                float f13 = y - bitmap.widthInModel * ratio * 0.5F;
                float f15 = bitmap.heightInModel * ratio * 0.5F + f8;
                spriteGroup.anchor.set(f15, f13);
                spriteGroup.update(f5);
            }
        }
        // Returns the scaled texture width, which is the icon's length along the queue.
        return bitmap.widthInModel * ratio;
    }

    public static Texture getCreepSprite(Wave wave)
    {
        Drawable drawable = null;
        // Maps each creep type to its queue icon; any type without a case throws.
        switch(wave.creepType)
        {
        case HalfFlying:
            drawable = Drawable.creepLadyBird2;
            break;

        case Flying:
            drawable = Drawable.creepBee2;
            break;

        case Spawn:
            drawable = Drawable.creepWorm2;
            break;

        case Normal:
            drawable = Drawable.creepGreen2;
            break;

        case Immune:
            drawable = Drawable.creepImmume2;
            break;

        case Group:
            drawable = Drawable.creepGroup2;
            break;

        case Ant:
            drawable = Drawable.creepAnt2;
            break;

        case Armor:
            drawable = Drawable.creepSnail3;
            break;

        case Speed:
            drawable = Drawable.creepSpeed2;
            break;

        default:
            throw new RuntimeException("errrr");
        }
        return ScaledBitmapDefinitions.loadTexture(drawable);
    }
}
