/*
 * Holds numeric constants shared as static final fields.
 */
package app.math;

import core.BaseObject;

public class TrigConstants extends BaseObject {

    protected TrigConstants() { super(null); }

    public static final int ZERO = 0;
    /**
     * Computed once when the class initializes, about 0.7071, which is sqrt(2)/2.
     */
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0));

}
