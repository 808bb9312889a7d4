/*
 * Declares an empty object that only code in package zoon.lua.hyper, or its subpackages, can
 * access.
 */
package zoon.lua
package hyper

private object inner
