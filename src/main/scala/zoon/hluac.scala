/*
 * Command-line driver that compiles HyperLua source files into Lua text files. main hands the
 * arguments to process_args, which stores every option in the mutable fields of hluac, then checks
 * the output directory and input list and calls work. For each input file, work parses it and
 * converts the tree in stages. Depending on STOP_AT_STAGE, it either dumps an intermediate form or
 * writes the generated Lua with a header, optional include text and optional source excerpts.
 * Failures set STOP_NOW, which skips remaining work, and COMPLETED_WITH_ERRORS, which makes main
 * exit with status 1.
 */
package zoon

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FilenameFilter
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.Writer
import java.text.DateFormat
import java.util.Date

import xtc.tree.Node
import xtc.tree.Printer

import zoon.lua.AstToLua
import zoon.lua.CompilerState
import zoon.lua.Const
import zoon.lua.HyperLuaParser
import zoon.lua.RatsTree
import zoon.lua.hyper.ToAstHyper
import zoon.lua.ast.Errors
import zoon.lua.ast.Lint

/**
 * Options live in mutable fields written by process_args and read by work and the file-name
 * helpers, so arguments must be processed before any file is compiled.
 */
object hluac {

  final val VER = Const.VER
  final val SEP = File.separatorChar
  final val SEPstr = SEP.toString()

  var OUTDIR:String = null
  var OUTDIR_F:File = null
  var INCLUDE:String = null
  /**
   * 1 prints the raw parse tree to stdout, 2 the RatsTree form, 3 the simplified form, and 4 or
   * more writes the output file; -r, -p and -s select 1, 2 and 3.
   */
  var STOP_AT_STAGE:Int = 4
  /**
   * Each level adds to the previous one: 1 emits the hashbang, 2 the top comment, 3 the whole
   * source block in a trailing long comment, and 0 emits none.
   */
  var SOURCE_INCLUSION:Int = 2
  var WARNING_LEVEL:Int = 1
  var LINT_ME:Boolean = false

  // set when processing should stop
  var STOP_NOW:Boolean = false

  var SUFFIX:String = ".hlua"
  var OUTSUFFIX:String = ".lc"
  /**
   * With this set, a file is skipped when its output is at least as new as its source; a missing
   * output has lastModified 0, so it is rebuilt.
   */
  var UPDATE = false

  /**
   * Filled in order, first from -in directories and then from trailing arguments.
   */
  var INPUTFILES:List[String] = List()
  var COMPLETED_WITH_ERRORS = false

  val BRIEF_HELP = """Usage: java zoon.hluac <options> <files>
    |Options are:
    |  -h               This help.
    |  -v               Version.
    |  -in <path>       Specify input directory.
    |  -d  <path>       Specify output directory.
    |  -update          Recompile files only if they have been modified.
    |  -err             Use 'errfmt' for PM errors
    |  -indent <n>      Set source printer indent. Default: 2
    |  -ext <suffix>    Specify HyperLua extension. Default: '.hlua'.
    |  -outext <suffix> Specify output extension. Default: '.lc'.
    |  -include < file>  File content will be added to the begining of the
    |                   output files.
    |  -lua50           Set output to be compatible with Lua v5.0.x
    |  -src <n>         Source inclusion level: 1, 2 or 3. Default: 2.
    |  -w <n>           Set warning level: 0, 1 or 2. Default: 1.
    |  -debug           Set global DEBUG to 'true'.
    |  -O<n>            Set optimization level: 1 or 2. Default: 2.
    |  -r -p -s         Pretty print parse tree (Stage-1,2,3).
    |  -lint            Check resulting AST (experimental).""".stripMargin

  /**
   * Starts a Lua line comment; printHeader pairs it with nl for each header line.
   */
  private def beg(writer:Writer) {
    writer.write("-- ")
  }

  private def nl(writer:Writer) {
    writer.write("\n")
  }

