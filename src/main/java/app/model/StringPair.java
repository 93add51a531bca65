/*
 * Mutable pair of two strings, both set at construction; not Serializable.
 */
package app.model;

public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
