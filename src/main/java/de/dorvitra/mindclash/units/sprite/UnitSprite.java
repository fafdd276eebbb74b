package de.dorvitra.mindclash.units.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.game.logic.Attack;
import de.dorvitra.mindclash.magic.Magic;
import de.dorvitra.mindclash.units.Unit;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;
import de.dorvitra.mindclash.units.sprite.drawables.AbstractDrawable;
import de.dorvitra.mindclash.units.sprite.drawables.DrawableUnitHitFont;
import de.dorvitra.mindclash.units.sprite.drawables.UnitStatsDrawablesHandler;
import de.dorvitra.mindclash.units.sprite.handler.UnitSpriteAnimationHandler;
import de.dorvitra.mindclash.units.sprite.handler.UnitSpriteMovementHandler;
import de.dorvitra.mindclash.units.sprite.handler.UnitSpriteProjectileHandler;
import de.dorvitra.mindclash.units.sprite.handler.UnitSpriteSoundHandler;
import de.dorvitra.mindclash.units.sprite.tasks.IUnitTaskListener;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTask;
import de.dorvitra.mindclash.units.sprite.tasks.UnitTaskHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sprite of a Unit. There is a bitmap of the Unit and its spritesheet.
 * Animations are played according to the current Task of the unit (e.g. die,
 * run, ...) by the AnimationHandler.
 * 
 */
public class UnitSprite implements IUnitTaskListener {

    /** The unit this sprite is for **/
    private Unit unit = Unit.EMPTY;

    /**
     * Determines if this sprite is hidden or visible. This can be changed by
     * the method setHidden()
     */
    private boolean isHidden = false;

    /**
     * AbstractDrawables that are currently drawed ontop this sprite. These are
     * temporarily added via addDrawable() and removed via removeDrawable().
     */
    private List<AbstractDrawable> drawables = new CopyOnWriteArrayList<AbstractDrawable>();

    /** The sprites x Coordinate **/
    private int x;
    /** the sprites y Coordinate **/
    private int y;

    /** the sprites width **/
    private int spriteWidth;
    /** the sprites height **/
    private int spriteHeight;

    /** the bitmap for this units spritesheet **/
    private Bitmap bitmap;

    /** The TaskHandler for this units tasks **/
    private UnitTaskHandler taskHandler;

    /** The MovementHandler for this units movements **/
    private UnitSpriteMovementHandler movementHandler;

    /** The AnimationHandler for this units animations **/
    private UnitSpriteAnimationHandler animationHandler;

    /** The ProjectileHandler for this units projectile **/
    private UnitSpriteProjectileHandler projectileHandler;

    /** The SoundHandler for this units sound effects **/
    private UnitSpriteSoundHandler soundHandler;

    /** The drawables that show the stats of this Unit **/
    private UnitStatsDrawablesHandler unitStatsDrawablesHandler;

    /**
     * Constructor.
     * 
     * @param unit
     *            The unit this sprite is for
     * @param x
     *            The x-coordinate
     * @param y
     *            The y-coordinate
     */
    public UnitSprite(Unit unit, int x, int y) {
	// Frame size comes from the shared animation handler, while drawing uses the separate sprite
	// view size.
	this.unit = unit;
	this.x = x;
	this.y = y;

	this.spriteWidth = HolderFactory.getAnimationHandler().getFrameWidth();
	this.spriteHeight = HolderFactory.getAnimationHandler().getFrameHeight();

	this.bitmap = HolderFactory.getBitmapHandler().getUnitSpriteSheet(unit);

	this.taskHandler = new UnitTaskHandler(this);
	this.movementHandler = new UnitSpriteMovementHandler(this);
	this.animationHandler = new UnitSpriteAnimationHandler(this);
	this.projectileHandler = new UnitSpriteProjectileHandler();
	this.soundHandler = new UnitSpriteSoundHandler();

	// Listeners are registered in this order, and the task handler may notify them in the same
	// order.
	this.taskHandler.addListener(this.movementHandler);
	this.taskHandler.addListener(this.animationHandler);
	this.taskHandler.addListener(this);
	this.taskHandler.addListener(this.projectileHandler);
	this.taskHandler.addListener(this.soundHandler);

	this.unitStatsDrawablesHandler = new UnitStatsDrawablesHandler(unit, this);
    }