  /**
   * Accepts 1 to 31; a value that fails to decode arrives as -1 and is rejected.
   */
  private def validIndent(x:Int) = { (x > 0) && (x < 32) }

  def main (args:Array[String]) {

    process_args(args.toList)

    // isDir returns null and sets STOP_NOW when the path is unusable, so work never runs with a
    // bad output directory.
    if (OUTDIR ne null)
      OUTDIR_F = isDir("output", OUTDIR)
    // The STOP_NOW check keeps -h or -v, which leave INPUTFILES empty, from also reporting a
    // missing input.
    if ((INPUTFILES.isEmpty) && (! STOP_NOW))
      stop_with_err("error: no input file")

    if (! STOP_NOW)
      work()

    if (COMPLETED_WITH_ERRORS)
      sys.exit(1)
  }

  def work () {
    import xtc.parser.Result

    import zoon.lua.RatsTree._
    import zoon.lua.CompilerState._

    // Stays null when no -include was given, because with_open_file does nothing for a null name.
    var incl : String = null;

    with_open_file( INCLUDE
                  , f_incl => {
                      val sb = new StringBuffer()
                      // Lines are collected in reverse and flipped once at the end; each gets its
                      // own newline, so the included text always ends with one.
                      def loop(acc:List[String]):List[String] = {
                        val s = f_incl.readLine()
                        if (s eq null) acc.reverse
                        else loop(s::acc)
                      }
                      loop(Nil).foreach(line => {sb.append(line); sb.append('\n')})
                      incl = sb.toString()
                    })

    // STOP_NOW is rechecked for every file, so an input that cannot be opened ends the whole run.
    for (origf <- INPUTFILES if !STOP_NOW) {
      // Example: "src/a.hlua" with no -d gives "src/a.lc"; with "-d out" it gives "out/a.lc".
      val outname = outFileName(origf)+OUTSUFFIX
      val out_mod_time = (new File(outname)).lastModified()
      val origfile = new File(origf);
      val orig_mod_time = origfile.lastModified()
      val origflen = origfile.length().asInstanceOf[Int]

      if (UPDATE && (out_mod_time >= orig_mod_time))
        {}
      else {
      with_open_file(origf, f_in => {
      reset()
      // Example: "src/a.hlua" yields the module name "a".
      LUA_MODULE_NAME = luaModuleName(origf)

      errln("translating file "+origf+" to "+outname+" ...");

      val parser = new HyperLuaParser(f_in, origf, origflen);
      val result:Result = parser.pchunk(0);
      var gentree:Node = null

      if (result.hasValue()) {
        result.semanticValue[Any]() match {
          case n: Node => gentree = n
          case n => error("work: "+n)

        }
      } else {
        val err = result.parseError()
        // An index of -1 means the parser has no position, so only a bare message is printed.
        if (err.index == -1)
          report_err("Parse error")
        else {
          // a missing white space is reported as a syntax error before the location
          if (err.msg contains "white space expected")
            report_err(parser.location(err.index)+": error: syntax error before pointed location")
          else
            report_err(parser.location(err.index)+": error: "+err.msg)
        }
      }

      // gentree stays null after a parse error, so nothing else happens for that file.
      if (gentree ne null)
        if (STOP_AT_STAGE <= 1) {
          val s_out = new BufferedWriter(new OutputStreamWriter(System.out))
          val ptr = new Printer(s_out);
          ptr.format(gentree).pln().flush()
        }
        else if (STOP_AT_STAGE <= 2) {
          // Stages 2 and 3 print their dumps to stderr through errln, while stage 1 writes to
          // stdout.
          errln(RatsTree.toDoc(gen2RatsT(gentree)))
        }
        else if (STOP_AT_STAGE <= 3) {
          errln(RatsTree.toDoc(simplify(gen2RatsT(gentree))))
        }
        else {
          val simple = simplify(gen2RatsT(gentree))
          val ast = ToAstHyper.toBlock(simple)

          // Conversion errors collected in ERRORS suppress the output file entirely.
          if (ERRORS.size > 0) {
            report_err("There were "+ERRORS.size+" errors:")
            ERRORS.foreach(err => errln(Errors.toErr(err)))
          }
          else {

          val f_out = new PrintWriter(new FileOutputStream(outname))

          // The root has three children in a fixed order: hashbang, top comment and the program
          // block.
          assert(gentree.size == 3, "Root's RoundN should have size 3")
          val hashbang    = gentree.get(0)  // (1)
          val top_comment = gentree.get(1)  // (2)
          val block_src   = gentree.get(2)  // (3)

          if (SOURCE_INCLUSION >= 1)
              emit_src(f_out, hashbang)

          printHeader(f_out, origf)

          if (SOURCE_INCLUSION >= 2)
            emit_src(f_out, top_comment)

          if (! (incl eq null))
            f_out.write(incl)

          // Lint runs before code generation, and its CHECK_WARNINGS are printed only after the
          // output file is closed.
          if (LINT_ME) Lint.check_AST(ast)

          AstToLua.toLua(ast).show(f_out, 0.8, 78)

          if (SOURCE_INCLUSION >= 3) {
            val b35 = "-----------------------------------"
            // Level-4 long brackets let the embedded source contain ]] or lower-level brackets
            // without ending the comment early.
            f_out.write("\n\n--[====[")
            f_out.write(b35); f_out.write(b35); f_out.write("\n")
            emit_src(f_out, block_src)
            f_out.write("\n--]====]")
            f_out.write(b35); f_out.write(b35); f_out.write("\n")
          }

          f_out.close()

          // Each warning is printed as location, formatted message, then the offending source
          // fragment.
          if (WARNING_LVL > 0) {
            for ((s,args,src) <- WARNINGS) {
              val loc = src.getLocation()
              val fmtArgs:Array[Object] = args.toArray.map(_.asInstanceOf[Object])
              errln(loc+": warning: "+java.lang.String.format(s,fmtArgs:_*)+":")
              errln(emit_src(src))
            }
          }

          if (LINT_ME) {
            for ((s,args) <- CHECK_WARNINGS) {
              // Lint warnings carry no position, so a fixed file:0:0 prefix keeps the usual
              // diagnostic shape.
              val file_pos = origf+":0:0"  // no line numbers
              val fmtArgs:Array[Object] = args.toArray.map(_.asInstanceOf[Object])
              errln(file_pos+": warning"+": LINT: " +java.lang.String.format(s,fmtArgs:_*))
            }
          }

          }

        }
      }) 
    }
   }

  }

