/*
 * Base type shared by the typed parse tree classes.
 */
package zoon.lua

abstract class RatsT
