/*
 * Pairs a Bitmap with a boxed selected flag that stays null until assigned; this type is not
 * Serializable.
 */
package app.model;

import android.graphics.Bitmap;

public class ProfileImage {
    public Bitmap bitmap;
    public Boolean selected;
}
