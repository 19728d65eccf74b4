/*
 * Declares the class OrbStorage, which has no fields or methods.
 */
package me.seldanor.wonderorblite.wonderorblite.OrbContainer;

public class OrbStorage {
}
