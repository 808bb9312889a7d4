/*
 * Gathers constants used when emitting Lua. They include prebuilt AST fragments for a tag key, a
 * null marker and a pattern-match failure, names of helper operations, and lists of global names
 * for two Lua dialects.
 */
package zoon.lua

import zoon.lua.ast._

object Const {
  val VER = "HyperLua compiler version 0.87 beta -- (C) 2007-2009 Sam Sample"
  val K_TypTagKey = Id("tag")
  val K_type = "type"
  /**
   * The quotes are part of the string, so the value can be emitted as a Lua string literal as it
   * is.
   */
  val K_table = "'table'"
  /**
   * A Str node whose text already includes its quotes.
   */
  val K_null = Str("'<#null>'")
  val K_hash_op = "getn"
  val K_str_len_op = "len"
  val K_mod_op = "mod" // aka %
  val K_uname_prefix = "_u"
  
  /**
   * A ready-made call to error with a fixed message, built once and shared as an AST node.
   */
  val K_pm_error = Call(Id("error"), List(Str("'pattern-match error'")))
  val K_format_error = "errfmt"
  
  val Pervasive51 = List("_G", "_VERSION", 
  						"_prefix_hash_tilde", "_op_colon_colon", 
  						"assert", "collectgarbage", "dofile", "error", "getfenv", 
  						"getmetatable", "ipairs", "load", "loadfile", "loadstring", "module", "next", 
  						"pairs", "pcall", "print", "rawequal", "rawget", "rawset", "require", "select", "setfenv", 
  						"setmetatable", "tonumber", "tostring", "type", "unpack", "xpcall", "newproxy", "gcinfo", 
  						"_M", "coroutine", "debug", "file", "io", "math", "os", "package", "string", "table")
  val PervasiveUser51 = List("push", "pop", K_format_error)
  					
  /**
   * Unlike Pervasive51, this list holds only two names.
   */
  val Pervasive50 = List("gcinfo", "loadlib")

  val PervasiveUser50 = List("DebugOut", "tick", "getn", "len", "mod", "insert", "push", "pop", K_format_error,
  							 "notnil", "arg", "TPlatform", "TWindow", "TSettings", "TStr", "TFile", "TSound",
  							 "TSoundInstance", "TClock", "TClockOuter", "TLuaParticleSystem", "TTexture",
  							 "TAnimatedTexture", "TSprite", "TAnimatedSprite", "TFxSprite", "TTextSprite", "TZSprite",
  							 "TZFxSprite", "Interpolator", "AtlasManager", "dawg", "extra", "typeex", "format_error")
  			
}
