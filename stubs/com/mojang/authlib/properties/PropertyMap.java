// Stand-in for Mojang's authlib (stubs/, left out of the plugin jar): a profile's properties, several
// per name. put takes Objects, as the real multimap's erased signature does.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only put exists here; authlib's PropertyMap is a full Guava multimap with get and removal.
 */
public class PropertyMap {
    private final Map<Object, List<Object>> entries = new LinkedHashMap<>();

    public boolean put(Object name, Object property) {
        return entries.computeIfAbsent(name, k -> new ArrayList<>()).add(property);
    }
}
