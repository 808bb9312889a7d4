package zoon.util.zpprint

import java.io.{StringWriter, Writer}

/**
 * A document for the pretty printer: texts joined side by side or by line breaks. A group lays
 * its line breaks out as spaces when the whole group fits in the width, else as new lines.
 * Every operator ends in ':' and so is right-associative: "a :+: b" is b.:+:(a). Joining with
 * empty gives the other document unchanged.
 */
sealed abstract class Doc {
  import Doc._

  /** side by side */
  def ::(left: Doc): Doc = join(left, this, empty)
  /** with a space between */
  def :+:(left: Doc): Doc = join(left, this, space)
  /** with a line break, which is a space inside a group that fits */
  def :%:(left: Doc): Doc = join(left, this, line)
  /** with a space, or a line break when what follows does not fit */
  def :#:(left: Doc): Doc = join(left, this, group(line))
  /** as :#: */
  def :|:(left: Doc): Doc = left :#: this

  def show(ribbon: Double, width: Int): String = {
    val out = new StringWriter
    show(out, ribbon, width)
    out.toString
  }

  def show(writer: Writer, ribbon: Double, width: Int): Unit = {
    val ribbonWidth = math.round(width * ribbon).toInt
    var col = 0            // column of the next character
    var lineIndent = 0     // indentation of the current line
    var pendingIndent = -1 // written before the next text, so no line ends in spaces
    var last = ' '         // last character written
    var work: List[(Int, Boolean, Doc)] = List((0, false, this))

    // Whether the flat layout of the first item, and what follows up to the next line break,
    // takes at most room columns.
    def fits(room0: Int, items: List[(Int, Boolean, Doc)]): Boolean = {
      var room = room0
      var ws = items
      while (room >= 0) ws match {
        case Nil => return true
        case (i, flat, d) :: rest =>
          ws = rest
          d match {
            case Empty => ()
            case Text(s) =>
              val nl = s.indexOf('\n')
              if (nl >= 0) return nl <= room
              room -= s.length
            case Line(f) => if (flat) room -= f.length else return true
            case Cat(l, r) => ws = (i, flat, l) :: (i, flat, r) :: ws
            case Nest(j, x) => ws = (i + j, flat, x) :: ws
            case Align(x) => ws = (i, flat, x) :: ws
            case Group(x) => ws = (i, flat, x) :: ws
          }
      }
      false
    }

    while (!work.isEmpty) {
      val (i, flat, d) = work.head
      work = work.tail
      d match {
        case Empty => ()
        case Text(s) =>
          if (s.length > 0) {
            if (pendingIndent >= 0) {
              writer.write(" " * pendingIndent)
              pendingIndent = -1
            }
            // two minus signs in a row would start a Lua comment
            if (last == '-' && s.charAt(0) == '-') { writer.write(' '); col += 1 }
            writer.write(s)
            val nl = s.lastIndexOf('\n')
            col = if (nl >= 0) s.length - nl - 1 else col + s.length
            last = s.charAt(s.length - 1)
          }
        case Line(f) =>
          if (flat) work = (i, flat, Text(f)) :: work
          else {
            writer.write('\n')
            col = i
            lineIndent = i
            pendingIndent = i
            last = ' '
          }
        case Cat(l, r) => work = (i, flat, l) :: (i, flat, r) :: work
        case Nest(j, x) => work = (i + j, flat, x) :: work
        case Align(x) => work = (col, flat, x) :: work
        case Group(x) =>
          val room = math.min(width - col, ribbonWidth - (col - lineIndent))
          work = (i, flat || fits(room, (i, true, x) :: work), x) :: work
      }
    }
    writer.flush()
  }

  override def toString = show(0.8, 78)
}

object Doc {
  private case object Empty extends Doc
  private case class Text(s: String) extends Doc
  /** a new line, or the text flat when its group is laid out on one line */
  private case class Line(flat: String) extends Doc
  private case class Cat(l: Doc, r: Doc) extends Doc
  private case class Nest(i: Int, d: Doc) extends Doc
  /** nests to the column where it starts */
  private case class Align(d: Doc) extends Doc
  private case class Group(d: Doc) extends Doc

  private def join(l: Doc, r: Doc, between: Doc): Doc =
    if (l == Empty) r
    else if (r == Empty) l
    else if (between == Empty) Cat(l, r)
    else Cat(l, Cat(between, r))

  private def wrap(d: Doc, f: Doc => Doc): Doc = if (d == Empty) d else f(d)

  implicit def stringToDoc(s: String): Doc = text(s)
  implicit def charToDoc(c: Char): Doc = text(c.toString)
  def toDoc(s: String): Doc = text(s)
  def toDoc(b: Boolean): Doc = text(b.toString)
  def toDoc(i: Int): Doc = text(i.toString)

  def text(s: String): Doc = if (s.isEmpty) Empty else Text(s)
  /** a text whose new lines are line breaks */
  def string(s: String): Doc = vcat(s.split("\n", -1).toList.map(text))

  val empty: Doc = Empty
  val line: Doc = Line(" ")
  val space: Doc = Text(" ")
  val semi: Doc = Text(";")
  val comma: Doc = Text(",")
  val colon: Doc = Text(":")
  val dot: Doc = Text(".")
  val assign: Doc = Text("=")
  val squote: Doc = Text("'")

  def dquotes(d: Doc): Doc = "\"" :: d :: "\""
  def parens(d: Doc): Doc = "(" :: d :: ")"
  def brackets(d: Doc): Doc = "[" :: d :: "]"

  def group(d: Doc): Doc = wrap(d, Group(_))
  def align(d: Doc): Doc = wrap(d, Align(_))
  def nest(i: Int, d: Doc): Doc = wrap(d, Nest(i, _))
  def hang(i: Int, d: Doc): Doc = align(nest(i, d))

  def hcat(ds: List[Doc]): Doc = ds.foldRight(empty)(_ :: _)
  def vcat(ds: List[Doc]): Doc = ds.foldRight(empty)(_ :%: _)
  /** on one line when they fit, else one a line */
  def sep(ds: List[Doc]): Doc = group(vcat(ds))

  /** p after each document but the last */
  def punctuate(p: Doc, ds: List[Doc]): List[Doc] = ds match {
    case Nil => Nil
    case _ => ds.init.map(_ :: p) ::: List(ds.last)
  }

  /** l, the documents separated by s, then r; the documents line up when they do not fit */
  def encloseSep(l: Doc, r: Doc, s: Doc, ds: List[Doc]): Doc =
    l :: align(sep(punctuate(s, ds))) :: r

  def tupled(ds: List[Doc]): Doc = encloseSep("(", ")", comma, ds)
  def list(ds: List[Doc]): Doc = encloseSep("[", "]", comma, ds)
  def semiBraces(ds: List[Doc]): Doc = encloseSep("{", "}", semi, ds)
}
