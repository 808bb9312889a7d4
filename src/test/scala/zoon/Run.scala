package zoon

import java.io.File
import java.nio.file.Files

import org.junit.Assert._

/**
 * A new directory holding the given files, where hluac runs as a user runs it: in a JVM of its
 * own, with messages on stderr; lua5.1 runs what it writes.
 */
class Run(files: (String, String)*) {
  val dir = Files.createTempDirectory("hluac").toFile
  files.foreach { case (name, text) => write(name, text) }

  def write(name: String, text: String) {
    val f = new File(dir, name)
    f.getParentFile.mkdirs()
    Files.write(f.toPath, text.getBytes("UTF-8"))
  }

  def read(name: String) = new String(Files.readAllBytes(new File(dir, name).toPath), "UTF-8")

  def exists(name: String) = new File(dir, name).exists

  /** the exit code, stdout and stderr of a command run in the directory */
  def exec(cmd: String*): (Int, String, String) = {
    val out = File.createTempFile("out", ".txt")
    val err = File.createTempFile("err", ".txt")
    val code = new ProcessBuilder(cmd: _*).directory(dir).redirectOutput(out).redirectError(err)
      .start().waitFor()
    def text(f: File) = new String(Files.readAllBytes(f.toPath), "UTF-8")
    (code, text(out), text(err))
  }

  def hluac(args: String*) =
    exec(Seq(System.getProperty("java.home") + "/bin/java", "-cp",
             System.getProperty("java.class.path"), "zoon.hluac") ++ args: _*)

  /** what lua5.1 prints running the file, which must succeed */
  def lua(name: String): String = {
    val (code, out, err) = exec("lua5.1", name)
    assertEquals(err, 0, code)
    out
  }
}

object Run {
  /** compiles the source as a.hlua with the options, and gives what its a.lc prints */
  def lua(src: String, options: String*): String = {
    val r = new Run("a.hlua" -> src)
    val (code, _, err) = r.hluac(options :+ "a.hlua": _*)
    assertEquals(err, 0, code)
    r.lua("a.lc")
  }

  /** compiles the source as a.hlua, which must fail with the message and write nothing */
  def fails(src: String, message: String) {
    val r = new Run("a.hlua" -> src)
    val (code, _, err) = r.hluac("a.hlua")
    assertEquals(err, 1, code)
    // the source may stand on a line of its own
    assertTrue(err, err.replaceAll("\\s+", " ") contains message)
    assertFalse(r.exists("a.lc"))
  }
}
