/*
 * Gives each compiler option from the command line and checks what it does: Lua 5.0 output, lint
 * warnings, warning levels, the -err hook, optimisation, the debug tree, how much source is kept,
 * include files, indentation, input and output directories and suffixes, -update, and how errors
 * in one file affect the others. Each test creates its files in a Run, calls r.hluac, and reads
 * either the written .lc file or the messages in the third element of the result.
 */
package zoon

import org.junit.Test
import org.junit.Assert._

/** Each option of the help text, as a user gives it. */
class OptionsTest {

  /**
   * The second clause repeats the first clause's pattern {1}, so it can never be reached.
   */
  val unreachable = "fun f {1} -> return 1 | {1} -> return 2 end\n"

  /**
   * Module-level varargs are written as unpack(arg).
   */
  @Test def lua50WritesLua50() {
    val r = new Run("m.hlua" -> """module(...)
local t = {1}
t[#t + 1] = 2
print(#t, 7 % 3, 0x10, #~ "abc", ...)
collectgarbage("collect")
print(collectgarbage("count"))
""")
    assertEquals(0, r.hluac("-lua50", "m.hlua")._1)
    val out = r.read("m.lc")
    // With -lua50, each Lua 5.1 form is rewritten to its Lua 5.0 form: # becomes getn, % becomes
    // mod, hex becomes decimal, and the gc calls change too.
    for (s <- List("module'm'", "insert(t, 2)", "print(getn(t), mod(7, 3), 16, len\"abc\", unpack(arg))",
                   "collectgarbage(0)", "print(gcinfo())"))
      assertTrue(out, out contains s)
  }

  @Test def lintWarnsOfUndeclaredVariablesAndNonLinearArguments() {
    // y is a global that is assigned, and g is a function that is defined. Only undeclared is read
    // without either.
    val r = new Run("a.hlua" -> "local a = 1\ny = 2\nprint(a + y + undeclared)\nfunction g(x, x) end\ng(1, 1)\n")
    val (code, _, err) = r.hluac("-lint", "a.hlua")
    assertEquals(0, code)
    // The lint warnings carry the location 0:0, and each one quotes the statement it is about.
    assertTrue(err, err contains "a.hlua:0:0: warning: LINT: variable 'undeclared' undeclared in:\nprint(a+y+undeclared)")
    assertTrue(err, err contains "a.hlua:0:0: warning: LINT: arguments list non-linear: x, x")
    assertFalse(err, err contains "'y'")
    assertFalse(err, err contains "'g'")
    // Without -lint, no LINT warning is printed.
    assertFalse(r.hluac("a.hlua")._3 contains "LINT")
  }

  @Test def warningLevelsChooseThePatternWarnings() {
    // The case line gives three objects to a two-element pattern.
    val r = new Run("a.hlua" -> (unreachable + "case a, b, c of {x, y} -> print(x) end\n"))
    val (_, _, level1) = r.hluac("a.hlua")
    assertTrue(level1, level1 contains "a.hlua:1:25: warning: unreachable right hand side:\n{1} -> return 2")
    assertTrue(level1, level1 contains "a.hlua:2:1: warning: object arity(3) is greater then pattern arity(2):")
    // At the default level, unreachable clauses and arity warnings are shown, but not
    // exhaustiveness.
    assertFalse(level1 contains "exhaustive")
    val (_, _, level2) = r.hluac("-w2", "a.hlua")
    assertTrue(level2, level2 contains "a.hlua:1:1: warning: this pattern-matching is not exhaustive:\nfun f")
    // The level can be written as a separate argument. At 0 no warning is printed and the exit
    // code is still 0.
    val (code, _, level0) = r.hluac("-w", "0", "a.hlua")
    assertEquals(0, code)
    assertFalse(level0 contains "warning")
  }

  @Test def errCallsErrfmt() {
    val src = "fun f {1} -> return 1 end\nfunction errfmt(n, d, v) return n .. ' ' .. tostring(d) .. ' ' .. v end\nprint(pcall(f, 2))\n"
    // f(2) matches no clause. With -err the failure calls errfmt, whose result 1 false 2 ends the
    // message that pcall returns. Without -err the message holds "pattern-match error".
    assertTrue(Run.lua(src, "-err") endsWith ": 1 false 2\n")
    assertTrue(Run.lua(src) contains "pattern-match error")
  }

  @Test def optimizationShrinksTheDecisionTree() {
    val r = new Run("a.hlua" -> "fun isnum {n : number} -> return true | {_} -> return false end\n")
    r.hluac("a.hlua")
    // Without an option, the two clauses collapse into returning the type test itself. With -O1
    // the if stays.
    assertTrue(r.read("a.lc") contains "function isnum(_u1) return type(_u1) == 'number' end")
    r.hluac("-O1", "a.hlua")
    assertTrue(r.read("a.lc") contains "if type(_u1) == 'number' then return true")
  }

