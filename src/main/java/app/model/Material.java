/*
 * Serializable holder for one URL string, kept in a Profile's materials list.
 */
package app.model;

import java.io.Serializable;

public class Material implements Serializable {

    public String url;
}
