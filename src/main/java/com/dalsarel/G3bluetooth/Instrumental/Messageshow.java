/*
 * Callback contract for passing an integer index to set or show.
 */
package com.dalsarel.G3bluetooth.Instrumental;

public interface Messageshow {
    public void setIndex(int i);

    public void setIndexShow(int i);
}