  @Test def debugPrintsTheDecisionTree() {
    val (_, _, err) = new Run("a.hlua" -> unreachable).hluac("-debug", "a.hlua")
    // -debug prints the decision tree, including the test of the first object against 1.
    assertTrue(err, err contains "IfEq (Obj[1] == LNum(\"1\"))")
  }

  @Test def sourceInclusionLevels() {
    val r = new Run("a.hlua" -> "#!/usr/bin/lua\n-- top\nprint(1)\n")
    // out compiles again at the given level and returns the new a.lc.
    def out(level: String) = { r.hluac("-src", level, "a.hlua"); r.read("a.lc") }
    assertFalse(out("0") contains "#!")
    assertTrue(out("1") startsWith "#!/usr/bin/lua\n")
    assertFalse(out("1") contains "-- top")
    // Level 1 keeps only the shebang line, level 2 also keeps comments, and level 3 adds a block
    // comment. The compiled file still runs at every level.
    assertTrue(out("2") contains "\n-- top\nprint(1);")
    assertTrue(out("3") contains "--[====[---")
    assertEquals("1\n", r.lua("a.lc"))
    // The level can also be joined to the option, as -src3.
    r.hluac("-src3", "a.hlua")
    assertTrue(r.read("a.lc") contains "--[====[---")
  }

  @Test def includeAddsAFileAfterTheHeader() {
    val r = new Run("a.hlua" -> "print(x)\n", "inc.lua" -> "x = 'included'\n")
    // The included file's code runs before the program, so x is set when print reads it.
    assertEquals(0, r.hluac("-include", "inc.lua", "a.hlua")._1)
    assertEquals("included\n", r.lua("a.lc"))
    // A missing include file is an error with exit code 1.
    val (code, _, err) = r.hluac("-include", "none.lua", "a.hlua")
    assertEquals(1, code)
    assertTrue(err contains "none.lua does not exists")
  }

  @Test def indentSetsTheNesting() {
    val src = "function f(x)\n  if x then print('a long line of text', x, x, x, x) else print(2) end\nend\n"
    val r = new Run("a.hlua" -> src)
    r.hluac("-indent", "4", "a.hlua")
    assertTrue(r.read("a.lc"), r.read("a.lc") contains "\n    if x then")
    // 99 is rejected with a warning, and the output goes back to the default two-space nesting.
    val (_, _, err) = r.hluac("-indent", "99", "a.hlua")
    assertTrue(err contains "warning: bad argument to '-indent' option: 99")
    assertTrue(r.read("a.lc") contains "\n  if x then")
  }

  @Test def inputDirectorySuffixesAndOutputDirectory() {
    val r = new Run("in/a.hlua" -> "print(1)\n", "in/b.lh" -> "print(2)\n", "out/x" -> "")
    // With -in and no files named, hluac translates each .hlua file in the directory. -ext and
    // -outext change the suffix it reads and the suffix it writes.
    assertEquals(0, r.hluac("-in", "in", "-d", "out")._1)
    assertEquals("1\n", r.lua("out/a.lc"))
    assertEquals(0, r.hluac("-ext", "lh", "-outext", "luac", "-in", "in", "-d", "out")._1)
    assertEquals("2\n", r.lua("out/b.luac"))
    val (code, _, err) = r.hluac("-in", "none")
    assertEquals(1, code)
    assertTrue(err contains "input dir none does not exists")
    // -d pointing at a plain file is rejected with exit code 1.
    val (dcode, _, derr) = r.hluac("-d", "in/a.hlua", "in/a.hlua")
    assertEquals(1, dcode)
    assertTrue(derr contains "output dir in/a.hlua is not a directory")
  }

  @Test def updateSkipsAFileWhoseOutputIsNewer() {
    val r = new Run("a.hlua" -> "print(1)\n")
    r.hluac("a.hlua")
    // Setting the source's time to 0 makes a.lc newer, so -update skips the file. A time ahead of
    // now makes hluac translate it again.
    new java.io.File(r.dir, "a.hlua").setLastModified(0)
    assertFalse(r.hluac("-update", "a.hlua")._3 contains "translating")
    new java.io.File(r.dir, "a.hlua").setLastModified(System.currentTimeMillis + 10000)
    assertTrue(r.hluac("-update", "a.hlua")._3 contains "translating")
  }

  @Test def anErrorInOneFileLetsTheOthersBeTranslated() {
    val r = new Run("a.hlua" -> "print(\n", "b.hlua" -> "print(2)\n")
    val (code, _, err) = r.hluac("a.hlua", "b.hlua")
    assertEquals(1, code)
    assertTrue(err contains "a.hlua:2:1: error:")
    assertEquals("2\n", r.lua("b.lc"))
  }
}
