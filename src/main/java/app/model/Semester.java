/*
 * Serializable semester with an int number, a title, and start and end dates kept as plain
 * strings.
 */
package app.model;

import java.io.Serializable;

public class Semester implements Serializable {
    public int number;

    public String title;
    public String startDate;
    public String endDate;
}
