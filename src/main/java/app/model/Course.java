/*
 * Serializable course record: text fields plus a list of Attachment entries, each itself
 * Serializable.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Course implements Serializable {
    public String code;
    public String title;
    public String instructor;
    public String schedule;
    public String room;

    public ArrayList<Attachment> attachments;
}
