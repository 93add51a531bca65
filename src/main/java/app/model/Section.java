/*
 * Serializable section with an int position, a title and a list of Item labels.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
    public int position;
    public String title;

    public ArrayList<Item> items;
}
