/*
 * Tests SparkApp's command-line entry point against a bundled XML sample of book records. Output
 * checks call main in-process and read the results back through the session that getOrCreate
 * returns. Exit-code checks start a separate JVM on the same classpath, so a process exit cannot
 * end the test run.
 */
package com.talretix

import java.io.File
import java.nio.file.Files

import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

import scala.io.Source

class SparkAppTest {
  private val sample = new File(getClass.getResource("/books.xml").toURI).getPath

  private def run(format: String, partitionColumns: String): (File, SparkSession) = {
    // Set before main so that the session main builds runs locally on one thread.
    System.setProperty("spark.master", "local[1]")
    // A fresh temp directory per call keeps runs apart; the "data" child is only named, not
    // created.
    val out = new File(Files.createTempDirectory("out").toFile, "data")
    SparkApp.main(Array("--pipelineName", "test", "--inputXmlLocation", sample, "--rowTag", "book",
      "--outputFormat", format, "--outPartitionColumns", partitionColumns,
      "--outputLocation", out.getPath))
    (out, SparkSession.builder.getOrCreate())
  }

  @Test def writesParquetPartitionedByYearAndMonth(): Unit = {
    val (out, spark) = run("Parquet", "year,month")
    assertTrue(new File(out, "year=2022/month=03").isDirectory)
    val rows = spark.read.parquet(out.getPath)
    assertEquals(Set("bk101", "bk102", "bk103"), rows.select("_id").collect().map(_.getString(0)).toSet)
    // One distinct tuple means all three rows share the same version, day and hour.
    assertEquals(Set(("1-2", "30", "04")), rows.select("version", "day", "hour").collect()
      .map(r => (r.getString(0), r.getString(1), r.getString(2))).toSet)
  }

  @Test def writesJsonForAnyOtherFormat(): Unit = {
    // Lowercase "json" is not Parquet, so JSON files are expected under day=30.
    val (out, spark) = run("json", "day")
    val dir = new File(out, "day=30")
    assertTrue(dir.listFiles().exists(_.getName.endsWith(".json")))
    assertEquals(3, spark.read.json(out.getPath).count())
  }

  private def runChild(args: String*): (Int, String) = {
    val command = Seq(System.getProperty("java.home") + "/bin/java", "-cp",
      System.getProperty("java.class.path"), "com.talretix.SparkApp") ++ args
    val process = new ProcessBuilder(command: _*).start()
    // Stderr is read to its end before waitFor, so its pipe is drained while the child runs.
    val err = Source.fromInputStream(process.getErrorStream).mkString
    (process.waitFor(), err)
  }

  @Test def helpExitsZeroAndMissingOptionExitsOne(): Unit = {
    val (helpCode, helpErr) = runChild("--help")
    assertEquals(0, helpCode)
    assertTrue(helpErr, helpErr.contains("--pipelineName"))

    // Leaves out --inputXmlLocation; expects exit code 1 plus the usage text.
    val (code, err) = runChild("--pipelineName", "test", "--rowTag", "book", "--outputFormat", "json",
      "--outPartitionColumns", "day")
    assertEquals(1, code)
    assertTrue(err, err.contains("Option \"--inputXmlLocation\" is required"))
    assertTrue(err, err.contains("show this message"))

    val (noOutCode, noOutErr) = runChild("--pipelineName", "test", "--inputXmlLocation", sample,
      "--rowTag", "book", "--outputFormat", "json", "--outPartitionColumns", "day")
    assertEquals(1, noOutCode)
    assertTrue(noOutErr, noOutErr.contains("Option \"--outputLocation\" is required"))
  }
}
