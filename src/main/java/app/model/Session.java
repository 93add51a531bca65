/*
 * Serializable session record: a text code and label plus int minutes, seats and priority.
 */
package app.model;

import java.io.Serializable;

public class Session implements Serializable {
    public String code;
    public String label;
    public int minutes;
    public int seats;
    public int priority;


    public Session() {

    }

    /**
     * Sets only code and label, so minutes, seats and priority stay 0.
     */
    public Session(String code, String label) {
        this.code = code;
        this.label = label;
    }
}
