/*
 * Holds the compiler's global mutable options and the collected error and warning reports, shared
 * through one object.
 */
package zoon.lua

import scala.collection.mutable.{LinkedHashSet}
import xtc.tree.Node

object CompilerState {
  type ErrorReport = (String, List[Any], Node)
  type WarningReport = (String, List[Any])
  
  var DEBUG = false
  var LUA_VERSION_50 = false
  var OPTIMIZATION = 2
  var USE_FORMAT_ERROR = false
  var WARNING_LVL = 1
  
  /**
   * LinkedHashSet keeps reports in the order they were added and drops an exact duplicate tuple.
   */
  val ERRORS = new LinkedHashSet[ErrorReport]()
  val WARNINGS = new LinkedHashSet[ErrorReport]()
  val CHECK_WARNINGS = new LinkedHashSet[WarningReport]()
	var LUA_MODULE_NAME = ""
  var SOURCE_PRINTING_INDENT = 2
  
  // Clears only the module name and the three report sets; the option flags keep their values.
  def reset() = {
  		LUA_MODULE_NAME = ""
     	ERRORS.clear
    	WARNINGS.clear
    	CHECK_WARNINGS.clear
  }
}
