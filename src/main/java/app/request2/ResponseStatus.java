/*
 * States an ApiResponse can carry; student list handling acts only on SUCCESS and ERROR.
 */
package app.request2;

public enum ResponseStatus {
    LOADING,
    SUCCESS,
    ERROR,
    COMPLETED
}
