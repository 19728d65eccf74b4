/*
 * Two orb kinds: Orb picks REUSABLE from its Reusable flag, and onClick consumes ONETIME items.
 */
package me.seldanor.wonderorblite.wonderorblite.OrbContainer;

public enum OrbType {
    REUSABLE("reusable"),
    ONETIME("onetime");

    String name;

    OrbType(String name){
        this.name = name;
    }

    @Override
    public String toString(){
        return name;
    }
}
