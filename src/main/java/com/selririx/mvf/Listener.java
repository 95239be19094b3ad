/*
 * Two callbacks, drawFinished and handleEvent, that an Event source notifies.
 */
package com.selririx.mvf;

public interface Listener {
    
    void drawFinished();
    void handleEvent();

}
