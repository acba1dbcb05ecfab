package com.pelviza.aqvira.visualAid;

/**
 * One product cell of GridViewAdapterG: its title and its image address.
 */
public class GridItem {
    /**
     * Nothing here assigns these fields, so both getters return null on a new GridItem.
     */
    private String title;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
