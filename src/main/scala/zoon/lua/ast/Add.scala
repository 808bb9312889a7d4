/*
 * Singleton Op with no fields; as a case object, every use shares one instance.
 */
package zoon.lua.ast

case object Add extends Op
