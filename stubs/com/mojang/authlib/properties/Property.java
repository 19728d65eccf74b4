// Stand-in for Mojang's authlib (stubs/, left out of the plugin jar): a named profile value.
package com.mojang.authlib.properties;

/**
 * Unlike authlib's Property, this has no getters and no signature.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
