/*
 * Serializable user profile holding contact text fields, a numeric userId, and lists of Notice and
 * Material entries, both of them Serializable.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Profile implements Serializable {
    public String name;
    public String department;
    public String email;
    public String phone;
    public int userId;
    public String address;

    public ArrayList<Notice> notices;
    public ArrayList<Material> materials;

}