  /**
   * Runs f on a reader for fname; a null name does nothing. A missing file stops the run without
   * throwing, and other exceptions from f propagate. When no reader was opened, the failing close
   * in finally is swallowed.
   */
  def with_open_file(fname:String, f:BufferedReader => Unit) {
    var file:BufferedReader = null
    try
      if (fname ne null) {
        file = new BufferedReader(new FileReader(fname))
        f(file)
      }
    catch {
      case e:FileNotFoundException =>
        stop_with_err("error: "+e.getMessage())
    } finally {
      try { file.close() } catch { case _ => () }
    }
  }

  /**
   * Writes a seven-line Lua comment block bordered by 75 dashes (35 + 40), naming the source and
   * stamping the local date and time.
   */
  def printHeader(w:Writer, origname:String) {
    val now = new Date()
    val date = DateFormat.getDateInstance(DateFormat.FULL).format(now)
    val time = DateFormat.getTimeInstance(DateFormat.MEDIUM).format(now)
    val b35 = "-----------------------------------"
    val b40 = "----------------------------------------"
    beg(w); w.write(b35); w.write(b40); nl(w)
    beg(w); w.write("This file has been generated from:"); nl(w)
    beg(w); w.write("<"); w.write(origname); w.write(">"); nl(w);
    beg(w); w.write("on "); w.write(date); w.write(" at ")
    w.write(time); w.write(" by"); nl(w)
    beg(w); w.write(VER); w.write('.'); nl(w)
    beg(w); w.write("Edit at you own risk."); nl(w)
    beg(w); w.write(b35); w.write(b40); nl(w)
  }

