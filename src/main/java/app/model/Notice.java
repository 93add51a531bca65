/*
 * Serializable holder for one text string, readable as a field or through getText.
 */
package app.model;

import java.io.Serializable;

public class Notice implements Serializable {
    public String text;

    public String getText() {
        return text;
    }
}
