/*
 * Data-free Op singleton, compared by identity like every case object here.
 */
package zoon.lua.ast

case object Pow extends Op