  /**
   * Matches options at the head of the list until one is unrecognised. Short forms such as -w1 or
   * -src2 are rewritten into two-token forms and matched again. Help and version return at once,
   * so later arguments are never read and no input files are added.
   */
  def process_args (args:List[String]) {
    var o:List[String] = Nil;
    var a = args

    while (!a.isEmpty)
      a match {
        case "-h"  :: as => { errln(VER) ; stop_with_msg(BRIEF_HELP); return }
        case "-help"    :: as => { errln(VER) ; stop_with_msg(BRIEF_HELP); return }
        case "--help"   :: as => { errln(VER) ; stop_with_msg(BRIEF_HELP); return }
        case "-v"  :: as => { stop_with_msg(VER); return }
        case "-version" :: as => { stop_with_msg(VER); return }
        case "--version":: as => { stop_with_msg(VER); return }

        case "-lua50" :: as => { zoon.lua.CompilerState.LUA_VERSION_50 = true; a = as }
        case "-update" :: as => { UPDATE = true; a = as }

        case "-r" :: as => { STOP_AT_STAGE = 1; a = as }
        case "-p" :: as => { STOP_AT_STAGE = 2; a = as }
        case "-s" :: as => { STOP_AT_STAGE = 3; a = as }

        case "-w1" :: as => { a = "-w"::"1"::as }
        case "-w2" :: as => { a = "-w"::"2"::as }
        case "-w3" :: as => { a = "-w"::"3"::as }
        // Any value other than 0 or 1 becomes 2, so -w3 also means level 2.
        case "-w" :: n :: as => {
          CompilerState.WARNING_LVL = n match {
            case "0" => 0
            case "1" => 1
            case "2" => 2
            case _   => 2
          }
          a = as
        }

        case "-lint" :: as => { LINT_ME=true; a = as }

        case "-indent" :: s :: as => {
          // Integer.decode also accepts hex and octal forms, so "0x8" sets an indent of 8.
          val indent:Integer = try { java.lang.Integer.decode(s) } catch { case _ => -1 }
          if (validIndent(indent.intValue))
            CompilerState.SOURCE_PRINTING_INDENT = indent.intValue
          else
            errln("warning: bad argument to '-indent' option: "+s)
          a = as
        }

        case "-src0" :: as => { a = "-src"::"0"::as }
        case "-src1" :: as => { a = "-src"::"1"::as }
        case "-src2" :: as => { a = "-src"::"2"::as }
        case "-src3" :: as => { a = "-src"::"3"::as }
        case "-src"  :: n :: as => {
          // Unrecognised levels fall back to 3, the fullest inclusion.
          SOURCE_INCLUSION = n match {
            case "0" => 0 case "1" => 1 case "2" => 2 case "3" => 3 case _ => 3
          }
          a = as
        }
        case "-debug"   :: as => { CompilerState.DEBUG = true; a = as }

        case "-ext" :: newext :: as => {
          // Example: "lua" and ".lua" both set the suffix to ".lua".
          if (newext(0) != '.') SUFFIX = "."+newext else SUFFIX = newext
          a = as
        }
        case "-outext" :: newext :: as => {
          if (newext(0) != '.') OUTSUFFIX = "."+newext else OUTSUFFIX = newext
          a = as
        }
        case "-d" :: dir :: as => {
          OUTDIR = dir
          a = as
        }
        case "-include" :: incl :: as => {
          // The include file is only checked for existence here and is read later in work.
          if ( (new File(incl)).exists() ) {
            INCLUDE = incl
          } else {
            stop_with_err(incl+" does not exists")
          }
          a = as
        }
        case "-in" :: indir :: as => {
          val allfiles = isDir("input", indir)
          if (! (allfiles eq null)) {
            // Files are matched against SUFFIX as it is at this point, so a later -ext does not
            // change which files this -in picked.
            val hlua_xs:Array[File] = allfiles.listFiles(new FilenameFilter {
              def accept(dir:File, name:String) = name.endsWith(SUFFIX)
            })
            INPUTFILES = INPUTFILES ::: hlua_xs.toList.map(f => f.toString())
          }
          a = as
        }
        case "-O1" :: as => { CompilerState.OPTIMIZATION = 1; a = as }
        case "-O2" :: as => { CompilerState.OPTIMIZATION = 2; a = as }

        case "-err" :: as => { CompilerState.USE_FORMAT_ERROR = true; a = as }

        // the first unknown argument ends option processing; the rest are input files
        case _ => { o = a; a = Nil }
      }

    // Trailing names are filtered against the suffix in force after all options; others are
    // reported and dropped.
    INPUTFILES = INPUTFILES ::: o.filter(x =>
       if (x.endsWith(SUFFIX)) true
       else { errln("ignoring "+x+" because it does not end with "+SUFFIX); false }
    )
  }

