/*
 * Holds the saved state of one screen as a serializable value: its file name, whether it is active
 * or the first tab-bar screen, two list positions, a table position and its list of tab beans.
 * Every member is a plain getter or setter, so callers may fill and read it in any order, and
 * Serializable lets it be written with standard Java serialization.
 */
package com.selririx.mvf;

import com.selririx.mvf.parser.beans.view.tab;

import java.io.Serializable;
import java.util.List;

public class ScreenObject implements Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1;
    private int TablePosition;
    private String fileName;
    private boolean isActive;
    /**
     * Starts false and only markFirstTabBarScreen changes it.
     */
    private boolean isFirstTabBarScreen = false;
    /**
     * Kept apart from listViewPosition; its getter and setter are named getLastListPosition and
     * setLastListPosition.
     */
    private int lastListViewsPosition;
    private int listViewPosition;
    /**
     * The list reference itself is stored, so later changes the caller makes to that list show up
     * here.
     */
    private List<tab> tabsList;

    public String getFileName() {
        return this.fileName;
    }

    public int getLastListPosition() {
        return this.lastListViewsPosition;
    }

    public int getListViewPosition() {
        return this.listViewPosition;
    }

    public int getTablePosition() {
        return this.TablePosition;
    }

    public List<tab> getTabsList() {
        return this.tabsList;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public boolean isFirstTabBarScreen() {
        return this.isFirstTabBarScreen;
    }

    public void markActive(boolean active) {
        this.isActive = active;
    }

    public void markFirstTabBarScreen(boolean firstTabBarScreen) {
        this.isFirstTabBarScreen = firstTabBarScreen;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastListPosition(int lastListViewsPosition) {
        this.lastListViewsPosition = lastListViewsPosition;
    }

    public void setListViewPosition(int listViewPosition) {
        this.listViewPosition = listViewPosition;
    }

    public void setTablePosition(int tablePosition) {
        this.TablePosition = tablePosition;
    }

    public void setTabsList(List<tab> tabsList) {
        this.tabsList = tabsList;
    }
}
