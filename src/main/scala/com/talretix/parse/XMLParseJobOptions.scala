/*
 * Holds the command-line settings of an XML parsing job, which args4j fills by matching each
 * annotated option name to its field, alongside what the two mixed-in traits require.
 */
package com.talretix.parse

import com.talretix.util.{AppOption, OptionsWithHelp}
import org.kohsuke.args4j.Option

class XMLParseJobOptions extends OptionsWithHelp with AppOption {

  @Option(
    name = "--pipelineName",
    required = true,
    usage="Parameter to define the pipeline name, used for logging"
  )
  /**
   * This field satisfies the abstract appName required by AppOption.
   */
  var appName: String = _

  @Option(
    name = "--inputXmlLocation",
    required = true,
    usage = ""
  )
  /**
   * Every option here is required, so args4j's parser rejects a command line that lacks any of
   * them, and each field stays null until parsing has run.
   */
  var inputXmlLocation: String  = _

  @Option(
    name = "--rowTag",
    required = true,
    usage = ""
  )
  var rowTag: String  = _

  @Option(
    name = "--outputFormat",
    required = true,
    usage = ""
  )
  var outputFormat: String  = _

  @Option(
    name = "--outPartitionColumns",
    required = true,
    usage = ""
  )
  /**
   * Kept as one raw string exactly as given on the command line.
   */
  var outPartitionColumns: String  = _

  @Option(
    name = "--outputLocation",
    required = true,
    usage = ""
  )
  var outputLocation: String  = _

}
