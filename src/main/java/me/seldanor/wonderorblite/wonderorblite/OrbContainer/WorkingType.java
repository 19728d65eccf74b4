/*
 * Two working kinds whose toString returns the lowercase name given to each.
 */
package me.seldanor.wonderorblite.wonderorblite.OrbContainer;

public enum WorkingType {

    SPAWNER("spawner"),
    POTION("potion");

    String name;

    WorkingType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
