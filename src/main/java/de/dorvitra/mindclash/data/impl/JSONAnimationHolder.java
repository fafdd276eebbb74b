/*
 * Parses the frame size, the sprite sheet size and the list of unit animations from the animations
 * JSON once, at construction. It then reads the display size so that sprite views can be scaled to
 * the screen. Lookups scan the list in file order. The list and screen size getters hand out
 * copies, so callers cannot change the stored state.
 */
package de.dorvitra.mindclash.data.impl;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;
import de.dorvitra.mindclash.units.sprite.animation.UnitAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sprite sheet layout from data/animations.json: the frame and sheet sizes and one row
 * per animation and direction.
 */
public class JSONAnimationHolder extends AbstractJSONParser implements IAnimationHolder {

    /**
     * A fifth of the screen height per sprite lets three units stand stacked above the spell menu.
     */
    private static final int SPRITES_PER_SCREEN_HEIGHT = 5;

    //data
    private List<UnitAnimation> animations = new ArrayList<>();
    private int frameWidth;
    private int frameHeight;
    private int spriteSheetWidth;
    private int spriteSheetHeight;
    private Point screenSize = new Point();

    public JSONAnimationHolder() {
        try {
            // Any missing key or wrongly typed value jumps to the catch. Sizes not yet read stay
            // 0, and only the animations added before the failure are kept.
            frameWidth = jsonObject.getInt("frameWidth");
            frameHeight = jsonObject.getInt("frameHeight");
            spriteSheetWidth = jsonObject.getInt("spriteSheetWidth");
            spriteSheetHeight = jsonObject.getInt("spriteSheetHeight");

            JSONArray animationObjects = jsonObject.getJSONArray("animations");
            for (int i = 0; i < animationObjects.length(); i++) {
                JSONObject animation = animationObjects.getJSONObject(i);
                animations.add(new UnitAnimation(animation.getString("name"),
                        Direction.valueOf(animation.getString("direction")), animation.getInt("row"),
                        animation.getInt("images")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The display size is read after the parse and outside the try, so it is set even when the
        // JSON is broken. It is read only once, so a later change of the display size is not seen.
        WindowManager windowManager = (WindowManager) HolderFactory.getApplicationDataHolder().getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(screenSize);
    }

    @Override
    public List<UnitAnimation> getAnimations() {
        // The copy shares the UnitAnimation objects; only adding or removing entries leaves the
        // holder untouched.
        return new ArrayList<>(animations);
    }

    @Override
    public int getFrameWidth() {
        return frameWidth;
    }

    @Override
    public int getFrameHeight() {
        return frameHeight;
    }

    @Override
    public Point getScreenSize() {
        return new Point(screenSize);
    }

    @Override
    public int getSpriteSheetWidth() {
        return spriteSheetWidth;
    }

    @Override
    public int getSpriteSheetHeight() {
        return spriteSheetHeight;
    }

    @Override
    public int getSpriteViewSize() {
        // This is integer division: for example, a 1080 pixel high screen gives 216, and a 1082
        // pixel one also gives 216.
        return screenSize.y / SPRITES_PER_SCREEN_HEIGHT;
    }

    /**
     * The name match ignores case; an unknown name or direction gives UnitAnimation.EMPTY.
     */
    @Override
    public UnitAnimation getAnimationByName(String name, Direction direction) {
        for (UnitAnimation animation : animations) {
            // If the JSON lists the same name and direction twice, the first match in file order
            // wins.
            if (animation.getName().equalsIgnoreCase(name) && animation.getDirection().equals(direction)) {
                return animation;
            }
        }
        return UnitAnimation.EMPTY;
    }

    @Override
    protected String getJSONFilePath() {
        return "data/animations.json";
    }
}
