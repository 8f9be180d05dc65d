package core;

/** The base of the app's constant holders. */
public class BaseObject {

    protected BaseObject(Object owner) {
    }
}
