/*
 * Reads command-line job options, starts a Spark session and runs an XML parse from the input
 * location to the configured output.
 */
package com.talretix

import com.talretix.parse.{XMLParse, XMLParseJobOptions}
import com.talretix.util.NewOptionsHelper
import org.apache.spark.sql.SparkSession

object SparkApp extends App {
  val options = new XMLParseJobOptions()
  NewOptionsHelper.optionsOrExit(args, options)

  val appName = options.appName

  /**
   * getOrCreate returns an already active session if there is one, rather than building a second
   * one.
   */
  val spark = new SparkSession.Builder().appName(appName).getOrCreate()

  val xmlParser = new XMLParse(options.inputXmlLocation,
    options.rowTag, options.outputFormat, options.outPartitionColumns,
    options.outputLocation)

  xmlParser.performParse(spark)
}
