/*
 * Serializable holder pairing an attachment's name with its URL string.
 */
package app.model;

import java.io.Serializable;

public class Attachment implements Serializable {
    public String name;
    public String url;
}
