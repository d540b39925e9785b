/*
 * Holds three int codes for statistics record types (device, software and statistics), numbered 1
 * to 3, and no state.
 */
package com.lenovo.peltelio.constants;

public class StatisticsConstants {
    
    /**
     * device
     */
    public static final int TYPE_DEVICE = 1;
    
    /**
     * soft
     */
    public static final int TYPE_SOFT = 2;
    
    /**
     * statistics
     */
    public static final int TYPE_STATISTICS = 3;
    
    
    public StatisticsConstants() {
        super();
    }

}
