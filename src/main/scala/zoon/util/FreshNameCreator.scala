package zoon.util

/**
 * Makes a new name on each call: the prefix followed by a counter that only grows, so no two
 * calls of one creator give the same name.
 */
class FreshNameCreator {
  private var counter = 0

  def newName(prefix: String): String = {
    counter += 1
    prefix + counter
  }
}
