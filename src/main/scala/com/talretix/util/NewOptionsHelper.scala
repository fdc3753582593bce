/*
 * Fills an args4j-annotated options object from command-line arguments and returns it, or prints
 * usage to stderr and exits with status 0 when help is requested and 1 on a parse error.
 */
package com.talretix.util

import org.kohsuke.args4j.{CmdLineException, CmdLineParser, NamedOptionDef, Option}

import scala.collection.JavaConverters._

trait OptionsWithHelp {

  @Option(
    name = "--help",
    aliases = Array("-h"),
    usage = "show this message")
  var help: Boolean = false

}

object NewOptionsHelper {
  /** Parses arguments or prints usage / error and exits */
  def optionsOrExit[T <: OptionsWithHelp](args: Array[String], options: T): T = {
    val parser = new CmdLineParser(options)

    try {
      parser.parseArgument(args:_*)
      if (options.help) {
        parser.printUsage(System.err)
        sys.exit(0)
      }
      options
    } catch {
      case e: CmdLineException =>
        // Looks up the --help option definition so that a failed parse can still honour a help
        // flag it had already set.
        val help = e.getParser.getOptions.asScala.find(o => o.option match {
          case named: NamedOptionDef => named.name == "--help"
          case _ => false
        })
        for {
          h <- help
          if h.setter.asFieldSetter.getValue == true
        } {
          parser.printUsage(System.err)
          sys.exit(0)
        }
        // With no help flag set, the parser's error message is printed before the usage text.
        System.err.println(e.getMessage)
        parser.printUsage(System.err)
        sys.exit(1)
    }
  }
}