    /**
     * Update this unit sprite.
     * 
     * @param gametime
     *            The current gametime, as a long value.
     */
    public void update(long gametime) {
	this.taskHandler.update(gametime);
    }

    /**
     * Draws the unit.
     * 
     * @param canvas
     *            The canvas object that is being used for drawing.
     */
    public void draw(Canvas canvas) {
	// Hide stats if we are dead!
	if (this.unit.isDead()) {
	    this.unitStatsDrawablesHandler.hide();
	} else {
	    this.unitStatsDrawablesHandler.show();
	}

	Paint spritePaint = new Paint();
	// A fresh paint is built every frame so alpha and filter changes never carry over between
	// frames.
	Paint glowPaint = this.getPaintForUnitState();
	// Hidden units are drawn half transparent (alpha 128 of 255) rather than skipped, so they stay
	// visible and clickable.
	if (this.isHidden) {
	    spritePaint.setAlpha(128);
	    glowPaint.setAlpha(128);
	}

	// Draw the units stats
	for (AbstractDrawable d : this.unitStatsDrawablesHandler.getDrawables()) {
	    d.tryDraw(canvas);
	}

	if (this.unit.isFreezed()) {
	    ColorFilter filter = new LightingColorFilter(0xFF00FFFF, 0x00000000);
	    spritePaint.setColorFilter(filter);
	}
	// When a unit is both frozen and invulnerable, the invulnerable yellow filter replaces the
	// frozen cyan one, because only the last filter set applies.
	if (this.unit.isInvulnerable()) {
	    ColorFilter filter = new LightingColorFilter(0xFFFFFF00, 0x00000000);
	    spritePaint.setColorFilter(filter);
	}

	// For any state but NONE, a copy enlarged by 5 pixels on each side is drawn first with the
	// glow paint, so it shows as an outline behind the sprite.
	if (this.unit.getUnitState().equals(Unit.UnitState.NONE)) {
	    canvas.drawBitmap(this.bitmap, this.animationHandler.getSourceRectangle(), this.getDestinationRectangle(),
		    spritePaint);
	} else {
	    canvas.drawBitmap(this.bitmap, this.animationHandler.getSourceRectangle(),
		    this.getBiggerDestinationRectangle(), glowPaint);
	    canvas.drawBitmap(this.bitmap, this.animationHandler.getSourceRectangle(), this.getDestinationRectangle(),
		    spritePaint);
	}

	// Temporary drawables are drawn after the unit so they appear on top; projectiles come last of
	// all.
	for (AbstractDrawable d : this.drawables) {
	    d.tryDraw(canvas);
	}

	this.projectileHandler.draw(canvas);
    }

    private Rect getDestinationRectangle() {
	// Transform this.x and this.y into Destination Rectangle
	int spriteViewSize = HolderFactory.getAnimationHandler().getSpriteViewSize();
	return new Rect(this.getX(), this.getY(), this.getX() + spriteViewSize, this.getY() + spriteViewSize);
    }

    private Rect getBiggerDestinationRectangle() {
	Rect rect = this.getDestinationRectangle();
	// Each side grows by 5 pixels, so a 96 pixel square becomes 106 pixels.
	int border = 5;
	int left = rect.left - border;
	int top = rect.top - border;
	int right = rect.right + border;
	int bottom = rect.bottom + border;
	return new Rect(left, top, right, bottom);
    }

