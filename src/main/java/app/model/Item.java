/*
 * Serializable holder for one label string, kept in a Section's items list.
 */
package app.model;

import java.io.Serializable;

public class Item implements Serializable {
    public String label;
}
