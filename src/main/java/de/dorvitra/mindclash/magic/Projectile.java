package de.dorvitra.mindclash.magic;

import android.graphics.Bitmap;

import de.dorvitra.mindclash.data.HolderFactory;
import de.dorvitra.mindclash.data.interfaces.IAnimationHolder;

import java.io.Serializable;
import java.util.Locale;

/**
 * A projectile for an attack.
 *
 */
public class Projectile  implements Serializable {
    private static final long serialVersionUID = 7527551249890229987L;
	/**
	 * An empty name is what marks the empty projectile, see isEmpty().
	 */
	public static Projectile EMPTY = new Projectile("");

    private String name = "";

    /**
     * Default constructor.
     * Creates a new projectile instance.
     * @param name the name
     */
    public Projectile(String name) {
        this.name = name;
    }

    /**
     * Get the image of the projectile.
     * @param direction the direction the projectile points
     * @return the image for the given direction
     */
    public Bitmap getImage(IAnimationHolder.Direction direction) {
           // Image keys are the lowercase name, an underscore and the lowercase direction, e.g.
           // "arrow_right"; both use Locale.US.
           return HolderFactory.getBitmapHandler().getProjectileImage(this.name.toLowerCase(Locale.US) + "_" + direction.toString().toLowerCase(Locale.US));
    }

    /**
     * Is this projectile empty?
     * @return true, if so.
     */
    public boolean isEmpty() {
        return this.name.equals("");
    }
}
