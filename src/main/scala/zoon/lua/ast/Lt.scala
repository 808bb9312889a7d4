/*
 * Op singleton carrying no data, matched by its single shared instance.
 */
package zoon.lua.ast

case object Lt  extends Op
