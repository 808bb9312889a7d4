/*
 * Field-less Op singleton; pattern matches recognise it by its one shared instance.
 */
package zoon.lua.ast

case object And extends Op