  /**
   * Returns the directory, or null after stop_with_err when the path is missing or is not a
   * directory.
   */
  def isDir (descr:String, s:String) : File = {
      val file = new File(s)
      if (file.exists()) {
        if (file.isDirectory()) return file
        else stop_with_err(descr+" dir "+s+" is not a directory")
      }else stop_with_err(descr+" dir "+s+" does not exists")
      return null
  }

  def luaModuleName(i:String):String = {
    val i_norm = normalize(i)
    // normalize maps one character to one character, so offsets found in i_norm are valid in i.
    // Example: "lib\\m.hlua" normalises to "lib/m.hlua" on Unix, giving offset 4 and the name "m".
    val offset = i_norm.lastIndexOf(SEP)+1       // skip SEP or, if -1, go to zero
    i.substring(offset, i_norm.length()-SUFFIX.length())
  }

  def outFileName(i:String) : String = {
    val sb = new StringBuffer();
    val i_norm = normalize(i)
    appendDestDir(sb)
    // Without -d the source directory is kept, so output lands next to the input. With -d only the
    // base name is kept under OUTDIR.
    val offset = if (0 == sb.length()) {
                   0 // no OUTDIR option passed
                 } else {
                   i_norm.lastIndexOf(SEP)+1     // skip SEP or, if -1, go to zero
                 }
    sb.append(i.substring(offset, i_norm.length()-SUFFIX.length()))
    sb.toString()
  }

  /**
   * Turns both slash kinds into the platform separator, keeping the length unchanged.
   */
  def normalize (s:String) : String = {
    val sb = new StringBuffer(20)

    for (c <- s)
      c match {
        case '/'  => sb.append(SEP)
        case '\\' => sb.append(SEP)
        case _ => sb.append(c)
      }

    sb.toString()
  }

  /**
   * Stores the normalised OUTDIR back and ensures one trailing separator; "out" becomes "out/" on
   * Unix.
   */
  def appendDestDir (sb:StringBuffer) {
    if (OUTDIR ne null) {
      OUTDIR = normalize(OUTDIR)
      sb.append(OUTDIR)
      if (! OUTDIR.endsWith(SEPstr)) sb.append(SEP)
    }
  }

  /**
   * Marks the run as failed but lets processing continue.
   */
  def report_err (msg:String) : Unit = {
    COMPLETED_WITH_ERRORS = true
    errln(msg)
  }

  def stop_with_err (msg:String) : Unit = {
    COMPLETED_WITH_ERRORS = true
    stop_with_msg(msg)
  }

  /**
   * Stops further processing without marking failure, so help and version exit normally.
   */
  def stop_with_msg (msg:String) : Unit = {
    STOP_NOW = true
    errln(msg)
  }

  def errln(o:Any) = Console.err.println(o)

}
