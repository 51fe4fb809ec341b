/*
 * Callback interface whose single method receives a tab position as an int.
 */
package ru.garrevio.tabs;

public interface OnTabChangeListener {
    void onTabChange(int tabPosition);
}