    /**
     * The add colour brightens the sprite: white for ACTIVE, red for the target states. Other
     * states keep the neutral filter.
     */
    private Paint getPaintForUnitState() {
	// make it glow for some instances
	final Unit.UnitState state = this.getUnit().getUnitState();

	if (state.equals(Unit.UnitState.NONE)) {
	    return new Paint();
	} else {
	    Paint paint = new Paint();
	    paint.setDither(true);
	    paint.setAntiAlias(true);
	    paint.setFilterBitmap(true);
	    ColorFilter filter = new LightingColorFilter(0xFFFFFFFF, 0x00000000);
	    switch (state) {
	    case ACTIVE:
		filter = new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF);
		break;
	    case IS_TARGET:
		filter = new LightingColorFilter(0xFFFFFFFF, 0xffFF0000);
		break;
	    case IS_AOE_TARGET:
		filter = new LightingColorFilter(0xFFFFFFFF, 0xffFF0000);
		break;
	    default:
		break;
	    }
	    paint.setColorFilter(filter);
	    return paint;
	}
    }

    /**
     * Determine for a given set of coordinates, if the unit was clicked.
     * 
     * @param x
     *            The x-coordinate
     * @param y
     *            The y-coordinate
     * @return true if the unit was clicked, else false
     */
    public boolean isSpriteClicked(int x, int y) {
	// The hit area is the unscaled destination square, not the enlarged glow outline.
	return this.getDestinationRectangle().contains(x, y);
    }

    /**
     * Defines the x value for the sprite.
     * 
     * @param x
     *            The x value to be set for the sprite.
     */
    public void setX(int x) {
	this.x = x;
    }

    /**
     * Determines the sprites x value.
     * 
     * @return The sprites x value
     */
    public int getX() {
	return this.x;
    }

    /**
     * Defines the y value for the sprite.
     * 
     * @param y
     *            The y value to be set for the sprite.
     */
    public void setY(int y) {
	this.y = y;
    }

    /**
     * Determines the sprites y value.
     * 
     * @return The sprites y value
     */
    public int getY() {
	return this.y;
    }

    public Point getPosition() {
	// A new Point is returned, so changing it does not move the sprite.
	return new Point(this.getX(), this.getY());
    }

    public Unit getUnit() {
	return this.unit;
    }

    public int getSpriteWidth() {
	return this.spriteWidth;
    }

    public int getSpriteHeight() {
	return this.spriteHeight;
    }

    public boolean isHidden() {
	return this.isHidden;
    }

    public void setHidden(boolean isHidden) {
	this.isHidden = isHidden;
    }

    public void moveInstantTo(int x, int y) {
	this.movementHandler.moveInstantTo(x, y);
    }

    public void attack(Attack attack) {
	this.taskHandler.attack(attack);
    }

    public boolean isIdle() {
	return this.taskHandler.isIdle();
    }

    /**
     * Used for playing a specific Animation. The given unitAnimation must be
     * contained within the spritesheet.
     * 
     * @param unitAnimation
     *            The animation type
     * @param loop
     *            Whether the animation is looped
     */
    public void playAnimation(UnitAnimation unitAnimation, boolean loop) {
	this.animationHandler.playAnimation(unitAnimation, loop);
    }

    /**
     * Lets the unit stand.
     */
    public void stand() {
	this.animationHandler.stand();
    }

    public void unitGotHit(int damage, Magic.EffectType effectType) {
	// The hit text is added as a temporary drawable and stays on the list until removeDrawable is
	// called for it.
	this.addDrawable(new DrawableUnitHitFont(this, damage, effectType));
    }

    public void addDrawable(AbstractDrawable d) {
	this.drawables.add(d);
    }

    public void removeDrawable(AbstractDrawable d) {
	this.drawables.remove(d);
    }

    @Override
    public void unitTaskStarted(UnitTask task) {
    }

    @Override
    public void unitTaskFinished(UnitTask task) {
    }

    @Override
    public void update(UnitTask task) {
    }
}
