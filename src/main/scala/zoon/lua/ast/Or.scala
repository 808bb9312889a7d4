/*
 * Field-less Op singleton, separate from And despite the shared Op type.
 */
package zoon.lua.ast

case object Or  extends Op
